package pub.db.common;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import db.EditorSchema;

public class SQLiteJDBCTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
		db.updateRecord("entry", row("isType", "1"), row("idx", "2"));
		assertEquals(Arrays.asList("N1 0", "N2 1"), rows(db, "select name, isType from entry order by idx"));
		assertEquals(Arrays.asList("/data/a.ezb 1"), rows(db, "select absFilePath, \"order\" from recent"));
		db.close();
	}
}
