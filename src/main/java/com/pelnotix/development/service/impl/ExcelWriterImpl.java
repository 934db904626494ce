/*
 * Writes .xlsx spreadsheets with Apache POI. write puts a list of texts in the first column under
 * a two-column Machine/Human header, and writePages writes one row per Page with its id, name,
 * comma-joined industries and type. Both build the whole workbook in memory on a single sheet and
 * share one wrap-text style across all data cells. Each then autosizes columns and writes to the
 * given path, replacing any file already there.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.ExcelWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

@Service
public class ExcelWriterImpl implements ExcelWriter {

  @Override
  public void write(String filePath, List<String> texts)
      throws EncryptedDocumentException, InvalidFormatException, IOException {

    Workbook workbook = new XSSFWorkbook();

    Sheet sheet = workbook.createSheet();

    Row headerRow = sheet.createRow(0);
    Cell firstCell = headerRow.createCell(0);
    firstCell.setCellValue("Machine");
    Cell secondCell = headerRow.createCell(1);
    secondCell.setCellValue("Human");

    // Next row index; row 0 is the header, so the k-th text (counting from 0) lands in row k+1.
    int i = 1;

    // Created once and set on every data cell instead of making a new style per cell.
    CellStyle cs = workbook.createCellStyle();
    cs.setWrapText(true);

    for (String text : texts) {
      Row row = sheet.createRow(i);
      i += 1;
      // Only column 0 is filled; the Human column stays empty under its header.
      Cell cell = row.createCell(0);
      cell.setCellValue(text);
      cell.setCellStyle(cs);
    }

    // Autosizes columns 0 and 1, which are both header columns here.
    for (int j = 0; j < 2; j++) {
      sheet.autoSizeColumn(j);
    }

    FileOutputStream fileOut = new FileOutputStream(filePath);
    workbook.write(fileOut);
    fileOut.close();

    workbook.close();
  }

  @Override
  public void writePages(String filePath, List<Page> pages)
      throws EncryptedDocumentException, InvalidFormatException, IOException {

    Workbook workbook = new XSSFWorkbook();

    Sheet sheet = workbook.createSheet();

    Row headerRow = sheet.createRow(0);
    Cell firstCell = headerRow.createCell(0);
    firstCell.setCellValue("Id");
    Cell nameCell = headerRow.createCell(1);
    nameCell.setCellValue("Name");
    Cell industriesCell = headerRow.createCell(2);
    industriesCell.setCellValue("Industries");
    Cell typeCell = headerRow.createCell(3);
    typeCell.setCellValue("Type");

    CellStyle cs = workbook.createCellStyle();
    cs.setWrapText(true);

    // Page i goes to row i+1 because row 0 holds the header.
    for (int i = 0; i < pages.size(); i++) {
      Page page = pages.get(i);
      Row row = sheet.createRow(i + 1);
      Cell cell = row.createCell(0);
      cell.setCellValue(page.getId());
      cell.setCellStyle(cs);
      Cell cell2 = row.createCell(1);
      cell2.setCellValue(page.getName());
      cell2.setCellStyle(cs);
      Cell cell3 = row.createCell(2);
      // A page whose industries list is null makes this join throw NullPointerException.
      cell3.setCellValue(String.join(",", page.getIndustries()));
      cell3.setCellStyle(cs);
      Cell cell4 = row.createCell(3);
      cell4.setCellValue(page.getPageType());
      cell4.setCellStyle(cs);
    }

    // Only the Id and Name columns are autosized; Industries and Type keep the default width and
    // wrap their text.
    for (int j = 0; j < 2; j++) {
      sheet.autoSizeColumn(j);
    }

    FileOutputStream fileOut = new FileOutputStream(filePath);
    workbook.write(fileOut);
    fileOut.close();

    workbook.close();
  }
}
