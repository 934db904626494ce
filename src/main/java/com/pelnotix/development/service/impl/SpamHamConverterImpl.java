/*
 * Builds the map stored as a spam/ham training document: feed, comment, a label of "ham_comment"
 * or "spam_comment" taken from isHam, and the current time. Converting back returns null.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.service.SpamHamConverter;
import com.google.common.collect.Maps;

import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

@Service
public class SpamHamConverterImpl implements SpamHamConverter{
	
	@Override
	public Map<String, Object> convertToSource(SpamHamTrainingData data) {
		// The linked map keeps the keys in insertion order.
		Map<String, Object> map = Maps.newLinkedHashMap();
		map.put("feed", data.getFeed());
		map.put("comment", data.getComment());
		map.put("humanLabel", data.isHam() ? "ham_comment" : "spam_comment");
		map.put("createdTime", new DateTime());
		return map;
	}

	@Override
	public SpamHamTrainingData convertToEntity(Map<String, Object> source) {
		return null;
	}

}
