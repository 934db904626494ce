/*
 * Adds a list of its Ward objects to the id, type and names inherited from AddressEntity.
 */
package com.pelnotix.development.entity;

import java.util.List;

/**
 * A district with its wards.
 */
public class WardsDistrict extends AddressEntity {

	private static final long serialVersionUID = 1L;

	private List<Ward> wards;

	public List<Ward> getWards() {
		return wards;
	}

	public void setWards(List<Ward> wards) {
		this.wards = wards;
	}
}
