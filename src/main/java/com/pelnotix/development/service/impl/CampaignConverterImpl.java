/*
 * Converts a Campaign into an ordered Elasticsearch source map: it copies plain fields, maps the
 * numeric industry id to a code, parses the stored filter JSON into a nested map and wraps dates
 * in Joda DateTime. The reverse conversion returns null.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.model.Campaign;
import com.pelnotix.development.service.CampaignConverter;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

@Service
public class CampaignConverterImpl implements CampaignConverter {

	@Override
	public Map<String, Object> convertToSource(Campaign campaign) {
		Map<String, Object> ret = Maps.newLinkedHashMap();
		
		ret.put("name", campaign.getName());
		ret.put("description", campaign.getDescription());
		ret.put("industry", industryIdToCode(campaign.getIndustryId()));
		ret.put("formatId", campaign.getFormatId());
		ret.put("public", campaign.isStatus());
		// Parsing stores the filter as an object rather than a string; Gson returns null for a
		// null filter.
		ret.put("filters", new Gson().fromJson(campaign.getFilter(), LinkedHashMap.class));
		// Optional fields are left out when null, while startDate and endDate are always written;
		// Joda turns a null instant into the current time.
		if (campaign.getDateRangeOption()!=null) {
			ret.put("dateRangeOption", campaign.getDateRangeOption());
		}
		
		if (campaign.getExpiredAt()!=null) {
			ret.put("expiredAt", new DateTime(campaign.getExpiredAt()));
		}
		
		ret.put("startDate", new DateTime(campaign.getStartDate()));
		ret.put("endDate", new DateTime(campaign.getEndDate()));
		if (campaign.getCreatedAt() != null) {
			ret.put("createdAt", new DateTime(campaign.getCreatedAt()));
		}
		
		if (campaign.getUpdatedAt() != null) {
			ret.put("updatedAt", new DateTime(campaign.getUpdatedAt()));
		}
		
		return ret;
	}
	
	/**
	 * Ids other than 1, 2, 4 and 6, for example 3, map to "other".
	 */
	private String industryIdToCode(int industryId) {
		switch(industryId) {
		case 1:
			return "cars";
		case 2:
			return "bikes";
		case 4:
			return "mobile";
		case 6:
			return "celebrity";
		default:
			return "other";
		}
	}

	@Override
	public Campaign convertToEntity(Map<String, Object> source) {
		return null;
	}
	
}
