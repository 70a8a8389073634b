package bi.core.bioutil.seq;

import algorithms.align.pairwise.PairwiseAlign;

/**
 * Global affine DNA alignment of a first and a second sequence through PairwiseAlign, with gap
 * penalties 5 (open) and 1 (extension). insertGaps is TemplatePairAlign's.
 */
public class AlignPair_MM {

	private PairwiseAlign pa = null;
	private String seq1 = null;
	private String seq2 = null;

	public AlignPair_MM() {
		pa = new PairwiseAlign();
		// PairwiseAlign adds the penalties, so they are negative here.
		pa.setParameters(-5, -1, false);
	}

	public void setFirstSequence(String seq) {
		seq1 = seq;
	}

	public void setSecondSequence(String seq) {
		seq2 = seq;
	}

	public void doAlign() {
		pa.doAlign(seq1, seq2);
	}

	/**
	 * [0] the first and [1] the second sequence, '-' for gaps, equal length.
	 */
	public String[] getAlignedSequences() {
		return pa.getAlignedSequences();
	}

	/**
	 * Row-1 gaps facing row-2 residues are dropped and counted. Each count is repaid at the next
	 * '-' column of strFixed, where row 2 keeps its residue.
	 */
	public String[] insertGaps(String strFixed, String aligned_1, String aligned_2) {
		String retStr[] = null;
		
		StringBuffer sBuf_1 = new StringBuffer(aligned_1);
		StringBuffer sBuf_2 = new StringBuffer(aligned_2);
		
		int nStartIdx = getInitIdx(strFixed, aligned_1);
		int nIdx = nStartIdx;
		
		if ( nIdx < 0 ) return null;
		
		int nAttenCount = 0;
		for ( int i = 0; i < nStartIdx; i++ ) {
			sBuf_1.insert(i, '.');
			sBuf_2.insert(i, '.');			
		}
		
		try {			
			while(true) {
				char ch = strFixed.charAt(nIdx);
				char ch_2 = 0;
				char ch_3 = 0;				
				if ( ch == '-' ) {
					ch_2 = sBuf_1.charAt(nIdx);
					ch_3 = sBuf_2.charAt(nIdx);
					if (ch_2 != '-') {						
						sBuf_1.insert(nIdx, ch);
						sBuf_2.insert(nIdx, ch);
						
						if (nAttenCount > 0) {
							nAttenCount--;
							sBuf_2.deleteCharAt(nIdx);							
						}						
					}
					else {
						sBuf_1.insert(nIdx + 1, ch);
						sBuf_2.insert(nIdx, ch);						
					}
				}
				else if (ch != '.') {
					ch_2 = sBuf_1.charAt(nIdx);
					ch_3 = sBuf_2.charAt(nIdx);
					if((ch_2 == '-') && (ch_3 != '-')) {
						sBuf_1.deleteCharAt(nIdx);
						nAttenCount++;
						continue;
					}
				}
				nIdx++;				
				if ( nIdx >= strFixed.length() ) {
				   int n = 0;
				   while(true) {
					   char c = sBuf_2.charAt(n);
					   if (c == '-') {
					      sBuf_2.setCharAt(n++, '.');
					   }
					   else if (c == '.') {
					      n++;   
					   }
					   else {
					     break;   
					   }
				   }
				  
				   break;
				}
			} // End of while
		}
		catch(StringIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		finally {
			retStr = new String[2];
			// Nothing catches here, so trimBothEnds throwing on an empty or all-'-' row reaches
			// the caller.
			retStr[0] = trimBothEnds(sBuf_1.toString());
			retStr[1] = trimBothEnds(sBuf_2.toString());			
		}
		
		return retStr;

	}	// End of insertGaps(...)
	
	
	private int getInitIdx(String strFix, String strUnAlign) {
		int nIdx = 0;
		// first get the first non-gap and non-dot character idx of the fixed sequence
		int nStartIdx = 0;
		int nStartIdx2 = 0;
		for(int i = 0; i < strFix.length(); i++ ){
			char ch = strFix.charAt(i);
			if ((ch != '-') && (ch != '.')) {
				nStartIdx = i;
				break;
			}
		}
	
		// secondly, get the first non-gap and non-dot character idx of the aligned 1 sequence
		for(int i = 0; i < strUnAlign.length(); i++ ) {
			char ch = strUnAlign.charAt(i);
			if ((ch != '-') && (ch != '.')) {
				nStartIdx2 = i;
				break;
			}
		}

		
		nIdx = nStartIdx - nStartIdx2;
	
		return nIdx;
	}
	
	private String trimBothEnds(String seq) {
		StringBuffer szRetVal = new StringBuffer(seq);
			
		int nLength = seq.length();
		int nIter = 0;
		while ( true ) {
			char ch = szRetVal.charAt(nIter);
			 if ( ch != '-' )
				break;
			 else {
				 szRetVal.setCharAt(nIter, '.');
				 nIter++;				 
			 }
		}
		
		nIter = nLength - 1;
		while ( true ) {
			char ch = szRetVal.charAt(nIter);
			 if ( ch != '-' )
				break;
			 else {
				 szRetVal.setCharAt(nIter, '.');
				 nIter--;				 
			 }
		}
		
		return szRetVal.toString();
	} // End of trimBothEnds(seq)
} // End of class
