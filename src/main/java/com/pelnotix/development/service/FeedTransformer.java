package com.pelnotix.development.service;

import com.pelnotix.development.entity.Page;

import java.util.Map;

/**
 * Builds a map from raw feed data and its parent Page; may throw.
 */
public interface FeedTransformer {

	Map<String, Object> transformToMap(Map<String, Object> data, Page parent) throws Exception;
}
