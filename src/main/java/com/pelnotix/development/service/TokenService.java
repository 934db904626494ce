package com.pelnotix.development.service;

import java.io.File;

public interface TokenService {

	/**
	 * Takes a single File, despite the parameter name args.
	 */
	void execute(File args);	
}
