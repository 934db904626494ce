/*
 * Reads every file in one fixed folder as a training text, labels it, and saves the batch as
 * classification data through TrainingRepository. runIsFootballNonFootball sets the folder, index,
 * type and label, and importData reads the folder and then saves it.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.TrainingData;
import com.pelnotix.development.repository.TrainingRepository;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClassifierTrainingData {
	
	@Autowired
	private TrainingRepository repo;
	
	public void runIsFootballNonFootball() {
		String folderPath;
		String index;
		String type;
		String label;
		
		folderPath = "raw_data/is_sentiment_non_sentiment_football/non_sentiment";
		index = "datatraining-offline-football";
		type = "sentiment";
		label = "non_sentiment";
		importData(folderPath, index, type, label);
		
		System.out.println();
	}
	
	private void importData(String folderPath, String index, String type, String label) {
		List<TrainingData> data = readFolder(folderPath, label);
		repo.saveClassificationData(index, type, data);
	}
	
	private List<TrainingData> readFolder(String folderPath, String label) {
		File folder = new File(folderPath);
		List<TrainingData> ret = Lists.newArrayList();
		
		// listFiles returns null when the path is not a readable directory, which throws here; a
		// subdirectory fails to read, and its IOException is printed and skipped.
		for (File file : folder.listFiles()) {
			try {
				// Each file becomes one record holding its whole content read as UTF-8.
				String result = Files.toString(file, Charsets.UTF_8);
				TrainingData record = new TrainingData();
				record.setHumanLabel(label);
				record.setRawText(result);
				ret.add(record);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		return ret;
	}
}
