package com.pelnotix.development.service;

import com.pelnotix.development.entity.Page;

import java.util.Map;

/**
 * Turns raw page data either into another map, which may throw, or into a Page.
 */
public interface PageTransformer {

	Map<String, Object> transformToMap(Map<String, Object> data) throws Exception;

	Page transform(Map<String, Object> data);
}
