package com.pelnotix.development.service;

import com.pelnotix.development.model.Campaign;

/**
 * SourceConverter fixed to Campaign, used to build campaign index documents.
 */
public interface CampaignConverter extends SourceConverter<Campaign>{

}
