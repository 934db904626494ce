/*
 * Turns a TrainingData entity into a map of rawText, humanLabel, createdTime and from, in that
 * insertion order. The reverse conversion returns null.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.TrainingData;
import com.pelnotix.development.service.TrainingDataConverter;
import com.google.common.collect.Maps;

import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

@Service
public class TrainingDataConverterImpl implements TrainingDataConverter {

	@Override
	public Map<String, Object> convertToSource(TrainingData data) {
		Map<String, Object> ret = Maps.newLinkedHashMap();
		ret.put("rawText", data.getRawText());
		ret.put("humanLabel", data.getHumanLabel());
		// createdTime is the moment of conversion, not a value read from the entity.
		ret.put("createdTime", new DateTime());
		ret.put("from", data.getFrom());
		return ret;
	}

	@Override
	public TrainingData convertToEntity(Map<String, Object> source) {
		return null;
	}

}
