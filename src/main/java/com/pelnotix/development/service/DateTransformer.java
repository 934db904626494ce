package com.pelnotix.development.service;

/**
 * Reduces a text to a year string.
 */
public interface DateTransformer {
	public String transformToYear(String text);
}
