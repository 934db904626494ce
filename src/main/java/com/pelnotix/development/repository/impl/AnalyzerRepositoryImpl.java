/*
 * Collects segment texts from analyzer documents created between two dates. Both methods run a
 * filtered scroll search over documents that have a segments field, walk each hit's segments and
 * add their text fields, then clear the scroll before returning. search keeps every segment and
 * stops at exactly the limit, while searchNer keeps only segments with at least one entity and
 * checks the limit once per page.
 */
package com.pelnotix.development.repository.impl;

import com.pelnotix.development.repository.AnalyzerRepository;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class AnalyzerRepositoryImpl extends AbstractRepository implements AnalyzerRepository{
	
	public AnalyzerRepositoryImpl(@Qualifier("analyzerClient") TransportClient client) {
		super(client);
	}

	
	@Override
	public List<String> searchNer(String index, String[] types, DateTime startDate, DateTime endDate, int limit){
		// The exists filter skips documents without segments, and the date range includes both
		// ends.
		QueryBuilder segmentsExist = QueryBuilders.existsQuery("segments");
		QueryBuilder boolQuery = QueryBuilders.boolQuery().filter(segmentsExist)
				.filter(QueryBuilders.rangeQuery("createdTime").gte(startDate).lte(endDate));
		
		List<String> ret = Lists.newArrayList();
		// Uses the array-of-types overload, so hits come from all given types, 1000 per page.
		SearchResponse response = search(index, types, boolQuery);
		do {
			SearchHit[] hits = response.getHits().getHits();
				System.out.println("Crawling " + hits.length);
				for (SearchHit hit : hits) {
					List<Map<String, Object>> segments = (List<Map<String, Object>>) hit.getSource().get("segments");
					for (Map<String, Object> segment : segments) {
						String text = (String) segment.get("text");
						List<Map<String, Object>> entitySentiments = (List<Map<String, Object>>) segment
								.get("entitySentiment");
							// Sums entities over every entitySentiment entry of the segment;
							// entries with 0 and 2 entities give count 2, so the text is kept.
							int count = 0;
							for (Map<String, Object> entitySentiment : entitySentiments) {
								List<Object> entities = (List<Object>) entitySentiment.get("entities");
								count = count + entities.size();
							}
							if(count>0) {
								ret.add(text);
							}
					}
				}
				System.out.println("Size: " + ret.size());
			// Checked only after a whole page, and only when strictly above limit; with limit 100
			// and a first page yielding 150 texts, all 150 are returned.
			if(ret.size()>limit) {
				// Clearing frees the server-side scroll context instead of leaving it open until
				// its hour runs out.
				client.prepareClearScroll().addScrollId(response.getScrollId()).get();
				return ret;
			}else {
				response = searchByScrollId(response.getScrollId());
			}
		} while (response.getHits().getHits().length != 0); // Zero hits mark the end of the scroll and the while loop.
		client.prepareClearScroll().addScrollId(response.getScrollId()).get();
		return ret;
		
	}
	
	@Override
	public List<String> search(String index,String type,int limit, DateTime startDate, DateTime endDate){
		QueryBuilder segmentsExist = QueryBuilders.existsQuery("segments");
		
		QueryBuilder boolQuery = QueryBuilders.boolQuery().filter(segmentsExist)
				.filter(QueryBuilders.rangeQuery("createdTime").gte(startDate).lte(endDate));
		
		List<String> ret = Lists.newArrayList();
		SearchResponse response = search(index, type, boolQuery);
		do {
			SearchHit[] hits = response.getHits().getHits();
				System.out.println("Crawling " + hits.length);
				for (SearchHit hit : hits) {
					List<Map<String, Object>> segments = (List<Map<String, Object>>) hit.getSource().get("segments");
					for (Map<String, Object> segment : segments) {
						String text = (String) segment.get("text");
						ret.add(text);
						// Returns as soon as the list reaches limit, in the middle of a page if
						// needed.
						if (ret.size() == limit) {
							client.prepareClearScroll().addScrollId(response.getScrollId()).get();
							return ret;
						}
					}
				}
				System.out.println("Size: " + ret.size());
			response = searchByScrollId(response.getScrollId());
		} while (response.getHits().getHits().length != 0); // Zero hits mark the end of the scroll and the while loop.
		client.prepareClearScroll().addScrollId(response.getScrollId()).get();
		return ret;
		
	}
}
