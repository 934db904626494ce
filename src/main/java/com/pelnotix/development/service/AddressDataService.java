package com.pelnotix.development.service;

import com.pelnotix.development.entity.Address;

/**
 * Exports address data between files and extracts a province and district from free text.
 */
public interface AddressDataService {
	
	void exportAddressData(String input, String output);
	
	Address extractProvince(String text);
}
