/*
 * Holds a parsed location as a province and a district, each an AddressEntityDTO, next to the raw
 * address text, with a toString that prints all three.
 */
package com.pelnotix.development.entity;

public class Address {

	private AddressEntityDTO province;

	private AddressEntityDTO district;

	/**
	 * Kept as given, alongside the parsed parts.
	 */
	private String rawAddress;

	public AddressEntityDTO getProvince() {
		return province;
	}

	public void setProvince(AddressEntityDTO province) {
		this.province = province;
	}

	public AddressEntityDTO getDistrict() {
		return district;
	}

	public void setDistrict(AddressEntityDTO district) {
		this.district = district;
	}

	public String getRawAddress() {
		return rawAddress;
	}

	public void setRawAddress(String rawAddress) {
		this.rawAddress = rawAddress;
	}

	@Override
	public String toString() {
		return "Address [province=" + province + ", district=" + district + ", rawAddress=" + rawAddress + "]";
	}
}
