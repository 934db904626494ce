/*
 * An AddressEntity that also carries its list of WardsDistrict children; toString prints that list
 * plus the id, type and names inherited from AddressEntity.
 */
package com.pelnotix.development.entity;

import java.util.List;

public class DistrictsProvince extends AddressEntity {

	private static final long serialVersionUID = 1L;

	private List<WardsDistrict> districts;

	public List<WardsDistrict> getDistricts() {
		return districts;
	}

	public void setDistricts(List<WardsDistrict> districts) {
		this.districts = districts;
	}

	@Override
	public String toString() {
		return "DistrictsProvince [districts=" + districts + ", id=" + id + ", type=" + type + ", names=" + names + "]";
	}
	
}
