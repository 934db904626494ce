package com.pelnotix.development.entity;

/**
 * A comment on a feed, marked ham or not. Gson reads it by field name: feed, comment and ham.
 */
public class SpamHamTrainingData {

	private String feed;

	private String comment;

	private boolean ham;

	public String getFeed() {
		return feed;
	}

	public String getComment() {
		return comment;
	}

	public boolean isHam() {
		return ham;
	}
}
