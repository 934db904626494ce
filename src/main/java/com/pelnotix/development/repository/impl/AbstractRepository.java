/*
 * Base for Elasticsearch repositories that share one TransportClient given by the subclass. Every
 * search overload opens a scroll kept alive for 3600000 ms, one hour, and returns the first page,
 * 1000 hits unless a size is given; callers fetch later pages through searchByScrollId with the id
 * from the previous response.
 */
package com.pelnotix.development.repository.impl;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.query.QueryBuilder;

public abstract class AbstractRepository {
	
	protected TransportClient client;
	
	public AbstractRepository(TransportClient client) {
		this.client = client;
	}
	
	public SearchResponse searchByScrollId(String scrollId) {
		// Each call renews the one-hour keep-alive, so the scroll expires only if more than an
		// hour passes between pages.
		return client.prepareSearchScroll(scrollId).setScroll(new TimeValue(3600000)).get();
	}
	
	public SearchResponse search(String index, String[] types, QueryBuilder qb) {
		return client.prepareSearch(index).setTypes(types)
				.setQuery(qb)
				.setScroll(new TimeValue(3600000))
				.setSize(1000).get();
	}
	
	public SearchResponse search(String index,String type, QueryBuilder qb) {
		return client.prepareSearch(index).setTypes(type)
				.setQuery(qb)
				.setScroll(new TimeValue(3600000))
				.setSize(1000).get();
	}
	
	public SearchResponse search(String index,String type, int size, QueryBuilder qb) {
		return client.prepareSearch(index).setTypes(type)
				.setQuery(qb)
				.setScroll(new TimeValue(3600000))
				.setSize(size).get();
	}
	
	public SearchResponse search(String index,String type) {
		return client.prepareSearch(index).setTypes(type)
				.setScroll(new TimeValue(3600000))
				.setSize(1000).get();
	}
	
	public GetResponse get(String index,String type, String id) {
		return client.prepareGet(index, type, id).get();
	}
}
