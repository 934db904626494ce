package com.pelnotix.development.service;

import com.pelnotix.development.entity.Profile;

import java.util.Map;

/**
 * Converts a Profile into a map of its fields.
 */
public interface ProfileConverter {
	Map<String, Object> convertToMap(Profile profile);
}
