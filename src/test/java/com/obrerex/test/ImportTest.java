/*
 * Imports rows into PERSON through ExcelDBUtils from .xls, .xlsx, .csv and .txt files, and through
 * HibernateDataProcessListener fed record by record. Each test writes temporary files, runs an
 * import with a BaseDBModelHelper that names the model and its options, then reads the table back
 * over plain JDBC through TestDB. The table is emptied before each test. The failure test checks
 * that a failed import leaves existing rows in place, even when the helper was set to delete them
 * first.
 */
package com.obrerex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obrerex.db.util.BaseDBModelHelper;
import com.obrerex.db.util.ExcelDBUtils;
import com.obrerex.db.util.HibernateDataProcessListener;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Null;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

public class ImportTest {

	private static final String PERSON = Person.class.getName();

	/** Names the columns of a file without a header row: name, then age. */
	public static class NoHeaderHelper extends BaseDBModelHelper {
		/**
		 * Index 0 maps to name and every other index to age, so the row "eve,1" imports as name
		 * eve and age 1.
		 */
		public NoHeaderHelper() {
			super(PERSON, true);
			setFirstRowHasFieldNames(false);
		}

		public String getColumnHeaderName(int columnIndex) {
			return columnIndex == 0 ? "name" : "age";
		}
	}

	@Before
	public void emptyTable() throws Exception {
		TestDB.execute("delete from PERSON");
	}

