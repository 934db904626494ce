package com.pelnotix.development.service;

import java.util.Map;

/**
 * Maps an entity of type Y to and from an Elasticsearch source map.
 */
public interface SourceConverter<Y> {
	Map<String, Object> convertToSource(Y entity);

	Y convertToEntity(Map<String, Object> source);
}
