/*
 * Collects header metadata as string key/value pairs; setRecord(key, value) overwrites an existing
 * key, and getValues returns the map itself.
 */
package ezdb.table;

import java.util.Hashtable;

public class HeaderBean extends Header {
	public static final String table = "header";
	
	
	private Hashtable<String, String> field_values = null;
	
	public HeaderBean(){
		field_values = new Hashtable<String, String>();
	}
	
	public void setRecord(String key, String value){
		field_values.put(key, value);
	}
	
	public Hashtable<String, String> getValues(){
		return field_values;
	}
}
