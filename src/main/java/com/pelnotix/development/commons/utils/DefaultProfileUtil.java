package com.pelnotix.development.commons.utils;

import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.boot.SpringApplication;

public class DefaultProfileUtil {

	private static final String SPRING_PROFILE_DEFAULT = "spring.profiles.default";

	/**
	 * Sets the "dev" profile, used when no profile is given on the command line or in the
	 * environment.
	 */
	public static void addDefaultProfile(SpringApplication app) {
		Map<String, Object> defProperties = Maps.newHashMap();
		defProperties.put(SPRING_PROFILE_DEFAULT, "dev");
		app.setDefaultProperties(defProperties);
	}
}
