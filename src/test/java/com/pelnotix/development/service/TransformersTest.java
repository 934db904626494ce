/*
 * Checks, through their map outputs, how the page, feed and comment transformers rewrite raw maps:
 * which fields are normalised, which are copied from a parent page, and which inputs must raise an
 * exception. The feed and comment cases take the shared page below as their parent, so its privacy
 * and type show up in their results.
 */
package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.impl.CommentTransformerImpl;
import com.pelnotix.development.service.impl.FeedTransformerImpl;
import com.pelnotix.development.service.impl.PageTransformerImpl;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TransformersTest {

	/**
	 * Parent page for the feed and comment cases; its SECRET privacy and GROUP type are what those
	 * tests expect to see copied into their outputs.
	 */
	private final Page page = new PageTransformerImpl().transform(ImmutableMap.of("platform", "facebook", "id", "1",
			"privacy", "SECRET", "pageType", "GROUP", "graphData", false));

	@Test
	void pageTransformerDefaultsFacebookPagesAndKeepsGroupPrivacy() throws Exception {
		PageTransformer transformer = new PageTransformerImpl();

		Map<String, Object> fbPage = transformer.transformToMap(ImmutableMap.of("platform", "facebook", "id", "1",
				"type", "page", "privacy", "CLOSED"));
		// A Facebook item of type page comes back OPEN although CLOSED was given, while the group
		// case below keeps CLOSED.
		assertEquals("OPEN", fbPage.get("privacy"));
		assertEquals(true, fbPage.get("graphData"));
		assertEquals("PAGE", fbPage.get("pageType"));
		assertEquals("CLOSED", transformer.transformToMap(ImmutableMap.of("platform", "facebook", "id", "1",
				"type", "group", "privacy", "CLOSED")).get("privacy"));
		// A map holding only the platform must be rejected; any Exception subtype passes.
		assertThrows(Exception.class, () -> transformer.transformToMap(ImmutableMap.of("platform", "facebook")));
	}

	@Test
	void feedTransformerNeedsShareFromOfThreePartsAndAKnownIndustry() throws Exception {
		FeedTransformer transformer = new FeedTransformerImpl();

		Map<String, Object> feed = transformer.transformToMap(ImmutableMap.of("platform", "facebook", "id", "1_2",
				"industry", "bikes", "shareFrom", "a_b_c", "isBikeRelated", true), page);
		// Here shareFrom a_b_c loses its first segment to become b_c, while the two-part a_b below
		// must fail.
		assertEquals("b_c", feed.get("shareFrom"));
		assertEquals("SECRET", feed.get("privacy"));
		assertEquals(true, feed.get("isSubjectRelated"));
		// The page reference joins the parent's platform and id, facebook and 1, as facebook_1.
		assertEquals("facebook_1", feed.get("page"));
		assertThrows(Exception.class, () -> transformer.transformToMap(ImmutableMap.of("platform", "facebook",
				"id", "1_2", "industry", "bikes", "shareFrom", "a_b"), page));
		// This input differs from the valid one both in the industry camera and in lacking
		// shareFrom and isBikeRelated, so either could cause the failure.
		assertThrows(Exception.class, () -> transformer.transformToMap(ImmutableMap.of("platform", "facebook",
				"id", "1_2", "industry", "camera"), page));
	}

	@Test
	void commentTransformerDropsTheFirstIdSegmentAndNeedsAPlatform() throws Exception {
		CommentTransformer transformer = new CommentTransformerImpl();

		Map<String, Object> comment = transformer.transformToMap(ImmutableMap.of("platform", "facebook", "id", "9",
				"industry", "cars", "feed", "1_2_3", "comment", "4_5"), page);
		// Feed 1_2_3 drops its first segment to 2_3, and comment 4_5 likewise becomes 5.
		assertEquals("2_3", comment.get("feed"));
		assertEquals("5", comment.get("comment"));
		assertEquals("GROUP", comment.get("pageType"));
		// Without a platform the comment map must throw even though id and industry are present.
		assertThrows(Exception.class, () -> transformer.transformToMap(ImmutableMap.of("id", "9",
				"industry", "cars"), page));
	}
}
