/*
 * JPA access to Campaign rows by Integer id, plus one custom finder.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.model.Campaign;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Spring Data JPA repository for the Campaign entity.
 */
public interface CampaignRepository extends JpaRepository<Campaign, Integer> {

	/**
	 * Matches formatId 5, not deleted, unexpired or without expiry, and with filters set.
	 */
	@Query("SELECT campaign FROM Campaign campaign where campaign.formatId = 5 and campaign.deletedAt = null and ( campaign.expiredAt = null or campaign.expiredAt > now()) and campaign.filters != null")
	List<Campaign> find();
}
