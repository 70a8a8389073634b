/*
 * Row type for the "pairing" table, holding two int positions; setRecord ignores its input.
 */
package ezdb.table;

import pub.db.TableBean;

import structure.PhyditDoc;

public class Pairing extends TableBean {
	
	private PhyditDoc pDoc = null;
	int pos1 = 0;
	int pos2 = 0;
	
	public Pairing(){
		table = "pairing";
	}
	
	@Override
	public void setRecord(String data){
		
	}

}
