/*
 * Gives integration tests one shared search node, the crawler transport client, and helpers to
 * index, refresh and read single documents.
 */
package com.pelnotix.development;

import static org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner.newConfigs;

import java.util.Map;

import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.elasticsearch.client.transport.TransportClient;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The program's own Spring context, with an in-memory database and one real Elasticsearch 5.6
 * node on localhost:9300, started once for all tests. Every test starts with no index.
 */
@SpringBootTest(args = "none", properties = "spring.datasource.url=jdbc:h2:mem:backend")
public abstract class AbstractLocalNodeTest {

	private static final ElasticsearchClusterRunner RUNNER = new ElasticsearchClusterRunner();

	static {
		// Done in a static initializer so the node runs before the first subclass builds the
		// Spring context that connects to it; ensureYellow waits until the cluster can serve
		// requests.
		RUNNER.build(newConfigs().basePath("target/es").numOfNode(1).clusterName("elasticsearch")
				.baseTransportPort(9299).baseHttpPort(9199));
		RUNNER.ensureYellow();
	}

	@Autowired
	@Qualifier("crawlerClient")
	protected TransportClient client;

	@BeforeEach
	void deleteIndices() {
		// Deleting every index before each test keeps data from leaking between tests, so a test
		// must create everything it reads.
		client.admin().indices().prepareDelete("_all").get();
	}

	protected void index(String index, String type, String id, Map<String, Object> source) {
		client.prepareIndex(index, type, id).setSource(source).get();
	}

	/**
	 * Indexed documents become searchable only after a refresh, so tests call this between writing
	 * and searching.
	 */
	protected void refresh() {
		client.admin().indices().prepareRefresh().get();
	}

	protected Map<String, Object> source(String index, String type, String id) {
		return client.prepareGet(index, type, id).get().getSource();
	}
}
