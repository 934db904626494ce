/*
 * Bulk-indexes Campaign records into Elasticsearch through the client qualified "analyzerClient",
 * turning each one into a source map with CampaignConverter. Each document id is the campaign's
 * id, so saving the same campaign again replaces its document.
 */
package com.pelnotix.development.repository.impl;

import com.pelnotix.development.model.Campaign;
import com.pelnotix.development.repository.TopicRepository;
import com.pelnotix.development.service.CampaignConverter;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.client.transport.TransportClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class TopicRepositoryImpl implements TopicRepository {

	@Autowired
	@Qualifier("analyzerClient")
	private TransportClient client;

	@Autowired
	CampaignConverter converter;

	@Override
	public void saveCampaigns(String index, String type, List<Campaign> campaigns) {
		// A null or empty list sends no request at all.
		if (!CollectionUtils.isEmpty(campaigns)) {
			BulkRequestBuilder bulkRequest = client.prepareBulk();
			IndexRequestBuilder rq;
			for (Campaign d : campaigns) {
				// getId() must be non-null here, since its string form becomes the document id.
				rq = client.prepareIndex(index, type, d.getId().toString())
						.setSource(converter.convertToSource(d));
				bulkRequest.add(rq);
			}
			// get() blocks until every item has been processed; per-item failures do not throw,
			// they are only written to standard output and the method returns normally.
			BulkResponse bulkResponse = bulkRequest.get();
			if (bulkResponse.hasFailures()) {
				System.out.println(bulkResponse.buildFailureMessage());
				System.out.println("fuck fuck");
			}
		}
	}
}
