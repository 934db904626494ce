package com.pelnotix.development.entity;

import java.io.Serializable;

/**
 * An administrative unit type, for example slug "thanh-pho" and name "Thành phố".
 */
public class AddressType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String slug;

	private String name;

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
