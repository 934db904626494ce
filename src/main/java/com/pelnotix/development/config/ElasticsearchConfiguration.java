/*
 * Builds the Elasticsearch TransportClient beans, one per cluster section of AppProperties, which
 * repositories pick by bean name with @Qualifier, such as analyzerClient, crawlerClient or
 * profileClient. Each bean hands its values to the three-argument getClient, which creates a
 * client bound to one cluster name and one host address.
 */
package com.pelnotix.development.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ElasticsearchConfiguration {

	private AppProperties properties;

	public ElasticsearchConfiguration(AppProperties properties) {
		this.properties = properties;
	}

	@Bean
	public TransportClient trainingClient() throws UnknownHostException {
		// Like every client, it reads cluster name, host and port from AppProperties.
		return getClient(properties.getTraining());
	}

	@Bean
	public TransportClient analyzerClient() throws UnknownHostException {
		return getClient(properties.getAnalyzer());
	}

	@Bean
	public TransportClient localClient() throws UnknownHostException {
		return getClient(properties.getLocal());
	}

	@Bean
	public TransportClient profileClient() throws UnknownHostException {
		return getClient(properties.getProfile());
	}

	@Bean
	public TransportClient crawlerClient() throws UnknownHostException {
		// Unlike the other beans, this one unpacks its section inline so it can print the host at
		// startup.
		AppProperties.CrawlerConfig crawler = properties.getCrawler();
		String clusterName = crawler.getCluster();
		String host = crawler.getHost();
		int port = crawler.getPort();
		System.out.println("Elasticsearch Host: " + host);
		return getClient(clusterName, host, port);
	}

	private TransportClient getClient(AppProperties.CrawlerConfig config) throws UnknownHostException {
		return getClient(config.getCluster(), config.getHost(), config.getPort());
	}

	private TransportClient getClient(String clusterName, String host, int port) throws UnknownHostException {
		// The client only joins nodes whose cluster name matches this setting.
		Settings settings = Settings.builder().put("cluster.name", clusterName).build();
		// InetAddress.getByName resolves the host when the bean is created, so an unknown host
		// throws UnknownHostException and startup fails.
		TransportClient client = new PreBuiltTransportClient(settings)
				.addTransportAddress(new InetSocketTransportAddress(InetAddress.getByName(host), port));
		return client;
	}
}
