package pelvedor.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Holds one MariaDB/MySQL connection and the statement last prepared on it. The connection values
 * come from whoever creates it, e.g. "jdbc:mariadb://localhost:3306/db".
 */
public class MySQLBase {

	public Connection conn = null;
	public PreparedStatement pstmt = null;

	private String url;
	private String user;
	private String password;

	public MySQLBase(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Opens the connection unless one is already open, so repeated calls reuse it.
	 */
	public void connect() throws SQLException {
		if(conn == null || conn.isClosed()) {
			conn = DriverManager.getConnection(url, user, password);
		}
	}
}