	/**
	 * Writes the text as UTF-8 to a new temp file, which is deleted when the JVM exits, and
	 * returns its path; the suffix becomes the file's extension.
	 */
	private static String file(String suffix, String text) throws Exception {
		File file = File.createTempFile("import", suffix);
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	/**
	 * Renders the table as name=age pairs sorted by name, such as "ann=30 bob=40". The expected
	 * strings show a null name printed as null and sorted first.
	 */
	private static String ages() throws Exception {
		StringBuffer buffer = new StringBuffer();
		for (Object[] row : TestDB.query("select NAME, AGE from PERSON order by NAME")) {
			buffer.append(row[0]).append('=').append(row[1]).append(' ');
		}
		return buffer.toString().trim();
	}

	/**
	 * Numbers become numeric cells and SQL dates become styled date cells. Any other value is cast
	 * to String, so a value of another type throws ClassCastException.
	 */
	private static void row(Sheet sheet, int index, Object... cells) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof Number) {
				row.createCell(i).setCellValue(((Number) cells[i]).doubleValue());
			} else if (cells[i] instanceof Date) {
				// Excel's default date format, shown as 4/1/92
				CellStyle style = sheet.getWorkbook().createCellStyle();
				style.setDataFormat((short) 14);
				Cell cell = row.createCell(i);
				cell.setCellValue((Date) cells[i]);
				cell.setCellStyle(style);
			} else {
				row.createCell(i).setCellValue((String) cells[i]);
			}
		}
	}

	/**
	 * The first sheet's headers differ in case from the property names. The second sheet puts age
	 * before name, and its last row has only an age. The expected ages show that every sheet is
	 * imported, the empty sheet adds nothing, and the short row gets a null name.
	 */
	private static String workbook(Workbook workbook, String suffix) throws Exception {
		Sheet first = workbook.createSheet("first");
		row(first, 0, "NAME", "Age", "birthDate");
		row(first, 1, "ann", 30, Date.valueOf("1992-04-01"));
		workbook.createSheet("empty");
		Sheet second = workbook.createSheet("second");
		row(second, 0, "age", "name");
		row(second, 1, 40, "bob");
		row(second, 2, 50);
		// The empty file only reserves a path with the right suffix, and the workbook then
		// overwrites it.
		String fileName = file(suffix, "");
		FileOutputStream out = new FileOutputStream(fileName);
		workbook.write(out);
		out.close();
		return fileName;
	}

	@Test
	public void excelWorkbooksImportEverySheet() throws Exception {
		ExcelDBUtils.populateData(workbook(new HSSFWorkbook(), ".xls"), new BaseDBModelHelper(PERSON));
		// The entry null=50 is the second sheet's last row, which has no name cell.
		assertEquals("null=50 ann=30 bob=40", ages());
		emptyTable();
		ExcelDBUtils.populateData(workbook(new XSSFWorkbook(), ".xlsx"), new BaseDBModelHelper(PERSON));
		assertEquals("null=50 ann=30 bob=40", ages());
		// The styled date cell is stored as the SQL date 1992-04-01 in BIRTH_DATE.
		assertEquals(Date.valueOf("1992-04-01"), TestDB.query("select BIRTH_DATE from PERSON where NAME = 'ann'").get(0)[0]);
	}

	@Test
	public void csvFilesImportWithTheHelperOptions() throws Exception {
		ExcelDBUtils.populateData(file(".csv", "age,name\n30,ann\n"), new BaseDBModelHelper(PERSON, true));
		ExcelDBUtils.populateData(file(".txt", "name;age\nbob;40\n"), new BaseDBModelHelper(PERSON, ";"));
		// The blank line between cy and dan is skipped, and dan's row is imported even though it
		// has no trailing newline, as the four expected pairs show.
		ExcelDBUtils.populateCSVData(file(".csv", "name,age\ncy,50\n\ndan,60"), new BaseDBModelHelper(PERSON, true));
		assertEquals("ann=30 bob=40 cy=50 dan=60", ages());

		String headerless = file(".csv", "eve,1\nfay,2\ngus,3\n");
		BaseDBModelHelper noHeader = new NoHeaderHelper();
		// Deleting existing data before each import means that importing the same file twice
		// leaves three rows, not six.
		noHeader.setDeleteExistingData(true);
		ExcelDBUtils.populateData(headerless, noHeader);
		assertEquals("eve=1 fay=2 gus=3", ages());
		ExcelDBUtils.populateCSVData(headerless, noHeader);
		assertEquals("eve=1 fay=2 gus=3", ages());

		// Overriding getModelFieldValue forces age to 99 whatever the file holds. Returning null
		// for the other fields keeps the file's values, which is why the name is still hal.
		ExcelDBUtils.populateCSVData(file(".csv", "name,age\nhal,70\n"), new BaseDBModelHelper(PERSON, true) {
			public Object getModelFieldValue(Object[] values, String field) {
				return "age".equals(field) ? "99" : null;
			}
		});
		assertEquals(1, TestDB.query("select * from PERSON where NAME = 'hal' and AGE = 99").size());

		emptyTable();
		// emma's empty score is stored as null, and fred's birthDate, which has a time after the
		// date, is stored as the date 1969-10-15.
		ExcelDBUtils.populateCSVData(file(".csv", "name,age,score,birthDate\nemma,474,,1965-08-01\nfred,5,1.5,1969-10-15-10:30:00\n"),
				new BaseDBModelHelper(PERSON, true));
		StringBuffer rows = new StringBuffer();
		for (Object[] row : TestDB.query("select NAME, AGE, SCORE, BIRTH_DATE from PERSON order by NAME")) {
			rows.append(row[0]).append(',').append(row[1]).append(',').append(row[2]).append(',').append(row[3]).append(' ');
		}
		assertEquals("emma,474,null,1965-08-01 fred,5,1.5,1969-10-15 ", rows.toString());
	}

	@Test
	public void failedLoadsAndInsertsReachTheCaller() throws Exception {
		TestDB.execute("insert into PERSON (NAME) values ('old')");
		BaseDBModelHelper helper = new BaseDBModelHelper(PERSON, true);
		helper.setDeleteExistingData(true);
		// A path in the temp directory that the test expects not to exist.
		String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-import.csv").getPath();
		try {
			ExcelDBUtils.populateData(missing, helper);
			fail("a missing file fails the import");
		} catch (EHRuntimeException expected) {
		}
		try {
			ExcelDBUtils.populateCSVData(missing, helper);
			fail("a missing file fails the import");
		} catch (EHRuntimeException expected) {
		}
		// Only the row 'old' remains, so a missing file fails before the helper's delete of
		// existing data takes effect.
		assertEquals(1, TestDB.count("PERSON"));

		// a name longer than its column fails the insert of the first chunk, then of the last one
		char[] tooLong = new char[300];
		Arrays.fill(tooLong, 'x');
		StringBuffer chunk = new StringBuffer("name,age\n");
		// The bad name sits at row 500, inside the first 1000 records, and row 1000 would begin a
		// second chunk. The second file puts the bad name in its last row instead.
		for (int i = 0; i < 1001; i++) {
			chunk.append(i == 500 ? new String(tooLong) : "p" + i).append(',').append(i).append('\n');
		}
		String[] files = { file(".csv", chunk.toString()), file(".csv", "name,age\nann,1\n" + new String(tooLong) + ",2\n") };
		for (int i = 0; i < files.length; i++) {
			try {
				ExcelDBUtils.populateData(files[i], new BaseDBModelHelper(PERSON, true));
				fail("a failed insert fails the import");
			} catch (EHRuntimeException expected) {
			}
			try {
				ExcelDBUtils.populateCSVData(files[i], new BaseDBModelHelper(PERSON, true));
				fail("a failed insert fails the import");
			} catch (EHRuntimeException expected) {
			}
		}
		// Every failed import rolls back completely, so no p rows and no ann remain beside old.
		assertEquals(1, TestDB.count("PERSON"));
	}

	@Test
	public void listenerInsertsFetchedRecordsInChunks() throws Exception {
		TestDB.execute("insert into PERSON (NAME) values ('old')");
		// This helper gives every record a score of 1.5 and leaves the other fields to the mapping
		// set below, which takes name from index 0 and age from index 1.
		BaseDBModelHelper helper = new BaseDBModelHelper(PERSON) {
			public Object getModelFieldValue(Object[] values, String field) {
				return "score".equals(field) ? Double.valueOf(1.5) : null;
			}
		};
		helper.setDeleteExistingData(true);
		HashMap<String, Integer> mapping = new HashMap<String, Integer>();
		mapping.put("name", 0);
		mapping.put("age", 1);
		helper.setDefaultFieldMapping(mapping);
		HibernateDataProcessListener listener = new HibernateDataProcessListener(helper);
		// Constructing the listener has already removed the old row, because the helper asks for
		// existing data to be deleted.
		assertEquals(0, TestDB.count("PERSON"));

		// Null.NULL in the age slot is stored as SQL null, as the query after executedAll checks.
		listener.recordFetched(new Object[] { "ann", Null.NULL });
		// A value that isn't an Object[] is skipped, and none of the counts below include a row
		// for it.
		listener.recordFetched("not a record");
		for (int i = 0; i < 1000; i++) {
			listener.recordFetched(new Object[] { "p" + i, Integer.valueOf(i) });
		}
		// After 1000 records, ann and p0 to p998, one chunk of 1000 has been inserted. p999 waits
		// until executedAll inserts the remainder.
		assertEquals(1000, TestDB.count("PERSON"));
		listener.executedAll();
		assertEquals(1001, TestDB.count("PERSON"));
		assertEquals(1, TestDB.query("select * from PERSON where NAME = 'ann' and AGE is null and SCORE = 1.5").size());
		assertEquals(1, TestDB.query("select * from PERSON where NAME = 'p999' and AGE = 999").size());

		// records fetched by several threads at once are each inserted once
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final HibernateDataProcessListener shared = listener;
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 2500; i++) {
						shared.recordFetched(new Object[] { "t", Integer.valueOf(i) });
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++) {
			threads[t].join();
		}
		listener.executedAll();
		// Four threads of 2500 records each make 10000 rows named t, so under concurrent calls no
		// record is lost or inserted twice.
		assertEquals(10000, TestDB.count("PERSON where NAME = 't'"));

		try {
			// The constructor checks its helper: a null helper throws IllegalArgumentException,
			// and a model class that isn't a BaseModel throws EHRuntimeException.
			new HibernateDataProcessListener(null);
			fail("a null helper is refused");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new HibernateDataProcessListener(new BaseDBModelHelper(String.class.getName()));
			fail("a model that isn't a BaseModel is refused");
		} catch (EHRuntimeException expected) {
		}
	}
}
