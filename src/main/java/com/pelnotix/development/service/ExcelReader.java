package com.pelnotix.development.service;

import com.pelnotix.development.entity.Profile;
import com.pelnotix.development.entity.TrainingData;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * Reads spreadsheet files into domain objects: training records by file name, strings for NER
 * given a sentiment list, subject training records for a type, a from and to bound and a label,
 * and profiles. Every method throws checked exceptions.
 */
public interface ExcelReader {

	List<TrainingData> read(String fileName)
			throws EncryptedDocumentException, InvalidFormatException, IOException;
	
	public List<String> readNer(File file, List<String> sentiments) throws Exception;
	
	List<TrainingData> readSubject(File file, String type, int from, int to, String label)  throws Exception;
	List<Profile> readProfile(File file) throws Exception;
}
