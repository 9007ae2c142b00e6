/*
 * Turns spreadsheet and delimited text files into nested Object arrays, keeping row and cell
 * positions. readAllContents opens the workbook read-only with Apache POI and copies each sheet
 * cell by cell. readCSV collects the records of a CSVFile.
 */
package com.obrerex.excel;

import com.obrerex.db.model.IModelConstants;
import com.obrerex.exception.EHRuntimeException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtils {

	/**
	 * Reads every sheet of an .xls or .xlsx workbook as [sheet][row][cell]. A cell holds its text as
	 * formatted in the workbook, a date cell its date in IModelConstants.DATE_FORMAT_TIMESTAMP, a blank
	 * cell null, and a missing row null.
	 */
	public static Object[][][] readAllContents(String fileName) {
		DataFormatter formatter = new DataFormatter();
		SimpleDateFormat dateFormat = new SimpleDateFormat(IModelConstants.DATE_FORMAT_TIMESTAMP);
		try {
			// The null password and readOnly true open the file read-only and without decryption.
			Workbook workbook = WorkbookFactory.create(new File(fileName), null, true);
			Object[][][] contents = new Object[workbook.getNumberOfSheets()][][];
			for(int sheetNo = 0; sheetNo < contents.length; sheetNo++) {
				Sheet sheet = workbook.getSheetAt(sheetNo);
				// getLastRowNum is zero-based and is also 0 for an empty sheet, so the physical
				// row count tells an empty sheet (0 slots) from one holding only row 0 (1 slot). A
				// sheet whose last row is index 4 gets 5 slots, with absent rows left null.
				contents[sheetNo] = new Object[sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1][];
				for(int rowNo = 0; rowNo < contents[sheetNo].length; rowNo++) {
					Row row = sheet.getRow(rowNo);
					if(row != null) {
						// getLastCellNum is one past the last cell index and -1 for a row without
						// cells, so a row with cells up to index 2 gets 3 slots and an empty row
						// gets 0.
						contents[sheetNo][rowNo] = new Object[Math.max(row.getLastCellNum(), 0)];
						for(int cellNo = 0; cellNo < contents[sheetNo][rowNo].length; cellNo++) {
							Cell cell = row.getCell(cellNo);
							// Dates are checked before the general case so that every date comes
							// out in one fixed pattern, not in each cell's own display format.
							if(cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
								contents[sheetNo][rowNo][cellNo] = dateFormat.format(cell.getDateCellValue());
							} else if(cell != null && cell.getCellType() != CellType.BLANK) {
								contents[sheetNo][rowNo][cellNo] = formatter.formatCellValue(cell);
							}
						}
					}
				}
			}
			workbook.close();
			return contents;
		} catch (Exception ex) {
			throw new EHRuntimeException("Unable to read the workbook = [" + fileName + "]", ex);
		}
	}

	/**
	 * Reads a text file as [row][field].
	 */
	public static Object[][] readCSV(String fileName, String separator, int limit) {
		// The finally block closes the file even when reading a line throws.
		List<String[]> records = new ArrayList<String[]>();
		CSVFile csvFile = new CSVFile(fileName, separator, limit);
		try {
			while(csvFile.hasMoreElements()) {
				records.add(csvFile.nextElement());
			}
		} finally {
			csvFile.close();
		}
		// Rows keep their own lengths; an empty line becomes a zero-length row.
		return records.toArray(new Object[records.size()][]);
	}
}
