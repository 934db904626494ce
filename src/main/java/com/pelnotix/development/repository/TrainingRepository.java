/*
 * Writes three kinds of training data, classification items, texts with a from value, and spam or
 * ham items, into an index and type, and reads NER data back in pages continued by scroll id.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;

import java.util.List;

import org.elasticsearch.action.search.SearchResponse;

public interface TrainingRepository {
	
	public void saveClassificationData(String index, String type, List<TrainingData> data);
	
	public void saveSequenceTaggingData(String index, String type, List<String> texts, String from);

	public void saveSpamHamData(String index, String type, List<SpamHamTrainingData> data);

	public SearchResponse getNer(String index, String type);
	
	public SearchResponse searchByScrollId(String scrollId);

}
