package com.pelnotix.development.service;

public interface ReindexCrawler {
	/**
	 * Each call re-indexes into the given index, narrowed by industry.
	 */
	void reIndexAllPages(String index);

	void reIndexPages(String fromIndex, String toIndex, String industry);

	void reIndexFeedsbyIndustry(String index, String industry);

	void reIndexCommentsbyIndustry(String index, String industry);
}
