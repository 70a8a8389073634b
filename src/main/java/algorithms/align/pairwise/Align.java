/*
 * Aligns an alignee against a template with an AlignPair, then lays the alignee's aligned row back
 * onto the template's own column layout. doAlign passes both inputs through Seqtools.unAlign,
 * aligns them, cuts the template after its last base and hands it with both aligned rows to
 * insertGaps. insertGaps takes its start offset from getInitIdx, walks the template column by
 * column adding or removing gaps, and finishes each row with trimBothEnds.
 */
package algorithms.align.pairwise;

import bi.core.bioutil.seq.Seqtools;

public class Align {

	String szAligned1 = null;
	String szAligned2 = null;
	String preString1 = null;
	String preString2 = null;
	String postString1 = null;
	String postString2 = null;
	String szResult[] = null;
	AlignPair pwa = null;
	int openPenalty = 5;
	int exPenalty = 1;
	StringBuffer szBuf = null;
	String template = null;
	String alignee = null;
	
	public Align(String templateSeq, String aligneeSeq) {
		template = templateSeq;
		alignee = aligneeSeq;
		
		pwa = new AlignPair();
		pwa.setParameters(openPenalty, exPenalty);
	}
	
	public String doAlign() {
		String retVal = null;
		//pre process. Remove gaps. 
		szAligned1 = Seqtools.unAlign(template);
		szAligned2 = Seqtools.unAlign(alignee);
						
		pwa.doAlign(szAligned1, szAligned2);
		szResult = pwa.getAlignedSequences();
		
		// cut the template after its last base
		
		szBuf = new StringBuffer(template);
		int i = 0;
		// Scans from the end for the last uppercase A, G, C or T; for "AC-T--." it stops at 3 and
		// the delete keeps "AC-T". With none found, i ends at -1 and the whole buffer is cleared.
		for ( i = (szBuf.length() - 1); i >= 0; i-- ) {
			if ( (szBuf.charAt(i) == 'A') || (szBuf.charAt(i) == 'G') || (szBuf.charAt(i) == 'C') || (szBuf.charAt(i) == 'T') ) {
				break;
			}
		}

		szBuf.delete((i + 1), szBuf.length());
		String szFixedFirstStr = szBuf.toString();
		
		String szGapInserted[] = null;
		
		try {
		   szGapInserted = insertGaps(szFixedFirstStr, szResult[0], szResult[1]);
		   if ( szGapInserted == null ) {
			   System.out.println("The header sequence is longer than template! Can't fix the template sequence.");
		   }
		   else {
		       retVal = szGapInserted[1];		   
		   }
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return retVal;
	} // End of doAlign
	
	public String[] insertGaps(String strFixed, String aligned_1, String aligned_2) {
		String retStr[] = null;
		
		StringBuffer sBuf_1 = new StringBuffer(aligned_1);
		StringBuffer sBuf_2 = new StringBuffer(aligned_2);
		
		// Example: strFixed "..--ACG" has its first residue at 4 and aligned_1 "-ACG" has its
		// first at 1, so the offset is 3 and three dots go in front of both rows.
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
					// The template has a gap but row 1 does not, so both rows get one. If a row 1
					// gap was deleted earlier, the gap just added to row 2 is removed again, which
					// evens the two row lengths back out.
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
					// A template residue faces a gap in row 1 but not in row 2: that gap is
					// deleted from row 1 and counted, and the loop repeats the same column against
					// the shifted row.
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
			retStr[0] = trimBothEnds(sBuf_1.toString());
			retStr[1] = trimBothEnds(sBuf_2.toString());			
		}
		
		return retStr;

	}	// End of insertGaps
	
	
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
	 * Turns the leading and trailing runs of '-' into '.', keeping the length, so "--AC-" becomes
	 * "..AC.".
	 */
	public String trimBothEnds(String operand) {
		StringBuffer szRetVal = new StringBuffer(operand);
			
		int nLength = operand.length();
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
	} // End of trimBothEnds(...)
	
	
} // End of class
