/*
 * Saves Profile objects into the profile index on the profile cluster as one bulk request.
 * ProfileConverter turns each profile into a field map, which is sent as an upsert under the id
 * profile_facebook_ followed by the profile's id.
 */
package com.pelnotix.development.repository.impl;

import com.pelnotix.development.entity.Profile;
import com.pelnotix.development.repository.ProfileRepository;
import com.pelnotix.development.service.ProfileConverter;

import java.util.List;
import java.util.Map;

import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.update.UpdateRequestBuilder;
import org.elasticsearch.client.transport.TransportClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ProfileRepositoryImpl implements ProfileRepository{

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ProfileRepositoryImpl.class);

	
	@Autowired
	@Qualifier("profileClient")
	private TransportClient client;
	@Autowired
	private ProfileConverter profileConverter;

	@Override
	public void save(List<Profile> profiles) {
		BulkRequestBuilder bulkRequest = client.prepareBulk();

		for (Profile profile : profiles) {
			Map<String, Object> source = profileConverter.convertToMap(profile);
			String id = buildId(profile.getId());
			// setDoc merges the map into an existing document, and setUpsert stores the same map
			// when the id is new, so repeated saves update rather than duplicate.
			UpdateRequestBuilder upsertRq = client.prepareUpdate("profile", "profile", id).setDoc(source)
					.setUpsert(source);
			bulkRequest.add(upsertRq);

		}
		// An empty profiles list sends nothing.
		if (bulkRequest.numberOfActions() > 0) {
			BulkResponse bulkResponse = bulkRequest.get();

			// Failures are logged, not thrown.
			if (bulkResponse.hasFailures()) {
				LOGGER.error("Insert contents fail. " + bulkResponse.buildFailureMessage());
			} else {
				LOGGER.error("Insert " + bulkRequest.numberOfActions() + " records");
			}
		}
	}
	
	private String buildId(String id) {
		// For example, id 42 gives profile_facebook_42.
		return "profile_facebook_"+ id;
	}

}
