package com.pelnotix.development.service;

import java.io.IOException;

public interface ExportTraining {
	/**
	 * Writes the text of every document of type in index to filePath. I/O errors propagate.
	 */
	public void export(String index, String type, String filePath) throws IOException;
}
