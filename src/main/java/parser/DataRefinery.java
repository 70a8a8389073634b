/*
 * Builds column-filtered copies of the selected rows of a PhyditDoc alignment. Rows whose
 * delete_flag is 1 act as masks: each 'E' in them marks a column for exclusion, and those rows are
 * removed from the working list. Other columns are then excluded either for holding too few
 * residues (any character other than '.' or '-') or, in getRefinedData's -1 mode, for matching the
 * first row. arrColumn holds the per-column verdict shared by every step. applyOption must run
 * before excludeColumn, and getSequenceLabel reads the list left by whichever of applyOption or
 * getRefinedData ran last.
 */
package parser;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.exception.EzException;

import java.io.IOException;
import java.util.Vector;

import structure.PhyditDoc;
import structure.RefinedData;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

public class DataRefinery {
	/**
	 * Marks stored in arrColumn; a slot still at 0 means the column has not been marked yet.
	 */
	public static final int COLUMN_INCLUDE = 100;
	public static final int COLUMN_EXCLUDE = 200;

	final Character dotChar = new Character('.');
	final Character barChar = new Character('-');

	int nColumn;
	int nArraySize;
	/**
	 * Indexed by alignment column and shared by the mask pass, the counting or comparison pass and
	 * the deletion pass.
	 */
	int[] arrColumn;
	int nDeleteNum;

	PhyditDoc pDoc;
	SequenceArrayManager sam;
	SequenceArrayList sal;

	StringBuffer[] arrString = null;
	String[] arrShortId = null;

	public DataRefinery(PhyditDoc doc) {
		this.pDoc = doc;
		sam = doc.getSequenceArrayManager();

	}

	public String[] applyOption() {
		sal = sam.getSelectedSequences(0);
		Entry seq = null;
		String szName = null;
		String szSequence = null;

		nArraySize = 9999;
		arrColumn = new int[nArraySize];

		// Walks backwards so that removing a mask row does not shift the rows still to be visited.
		for (int i = sal.size()-1; i >= 0; i--) {
			szName = sal.getSequence(i).name;
			szSequence = sal.getSequence(i).sequence;

			if (sal.getSequence(i).delete_flag == 1) {
				// Each mask row first sets every column it covers to COLUMN_INCLUDE, then marks
				// its 'E' columns excluded.
				for (int j = 0; j < szSequence.length(); j++) {
					arrColumn[j] = COLUMN_INCLUDE;
					if (szSequence.charAt(j) == 'E') {
						arrColumn[j] = COLUMN_EXCLUDE;
						nDeleteNum++;
					}
				}
				sal.remove(i);
			}
		}

		// arrString holds mutable copies that excludeColumn trims later; arrShortId receives each
		// remaining row's accession, in list order.
		arrString = new StringBuffer[sal.size()]; 
		arrShortId = new String[sal.size()];
		for (int i = 0; i < sal.size(); i++) {
			seq = sal.getSequence(i);
			StringBuffer sBuf = new StringBuffer(seq.sequence);
			arrShortId[i] = seq.accession;
			arrString[i] = sBuf;
		}
		return arrShortId;
	} //end applyOption

