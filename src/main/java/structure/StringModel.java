package structure;

import ezdb.table.Entry;

import javax.swing.DefaultComboBoxModel;

public class StringModel extends DefaultComboBoxModel {
	
	PhyditDoc pDoc;
	Entry[] arrSeqs = null;
	
	public StringModel(PhyditDoc doc){
		
		pDoc = doc;
		// The selection is captured once at construction.
		arrSeqs = pDoc.entryManager.getSelectedSequences();
		insertAllSequences();
		
	}
	
	/**
	 * Insert all sequences in the document as Combo Box items
	 */
	public void insertAllSequences() {

		for(int i=0; i < arrSeqs.length;i++){

			Entry seq = arrSeqs[i];
			// item text is the name followed by the strain
			String strObj = seq.name + " " + seq.strain;
			String strListMember=null;

			// Texts longer than 30 characters are cut to 27 plus "...", so items stay at 30
			// characters.
			if(strObj.length()>30)
				strListMember = strObj.substring(0, 27)+"...";
			else
				strListMember = strObj;	

			// check this object name already exists or not
			// If exists, append number

			int nRedundant = getIndexOf(strListMember);
			// On a duplicate, the loop index is appended to the existing text, for example "E.
			// coli K12" at i = 3 becomes "E. coli K123".
			if(nRedundant>-1) {
				strListMember = (String)getElementAt(nRedundant)+i;
			}
			addElement(strListMember);
		}
	}
	

}
