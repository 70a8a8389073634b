/*
 * Row type for the "files" table, with a path and an int order.
 */
package ralvivik;

import pub.db.TableBean;

public class Files extends TableBean{
	public String path = null;
	public int forder = 0;
	
	public Files(){
		table = "files";
	}
	
	@Override
	public void setRecord(String data) {
		
	}

}