	public Vector<RefinedData> excludeColumn(int nPct) {
		Vector<RefinedData> vec = new Vector<RefinedData>();
		int nResidueCount = 0;
		int nIdx = 0;
		double dColumn = 0;
		long lColumn = 0;
		nPct *= 100;
		// nPct is scaled by 100 before the integer division so that two decimals survive. For
		// example, sam.size() 7 and nPct 50 give 7*5000/100 = 350, then 3.50, which rounds to a
		// threshold of 4 residues. The row count comes from sam.size(), not sal.size().
		dColumn = (sam.size() * nPct / 100);
		dColumn = dColumn / 100;

		lColumn = Math.round(dColumn);
		Long lLong = new Long(lColumn);
		nColumn = lLong.intValue();

		for (int i = 0; i < nArraySize; i++) {
			Entry seq = null;
			String szBase = null;

			// Counts residues in column i down the rows, stopping at the first row too short to
			// reach it.
			for (int j = 0; j < sal.size(); j++) {
				seq = sal.getSequence(j);

				szBase = seq.sequence;

				if (i >= szBase.length()) {
					break;
				} else {
					Character chChar = new Character(szBase.charAt(i));

					if (chChar.charValue() != dotChar.charValue()
							&& chChar.charValue() != barChar.charValue()) {
						nResidueCount++;
					}
				}
			}

			// A column with no residues, or with fewer than nColumn, is excluded. The guard keeps
			// a column that is already excluded from being counted twice in nDeleteNum.
			if (nResidueCount == 0) {
				if (arrColumn[i] != this.COLUMN_EXCLUDE) {
					arrColumn[i] = this.COLUMN_EXCLUDE;
					nDeleteNum++;
				}
			} 
			else if (nResidueCount < nColumn) {
				if (arrColumn[i] != this.COLUMN_EXCLUDE) {
					arrColumn[i] = this.COLUMN_EXCLUDE;
					nDeleteNum++;
				}
			}
			nResidueCount = 0;
		}

		int[] nColumnDeleted = new int[nDeleteNum];

		for (int i = 0; i < nArraySize; i++) {
			if (arrColumn[i] == this.COLUMN_EXCLUDE) {
				nColumnDeleted[nIdx] = i;
				nIdx++;
			}
		}

		for (int j = 0; j < sal.size(); j++) {
			// Deleting from the highest column down keeps the lower indexes that are still to be
			// deleted valid; columns past a row's end are skipped.
			for (int i = nArraySize - 1; i >= 0; i--) {

				if (arrColumn[i] == this.COLUMN_EXCLUDE && i < arrString[j].length()) {
					arrString[j].deleteCharAt(i);
				}
			}
			RefinedData rv = new RefinedData();
			rv.szSequenceName = sal.getSequence(j).name;
			rv.szSequence = arrString[j].toString();
			vec.add(rv);
		}
		return vec;
	}
	
	int nBaseCount = 0;
	int nDeleteCount = 0;
	int nSelectedSequenceSize = 0;
	
	/**
	 * Selects the text getRefinedData works on. When true it is the nucleotide sequence; otherwise
	 * it is the amino_acid translation cut just after its first '*', which is an empty string if
	 * there is no '*'.
	 */
	boolean exportDNA = true;
	
