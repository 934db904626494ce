package com.pelnotix.development.service;

public interface ReindexCrawler {
	/**
	 * Each call re-indexes into the given index, narrowed by type, micro or industry.
	 */
	void reIndexAllPages(String index);

	void reIndexPages(String index, String type, String micro);

	void reIndexFeedsbyIndustry(String index, String industry);

	void reIndexCommentsbyIndustry(String index, String industry);
}
