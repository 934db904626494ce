package com.pelnotix.development.service;

import com.pelnotix.development.entity.Page;

import java.io.IOException;
import java.util.List;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * Writes spreadsheet files by name, either from a list of strings or from a list of Pages. Both
 * methods pass on POI format and encryption errors and I/O errors.
 */
public interface ExcelWriter {

	void write(String fileName, List<String> data)
			throws EncryptedDocumentException, InvalidFormatException, IOException;
	
	void writePages(String fileName, List<Page> pages) throws EncryptedDocumentException, InvalidFormatException, IOException;
}
