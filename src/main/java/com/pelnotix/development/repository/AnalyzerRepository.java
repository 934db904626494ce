/*
 * Reads analyzer documents: one by id, or segment texts created between two dates, capped by a
 * limit, in a plain form and an entity-only form.
 */
package com.pelnotix.development.repository;

import java.util.List;

import org.elasticsearch.action.get.GetResponse;
import org.joda.time.DateTime;

public interface AnalyzerRepository {

	List<String> search(String index, String type, int limit, DateTime startDate, DateTime endDate);

	GetResponse get(String index, String type, String id);

	List<String> searchNer(String index, String[] types, DateTime startDate, DateTime endDate, int limit);

}
