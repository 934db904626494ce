package com.pelnotix.development.entity;

/**
 * A labelled text. Gson reads it by field name: humanLabel, rawText and from.
 */
public class TrainingData {

	private String humanLabel;

	private String rawText;

	private String from;

	public String getHumanLabel() {
		return humanLabel;
	}

	public void setHumanLabel(String humanLabel) {
		this.humanLabel = humanLabel;
	}

	public String getRawText() {
		return rawText;
	}

	public void setRawText(String rawText) {
		this.rawText = rawText;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
