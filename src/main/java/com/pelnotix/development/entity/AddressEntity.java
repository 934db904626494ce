package com.pelnotix.development.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Common part of provinces, districts and wards: an id, a type such as "Quận", and the names.
 */
public class AddressEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;

	protected AddressType type;

	protected List<String> names;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public AddressType getType() {
		return type;
	}

	public void setType(AddressType type) {
		this.type = type;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}
}
