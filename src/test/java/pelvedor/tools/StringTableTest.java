/*
 * Tests StringTable against a live MariaDB table. Each test connects, creates the table if it is
 * missing and deletes earlier "greeting" rows, then checks that put stores a title and content
 * pair only once and that get returns the stored rows in the order they were put. tearDown closes
 * the connection that setUp opened.
 */
package pelvedor.tools;

import static org.junit.Assert.assertEquals;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pelvedor.sql.MySQLBase;

/**
 * Needs a MariaDB server. Connection values: -Dtest.db.url, -Dtest.db.user, -Dtest.db.password.
 */
public class StringTableTest {

	private static final String TABLE = "string_table_test";
	private MySQLBase jdbc;

	@Before
	public void setUp() throws Exception {
		jdbc = new MySQLBase(System.getProperty("test.db.url", "jdbc:mariadb://localhost:3306/ralvivik_test"),
				System.getProperty("test.db.user", "ralvivik"),
				System.getProperty("test.db.password", "ralvivik"));
		jdbc.connect();
		Statement st = jdbc.conn.createStatement();
		st.executeUpdate("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(100), content TEXT)");
		st.close();
		// Rows left by an earlier run would make put return 0 for the first pair below, so they
		// are removed before each test.
		PreparedStatement ps = jdbc.conn.prepareStatement("DELETE FROM " + TABLE + " WHERE title = ?");
		ps.setString(1, "greeting");
		ps.executeUpdate();
		ps.close();
	}

	@After
	public void tearDown() throws Exception {
		jdbc.conn.close();
	}

	@Test
	public void putStoresEachPairOnceAndGetReadsItBack() throws Exception {
		assertEquals(1, StringTable.put(jdbc, TABLE, "greeting", "hello"));
		// put returns how many rows it inserted: 0 for a pair already stored, 1 for a new content
		// under the same title; the apostrophe in "it's me" must be stored and read back
		// unchanged.
		assertEquals(0, StringTable.put(jdbc, TABLE, "greeting", "hello"));
		assertEquals(1, StringTable.put(jdbc, TABLE, "greeting", "it's me"));

		ArrayList<StringTable> rows = StringTable.get(jdbc, TABLE, "greeting");
		assertEquals(2, rows.size());
		assertEquals("hello", rows.get(0).content);
		assertEquals("it's me", rows.get(1).content);
	}
}
