/*
 * Row type for the "header" table that also exposes the MetaInfo key constants.
 */
package ezdb.table;

import ezdb.common.MetaInfo;

import pub.db.TableBean;

public class Header extends TableBean implements MetaInfo{
	
	private String  field_name = null;
	private String value = null;
	
	public Header(){
		table = "header";
	}
	
	@Override
	public void setRecord(String data) {
		
	}

}
