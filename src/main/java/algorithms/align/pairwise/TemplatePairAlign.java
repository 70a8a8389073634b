/*
 * Aligns two sequences with AlignPair_MM and returns the second aligned row re-gapped to match
 * seq1's own column layout, or null when the start offset is negative. Gap insertion, start offset
 * and end trimming follow the same steps as in Align, except that a template gap past the end of
 * row 1 is appended to both rows instead of being read from them. Unlike Align, seq1 is neither
 * stripped nor cut before use.
 */
package algorithms.align.pairwise;

import bi.core.bioutil.seq.AlignPair_MM;

public class TemplatePairAlign {

	AlignPair_MM pairAlign = null;
	
	public TemplatePairAlign() {
		pairAlign = new AlignPair_MM();
	}
	
	public String doAlign(String seq1, String seq2) {
		pairAlign.setFirstSequence(seq1);
		pairAlign.setSecondSequence(seq2);
		
		pairAlign.doAlign();
		String[] midResult = pairAlign.getAlignedSequences();
		
		// seq1 is used as given as the fixed layout, and midResult[0] is the row matched against
		// it.
		String[] finalResult = insertGaps(seq1, midResult[0], midResult[1]);
		if (finalResult == null) {
			return null;
		}
		
		return finalResult[1];
	} // End of doAlign(...)
	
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
					// Past row 1's end (strFixed's trailing gap columns) ch_2 stays 0, so the gap
					// is appended to both rows.
					if ( nIdx < sBuf_1.length() ) {
						ch_2 = sBuf_1.charAt(nIdx);
						ch_3 = sBuf_2.charAt(nIdx);
					}
					if (ch_2 != '-') {						
						sBuf_1.insert(nIdx, ch);
						sBuf_2.insert(nIdx, ch);
						
						if (nAttenCount > 0) {
							nAttenCount--;
							sBuf_2.deleteCharAt(nIdx);							
						}						
					}
					else {
						// Row 1 already has a gap here, so the new one goes after it in row 1,
						// while row 2 gets it at this column.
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
				   // Turns row 2's leading '-' into '.', passing over dots, until the first other
				   // character.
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
			retStr[0] = trimBothEnds(sBuf_1.toString());
			retStr[1] = trimBothEnds(sBuf_2.toString());			
		}
		
		return retStr;

	}	// End of insertGaps(...)
	
	
	/**
	 * Returns the first non-gap, non-dot index in strFix minus the same index in strUnAlign. A
	 * string with no such character counts as 0, so "---" against "-A" gives -1.
	 */
	public int getInitIdx(String strFix, String strUnAlign) {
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
	
	/**
	 * Expects at least one character other than '-', since each of the two scans stops only on
	 * one.
	 */
	public String trimBothEnds(String seq) {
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
