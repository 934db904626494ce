/*
 * Reads and writes crawled pages and messages on the crawler cluster. buildEsId forms document ids
 * as platform_id, so save and savePages address the same document for the same platform and id;
 * save replaces it whole, while savePages upserts and appends an industry. The industry and page
 * searches return the first scroll page for callers to continue through searchByScrollId, while
 * getMessages and getFacebookGraphPages each make one request without scrolling.
 */
package com.pelnotix.development.repository.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.repository.CrawlerRepository;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;
import org.elasticsearch.search.SearchHit;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class CrawlerRepositoryImpl extends AbstractRepository implements CrawlerRepository {

	/**
	 * Only pages whose lastVisitedTime is below 1 match searchPagesByIndustry.
	 */
	private static final long LAST_VISITED_TIME_LIMIT = 1;

	public CrawlerRepositoryImpl(@Qualifier("crawlerClient") TransportClient client) {
		super(client);
	}

	@Override
	public List<String> getMessages(String index, String type, String platform, int quantity, DateTime startDate,
			DateTime endDate) {
		// A term query on the keyword subfield matches the platform text exactly, case included.
		QueryBuilder platformQuery = QueryBuilders.termQuery("platform.keyword", platform);
		RangeQueryBuilder range = QueryBuilders.rangeQuery("createdTime").gte(startDate).lte(endDate);
		BoolQueryBuilder query = QueryBuilders.boolQuery().filter(platformQuery).filter(range);
		// The post filter still narrows the hits; only the first quantity of them are read, with
		// no scroll.
		SearchResponse resp = client.prepareSearch(index).setTypes(type).setPostFilter(query).setSize(quantity).get();

		SearchHit[] hits = resp.getHits().getHits();
		List<String> ret = Lists.newArrayList();
		for (SearchHit hit : hits) {
			ret.add((String) hit.getSource().get("message"));
		}
		return ret;

	}

	@Override
	public List<Page> getFacebookGraphPages(String index, String type) {
		QueryBuilder platformQuery = QueryBuilders.termQuery("platform.keyword", "facebook");
		QueryBuilder graphDataQuery = QueryBuilders.termQuery("graphData", true);
		BoolQueryBuilder query = QueryBuilders.boolQuery().filter(platformQuery).filter(graphDataQuery);

		// One request capped at 10000 hits, with no further pages fetched.
		SearchResponse resp = client.prepareSearch(index).setTypes(type).setQuery(query).setSize(10000).get();

		SearchHit[] hits = resp.getHits().getHits();
		List<Page> ret = Lists.newArrayList();
		for (SearchHit hit : hits) {
			String id = hit.getId();
			String name = (String) hit.getSource().get("name");
			String pageType = (String) hit.getSource().get("pageType");
			String platform = (String) hit.getSource().get("platform");
			List<String> industries = (List<String>) hit.getSource().get("industries");

			Page page = new Page();
			page.setId(id);
			page.setName(name);
			page.setPageType(pageType);
			page.setIndustries(industries);
			page.setPlatform(platform);

			ret.add(page);
		}
		return ret;
	}

	@Override
	public void savePages(String index, String type, List<Map<String, Object>> docs, String industry) {
		// An empty list sends no request.
		if (docs.size() > 0) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();

			for (Map<String, Object> doc : docs) {
				// For example, platform facebook and id 123 give the id facebook_123.
				String id = buildEsId((String) doc.get("platform"), (String) doc.get("id"));

				IndexRequest indexRq = new IndexRequest(index, type, id).source(doc);

				Map<String, Object> params = Maps.newHashMap();
				params.put("industry", industry);

				// Runs only when the document already exists, appending the industry to its
				// industries list.
				Script script = new Script(ScriptType.INLINE, "painless", "ctx._source.industries.add(params.industry)",
						Collections.emptyMap(), params);

				// When the id is new, the upsert stores doc as given and the script does not run,
				// so the new document's industries come only from doc itself.
				UpdateRequest rq = new UpdateRequest(index, type, id).script(script).upsert(indexRq);
				bulkRequest.add(rq);
			}
			BulkResponse bulkResponse = bulkRequest.get();

			// Failures are printed and not thrown, so the method returns normally even when some
			// items failed.
			if (bulkResponse.hasFailures()) {
				System.out.println(bulkResponse.buildFailureMessage());
				System.out.println("Update subject fail");
			}
		}
	}

	private String buildEsId(String platform, String id) {
		// String.join writes a null part as the text null, so a missing platform gives null_123.
		return String.join("_", Lists.newArrayList(platform, id));
	}

	@Override
	public SearchResponse searchPagesByIndustry(String index, String type, String industry, int size) {
		// Documents that lack lastVisitedTime fail a range filter, so they never match.
		QueryBuilder rangeQuery = QueryBuilders.rangeQuery("lastVisitedTime").lt(LAST_VISITED_TIME_LIMIT);
		QueryBuilder industriesQuery = QueryBuilders.termQuery("industries", industry);
		BoolQueryBuilder query = QueryBuilders.boolQuery().filter(rangeQuery).filter(industriesQuery);

		return search(index, type, size, query);
	}

	@Override
	public SearchResponse searchByPage(String index, String type, int size, String page) {
		// Exact match on the keyword subfield of page.
		QueryBuilder pageQuery = QueryBuilders.termQuery("page.keyword", page);
		BoolQueryBuilder query = QueryBuilders.boolQuery().filter(pageQuery);

		return search(index, type, size, query);
	}

	@Override
	public void save(String index, String type, List<Map<String, Object>> docs) {
		if (docs.size() > 0) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();

			for (Map<String, Object> doc : docs) {
				// Same id scheme as savePages, so in the same index and type this overwrites a
				// page stored there.
				String id = buildEsId((String) doc.get("platform"), (String) doc.get("id"));

				// A plain index request replaces any existing document with that id in full,
				// industries included.
				IndexRequest indexRq = new IndexRequest(index, type, id).source(doc);

				bulkRequest.add(indexRq);
				
			}
			BulkResponse bulkResponse = bulkRequest.get();

			if (bulkResponse.hasFailures()) {
				System.out.println(bulkResponse.buildFailureMessage());
				System.out.println("Update subject fail");
			}
		}
		
	}

	@Override
	public void updatePage(String index, String type, String id, Map<String, Object> data) {
		// Merges data into the fields of the existing document; if no document has that id, the
		// call throws.
		client.prepareUpdate(index, type, id).setDoc(data).get();
	}

}
