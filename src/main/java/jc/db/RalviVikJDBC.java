package jc.db;

import java.sql.SQLException;
import java.sql.Statement;

import pub.db.common.SQLiteJDBC;

/**
 * SQLite connection to one data or config file; the SQLite driver creates a missing file.
 * Errors are printed, never thrown.
 */
public class RalviVikJDBC extends SQLiteJDBC {

	private Statement stmt = null;

	public RalviVikJDBC(String dbFile) {
		super(dbFile);
	}

	public java.sql.Connection getConn() {
		return getConnection();
	}

	/**
	 * One Statement on the connection, made on first use and reused.
	 */
	public Statement getStatement() {
		try {
			if (stmt == null) {
				stmt = getConnection().createStatement();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return stmt;
	}

	@Override
	public void close() {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.close();
	}
}
