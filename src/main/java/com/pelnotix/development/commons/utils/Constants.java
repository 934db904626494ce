/*
 * Shared string constants; LAST_REINDEX_TIME holds the text lastReindexTime.
 */
package com.pelnotix.development.commons.utils;

public class Constants {
	
	public static final String LAST_REINDEX_TIME = "lastReindexTime";

}
