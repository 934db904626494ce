/*
 * Checks the read side of the analyzer and crawler repositories against a live index, and the two
 * sheet layouts of ExcelWriter. Each index test seeds documents with the base class helpers,
 * refreshes, then asserts on what the repositories return. The spreadsheet test needs no index and
 * reads the written files back with POI.
 */
package com.pelnotix.development.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.ExcelWriter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

class AnalyzerCrawlerExcelTest extends AbstractLocalNodeTest {

	/**
	 * Bounds of the search window; documents are placed exactly on both bounds and one millisecond
	 * after END to show that both ends are included.
	 */
	private static final DateTime START = new DateTime("2026-01-01T00:00:00Z");

	private static final DateTime END = new DateTime("2026-01-31T00:00:00Z");

	@Autowired
	private AnalyzerRepository analyzerRepository;

	@Autowired
	private CrawlerRepository crawlerRepository;

	@Autowired
	private ExcelWriter excelWriter;

	@TempDir
	Path dir;

	/**
	 * Builds one segment whose entitySentiment list holds a single element with the given number
	 * of entities, so segment("b", 0) has an empty entity list.
	 */
	private static ImmutableMap<String, Object> segment(String text, int entities) {
		return ImmutableMap.of("text", text, "entitySentiment",
				List.of(ImmutableMap.of("entities", Collections.nCopies(entities, "e"))));
	}

	@Test
	void analyzerReadsSegmentTextsBetweenTheDates() {
		index("analyzer", "doc", "1", ImmutableMap.of("createdTime", START.toString(), "segments",
				List.of(segment("a", 1), segment("b", 0))));
		index("analyzer", "doc", "2", ImmutableMap.of("createdTime", END.toString(), "segments",
				List.of(segment("c", 2))));
		index("analyzer", "doc", "3", ImmutableMap.of("createdTime", END.plusMillis(1).toString(), "segments",
				List.of(segment("late", 1))));
		index("analyzer", "doc", "4", ImmutableMap.of("createdTime", START.toString()));
		refresh();

		// Docs 1, 2 and 4 fall inside the window and doc 3 does not, giving 3 even though doc 4
		// has no segments, so search filters on createdTime alone; the size argument caps the
		// result, as the next line shows with 2.
		assertEquals(3, analyzerRepository.search("analyzer", "doc", 10, START, END).size());
		assertEquals(2, analyzerRepository.search("analyzer", "doc", 2, START, END).size());
		// searchNer returns segment texts, not documents: "a" and "c" carry entities, "b" has none
		// and "late" is outside the window, so only segments with at least one entity come back.
		// Sorting removes any dependence on hit order.
		assertEquals(Lists.newArrayList("a", "c"), analyzerRepository
				.searchNer("analyzer", new String[] { "doc" }, START, END, 10).stream().sorted().toList());
		assertEquals(START.toString(), analyzerRepository.get("analyzer", "doc", "1").getSource().get("createdTime"));
	}

	@Test
	void crawlerReadsMessagesOfAPlatformAndFacebookGraphPages() {
		index("crawler", "message", "1", ImmutableMap.of("platform", "facebook", "message", "m1",
				"createdTime", START.toString()));
		index("crawler", "message", "2", ImmutableMap.of("platform", "Facebook", "message", "m2",
				"createdTime", START.toString()));
		index("crawler", "message", "3", ImmutableMap.of("platform", "facebook", "message", "m3",
				"createdTime", END.plusDays(1).toString()));
		index("crawler", "page", "facebook_1", ImmutableMap.of("platform", "facebook", "name", "Xe",
				"pageType", "PAGE", "graphData", true, "industries", List.of("cars", "bikes")));
		index("crawler", "page", "facebook_2", ImmutableMap.of("platform", "facebook", "graphData", false));
		refresh();

		// Only m1 comes back: m2 differs from it only by the case of its platform value, so the
		// platform match distinguishes case, and m3 lies one day past END.
		assertEquals(List.of("m1"), crawlerRepository.getMessages("crawler", "message", "facebook", 10, START, END));
		// Only the page with graphData true is returned, and its Page id is the document id
		// facebook_1, since the source holds no id field.
		List<Page> pages = crawlerRepository.getFacebookGraphPages("crawler", "page");
		assertEquals(1, pages.size());
		assertEquals("facebook_1", pages.get(0).getId());
		assertEquals(List.of("cars", "bikes"), pages.get(0).getIndustries());
		assertEquals("Xe", crawlerRepository.get("crawler", "page", "facebook_1").getSource().get("name"));
	}

	@Test
	void excelWriterWritesTextsAndPages() throws Exception {
		File texts = dir.resolve("texts.xlsx").toFile();
		File pages = dir.resolve("pages.xlsx").toFile();
		Page page = new Page();
		page.setId("1");
		page.setName("Xe");
		page.setIndustries(List.of("cars", "bikes"));
		page.setPageType("GROUP");

		// write puts a header row with Machine and Human columns and then one text per row, so the
		// second text lands on row index 2.
		excelWriter.write(texts.getPath(), List.of("first", "second"));
		excelWriter.writePages(pages.getPath(), List.of(page));

		try (Workbook workbook = WorkbookFactory.create(texts)) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("Machine", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Human", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("second", sheet.getRow(2).getCell(0).getStringCellValue());
		}
		try (Workbook workbook = WorkbookFactory.create(pages)) {
			Row row = workbook.getSheetAt(0).getRow(1);
			// writePages fills the first four cells of row 1, below row 0, with id, name,
			// industries joined by a comma, and page type.
			assertEquals("1 Xe cars,bikes GROUP", row.getCell(0).getStringCellValue() + " "
					+ row.getCell(1).getStringCellValue() + " " + row.getCell(2).getStringCellValue() + " "
					+ row.getCell(3).getStringCellValue());
		}
	}
}
