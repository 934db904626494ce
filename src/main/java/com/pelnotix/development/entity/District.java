package com.pelnotix.development.entity;

/**
 * An AddressEntity that refers to the Province it belongs to.
 */
public class District extends AddressEntity {

	private static final long serialVersionUID = 1L;

	private Province province;

	public Province getProvince() {
		return province;
	}

	public void setProvince(Province province) {
		this.province = province;
	}
}
