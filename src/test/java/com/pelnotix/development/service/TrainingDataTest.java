/*
 * Integration tests for the training-data path: importers that read files from fixed folders, the
 * exporter, the Reader for JSON files and folders, and the bulk writes of TrainingRepository. The
 * importers read from raw_data and resources relative to the working directory, so tests write
 * their input there and deleteInput removes both folders after each test.
 */
package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;
import com.pelnotix.development.repository.TrainingRepository;
import com.pelnotix.development.service.impl.ClassifierTrainingData;
import com.pelnotix.development.service.impl.NerTrainingDataImpl;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileSystemUtils;

class TrainingDataTest extends AbstractLocalNodeTest {

	@Autowired
	private ClassifierTrainingData classifierTrainingData;

	@Autowired
	private NerTrainingDataImpl nerTrainingData;

	@Autowired
	private ExportTraining exportTraining;

	@Autowired
	private Reader reader;

	@Autowired
	private TrainingRepository repo;

	@TempDir
	Path dir;

	@AfterEach
	void deleteInput() {
		FileSystemUtils.deleteRecursively(new File("raw_data"));
		FileSystemUtils.deleteRecursively(new File("resources"));
	}

	/**
	 * Creates missing parent folders first, since the importers expect nested paths.
	 */
	private File write(String path, String text) throws Exception {
		File file = new File(path);
		Files.createParentDirs(file);
		Files.asCharSink(file, Charsets.UTF_8).write(text);
		return file;
	}

	/**
	 * Refreshes first so that just-indexed data is searchable; a size of 100 is above any count
	 * these tests expect.
	 */
	private SearchHit[] hits(String index) {
		refresh();
		return client.prepareSearch(index).setSize(100).get().getHits().getHits();
	}

	@Test
	void classifierImportsEachFileOfTheFolderAsOneRecord() throws Exception {
		write("raw_data/is_sentiment_non_sentiment_football/non_sentiment/1.txt", "trận đấu");
		write("raw_data/is_sentiment_non_sentiment_football/non_sentiment/2.txt", "second");

		// Each .txt file under non_sentiment becomes one document of type sentiment, with the
		// folder name as humanLabel.
		classifierTrainingData.runIsFootballNonFootball();

		SearchHit[] hits = hits("datatraining-offline-football");
		assertEquals(2, hits.length);
		assertEquals("sentiment", hits[0].getType());
		assertEquals("non_sentiment", hits[0].getSource().get("humanLabel"));
		// The phrase query finds the accented text, so the file content is stored unchanged.
		assertEquals(1, client.prepareSearch("datatraining-offline-football")
				.setQuery(QueryBuilders.matchPhraseQuery("rawText", "trận đấu")).get().getHits().getTotalHits());
	}

	@Test
	void nerImportSavesEveryLineAndNothingWithoutAFile() throws Exception {
		// With no input file the importer creates no index, so the existence check is false.
		nerTrainingData.run();
		assertFalse(client.admin().indices().prepareExists("datatraining-offline-mobile").get().isExists());

		// Twelve lines, each saved as its own document of type new-ner with from set to test user.
		write("resources/ner/new-mobile/mobile_training.txt", String.join("\n", "l1", "l2", "l3", "l4", "l5", "l6",
				"l7", "l8", "l9", "l10", "l11", "l12"));
		nerTrainingData.run();

		SearchHit[] hits = hits("datatraining-offline-mobile");
		assertEquals(12, hits.length);
		assertEquals("new-ner", hits[0].getType());
		assertEquals("test user", hits[0].getSource().get("from"));
	}

	@Test
	void exportWritesTheTextOfEveryHitAcrossScrollPages() throws Exception {
		BulkRequestBuilder bulk = client.prepareBulk();
		// With 1005 documents, the line count and the distinct count together show that each hit
		// is written exactly once.
		for (int i = 0; i < 1005; i++) {
			bulk.add(client.prepareIndex("ner", "new-ner").setSource(ImmutableMap.of("text", "text " + i)));
		}
		bulk.get();
		refresh();
		File file = dir.resolve("ner.txt").toFile();

		exportTraining.export("ner", "new-ner", file.getPath());

		List<String> lines = Files.readLines(file, Charsets.UTF_8);
		assertEquals(1005, lines.size());
		assertEquals(1005, lines.stream().distinct().count());
	}

	@Test
	void readerNormalizesLabelsAndRepositorySavesThem() throws Exception {
		File json = write(dir.resolve("data.json").toString(), "[{\"humanLabel\":\"is_car\",\"rawText\":\"a\","
				+ "\"from\":\"old\"},{\"humanLabel\":\"non_car\",\"rawText\":\"b\"}]");

		// Reader maps is_car to is_subject and non_car to non_subject, and stamps each record with
		// the given source, replacing old.
		List<TrainingData> data = reader.read(json.getPath(), "tester");

		assertEquals("is_subject", data.get(0).getHumanLabel());
		assertEquals("non_subject", data.get(1).getHumanLabel());
		assertEquals("tester", data.get(0).getFrom());
		File spam = write(dir.resolve("spam.json").toString(), "[{\"humanLabel\":\"spam\"}]");
		// A label outside the known set, here spam, throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> reader.read(spam.getPath(), "tester"));
		repo.saveClassificationData("classification", "car", data);
		assertEquals(2, hits("classification").length);

		write(dir.resolve("folder/1.txt").toString(), "one file");
		// readDirectory turns each file of the folder into one record, with its content as
		// rawText.
		data = reader.readDirectory(dir.resolve("folder").toString(), "is_subject");
		assertEquals("one file", data.get(0).getRawText());
		assertEquals(1, data.size());
	}

	@Test
	void failedBulkSavesThrow() {
		// Indexing numbers first maps text, rawText and comment as numeric fields in broken, so
		// the string values written next fail to index and each save method reports the bulk
		// failure as a RuntimeException.
		client.prepareIndex("broken", "t").setSource(ImmutableMap.of("text", 1, "rawText", 1, "comment", 1)).get();
		TrainingData data = new TrainingData();
		data.setRawText("a");
		// Gson fills the private fields by name; ham stays false when it is missing.
		SpamHamTrainingData spamHam = new Gson().fromJson("{\"comment\":\"b\"}", SpamHamTrainingData.class);

		assertThrows(RuntimeException.class, () -> repo.saveClassificationData("broken", "t", Arrays.asList(data)));
		assertThrows(RuntimeException.class, () -> repo.saveSpamHamData("broken", "t", Arrays.asList(spamHam)));
		assertThrows(RuntimeException.class, () -> repo.saveSequenceTaggingData("broken", "t", Arrays.asList("c"), "tester"));
	}

	@Test
	void spamHamIsReadAndSavedWithItsLabel() throws Exception {
		File json = write(dir.resolve("spam.json").toString(), "[{\"feed\":\"f\",\"comment\":\"good\",\"ham\":true},"
				+ "{\"feed\":\"f\",\"comment\":\"buy now\"}]");

		repo.saveSpamHamData("spam", "comment", reader.readSpamHam(json.getPath()));
		refresh();

		Map<String, Object> ham = client.prepareSearch("spam").setQuery(QueryBuilders.matchQuery("comment", "good"))
				.get().getHits().getAt(0).getSource();
		// The record with ham true gets ham_comment, and the one without it gets spam_comment,
		// found through the keyword subfield.
		assertEquals("ham_comment", ham.get("humanLabel"));
		assertEquals(1, client.prepareSearch("spam").setQuery(QueryBuilders.termQuery("humanLabel.keyword",
				"spam_comment")).get().getHits().getTotalHits());
	}
}
