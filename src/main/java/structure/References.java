package structure;

import ezdb.table.Entry;

import gui.tag.TagData;

import java.util.ArrayList;

/**
 * Reference data of Bacteria/Archaea
 *
 */
public class References {
	
	/***************************************************************************
	 *  Reference types
	 ***************************************************************************/
			
	/**
	 * The type passed to the constructor must be one of these two values.
	 */
	public static final int REF_TYPE_BACT = 1; //Bacteria
	public static final int REF_TYPE_ARCH = 2; //Archaea
	
	/***************************************************************************
	 *  Indexes for accessing to reference data (rawData)
	 ***************************************************************************/
	
	/**
	 * Column indexes into each rawData row.
	 */
	final int S_SHORT_ID = 0; //Short ID
	final int S_NAME = 1; //Name
	final int S_STRAIN = 2; //Strain
	final int S_ACCNO = 3; //Accession No.
	final int B_TAGGED = 4; //Tagging status
	final int B_TYPE = 5; //Type status
	final int B_REDUNDANT = 6; //Redundancy
	final int B_COMBINED = 7; //Combined status
	final int S_GI = 8; //GI
	final int S_MEDLINE = 9; //Medline
	final int S_TAXONOMY = 10; //Taxonomy
	final int S_DATE = 11; //Date
	final int S_DNA = 12; //DNA sequence

	public String[][] rawData = null; //Raw data of Reference Set
	public int[][] ref_sec = null; //Reference secondary structure data
	public ArrayList<Entry> references = null; //Reference sequences [cf. Entry]
	public ArrayList<TagData> tagData = null; // Reference taggings [cf. TagData]
	/**
	 * These lists are static, so every constructor call replaces them for all instances.
	 */
	public static ArrayList<Integer> pairing1 = null;
	public static ArrayList<Integer> pairing2 = null;

	public int REF_COUNT = 0; //Reference count
	
	public References(){}	
	
	public References(int type) {
		
		// Any other type leaves rawData null, and reading rawData.length below then throws
		// NullPointerException.
		if (type == REF_TYPE_BACT){
			rawData = RefBact.rawData;
			ref_sec = RefBact.ref_sec;
		}else if (type == REF_TYPE_ARCH){
			rawData = RefArch.rawData;
			ref_sec = RefArch.ref_sec;
		}
		
		references = new ArrayList<Entry>();
		tagData = new ArrayList<TagData>();
		REF_COUNT = rawData.length; //Size of Reference Sequence Set.
		
		Entry tmpSeq = null;
		TagData tData = null;
				
		for (int i = 0; i < rawData.length; i++){
						
			tmpSeq = new Entry();
			tmpSeq.sshortid = rawData[i][S_SHORT_ID];
			tmpSeq.name = rawData[i][S_NAME];
			tmpSeq.strain = rawData[i][S_STRAIN];
			tmpSeq.accession = rawData[i][S_ACCNO];
						
			// Any value ending in "T" marks the entry as tagged.
			if (rawData[i][B_TAGGED].endsWith("T"))				
				tmpSeq.is_tagged = 1;
			else
				tmpSeq.is_tagged = 0;
			
			// The is_type and GI columns must hold decimal integers, or a NumberFormatException is
			// thrown.
			tmpSeq.is_type = new Integer(rawData[i][B_TYPE]);			
						
			tmpSeq.genbank_id = Integer.parseInt(rawData[i][S_GI]);
			tmpSeq.taxinfo = rawData[i][S_TAXONOMY];
			tmpSeq.sequence = rawData[i][S_DNA];
			
			//make TagData
			tData = new TagData(tmpSeq.is_type, tmpSeq.is_tagged, tmpSeq.name, tmpSeq.strain);
			
			references.add(tmpSeq);
			tagData.add(tData);
			
		}

		//copy pairing information
		pairing1 = new ArrayList<Integer>();
		pairing2 = new ArrayList<Integer>();
		
		// Each ref_sec row holds a position at [0] and its partner at [1]. pairing1 and pairing2
		// stay parallel by index.
		for (int i = 0; i < ref_sec.length; i++){
			
			pairing1.add(ref_sec[i][0]);
			pairing2.add(ref_sec[i][1]);
			
		}
		
	}
	
}
