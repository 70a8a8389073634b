/*
 * Holds one sequence record in public fields, filled by copying another Entry or by setRecord,
 * which maps string values onto fields through reflection using the names in fieldList. getLabel
 * turns name, strain, type flag and accession into display text for a chosen format. Entries from
 * getInstance or the copy constructor also carry two integer lists, delStart and delTo.
 */
package ezdb.table;

import ralvivik.Common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import pub.db.TableBean;

import structure.PhyditDoc;

public class Entry extends TableBean {
	
	private PhyditDoc pDoc = null;
	public int idx = -1;
	public String name;
	public String sshortid;
	public String accession;
	public String taxinfo;
	public String sequence;
	public String ori_sequence;
	public String project_acc;
	public int genbank_id;
	public String strain;
	public int is_partial;
	public int is_type;
	public int is_tagged;

	public int seq_order=0;
	public String amino_acid = null; 
	
	public int delete_flag = 0;
	private boolean need_update = false;
	
	/**
	 * Leaves delStart and delTo null, so the delete-list methods need an Entry from getInstance or
	 * the copy constructor.
	 */
	public Entry() {
		table = "Entry";
	}
	
	private ArrayList<Integer> delStart = null;
	private ArrayList<Integer> delTo = null;
	
	/**
	 * Each key is looked up as a public field of the same name; "shortid" is skipped, and a key
	 * with no such field, like "bio_project_id", is printed and passed over.
	 */
	public static final List<String> fieldList = Arrays.asList(new String[]{
            "idx", "accession", "shortid", "strain", "name", 
            "sequence", "ori_sequence", "taxinfo", "genbank_id", "is_type",
            "is_tagged", "seq_order", "amino_acid", "bio_project_id", "delete_flag"});
	

	/**
	 * The doc argument is not stored; pDoc stays null until setPhyditDoc is called.
	 */
	private Entry(PhyditDoc doc){
		delStart = new ArrayList<Integer>();
		delTo = new ArrayList<Integer>();
	}
	
	public void addDelStart(int x){delStart.add(x);}
	public void addDelTo(int x){delTo.add(x);}
	
	public ArrayList<Integer> getDelStart(){
		return delStart;
	}
	
	public ArrayList<Integer> getDelTo(){
		return delTo;
	}
	
	public static Entry getInstance(PhyditDoc doc){
		return new Entry(doc);
	}
	

	/**
	 * is_partial, amino_acid, need_update and pDoc are not copied, and the delete lists start
	 * empty.
	 */
	public Entry(Entry entry){
		this(entry.pDoc);
		
		idx = entry.idx;
		name = entry.name;
		sshortid = entry.sshortid;
		accession= entry.accession;
		taxinfo = entry.taxinfo;
		genbank_id = entry.genbank_id;
		sequence = entry.sequence;
		ori_sequence = entry.ori_sequence;
		project_acc = entry.project_acc;
		strain = entry.strain;
		is_type = entry.is_type;
		is_tagged = entry.is_tagged;
		seq_order = entry.seq_order;
		delete_flag = entry.delete_flag;
	}
	
	
	public void setPhyditDoc(PhyditDoc doc){
		this.pDoc = doc;
	}
	
	public void updateNeed(boolean update){
		need_update = update;
	}
	
	public boolean needUpdate(){
		return need_update;
	}
	
	
	/**
	 * Trims name and strain in place, then compares labelFormat with each Common constant by ==,
	 * so the constant itself must be passed; no match returns "". Example: name "Abc", strain
	 * "S1", is_type 1, accession "X1" gives "Abc S1(T)/X1" under NAME_STRAIN_ACC.
	 */
	public String getLabel(String labelFormat){
		if(name!=null)
			name = name.trim();
		
		if(strain!=null)
			strain = strain.trim();
		
		String label = "";
		if(labelFormat==Common.LABEL_OPTION_NAME){
			if(name==null){
				return "No name";
			}else{
				if(name.isEmpty()) return "No name";
				else {
					label = name;
				}
			}
		}
		
		if(labelFormat==Common.LABEL_OPTION_NAME_STRAIN){
			if(name!=null && !name.isEmpty()) label = name;
			// Without a name the label begins with a space, e.g. " S1".
			if(strain!=null && !strain.isEmpty()) label += " " + strain;
			if(is_type==1) label += "(T)";
		}
		
		if(labelFormat==Common.LABEL_OPTION_NAME_STRAIN_ACC){
			if(name!=null && !name.isEmpty()) label = name;
			if(strain!=null && !strain.isEmpty()) label += " " + strain;
			if(is_type==1) label += "(T)";
			if(accession!=null && !accession.isEmpty()) label += "/" + accession;
		}
		
		if(labelFormat==Common.LABEL_OPTION_ZZ){
			// A null accession leaves ""; "Query" in any case gives name plus strain; "AB1"
			// becomes "zZAB1zZ".
			if(accession == null);
			else if(accession.isEmpty()) label = "NoAccession";
			else if(accession.equalsIgnoreCase("Query")){
				label = name;
				if(strain!=null && !strain.isEmpty()) label += " " + strain;
			}
			else label = "zZ"+accession+"zZ";
		}
		
		return  label;
	}

	@Override
	public void setRecord(String data) {
		
	}
	
	/**
	 * An absent key sets a String field to null; for an int field parseInt throws
	 * NumberFormatException, caught as IllegalArgumentException and printed, so the field keeps
	 * its value.
	 */
	public void setRecord(Hashtable<String, String> dataHash){
		for(int i = 0; i < fieldList.size(); i++) {
			try {
				if(fieldList.get(i).toString().contains("shortid") || fieldList.get(i).toString().contains("pDoc"))continue;
				Field field = this.getClass().getField(fieldList.get(i));
				// Only delete_flag is left untouched when its key is absent.
				if(fieldList.get(i).toString().contains("delete_flag")){
					if(dataHash.get(fieldList.get(i))!=null)
						field.set(this, Integer.parseInt(dataHash.get(fieldList.get(i))));
				}else if(field.getGenericType().toString().toUpperCase().contains("INT"))
					field.set(this, Integer.parseInt(dataHash.get(fieldList.get(i))));
				else if(field.getGenericType().toString().toUpperCase().contains("DOUBLE"))
					field.set(this, Double.parseDouble(dataHash.get(fieldList.get(i))));
				else
					field.set(this, dataHash.get(fieldList.get(i)));
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		
	}
	

}
