/*
 * Plain data holder for a crawled page; it has fields and accessors only, so any checking of
 * values happens in the code that fills it.
 */
package com.pelnotix.development.entity;

import java.util.List;

/**
 * A crawled page. esId is the document id, "<platform>_<id>".
 */
public class Page {

	private String id;

	private String name;

	private String pageType;

	/**
	 * A page may belong to several industries, so they are kept as a list rather than a single
	 * value.
	 */
	private List<String> industries;

	private String platform;

	private String esId;

	private String privacy;

	/**
	 * A Boolean wrapper, so it is null when never set, and unboxing it then throws a
	 * NullPointerException.
	 */
	private Boolean graphData;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public List<String> getIndustries() {
		return industries;
	}

	public void setIndustries(List<String> industries) {
		this.industries = industries;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getEsId() {
		return esId;
	}

	public void setEsId(String esId) {
		this.esId = esId;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public Boolean getGraphData() {
		return graphData;
	}

	public void setGraphData(Boolean graphData) {
		this.graphData = graphData;
	}
}
