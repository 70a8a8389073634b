/*
 * For the current row of rs, reads a string column named after each field Entry declares and
 * discards each value; an SQL or class-lookup error is printed and ends the loop.
 */
package ezdb.table;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EntryBean extends Entry {
	public static final String table = "entry";
	
	public static void fetch(ResultSet rs){
		try {
			Class entry = Class.forName("ezdb.table.Entry");
			Field[] fields = entry.getDeclaredFields();
			for(int i=0; i<fields.length; i++){
				String field_name = fields[i].getName();
				String value = rs.getString(field_name);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
