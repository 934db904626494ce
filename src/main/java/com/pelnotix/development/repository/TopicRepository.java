/*
 * Stores a list of Campaign objects under an index and topic.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.model.Campaign;

import java.util.List;

public interface TopicRepository {
	
	void saveCampaigns(String index, String topic, List<Campaign> docs);

}
