package com.pelnotix.development.service;

import java.io.File;

public interface TokenService {

	/**
	 * Imports the tokens of one file.
	 */
	void execute(File file);	
}
