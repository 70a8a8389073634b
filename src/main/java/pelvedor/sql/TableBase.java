/*
 * Base row type for tables keyed by an integer uid with insert and update timestamps. setRec
 * copies those three columns from the row the ResultSet currently points at. The static helpers
 * run on the MySQLBase connection and leave the prepared statement in its pstmt field. On any
 * error they print it and return -1.
 */
package pelvedor.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class TableBase {
	
	public int uid = -1;
	public Timestamp stamp_insert = null;
	public Timestamp stamp_update = null;

	public void setRec (ResultSet rs) throws SQLException {
	
		this.uid = rs.getInt("uid");
		this.stamp_update = rs.getTimestamp("stamp_update");
		this.stamp_insert = rs.getTimestamp("stamp_insert");
		
	}

	public static int getSize(MySQLBase jdbc, String table, String sql) {
		String function = "getSize";
		int res = -1;
		
		// sql is appended as is after the table name, e.g. "where uid>5", or "" for every row.
		String sql_str = 
			"SELECT uid from "+ table+ " "+ sql;
		
		try {
			jdbc.pstmt = jdbc.conn.prepareStatement(sql_str);
			ResultSet rs = jdbc.pstmt.executeQuery();
			// The count comes from the row number after moving to the last row, so an empty result
			// gives 0.
			rs.last();
			res = rs.getRow();
		} catch(Exception e) {
			System.out.println("Error from "+ function +":"+ e);
		}

		return res;
	}
	
	
	public static int deleteRec(MySQLBase jdbc, String table, int uid) {
		String function = "deleteRec";
		int res = -1;
		
		String sql_str = 
			"DELETE from "+ table+ " where uid="+ uid;
		
		try {
			jdbc.pstmt = jdbc.conn.prepareStatement(sql_str);
			// Number of rows deleted, 0 when no row has this uid.
			res = jdbc.pstmt.executeUpdate();
		} catch(Exception e) {
			System.out.println("Error from "+ function +":"+ e);
		}

		return res;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public Timestamp getStamp_insert() {
		return stamp_insert;
	}

	public void setStamp_insert(Timestamp stampInsert) {
		stamp_insert = stampInsert;
	}

	public Timestamp getStamp_update() {
		return stamp_update;
	}

	public void setStamp_update(Timestamp stampUpdate) {
		stamp_update = stampUpdate;
	}
	
	
}
