/*
 * Starts a Spring Boot application that scans this package tree for components, JPA repositories
 * and entities and binds AppProperties. Once the context is up, run calls one ReindexCrawler
 * method, chosen by the command-line arguments, and then returns.
 */
package com.pelnotix.development;

import com.pelnotix.development.commons.utils.DefaultProfileUtil;
import com.pelnotix.development.config.AppProperties;
import com.pelnotix.development.service.ReindexCrawler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication
@EnableConfigurationProperties(AppProperties.class)
@EnableJpaRepositories(basePackages = { "com.pelnotix.development.repository" })
@EntityScan(basePackages = { "com.pelnotix.development.model" })
@ComponentScan("com.pelnotix.development")
public class Application implements CommandLineRunner {

	@Autowired
	private ReindexCrawler service;

	public static void main(String[] args) throws Exception {
		SpringApplication app = new SpringApplication(Application.class);
		// Added before run so the default profile is in place when the context starts.
		DefaultProfileUtil.addDefaultProfile(app);
		app.run(args);
	}

	@Override
	public void run(String... args) throws Exception {
		// The first argument picks the call and the rest pass through as strings; for example,
		// arguments comment A B call reIndexCommentsbyIndustry with A and B, and an unknown first
		// word does nothing.
		switch (args[0]) {
		case "page":
			service.reIndexAllPages(args[1]);
			break;
		case "feed":
			service.reIndexFeedsbyIndustry(args[1], args[2]);
			break;
		case "comment":
			service.reIndexCommentsbyIndustry(args[1], args[2]);
			break;
		default:
			break;
		}
	}
}
