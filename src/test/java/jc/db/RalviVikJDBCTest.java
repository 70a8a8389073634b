package jc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.Test;

public class RalviVikJDBCTest {

	@Test
	public void createsMissingFileAndKeepsWhatIsWritten() throws Exception {
		File f = new File(Files.createTempDirectory("ralvivik").toFile(), "new.ezb");
		f.deleteOnExit();

		RalviVikJDBC jdbc = new RalviVikJDBC(f.getPath());
		jdbc.getStatement().executeUpdate("CREATE TABLE header(field_name CHAR(100), value text)");
		jdbc.getStatement().executeUpdate("INSERT INTO header VALUES('version', 2.0)");
		jdbc.close();
		assertTrue(f.exists());

		jdbc = new RalviVikJDBC(f.getPath());
		ResultSet rs = jdbc.getStatement().executeQuery("SELECT value FROM header WHERE field_name = 'version'");
		assertTrue(rs.next());
		assertEquals("2.0", rs.getString(1));
		jdbc.close();
	}
}
