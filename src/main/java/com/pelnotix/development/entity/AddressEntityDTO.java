package com.pelnotix.development.entity;

/**
 * The name and type name of a province or district, as they are stored in a profile.
 */
public class AddressEntityDTO {

	private String name;

	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
