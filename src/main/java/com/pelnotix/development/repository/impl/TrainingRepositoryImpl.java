/*
 * Bulk-writes three kinds of training records into Elasticsearch through the TransportClient
 * qualified "trainingClient" and handed to the superclass, and exposes a search over one index and
 * type. Each save method builds one bulk request from its list, lets Elasticsearch assign the
 * document ids, blocks on the response and turns any item failure into an IllegalStateException
 * carrying the bulk failure message. Null or empty input sends nothing.
 */
package com.pelnotix.development.repository.impl;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;
import com.pelnotix.development.repository.TrainingRepository;
import com.pelnotix.development.service.SpamHamConverter;
import com.pelnotix.development.service.TrainingDataConverter;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository("devTrainingRepository")
public class TrainingRepositoryImpl extends AbstractRepository implements TrainingRepository {

	@Autowired
	TrainingDataConverter converter;
	
	@Autowired
	private SpamHamConverter spamHamConverter;
	
	/**
	 * Constructor injection passes the qualified client to AbstractRepository, and the save
	 * methods reach it there as client.
	 */
	public TrainingRepositoryImpl(@Qualifier("trainingClient") TransportClient client) {
		super(client);
	}	
		
	@Override
	public void saveClassificationData(String index, String type, List<TrainingData> data) {
		if (!CollectionUtils.isEmpty(data)) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();
			IndexRequestBuilder rq;
			for (TrainingData d : data) {
				// No id is given, so every call adds new documents; saving the same list twice
				// stores duplicates.
				rq = client.prepareIndex(index, type).setSource(converter.convertToSource(d));
				bulkRequest.add(rq);
			}
			BulkResponse bulkResponse = bulkRequest.get();
			if (bulkResponse.hasFailures()) {
				// Items that did succeed in the same bulk stay indexed; the exception does not
				// undo them.
				throw new IllegalStateException(bulkResponse.buildFailureMessage());
			}
		}
	}
	
	@Override
	public void saveSpamHamData(String index, String type, List<SpamHamTrainingData> data) {
		if (!CollectionUtils.isEmpty(data)) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();
			IndexRequestBuilder rq;
			for (SpamHamTrainingData d : data) {
				rq = client.prepareIndex(index, type).setSource(spamHamConverter.convertToSource(d));
				bulkRequest.add(rq);
			}
			BulkResponse bulkResponse = bulkRequest.get();
			if (bulkResponse.hasFailures()) {
				throw new IllegalStateException(bulkResponse.buildFailureMessage());
			}
		}		
	}
	
	@Override
	public void saveSequenceTaggingData(String index, String type, List<String> texts, String from) {
		if (!CollectionUtils.isEmpty(texts)) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();
			IndexRequestBuilder rq;
			Map<String, Object> source;
			
			for (String text : texts) {
				// Each document gets the text, the time it was built in this loop, and the
				// caller's from value, so createdAt can differ slightly between texts of one
				// batch.
				source = Maps.newHashMap();
				source.put("text", text);
				source.put("createdAt", new DateTime());
				source.put("from", from);
				
				rq = client.prepareIndex(index, type).setSource(source);
				bulkRequest.add(rq);
			}
			
			BulkResponse bulkResponse = bulkRequest.get();
			if (bulkResponse.hasFailures()) {
				throw new IllegalStateException(bulkResponse.buildFailureMessage());
			}			
		}
	}
	
	@Override
	public SearchResponse getNer(String index, String type) {
		// Delegates to the inherited search with only the index and type.
		return search(index, type);
	}
}
