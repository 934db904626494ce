package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.Application;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReindexCrawlerTest extends AbstractLocalNodeTest {

	private static final String[] SOURCE_INDICES = { "smm", "smm-bikes", "smm-football", "smm-mobile",
			"smm-celebrity", "smm-beauty-clinic", "smm-banks", "smm-fmcg", "smm-fashion", "smm-food-beverage",
			"smm-real-estate", "smm-insurance", "smm-education", "smm-camera" };

	@Autowired
	private Application application;

	private void seedPages() {
		for (String index : SOURCE_INDICES) {
			client.admin().indices().prepareCreate(index).get();
		}
		index("smm", "page", "1", ImmutableMap.of("platform", "facebook", "id", "100", "industry", "cars",
				"type", "group", "privacy", "CLOSED"));
		index("smm", "page", "2", ImmutableMap.of("platform", "youtube", "id", "200", "industry", "cars"));
		index("smm", "page", "3", ImmutableMap.of("id", "300", "industry", "cars"));
		index("smm-bikes", "page", "1", ImmutableMap.of("platform", "youtube", "id", "200", "industry", "bikes"));
		refresh();
	}

	@Test
	void pageCopiesEveryIndustrysPagesAndMergesIndustries() throws Exception {
		seedPages();

		application.run("page", "pages");
		refresh();

		assertEquals("CLOSED", source("pages", "page", "facebook_100").get("privacy"));
		assertEquals(Arrays.asList("cars"), source("pages", "page", "facebook_100").get("industries"));
		assertEquals(2, ((java.util.List<?>) source("pages", "page", "youtube_200").get("industries")).size());
		assertEquals(2, client.prepareSearch("pages").get().getHits().getTotalHits());
		assertFalse(client.prepareGet("pages", "page", "null_300").get().isExists());
	}
}
