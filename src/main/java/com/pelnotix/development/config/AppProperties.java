/*
 * Binds the "application" configuration block into five independent CrawlerConfig holders named
 * crawler, training, analyzer, local and profile. Each holder is created with the object and
 * exposed only through a getter, so binding fills it through its setters instead of replacing it.
 */
package com.pelnotix.development.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under "application" in application.yml: one Elasticsearch cluster per client.
 */
@ConfigurationProperties(prefix = "application")
public class AppProperties {

	private final CrawlerConfig crawler = new CrawlerConfig();

	private final CrawlerConfig training = new CrawlerConfig();

	private final CrawlerConfig analyzer = new CrawlerConfig();

	private final CrawlerConfig local = new CrawlerConfig();

	private final CrawlerConfig profile = new CrawlerConfig();

	public CrawlerConfig getCrawler() {
		return crawler;
	}

	public CrawlerConfig getTraining() {
		return training;
	}

	public CrawlerConfig getAnalyzer() {
		return analyzer;
	}

	public CrawlerConfig getLocal() {
		return local;
	}

	public CrawlerConfig getProfile() {
		return profile;
	}

	/**
	 * Cluster name, host and transport port of one Elasticsearch node.
	 */
	public static class CrawlerConfig {

		private String cluster;

		private String host;

		/**
		 * A primitive, so the port is 0 when the property is missing rather than null.
		 */
		private int port;

		public String getCluster() {
			return cluster;
		}

		public void setCluster(String cluster) {
			this.cluster = cluster;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
	}
}
