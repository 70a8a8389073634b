/*
 * Searches one selected sequence for windows that are unique against every other selected
 * sequence, and shows them in a result table. bDetect slides windows of each length from the first
 * to the second length over the unaligned source between m_start and m_end. For each window it
 * asks isUniqueRegion about every other sequence. isUniqueRegion compares the window position by
 * position at every offset of a target and rejects it once the match fraction reaches the
 * threshold. Hits are collected in urt, which showResult opens in an internal frame, while
 * progress and stop requests pass through the static FindUniqueRegion and LongTask.
 */
package gui;

import bi.core.bioutil.seq.Seqtools;

import ezdb.table.Entry;

import gui.tag.TagFrame;

import java.beans.PropertyVetoException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;

import structure.LongTask;

public class BaseDetect
{
  private String m_QUERY;
  private Entry m_CurrSeq;
  private Entry[] m_seqArr;
  private static Pattern m_pattern;
  private static Matcher m_matcher;
  private static boolean m_found;

  private double m_dMaxSimilarity;
  
  /* variables from dialog values */
  private int m_windowLength;
  private int m_windowLength2;
  private int m_start;
  private int m_end;
  private double m_similarity;
  
  private TagFrame m_tagFrame;
  private int m_source;
  private UniqueRegionTableData urt;
  private StringBuffer m_Text;
  
  public BaseDetect(TagFrame tag, int source,
		            int start, int end, 
		            int len, int len2, int similarity)
  {
	m_tagFrame = tag;
	m_source                                = source;
	m_windowLength                        = len;
	m_windowLength2                      = len2;
	m_start		                          = start;
	m_end		                          = end;
	// The percent argument becomes a fraction, so 80 gives a threshold of 0.8.
	m_similarity                            = similarity * 0.01;
  }
  
  public void bDetect()
  {
	int nUniqueCnt = 0;                     /* number of other sequences in which the region is unique */
	int nLoop = 0;
	m_seqArr = m_tagFrame.doc.entryManager.getSelectedSequences();
	
	urt = new UniqueRegionTableData();
	
	// m_windowLength is advanced in place, so after this loop a second call on the same object
	// starts past m_windowLength2 and does no work.
	while(m_windowLength <= m_windowLength2) {
        for(int i=m_start; i<=m_end-m_windowLength; i++) {
	      // A stop request breaks the inner loop at its first position for every remaining length,
	      // so the while loop ends quickly and the final block skips the result.
	      if(FindUniqueRegion.getThreadStop()) break;
          else{
            FindUniqueRegion.pgb.setValue(++nLoop);                                     /* set progress bar */
		    LongTask.setCurrent(nLoop);
          }
	      // The window end i+m_windowLength is at most m_end, which must not exceed the unaligned
	      // source length or substring throws.
	      String sQuery = Seqtools.unAlign(m_seqArr[m_source].sequence).substring(i, i+m_windowLength);
		  nUniqueCnt = 0;
		  m_dMaxSimilarity = 0;
	      for(int j=0; j<m_seqArr.length; j++) {
	    	if(j != m_source) {
	    	  if(!isUniqueRegion(sQuery, j))    /* no unique region */
		        break;
		      else                                          /* unique region found */
		    	  nUniqueCnt++;            
	    	}
	      }
	      // Every other sequence passed; with a single selected sequence the count 0 equals 0 and
	      // every window is recorded.
	      if(nUniqueCnt == m_seqArr.length-1) {
	    	    // output result in internal window
	        urt.addRowData(m_seqArr[m_source].name, m_seqArr[m_source].accession, sQuery, i, i+m_windowLength,m_dMaxSimilarity);
		  }
        }
	    m_windowLength++;                                           /* increase window size */
	}
	  if(!FindUniqueRegion.getThreadStop()) {
		FindUniqueRegion.pgb.setValue(LongTask.getLengthOfTask());
		LongTask.setCurrent(LongTask.getLengthOfTask());
		FindUniqueRegion.pgb.repaint();
  	    showResult(m_seqArr[m_source].name);
	  }
  }
  
  private boolean isUniqueRegion(String sQuery, int idxSeq)
  {
	int nMatch = 0;
	double dMatch = 0;
	String sSource = Seqtools.unAlign(m_seqArr[idxSeq].sequence);
    // A target shorter than the window gives no offsets and counts as unique.
    for(int i=0; i<=sSource.length()-m_windowLength; i++) {
      int k=0;
      nMatch = 0;

      for(int j=i; j<i+m_windowLength; j++) {
        if(sSource.charAt(j) == sQuery.charAt(k))   /* matched */
          nMatch++;
        k++;
      }

      // Ungapped identity: with window 4, query ACGT against ACGA gives 3/4 = 0.75, below a 0.8
      // threshold, so that offset does not disqualify the window.
      dMatch = (double)nMatch / (double)m_windowLength;
      // The maximum is reset per query in bDetect and covers only the targets checked before any
      // early break.
      if(m_dMaxSimilarity<dMatch)
    	 m_dMaxSimilarity = dMatch;
      if(dMatch >= m_similarity)
        return false;
    }
    return true;
  }

  private void showResult(String title)
  {
 	JDesktopPane desktopPane = m_tagFrame.getDesktopPane();
	UniqueRegion ur = new UniqueRegion("Result of Unique Region Search : "+title, urt );
	desktopPane.add(ur);
    try {	
      ur.setSelected(true);
    } catch(PropertyVetoException e1) { }
  }
}
