package com.pelnotix.development.service;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;

import java.io.IOException;
import java.util.List;

public interface Reader {
	/**
	 * All readers take a filesystem path and pass I/O errors up. from is the source to attach,
	 * label the class.
	 */
	public List<SpamHamTrainingData> readSpamHam(String path) throws IOException;
	public List<TrainingData> read(String path, String from) throws IOException;
	public List<TrainingData> readDirectory(String path, String label) throws IOException;
}
