package pub.db.common;

import java.util.ArrayList;

import pub.db.TableBean;

/**
 * Builds the SQL phrases of a schema given as parallel arrays: table i is tableNames[i], and its
 * columns are the "name type ..." definitions in fieldDefs[i]. Each table also gets an
 * autoincrement key column idx.
 */
public class DBSchema {

	protected String[] tableNames;
	protected String[][] fieldDefs;

	public DBSchema(String[] tableNames, String[][] fieldDefs) {
		this.tableNames = tableNames;
		this.fieldDefs = fieldDefs;
	}

	public int getTableNumber() {
		return tableNames.length;
	}

	public String getTableName(int i) {
		return tableNames[i];
	}

	/**
	 * Table names compare case-insensitively, as SQL does; -1 when not in the schema.
	 */
	public int getTableIndex(String table) {
		for (int i = 0; i < tableNames.length; i++) {
			if (tableNames[i].equalsIgnoreCase(table)) return i;
		}
		return -1;
	}

	/**
	 * The bare column names of table i, without their types.
	 */
	public String[] getFieldNames(int i) {
		String[] names = new String[fieldDefs[i].length];
		for (int n = 0; n < names.length; n++) {
			names[n] = fieldDefs[i][n].trim().split("\\s+")[0];
		}
		return names;
	}

	/**
	 * Column names are written quoted, so names that are SQL keywords, such as order, work too.
	 */
	static String quote(String name) {
		return "\"" + name + "\"";
	}

	public String makeCreatePhrase(int i) {
		StringBuilder sb = new StringBuilder("create table " + tableNames[i] + " (idx integer primary key autoincrement");
		String[] names = getFieldNames(i);
		for (int n = 0; n < fieldDefs[i].length; n++) {
			sb.append(", ").append(quote(names[n])).append(fieldDefs[i][n].trim().substring(names[n].length()));
		}
		return sb.append(")").toString();
	}

	public String makeDeletePharse(String table) {
		return "delete from " + table;
	}

	/**
	 * One placeholder per column of getFieldNames, in that order.
	 */
	public String makeInsertPhrase(String table) {
		String[] names = getFieldNames(getTableIndex(table));
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int n = 0; n < names.length; n++) {
			if (n > 0) {
				cols.append(",");
				marks.append(",");
			}
			cols.append(quote(names[n]));
			marks.append("?");
		}
		return "insert into " + table + " (" + cols + ") values (" + marks + ")";
	}

	/**
	 * "update T set a=?,b=? where c=? and d=?": the set parameters come first, then the where
	 * parameters.
	 */
	public String createUpdatePhrase(TableBean bean, ArrayList<String> setFields, ArrayList<String> whereFields) {
		StringBuilder sb = new StringBuilder("update " + bean.table + " set ");
		for (int n = 0; n < setFields.size(); n++) {
			if (n > 0) sb.append(",");
			sb.append(quote(setFields.get(n))).append("=?");
		}
		for (int n = 0; n < whereFields.size(); n++) {
			sb.append(n == 0 ? " where " : " and ");
			sb.append(quote(whereFields.get(n))).append("=?");
		}
		return sb.toString();
	}

	/**
	 * The last field is the key: "update T set a=?,b=? where c=?", bound in list order.
	 */
	public String createUpdatePhrase(TableBean bean, ArrayList<String> fields) {
		int last = fields.size() - 1;
		return createUpdatePhrase(bean, new ArrayList<String>(fields.subList(0, last)),
				new ArrayList<String>(fields.subList(last, last + 1)));
	}
}