	/**
	 * With nPercent -1, only columns where some sequence differs from the first are kept.
	 * Otherwise columns where fewer than nPercent % of the sequences hold a residue are dropped.
	 */
	public Vector<RefinedData> getRefinedData(int nPercent, boolean skipThirdChar ) throws IOException {
		Vector<RefinedData> vec = new Vector<RefinedData>();
		Entry seq = null;
		// This local shadows the field nArraySize, so the field set by applyOption is left
		// unchanged.
		int nArraySize = 0;
		int nIdx = 0;

		sal = sam.getSelectedSequences(0);
		nArraySize = 9999;
		
		// In protein mode the column count is the longest translation prefix over the manager's
		// selected rows.
		if (!exportDNA) {
			nArraySize = Integer.MIN_VALUE;
			for (int i = 0; i < sam.size(); i++) {
				int nEndPos = sam.getSelectedSequence(i).amino_acid.indexOf('*');
				nArraySize = Math.max(nArraySize, sam.getSelectedSequence(i).amino_acid.substring(0,
						nEndPos + 1).length());
			}
		}

		arrColumn = new int[nArraySize];
		sam.setLengthEqual();
		String szName = null;
		String szSequence = null;
		// Mask rows are handled as in applyOption, except that columns are only ever marked
		// excluded, never reset to included.
		for (int i = sal.size()-1; i >= 0; i--) {
			seq = null;
			szName = null;
			szSequence = null;
			szName = sal.getSequence(i).name;
			szSequence = sal.getSequence(i).sequence;

			if (sal.getSequence(i).delete_flag == 1) {
				for (int j = 0; j < szSequence.length(); j++) {
					if (szSequence.charAt(j) == 'E') {
						arrColumn[j] = this.COLUMN_EXCLUDE;
						nDeleteNum++;
					}
				}
				sal.remove(i);
			}
		}
		
		nSelectedSequenceSize = sal.size();
				
		arrString = new StringBuffer[nSelectedSequenceSize];
	
		
		String strSeq = null;
		for (int i = 0; i < nSelectedSequenceSize; i++) {
			seq = null;
			strSeq = null;
			StringBuffer sBuf = null;
			seq = sal.getSequence(i);
			if (exportDNA) {
				sBuf = new StringBuffer(seq.sequence);
			} else {
				int nEndPos = seq.amino_acid.indexOf('*');
				sBuf = new StringBuffer(seq.amino_acid.substring(0, nEndPos + 1));
			}
			arrString[i] = sBuf;
		}
		
		if (nPercent == -1) {
			String mSeq = null;
			if (exportDNA) {
				mSeq = sal.getSequence(0).sequence;
			} else {
				int nEndPos = sal.getSequence(0).amino_acid.indexOf('*');
				mSeq = sal.getSequence(0).amino_acid.substring(0, nEndPos + 1);
			}
			// Each later row is compared with the first, and a column becomes COLUMN_INCLUDE as
			// soon as any row differs there. With a single selected row nothing is marked, so the
			// loop below excludes every column.
			StringBuffer template = new StringBuffer(mSeq);
			int nStart = 0;			
			for (int j = 1; j < nSelectedSequenceSize; j++) {					
				if (exportDNA) {
					strSeq = sal.getSequence(j).sequence;
				} else {
					int nEndPos = sal.getSequence(j).amino_acid.indexOf('*');
					strSeq = sal.getSequence(j).amino_acid.substring(0, nEndPos + 1);
				}
				// Columns past the end of either row are not compared.
				for (int i = nStart; i < nArraySize && i < strSeq.length() && i < template.length(); i++) {
					// A column a mask row excluded stays excluded.
					if (arrColumn[i] != this.COLUMN_EXCLUDE && strSeq.charAt(i) != template.charAt(i)) {
						arrColumn[i] = this.COLUMN_INCLUDE;
					}
				}
			}
			
			// keep only the columns that differ from the first sequence
			for (int n = 0; n < arrColumn.length; n++) {
				// The pass above marked differing columns COLUMN_INCLUDE. The columns left unmarked
				// are identical and are dropped and counted.
				if (arrColumn[n] == 0) {
					arrColumn[n] = this.COLUMN_EXCLUDE;	
					nDeleteNum++;
				}
			}
			
			
		} else {
		
		// Counts residues in column i across all remaining rows; a row too short for the column is
		// skipped instead of ending the count.
		for (int i = 0; i < nArraySize; i++) {
			seq = null;
			String szBase = null;

			for (int j = 0; j < nSelectedSequenceSize; j++) {
				try {
					try {
						seq = null;
						szBase = null;
						seq = sal.getSequence(j);
						if (exportDNA) {
							szBase = sal.getSequence(j).sequence;
						} else {
							int nEndPos = sal.getSequence(j).amino_acid.indexOf('*');
							szBase = sal.getSequence(j).amino_acid.substring(0, nEndPos + 1);
						}
						
						Character dotChar = new Character('.');
						Character barChar = new Character('-');
						Character chChar = new Character(szBase.charAt(i));

						if (chChar.charValue() != dotChar.charValue()
								&& chChar.charValue() != barChar.charValue()) {
							nBaseCount++;
						}
					} catch (StringIndexOutOfBoundsException ex) {
						// A sequence shorter than column i is skipped for that column, and raises an
						// alert only at its first column past the end; the column loop goes on.
						if (i == szBase.length()) {
							ex.printStackTrace();
							// The outer handler in this loop catches this exception, shows the
							// alert and continues with the next row.
							throw new EzException(7);
						}
					} 
				} catch (EzException jex) {
					jex.showAlertMessage();
				}
			}

			// Zero residues, or too small a share, excludes the column. The comparison uses
			// integers: with 10 rows and nPercent 50, 4 residues give 400 < 500 and the column is
			// dropped, while 5 give 500 and it is kept.
			if (nBaseCount == 0) {
				if (arrColumn[i] != this.COLUMN_EXCLUDE) {
					arrColumn[i] = this.COLUMN_EXCLUDE;
					nDeleteNum++;
				}
			} 
			else if (nBaseCount * 100 < nPercent * nSelectedSequenceSize) {
				if (arrColumn[i] != this.COLUMN_EXCLUDE) {
					arrColumn[i] = this.COLUMN_EXCLUDE;
					nDeleteNum++;
				}
			}
			nBaseCount = 0;
		}
		}

		int[] nColumnDeleted = new int[nDeleteNum];

		for (int i = 0; i < nArraySize; i++) {
			if (arrColumn[i] == this.COLUMN_EXCLUDE) {
				nColumnDeleted[nIdx] = i;
				nIdx++;
			}
		}
		

		for (int j = 0; j < nSelectedSequenceSize; j++) {		
			
			// Rows keep their leading gaps, so every row keeps the same columns and stays aligned.
			
			// mark excluded columns (and third codon positions if requested) for removal
			int cIdx = 0;
			for (int i = 0; i < arrString[j].length(); i++) {
				
				// '@' marks keep indexes stable while scanning. With skipThirdChar, columns 2,
				// 5, 8 and so on go too. Any '@' already in the row is removed as well.
				if (arrColumn[i] == this.COLUMN_EXCLUDE || (skipThirdChar && i != 0 && i%3 == 2 ) ) {				
					if (arrColumn[i] == this.COLUMN_EXCLUDE) cIdx++;
					arrString[j].setCharAt(i, '@');
				}
			}
			
			arrString[j] = new StringBuffer().append(arrString[j].toString().replaceAll("@", ""));
	
						
			// Each result carries the row's name and sshortid along with the trimmed text, in the
			// order of the selected list.
			RefinedData rd = new RefinedData();
			
			rd.szSequenceName = sal.getSequence(j).name;
			rd.szShortId = sal.getSequence(j).sshortid;
			rd.szSequence = arrString[j].toString();
			
			vec.add(rd);
		}
		return vec;

	}

