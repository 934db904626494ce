/*
 * Copies page, feed and comment documents from per-industry Elasticsearch indices into a target
 * index, reshaping each hit through the matching transformer. Every copy walks a scroll in the
 * same way. One search opens it, each batch of hits is transformed and saved, and searchByScrollId
 * fetches the next batch until an empty one comes back. Feed and comment reindexing read their
 * pages from the target index, not the source, so those pages have to be there already. Each
 * page's feeds or comments are found by an id made of the industry, "_" and the page's ES id.
 * Afterwards the page gets a fresh lastVisitedTime.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.repository.CrawlerRepository;
import com.pelnotix.development.service.CommentTransformer;
import com.pelnotix.development.service.FeedTransformer;
import com.pelnotix.development.service.PageTransformer;
import com.pelnotix.development.service.ReindexCrawler;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReindexCrawlerImpl implements ReindexCrawler {
	private final static String PAGE = "page";
	private final static String FEED = "feed";
	private final static String COMMENT = "comment";
	/**
	 * Maps each industry name to its source index name; any industry not listed here gets null
	 * from a lookup.
	 */
	private final static Map<String, String> INDUSTRY_TO_INDEX;
	
	@Autowired
	private CrawlerRepository repo;
	@Autowired
	private PageTransformer pageTransformer;
	@Autowired
	private FeedTransformer feedTransformer;
	@Autowired
	private CommentTransformer commentTransformer;
	
	static {
		Map<String, String> temp = Maps.newHashMap();
		temp.put("cars", "smm");
		temp.put("bikes", "smm-bikes");
		temp.put("football", "smm-football");
		temp.put("mobile", "smm-mobile");
		temp.put("celebrity", "smm-celebrity");
		temp.put("beauty_clinic", "smm-beauty-clinic");
		temp.put("banks", "smm-banks");
		temp.put("fmcg", "smm-fmcg");
		temp.put("fashion", "smm-fashion");
		temp.put("food_beverage", "smm-food-beverage");
		temp.put("real_estate", "smm-real-estate");
		temp.put("insurance", "smm-insurance");
		temp.put("education", "smm-education");
		temp.put("camera", "smm-camera");
		// The map is read-only once wrapped, and its iteration order follows the HashMap, not the
		// order of the puts above.
		INDUSTRY_TO_INDEX = Collections.unmodifiableMap(temp);
	}
	
	@Override
	public void reIndexAllPages(String toIndex) {
		// Every industry's source index is written into the same toIndex, tagged with its industry
		// key; for example, "bikes" reads from "smm-bikes".
		for(Map.Entry<String, String> entry : INDUSTRY_TO_INDEX.entrySet()) {
			reIndexPages(entry.getValue(), toIndex, entry.getKey());
		}
	}
	
	@Override
	public void reIndexPages(String fromIndex, String toIndex, String industry) {
		SearchResponse response = repo.search(fromIndex, PAGE);
		// Because this is a do-while, the first batch is always saved, even with an empty list,
		// and the loop ends only when the next scroll batch has no hits.
		do {
			SearchHit[] hits = response.getHits().getHits();
			System.out.println("Size: " + hits.length);
			List<Map<String, Object>> pages = Lists.newArrayList();
			for(SearchHit hit : hits) {
				// A hit that fails to transform is logged and dropped, so the rest of the batch is
				// still saved.
				try {
					Map<String, Object> page = pageTransformer.transformToMap(hit.getSource());
					pages.add(page);
				} catch(Exception e) {
					System.out.println("invalid page");
				}
			}
			repo.savePages(toIndex, PAGE, pages, industry);
			response = repo.searchByScrollId(response.getScrollId());
		} while(response.getHits().getHits().length > 0);
	}
	
	@Override
	public void reIndexFeedsbyIndustry(String toIndex, String industry) {
		// Null when the industry has no entry in INDUSTRY_TO_INDEX.
		final String fromIndex = INDUSTRY_TO_INDEX.get(industry);
		// Pages come from toIndex filtered by industry, not from the source index; the comment
		// path passes 1000 here instead of 100.
		SearchResponse response = repo.searchPagesByIndustry(toIndex, PAGE, industry, 100);
		System.out.println("Total pages " + response.getHits().getTotalHits());
		do {
			SearchHit[] hits = response.getHits().getHits();
			System.out.println("Page size: " + hits.length);
			for(SearchHit hit : hits) {
				// transform yields a Page entity whose ES id keys the feed search and the update;
				// unlike in reIndexPages, an exception here is not caught and stops the run.
				Page page = pageTransformer.transform(hit.getSource());
				reIndexFeedsByIndustryAndPage(fromIndex, toIndex, industry, page);
				// Stamped only after all of this page's feeds have been copied.
				updatePage(toIndex, page);
			}
			response = repo.searchByScrollId(response.getScrollId());
		} while(response.getHits().getHits().length > 0);
	}
	
	/**
	 * Partial update that sets lastVisitedTime to the current time and changes no other field.
	 */
	private void updatePage(String index, Page page) {
		Map<String, Object> doc = Maps.newHashMapWithExpectedSize(1);
		doc.put("lastVisitedTime", new DateTime());
		
		repo.updatePage(index, PAGE, page.getEsId(), doc);
	}
	
	@Override
	public void reIndexCommentsbyIndustry(String toIndex, String industry) {
		final String fromIndex = INDUSTRY_TO_INDEX.get(industry);
		SearchResponse response = repo.searchPagesByIndustry(toIndex, PAGE, industry, 1000);
		do {
			SearchHit[] hits = response.getHits().getHits();
			System.out.println("Page size: " + hits.length);
			for(SearchHit hit : hits) {
				Page page = pageTransformer.transform(hit.getSource());
				reIndexCommentsByIndustryAndPage(fromIndex, toIndex, industry, page);
				updatePage(toIndex, page);
			}
			response = repo.searchByScrollId(response.getScrollId());
		} while(response.getHits().getHits().length > 0);
	}
	
	private void reIndexFeedsByIndustryAndPage(String fromIndex, String toIndex, String industry, Page page) {
		System.out.println("Reindex " + industry + "_" + page.getEsId());
		// For example, industry "cars" and page id "123" give "cars_123".
		String pageId = industry + "_" + page.getEsId();
		SearchResponse response = repo.searchByPage(fromIndex, FEED, 1000, pageId);
		do {
			SearchHit[] hits = response.getHits().getHits();
			System.out.println("Feeds size: " + hits.length);
			List<Map<String, Object>> feeds = Lists.newArrayList();
			for(SearchHit hit : hits) {
				try {
					// The transformer receives the parent Page together with the raw hit source.
					Map<String, Object> feed = feedTransformer.transformToMap(hit.getSource(), page);
					feeds.add(feed);
				} catch(Exception e) {
					System.out.println("invalid feed");
				}
			}
			// Saved with repo.save, which takes no industry, unlike savePages.
			repo.save(toIndex, FEED, feeds);
			response = repo.searchByScrollId(response.getScrollId());
		} while(response.getHits().getHits().length > 0);
	}
	
	private void reIndexCommentsByIndustryAndPage(String fromIndex, String toIndex, String industry, Page page) {
		System.out.println("Reindex " + industry + "_" + page.getEsId());
		String pageId = industry + "_" + page.getEsId();
		SearchResponse response = repo.searchByPage(fromIndex, COMMENT, 1000, pageId);
		do {
			SearchHit[] hits = response.getHits().getHits();
			System.out.println("Comment size: " + hits.length);
			List<Map<String, Object>> comments = Lists.newArrayList();
			for(SearchHit hit : hits) {
				try {
					Map<String, Object> comment = commentTransformer.transformToMap(hit.getSource(), page);
					comments.add(comment);
				} catch(Exception e) {
					System.out.println("invalid comment");
				}
			}
			// Each batch is saved before the next scroll request, so a failure partway through
			// leaves the earlier batches already written.
			repo.save(toIndex, COMMENT, comments);
			response = repo.searchByScrollId(response.getScrollId());
		} while(response.getHits().getHits().length > 0);
	}
}
