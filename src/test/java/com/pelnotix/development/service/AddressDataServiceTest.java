/*
 * Exercises AddressDataServiceImpl directly without Spring: parsing free-text addresses into
 * province and district, rebuilding the address JSON from a spreadsheet, and extracting a year
 * with DateTransformerImpl.
 */
package com.pelnotix.development.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelnotix.development.entity.Address;
import com.pelnotix.development.service.impl.AddressDataServiceImpl;
import com.pelnotix.development.service.impl.DateTransformerImpl;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddressDataServiceTest {

	private final AddressDataService service = new AddressDataServiceImpl();

	@TempDir
	Path dir;

	/**
	 * Compares names only and treats a missing province or district as null, so a case can assert
	 * that nothing was found.
	 */
	private void assertAddress(String text, String province, String district) {
		Address address = service.extractProvince(text);
		assertEquals(province, address.getProvince() == null ? null : address.getProvince().getName());
		assertEquals(district, address.getDistrict() == null ? null : address.getDistrict().getName());
	}

	@Test
	void extractProvinceFindsProvinceAndDistrict() {
		Address address = service.extractProvince("Quận 1, TP Hồ Chí Minh");
		assertEquals("Hồ Chí Minh", address.getProvince().getName());
		assertEquals("Thành phố", address.getProvince().getType());
		assertEquals("1", address.getDistrict().getName());
		assertEquals("Quận", address.getDistrict().getType());
		assertEquals("Quận 1, TP Hồ Chí Minh", address.getRawAddress());
		// Needs no comma or type word: both Ba Đình and Hà Nội are found by name alone.
		assertAddress("Ba Đình Hà Nội", "Hà Nội", "Ba Đình");
	}

	@Test
	void extractProvinceRules() {
		// Each line pins one rule: unaccented "hanoi" still finds Hà Nội; a district not found
		// under the matched province is dropped; "q3" is read as district 3; Quận 12 yields no
		// district; a district name alone, Cầu Giấy, also supplies its province; and unknown text
		// gives neither.
		assertAddress("sống ở hanoi", "Hà Nội", null);
		assertAddress("Quận 1, Đà Nẵng", "Đà Nẵng", null);
		assertAddress("q3 Hồ Chí Minh", "Hồ Chí Minh", "3");
		assertAddress("Quận 12, Hồ Chí Minh", "Hồ Chí Minh", null);
		assertAddress("nhà ở Cầu Giấy", "Hà Nội", "Cầu Giấy");
		assertAddress("Paris", null, null);
	}

	@Test
	void exportedWorkbookLoadsBack() throws Exception {
		// A header row, then province, district and ward names with their ids on each row; two
		// wards share Thị xã Từ Sơn, so a district repeats across rows.
		String[][] rows = { { "Tỉnh", "Id", "Huyện", "Id", "Xã", "Id" },
				{ "Tỉnh Bắc Ninh", "27", "Huyện Yên Phong", "258", "Thị trấn Chờ", "9187" },
				{ "Tỉnh Bắc Ninh", "27", "Thị xã Từ Sơn", "261", "Phường Đông Ngàn", "9370" },
				{ "Tỉnh Bắc Ninh", "27", "Thị xã Từ Sơn", "261", "Phường Tân Hồng", "9373" } };
		File xlsx = dir.resolve("address.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = workbook.createSheet();
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
			workbook.write(out);
		}
		// exportAddressData overwrites address/address.json in the working directory, so its bytes
		// are saved first and written back in finally, whatever the assertions do.
		File json = new File("address/address.json");
		byte[] shipped = Files.toByteArray(json);
		try {
			service.exportAddressData(xlsx.getPath(), json.getPath());

			// A new instance is used so that the parse runs against the file just written.
			Address address = new AddressDataServiceImpl().extractProvince("Đông Ngàn, Từ Sơn, Bắc Ninh");
			assertEquals("Từ Sơn", address.getDistrict().getName());
			assertEquals("Thị xã", address.getDistrict().getType());
			assertEquals("Bắc Ninh", address.getProvince().getName());
		} finally {
			Files.write(shipped, json);
		}
	}

	@Test
	void transformToYearTakesTheFirstFourDigits() {
		// The first run of four digits wins, 1998 before 2020, and a two-digit year gives null.
		assertEquals("1998", new DateTransformerImpl().transformToYear("sinh ngày 12/05/1998, 2020"));
		assertNull(new DateTransformerImpl().transformToYear("12/05/98"));
	}
}
