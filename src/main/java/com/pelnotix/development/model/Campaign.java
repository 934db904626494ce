/*
 * JPA entity for one campaign row; the database assigns id on insert, so getId() returns null
 * until the entity is saved. id, description, dateRangeOption, createdAt and updatedAt have
 * getters only, so only persistence fills them.
 */
package com.pelnotix.development.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * A campaign. filters is JSON text; CampaignRepository.find() lists only the active ones.
 */
@Entity
public class Campaign {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String name;

	private String description;

	private int industryId;

	private int formatId;

	/**
	 * Primitive fields default to false and 0 on a new object, so an unset status, industryId or
	 * formatId is stored as false or 0.
	 */
	private boolean status;

	@Lob
	private String filters;

	private String dateRangeOption;

	private Date expiredAt;

	private Date startDate;

	private Date endDate;

	private Date createdAt;

	private Date updatedAt;

	private Date deletedAt;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getFilter() {
		return filters;
	}

	public void setFilter(String filters) {
		this.filters = filters;
	}

	public String getDateRangeOption() {
		return dateRangeOption;
	}

	public Date getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(Date expiredAt) {
		this.expiredAt = expiredAt;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public Date getDeletedAt() {
		return deletedAt;
	}

	public void setDeletedAt(Date deletedAt) {
		this.deletedAt = deletedAt;
	}
}
