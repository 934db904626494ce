/*
 * Plain data holder for one profile, with fields and accessors only; the address is a structured
 * Address object rather than free text.
 */
package com.pelnotix.development.entity;

/**
 * A Facebook profile with its standardized address, birth year and gender.
 */
public class Profile {

	private String id;

	private String name;

	private Address address;

	/**
	 * Kept as text, so a birth year such as "1995" is stored as a String.
	 */
	private String birthday;

	private String gender;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
