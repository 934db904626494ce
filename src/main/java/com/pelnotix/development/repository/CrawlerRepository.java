/*
 * Storage operations for crawled pages and messages: queries by platform, date, industry or page,
 * scrolling searches continued with searchByScrollId, bulk saves of raw document maps, and a
 * partial update of one page.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.entity.Page;

import java.util.List;
import java.util.Map;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.joda.time.DateTime;

public interface CrawlerRepository {
	
	public List<String> getMessages(String index, String type, String platform, int quantity, DateTime startDate,
			DateTime endDate);
	
	public List<Page> getFacebookGraphPages(String index, String type);
	
	public SearchResponse searchPagesByIndustry(String index,String type, String industry, int size);

	public SearchResponse search(String index, String type);

	public SearchResponse searchByScrollId(String scrollId);

	/**
	 * Unlike save, it also takes an industry to record on each stored page.
	 */
	public void savePages(String index, String type, List<Map<String, Object>> docs, String industry);

	public void save(String index, String type, List<Map<String, Object>> docs);
	
	public GetResponse get(String index, String type, String id);
	
	public SearchResponse searchByPage(String index, String type, int size, String page);

	public void updatePage(String index, String type, String id, Map<String, Object> data);

}
