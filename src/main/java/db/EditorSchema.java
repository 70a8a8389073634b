/*
 * Declares the editor database layout as two parallel arrays: table names and, at the same index,
 * each table's columns written as "name type" strings, both handed to DBSchema by the constructor.
 */
package db;

import pub.db.common.DBSchema;

public class EditorSchema extends DBSchema{
	static String HEADER_TABLE = "header";
	static String ENTRY_TABLE = "entry";
	static String SECONDARY_TABLE = "secondary";
	static String RECENT_FILES = "recent";
	
	static String[] HEADER_FIELDS = {"title varchar", "description varchar"};
	static String[] ENTRY_FIELDS = {"name varchar", "taxinfo varchar", 
			"sequence text", "strain varchar", "accession varchar", "isType int", "isPartial int"};
	static String[] SECONDARY_FIELDS = {"p1 int", "p2 int"};
	static String[] RECENT_FIELDS = {"absFilePath String", "order int"};
	
	/**
	 * Order must match FIELDS_LIST, because the two arrays are paired by index.
	 */
	static String[] TABLE_NAME_LIST = {HEADER_TABLE, ENTRY_TABLE, SECONDARY_TABLE, RECENT_FILES};
	static String[][] FIELDS_LIST = {HEADER_FIELDS, ENTRY_FIELDS, SECONDARY_FIELDS, RECENT_FIELDS};
	
	public EditorSchema(){
		super(TABLE_NAME_LIST, FIELDS_LIST);
	}
}
