package com.pelnotix.development.service;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;

import java.io.IOException;
import java.util.List;

public interface Reader {
	/**
	 * All readers take a filesystem path and pass I/O errors up. label is the class to attach.
	 */
	public List<SpamHamTrainingData> readSpamHam(String path) throws IOException;
	public List<TrainingData> read(String path, String label) throws IOException;
	public List<TrainingData> readDirectory(String path, String label) throws IOException;
}
