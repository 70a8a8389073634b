package db;

import pub.db.common.SQLiteJDBC;

public class EditorJDBC extends SQLiteJDBC{
	EditorSchema schema = null;
	
	public EditorJDBC(String file) {
		super(file);
	}
	
	/**
	 * A null fileName becomes the text "null" through String.valueOf, so the query still forms.
	 */
	public void controlRecentFile(String fileName){
		// single quotes are doubled so the name stays inside the SQL literal
		String query = String.format("select * from %s where absFilePath = '%s'", schema.RECENT_FILES,
				String.valueOf(fileName).replace("'", "''"));
		query(query);
	}

}