	/**
	 * Builds one label per row of sal, so applyOption or getRefinedData must have run first.
	 * Depending on the option, the label is the name, the name and strain, or the name, strain and
	 * accession, joined by single spaces; the ZZ option wraps the accession in "zZ". An option
	 * matching none of these returns an array of nulls. A null strain or accession appears as the
	 * text "null" through string concatenation.
	 */
	public String[] getSequenceLabel(String optionLabel) {
		System.out.println(optionLabel);

		String[] arrLabel = new String[sal.size()];
		Entry seq = null;

		if (optionLabel.equals(Common.LABEL_OPTION_NAME)) {
			for (int i = 0; i < sal.size(); i++) {
				seq = sal.getSequence(i);
				arrLabel[i] = seq.name;
			}

			return arrLabel;
		} else if (optionLabel.equals(Common.LABEL_OPTION_NAME_STRAIN)) {
			for (int i = 0; i < sal.size(); i++) {
				seq = sal.getSequence(i);
				arrLabel[i] = seq.name;
				arrLabel[i] = arrLabel[i].concat(" ");
				arrLabel[i] = arrLabel[i] + seq.strain;
			}

			return arrLabel;
		} else if (optionLabel.equals(Common.LABEL_OPTION_NAME_STRAIN_ACC)) {
			for (int i = 0; i < sal.size(); i++) {
				seq = sal.getSequence(i);
				arrLabel[i] = seq.name;
				arrLabel[i] = arrLabel[i].concat(" ");
				arrLabel[i] = arrLabel[i] + seq.strain;
				arrLabel[i] = arrLabel[i].concat(" ");
				arrLabel[i] = arrLabel[i] + seq.accession;
			}

			return arrLabel;
		} else if (optionLabel.equals(Common.LABEL_OPTION_ZZ)) {
			for (int i = 0; i < sal.size(); i++) {
				seq = sal.getSequence(i);
				arrLabel[i] = "zZ" + seq.accession + "zZ";
			}

			return arrLabel;
		}

		return arrLabel;
	}

	/**
	 * True only for A, C, G or T in either case; gaps, '.', 'N' and every other character give
	 * false.
	 */
	private boolean isBase(char c) {
		if (c == 'A' || c == 'a' || c == 'G' || c == 'g' || c == 'C'
				|| c == 'c' || c == 'T' || c == 't') {
			return true;
		} else {
			return false;
		}
	}
}
