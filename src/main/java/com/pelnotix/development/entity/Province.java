/*
 * An AddressEntity subtype that only adds a toString over id, type and names.
 */
package com.pelnotix.development.entity;

public class Province extends AddressEntity {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Province [id=" + id + ", type=" + type + ", names=" + names + "]";
	}
}
