/*
 * Stores and reads title/content string pairs in a caller-named database table through a shared
 * MySQLBase handle. put connects, checks for an identical row and inserts only when none exists;
 * get selects every row with a given title. Both store their statement in jdbc.pstmt, replacing
 * whatever was there.
 */
package pelvedor.tools;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import pelvedor.sql.MySQLBase;

public class StringTable 
{
	public int id = 0;
	public String title = null;
	public String content = null;
	
	public static int put(MySQLBase jdbc, String table, String title, String content) throws SQLException
	{
		int res = 0;
		
		jdbc.connect();
		
		String sql = "SELECT * from " + table + " where title = ? and content = ?";
		jdbc.pstmt = jdbc.conn.prepareStatement(sql);
		jdbc.pstmt.setString(1,title);
		jdbc.pstmt.setString(2,content);
		ResultSet rs = jdbc.pstmt.executeQuery();
		
		
		// Returns 0 when an identical row already exists, so a duplicate is not inserted;
		// otherwise res becomes the executeUpdate row count.
		if(rs.next()) return res;
		else 
		{
			sql = "insert into " + table + "(title,content) values(?,?)";
			jdbc.pstmt = jdbc.conn.prepareStatement(sql);
			jdbc.pstmt.setString(1,title);
			jdbc.pstmt.setString(2,content);
			res = jdbc.pstmt.executeUpdate();
		}
		
		return res;
	}
	
	public static ArrayList<StringTable> get(MySQLBase jdbc, String table, String title) throws SQLException
	{
		ArrayList<StringTable> res = new ArrayList<StringTable>();
		
		// Unlike put, get does not call connect, so jdbc.conn must already be open.
		String sql = "SELECT * from " + table + " where title = ? order by title";
		jdbc.pstmt = jdbc.conn.prepareStatement(sql);
		jdbc.pstmt.setString(1,title);
		ResultSet rs = jdbc.pstmt.executeQuery();
		
		while (rs.next())
		{
			StringTable b = new StringTable();
			b.title = rs.getString("title");
			b.content = rs.getString("content");
			res.add(b);
		}

		return res;
	}
}
