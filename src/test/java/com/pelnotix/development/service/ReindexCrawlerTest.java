/*
 * Drives the command-line entry point of Application with the page, feed and comment commands and
 * checks what lands in the target index. seedPages creates every source index and places pages in
 * two of them. Feed and comment runs need the page copy done first, because they copy privacy from
 * the target pages and update their lastVisitedTime.
 */
package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.Application;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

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
		// The same youtube page appears in smm and smm-bikes with different industries, so the
		// copy has to merge them.
		index("smm-bikes", "page", "1", ImmutableMap.of("platform", "youtube", "id", "200", "industry", "bikes"));
	}

	/**
	 * Refreshes before the run so seeded documents are searchable, and after it so the assertions
	 * see what the run wrote.
	 */
	private void run(String... args) throws Exception {
		refresh();
		application.run(args);
		refresh();
	}

	@Test
	void pageCopiesEveryIndustrysPagesAndMergesIndustries() throws Exception {
		seedPages();

		run("page", "pages");

		// Target ids are platform_id: facebook_100 keeps its privacy and single industry,
		// youtube_200 gets both industries, and the page without a platform is not written as
		// null_300, leaving two pages.
		assertEquals("CLOSED", source("pages", "page", "facebook_100").get("privacy"));
		assertEquals(Arrays.asList("cars"), source("pages", "page", "facebook_100").get("industries"));
		assertEquals(2, ((List<?>) source("pages", "page", "youtube_200").get("industries")).size());
		assertEquals(2, client.prepareSearch("pages").get().getHits().getTotalHits());
		assertFalse(client.prepareGet("pages", "page", "null_300").get().isExists());
	}

	@Test
	void feedCopiesFeedsOfUnvisitedPagesOnce() throws Exception {
		seedPages();
		index("smm", "feed", "1", ImmutableMap.of("platform", "facebook", "id", "100_1", "industry", "cars",
				"page", "cars_facebook_100", "shareFrom", "a_b_c"));
		index("smm", "feed", "2", ImmutableMap.of("platform", "facebook", "id", "100_2", "industry", "cars",
				"page", "cars_facebook_100", "shareFrom", "a_b"));
		index("smm", "feed", "3", ImmutableMap.of("platform", "youtube", "id", "200_1", "industry", "cars",
				"page", "cars_youtube_200", "isCarRelated", true));
		run("page", "pages");

		run("feed", "pages", "cars");

		Map<String, Object> feed = source("pages", "feed", "facebook_100_1");
		// shareFrom a_b_c becomes b_c, dropping the part before the first underscore; privacy
		// comes from the page, and the page reference cars_facebook_100 becomes facebook_100.
		assertEquals("b_c", feed.get("shareFrom"));
		assertEquals("CLOSED", feed.get("privacy"));
		assertEquals("facebook_100", feed.get("page"));
		// The source flag isCarRelated comes out as isSubjectRelated.
		assertEquals(true, source("pages", "feed", "youtube_200_1").get("isSubjectRelated"));
		// Feed 2, whose shareFrom has only one underscore, is not copied.
		assertFalse(client.prepareGet("pages", "feed", "facebook_100_2").get().isExists());
		// The page's lastVisitedTime is no longer the epoch timestamp once the feed run has
		// visited it.
		assertNotEquals("1970-01-01T00:00:00.000Z", source("pages", "page", "facebook_100").get("lastVisitedTime"));

		// Feed 4 is added after the page was visited, and the second run skips it, so a page's
		// feeds are copied in one run only.
		index("smm", "feed", "4", ImmutableMap.of("platform", "facebook", "id", "100_4", "industry", "cars",
				"page", "cars_facebook_100"));
		run("feed", "pages", "cars");
		assertFalse(client.prepareGet("pages", "feed", "facebook_100_4").get().isExists());
	}

	@Test
	void commentCopiesCommentsOfTheIndustrysPages() throws Exception {
		seedPages();
		index("smm", "comment", "1", ImmutableMap.of("platform", "facebook", "id", "c1", "industry", "cars",
				"page", "cars_facebook_100", "feed", "x_100_1", "comment", "y_100_1_9"));
		index("smm", "comment", "2", ImmutableMap.of("id", "c2", "industry", "cars", "page", "cars_facebook_100"));
		run("page", "pages");

		run("comment", "pages", "cars");

		Map<String, Object> comment = source("pages", "comment", "facebook_c1");
		// References lose their first underscore-separated part: x_100_1 becomes 100_1 and
		// y_100_1_9 becomes 100_1_9; pid repeats the target document id.
		assertEquals("100_1", comment.get("feed"));
		assertEquals("100_1_9", comment.get("comment"));
		assertEquals("facebook_c1", comment.get("pid"));
		// Comment c1 has no isCarRelated field, so isSubjectRelated is false.
		assertEquals(false, comment.get("isSubjectRelated"));
		// Comment c2 has no platform and is not copied, leaving one comment.
		assertEquals(1, client.prepareSearch("pages").setTypes("comment").get().getHits().getTotalHits());
		// After the comment run lastVisitedTime holds a real timestamp, which starts with the
		// digits 20.
		assertTrue(source("pages", "page", "facebook_100").get("lastVisitedTime").toString().startsWith("20"));
	}
}
