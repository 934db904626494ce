/*
 * Covers token file import and the active-campaign query together with publishing campaigns to an
 * index. Each test empties its table with deleteAllInBatch first, because the base class clears
 * only indices and rows would otherwise carry over from other tests sharing the database.
 */
package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.model.Campaign;
import com.pelnotix.development.model.Token;
import com.pelnotix.development.repository.CampaignRepository;
import com.pelnotix.development.repository.TokenRepository;
import com.pelnotix.development.repository.TopicRepository;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

class TokenCampaignTest extends AbstractLocalNodeTest {

	/**
	 * One day, 86,400,000 ms, used to set end dates and expiries one day from a reference time.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@Autowired
	private TokenService tokenService;

	@Autowired
	private TokenRepository tokenRepository;

	@Autowired
	private CampaignRepository campaignRepository;

	@Autowired
	private TopicRepository topicRepository;

	@TempDir
	Path dir;

	@Test
	void tokenImportSavesValidLinesAndListsOnlyValidTokens() throws Exception {
		tokenRepository.deleteAllInBatch();
		// A line over 2000 characters checks that raw keeps the whole line, as the assertion on
		// getRaw shows.
		String longLine = "a|b|c|TOKEN1|" + Strings.repeat("x", 2000);
		File file = dir.resolve("tokens.txt").toFile();
		// Of four lines only TOKEN1 and token2 are saved: a|b|c has no fourth field and
		// a|b|c|bad-token|d is rejected, so the token is the fourth pipe-separated field.
		Files.asCharSink(file, Charsets.UTF_8).write(String.join("\n", longLine, "a|b|c|token2", "a|b|c",
				"a|b|c|bad-token|d"));

		tokenService.execute(file);

		List<Token> tokens = tokenRepository.findAll();
		assertEquals(2, tokens.size());
		Token first = tokens.stream().filter(it -> it.getToken().equals("TOKEN1")).findAny().get();
		assertEquals(longLine, first.getRaw());

		// Setting invalidAt on TOKEN1 removes it from findAll, leaving only token2 listed.
		first.setInvalidAt(new Date());
		tokenRepository.save(first);
		assertEquals("token2", tokenRepository.findAll().get(0).getToken());
		assertEquals(1, tokenRepository.findAll().size());
	}

	/**
	 * Saves a campaign with industry 1, status true and a one-day window starting at the epoch;
	 * callers vary the name, format, filters, expiry and deletion time.
	 */
	private Campaign campaign(String name, int formatId, String filters, Date expiredAt, Date deletedAt) {
		Campaign campaign = new Campaign();
		campaign.setName(name);
		campaign.setFormatId(formatId);
		campaign.setFilter(filters);
		campaign.setExpiredAt(expiredAt);
		campaign.setDeletedAt(deletedAt);
		campaign.setIndustryId(1);
		campaign.setStatus(true);
		campaign.setStartDate(new Date(0));
		campaign.setEndDate(new Date(DAY));
		return campaignRepository.save(campaign);
	}

	@Test
	void activeCampaignsArePublishedByIdWithTheirIndustryAndFilters() {
		campaignRepository.deleteAllInBatch();
		Campaign active = campaign("active", 5, "{\"keywords\":[\"xe\"]}", null, null);
		// other expires one day from now and is moved to industry 3 by a second save.
		Campaign other = campaign("other industry", 5, "{}", new Date(System.currentTimeMillis() + DAY), null);
		other.setIndustryId(3);
		campaignRepository.save(other);
		campaign("deleted", 5, "{}", null, new Date());
		campaign("expired", 5, "{}", new Date(System.currentTimeMillis() - DAY), null);
		campaign("no filters", 5, null, null, null);
		campaign("other format", 4, "{}", null, null);

		List<Campaign> campaigns = campaignRepository.find();
		// Only active and other remain: the deleted, expired, filter-less and format 4 campaigns
		// are all excluded.
		assertEquals(2, campaigns.size());
		topicRepository.saveCampaigns("topics", "campaign", campaigns);

		Map<String, Object> source = source("topics", "campaign", active.getId().toString());
		// Industry 1 is published as cars and industry 3 as other; public is true, the filters
		// JSON is stored as an object, endDate is one day after the epoch in ISO form, and a null
		// expiredAt is left out.
		assertEquals("cars", source.get("industry"));
		assertEquals(true, source.get("public"));
		assertEquals(ImmutableMap.of("keywords", List.of("xe")), source.get("filters"));
		assertEquals("1970-01-02T00:00:00.000Z", source.get("endDate"));
		assertFalse(source.containsKey("expiredAt"));
		assertEquals("other", source("topics", "campaign", other.getId().toString()).get("industry"));
	}
}
