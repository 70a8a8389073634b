/*
 * Plain record for one logged SQL statement: its time, operation code, user uid, text and comment.
 */
package pelvedor.sql;

import java.sql.Timestamp;

public class SQLLog {

	public Timestamp stamp = null;
	public int operation = -1;
	public int user_uid = -1;
	public String sql = null;
	public String comment = null;
	
}
