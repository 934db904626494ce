package com.pelnotix.development.service;

import com.pelnotix.development.entity.Page;

import java.util.Map;

/**
 * Builds a map from raw comment data and its Page; may throw.
 */
public interface CommentTransformer {

	Map<String, Object> transformToMap(Map<String, Object> data, Page page) throws Exception;
}
