/*
 * An AddressEntity subtype that also links to its parent WardsDistrict through the district field.
 */
package com.pelnotix.development.entity;

public class Ward extends AddressEntity {

	private static final long serialVersionUID = 1L;

	private WardsDistrict district;

	public WardsDistrict getDistrict() {
		return district;
	}

	public void setDistrict(WardsDistrict district) {
		this.district = district;
	}
}
