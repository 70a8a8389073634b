/*
 * Tests SQLiteJDBC on a new database file for each test. The schema is set first, createTables
 * makes its tables, and rows go in through insertRecord (one row or a batch), updateRecord, or
 * insertRow on a prepared statement; they are then read back through query. The rows helper joins
 * the first two columns of each result row with a space, so a missing value shows as "null". The
 * last test checks that a batch that fails partway stores nothing and leaves autocommit on.
 */
package pub.db.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import db.EditorSchema;
import ezdb.table.Entry;

public class SQLiteJDBCTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Pairs alternating arguments as column name and value; an odd count of arguments throws at
	 * keyValues[i + 1].
	 */
	private static Hashtable<String, String> row(String... keyValues) {
		Hashtable<String, String> row = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			row.put(keyValues[i], keyValues[i + 1]);
		return row;
	}

	private static List<String> rows(SQLiteJDBC db, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet rs = db.query(sql);
		while (rs.next())
			rows.add(rs.getString(1) + " " + rs.getString(2));
		return rows;
	}

	/** EditorSchema's tables (recent has a column named order), inserts, and an update by a condition. */
	@Test
	public void editorSchemaTablesTakeInsertsAndUpdates() throws Exception {
		SQLiteJDBC db = new SQLiteJDBC(tmp.newFile("editor.db").getPath());
		db.setSchema(new EditorSchema());
		db.createTables();
		db.insertRecord("recent", row("absFilePath", "/data/a.ezb", "order", "1"));
		db.insertRecord("entry", row("name", "N1", "isType", "0"));
		db.insertRecord("entry", row("name", "N2", "isType", "0"));
		// Only the row with idx 2, which the expected rows show to be N2, gets isType 1; N1 keeps
		// 0.
		db.updateRecord("entry", row("isType", "1"), row("idx", "2"));
		assertEquals(Arrays.asList("N1 0", "N2 1"), rows(db, "select name, isType from entry order by idx"));
		// order is an SQL keyword, so this query has to quote it to read the column.
		assertEquals(Arrays.asList("/data/a.ezb 1"), rows(db, "select absFilePath, \"order\" from recent"));
		db.close();
	}

	/**
	 * A batch row without a strain stores none, not the row before's; insertRow with a bean finds the
	 * field of a "name type" definition.
	 */
	@Test
	public void insertedRowsTakeTheirOwnValues() throws Exception {
		SQLiteJDBC db = new SQLiteJDBC(tmp.newFile("editor.db").getPath());
		db.setSchema(new EditorSchema());
		db.createTables();
		db.insertRecord("entry", new ArrayList<Hashtable<String, String>>(
				Arrays.asList(row("name", "N1", "strain", "S1"), row("name", "N2"))));
		PreparedStatement ps = db.prepareStatement("insert into entry (name, strain) values (?, ?)");
		// Each definition is a "name type" string; insertRow binds the matching row value to each
		// parameter, and the statement is executed on the next line.
		db.insertRow(ps, new Entry(), new String[] { "name varchar", "strain varchar" }, row("name", "N3", "strain", "S3"));
		ps.execute();
		assertEquals(Arrays.asList("N1 S1", "N2 null", "N3 S3"), rows(db, "select name, strain from entry order by idx"));
		db.close();
	}

	/** A batch insert that fails at its second row (a repeated unique name) throws and keeps no row. */
	@Test
	public void failedBatchInsertRollsBack() throws Exception {
		SQLiteJDBC db = new SQLiteJDBC(tmp.newFile("unique.db").getPath());
		// A one-table schema whose name column is unique, so the second of two identical rows
		// makes the insert fail.
		db.setSchema(new DBSchema(new String[] { "entry" }, new String[][] { { "name varchar unique", "strain varchar" } }));
		db.createTables();
		ArrayList<Hashtable<String, String>> rows = new ArrayList<Hashtable<String, String>>(
				Arrays.asList(row("name", "N1"), row("name", "N1")));
		// The same failing batch goes through both insertRecord overloads, the Entry one when i is
		// 0 and the table-name one after it. An empty table after the second attempt also shows
		// that the first attempt left nothing behind.
		for (int i = 0; i < 2; i++) {
			try {
				if (i == 0)
					db.insertRecord(new Entry(), rows);
				else
					db.insertRecord("entry", rows);
				fail("no error");
			} catch (SQLException e) {
			}
			// Autocommit on again shows that the batch's transaction was ended after the failure,
			// and not left open.
			assertTrue(db.getConnection().getAutoCommit());
			assertEquals(Collections.emptyList(), rows(db, "select name, strain from entry"));
		}
		db.close();
	}
}
