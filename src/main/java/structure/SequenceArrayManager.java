/*
 * Keeps an alignment's rows of Entry objects together with a second, ordered list of the tagged
 * (selected) rows, a list of cut rows and a table of deleted entry ids. Every add, insert and
 * reverse-complement pads the nucleotide text with '.' to the shared width nMaxLength, and, for
 * non-RNA documents, re-translates it so the amino-acid text stays in step. Selection methods
 * insert each newly tagged row into the selected list at the position that matches its row order.
 * They find that position either from the nearest tagged row above it or from a count of tagged
 * rows. Box, summary and unalign operations then read only the selected list, so it must be kept
 * in sync with each entry's is_tagged flag, and updateSelectedSequences rebuilds it when it is
 * not. Edits set the document's change flags on the shared PhyditDoc.
 */
package structure;

import bi.core.bioutil.domain.DnaSeqDomainList;
import bi.core.bioutil.seq.Seqtools;
import bi.core.bioutil.seq.Seqtools_prev;

import ezdb.table.Entry;

import gui.tag.Debug;
import gui.tag.TagData;
import gui.tag.TagTableModel;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The manager is itself the full row list, and the other lists hold the same Entry objects, so a
 * change made through one list is seen through the others.
 */
public class SequenceArrayManager extends SequenceArrayList
    implements Debug
{
	//=====================================================================
	//
    //  [ Member variables ]
    //
    //=====================================================================

	private SequenceArrayList  selectedSequences;

    /**
     * Flag values compared against Entry.is_tagged; selection code writes TRUE when tagging a row
     * and FALSE when untagging it.
     */
    private final int TRUE  = 1;
    private final int FALSE = 0;
	
	public boolean isDNAEditted = false;
	
	/**
	 * Keyed by Entry.idx of each removed entry; the stored value is always 1, so only the keys
	 * carry meaning.
	 */
	private Hashtable<Integer, Integer> deletedEntry = null;
	
	/**
	 * Entries removed by removeSequence or removeSequenceBackward collect here in removal order
	 * until removeCuttedSequence or removeAllCuttedSequences drops them.
	 */
	private SequenceArrayList  cutSequences;
	
	private PhyditDoc  pDoc;
	
	//=====================================================================
	//
    //  [ Constructor ]
    //
    //=====================================================================
    
    public SequenceArrayManager(PhyditDoc doc)
    {
		// The document supplies isRNA(), the alignment frame used for dialogs and the change flags
		// set by editing methods.
		pDoc = doc;
		selectedSequences = new SequenceArrayList();
		cutSequences      = new SequenceArrayList();
		deletedEntry = new Hashtable<Integer, Integer>();
    }
	/**
	 * Returns null when nothing is selected; otherwise pairs each selected entry's accession with
	 * its sequence, in selected-list order.
	 */
	public DnaSeqDomainList getDnaSeqDomainList()
	{
		System.out.println(selectedSequences.size()+" seq selected");
		if(selectedSequences.size() == 0)	return null;
		
		DnaSeqDomainList list = new DnaSeqDomainList();
		for(int i=0;i<selectedSequences.size();i++ )
		{
			list.add(selectedSequences.get(i).accession,selectedSequences.get(i).sequence);
		}
		return list;
	}

	/**
	 * Returns the live table itself, so callers see deletions made after the call.
	 */
	public Hashtable<Integer, Integer> getDeletedIndex()
	{
		return deletedEntry;
	}
	
	public PhyditDoc getDoc()
	{
		return pDoc;
	}

    /**
     * Appends the entry, adds it to the selection if it is tagged, then pads and translates it
     * through setLengthEqual, which works on the last row. The result is true in every case.
     */
    @Override
    public boolean add(Entry s)
    {
    	super.add(s);
		if(s.is_tagged == TRUE)
			selectedSequences.add(s);
		setLengthEqual();
		return true;
    }
    
	/**
	 * Calls super.add directly, so each element skips this class's add override, and then runs
	 * setLengthEqual once per element, each time on the row just appended.
	 */
	public boolean addList( ArrayList<Entry> list)
	{
		System.out.println("list size "+list.size());
		for ( int i = 0; i < list.size(); i++)
		{
			Entry s = list.get(i);
			super.add(s);
			if(s.is_tagged == TRUE)
				selectedSequences.add(s);
			setLengthEqual();
		}
		System.out.println("added size : "+super.size());
		return true;
	}
	//=====================================================================
	//
    //  [ section SequenceArrayList implements ]
    //
    //=====================================================================
	public void add(int row, Entry s,boolean isStart)
	{
		if(s.is_tagged == TRUE)
			select(row, s);
			
        // Forces the sequence to exactly nMaxLength characters before any translation.
        s.sequence = fixFrame(s.sequence);

		// Only entries without amino-acid text are translated here; entries that already carry it
		// keep it.
		if(s.amino_acid == null) 
		{
			if(pDoc.isRNA())
			{
				try
				{
					s.sequence = s.sequence.trim();
					
		            // Pads RNA text with '-' up to a whole number of codons. For example, a
		            // trimmed length of 10 gives nMod 1, so two '-' are appended, making 12.
		            int nMod = s.sequence.trim().length() % 3;			
					
		            if(s.sequence.length() % 3 != 0)
		            {				            	
		                for(int x = 0; x < 3 - nMod; x++)
		                    s.sequence += "-";
		            }
	            
					s.amino_acid = Seqtools_prev.translate_bacteria(s.sequence);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
				s.amino_acid = Seqtools_prev.translate_CDS_bacteria(s.sequence);
		}
        
		// Pads the sequence to nMaxLength and the amino-acid text to 3333 characters before the
		// entry becomes visible in the list.
		makeLengthEqual(s);
		super.add(row, s);
		// isStart true leaves the document unmarked; any other call marks it changed.
		if (!isStart) pDoc.isDocumentChanged = true;
		// This works on the last row, which after an insert at row is not necessarily s; s itself
		// was already padded by makeLengthEqual(s) above.
		setLengthEqual();
	}

    /**
     * Same as add(Entry) except that isStart controls whether the document is marked changed.
     */
    public void add(Entry s,boolean isStart)
    {
    	super.add(s);
		if(s.is_tagged == TRUE)
			selectedSequences.add(s);
		if (!isStart)
		    pDoc.isDocumentChanged = true;
		setLengthEqual();
    }
    
	//=====================================================================
	//
    //  [ section SequenceArrayManager ]
    //
    //=====================================================================

    public void setLengthEqual()
    {
    	
        StringBuffer sBuf = null;     
        int nGap   = 0;
        int j      = 0;
        // Relies on the list holding at least one row; the add methods call this only after
        // appending or inserting.
        int idx = this.size() - 1;

        String szSeq = null;
        
        nGap = nMaxLength - this.get(idx).sequence.length();            

        if(this.get(idx).sequence == null)
        	szSeq = "";
        else
        	szSeq = this.get(idx).sequence;
        // Example: nMaxLength 8 and "ACGTA" give nGap 3, so the stored sequence becomes
        // "ACGTA...".
        if(nGap > 0)
        {
        	sBuf = new StringBuffer(nGap);
            for(j = 0; j < nGap; j++)
            	sBuf.insert(j, '.');
									
            szSeq += sBuf.toString();
        }
		this.get(idx).sequence = szSeq;

        try {

        	StringBuffer buf = new StringBuffer(szSeq);
        	
			if(!pDoc.isRNA())
			{
				if(this.get(idx).delete_flag == 1)
					this.get(idx).amino_acid = buf.toString();
				else
					this.get(idx).amino_acid = Seqtools_prev.translate_CDS_bacteria(buf.toString());
			}
        }
        catch(IllegalArgumentException e) {
		    // A translation failure is reported to the user by name and leaves amino_acid
		    // unchanged for this row.
		    JOptionPane.showMessageDialog(
		    	pDoc.alignFrame,
		        "Can't Translate. " + this.get(idx).name,
		        "Translation Failure.",
		        JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Pads every row to nMaxLength as setLengthEqual does for one row. The stored sequence keeps
     * its gaps; only a copy has gap codons replaced by "XXX" before translation.
     */
    public void setLengthEqualBatch()
    {
    	
        StringBuffer sBuf = null;     
        int nGap   = 0;
        int j      = 0;

        String szSeq = null;
        
        for(int i = 0; i< this.size(); i++)
        {        	        
	        nGap = nMaxLength - this.get(i).sequence.length();            

	        if(this.get(i).sequence == null)
	        	szSeq = "";
	        else
	        	szSeq = this.get(i).sequence;
	        if(nGap > 0)
	        {
	        	sBuf = new StringBuffer(nGap);
	            for(j = 0; j < nGap; j++)
	            	sBuf.insert(j, '.');
										
	            szSeq += sBuf.toString();
	        }
			this.get(i).sequence = szSeq;
			
	        try {
	        	int nIdx = 0;
	        	StringBuffer buf = new StringBuffer(szSeq);
	        	
	        	// replace every codon containing a gap with 'XXX' before translating
	        	while((nIdx = buf.indexOf("-", nIdx)) != -1)
	        	{
	                for(int x = 0; x < 3; x++)
	                    buf.setCharAt(((nIdx - nIdx % 3) + x), 'X');
	        		
	        		// Jumps to the start of the next codon. For "AC-GTA", the '-' at 2 lies in the
	        		// codon starting at 0, giving "XXXGTA", and the search resumes at 3.
	        		nIdx = (nIdx - nIdx % 3) + 3;
	        	}
				// The "XXX" rewrite runs for RNA documents too, but the translated result is
				// stored only for non-RNA ones.
				if(!pDoc.isRNA())
					this.get(i).amino_acid = Seqtools_prev.translate_CDS_bacteria(buf.toString());
	        }
	        catch(IllegalArgumentException e) {
			    JOptionPane.showMessageDialog(
			    	pDoc.alignFrame,
			        "Can't Translate. " + this.get(i).name,
			        "Translation Failure.",
			        JOptionPane.ERROR_MESSAGE);
	        }
	        
        }
    }
    
    /**
     * Unlike setLengthEqual, this both pads and truncates, so every nucleotide sequence ends up
     * exactly nMaxLength long. For non-RNA documents, amino-acid text is padded with '.' and cut
     * to exactly 3333 characters.
     */
    public void makeLengthEqual()
    {
        StringBuffer sBuf = null;     
        int nGap   = 0;
        int j      = 0;
        
        String szSeq = null;


		for(int idx = 0; idx < this.size(); idx++)
        {
            nGap = nMaxLength - this.get(idx).sequence.length();            

            if(this.get(idx).sequence == null)
            	szSeq = "";
            else
            	szSeq = this.get(idx).sequence;
			if(nGap > 0)
            {
            	sBuf = new StringBuffer(nGap);
                for(j = 0; j < nGap; j++)
                	sBuf.insert(j, '.');
										
                szSeq += sBuf.toString();
            }       
            
            this.get(idx).sequence = szSeq.substring(0, nMaxLength);

			if(!pDoc.isRNA())
			{
	            if(this.get(idx).amino_acid == null)
	            	szSeq = "";
	            else
	            	szSeq = this.get(idx).amino_acid;
				nGap = 3333 - szSeq.length();
				if(nGap > 0)
	            {
	            	sBuf = new StringBuffer(nGap);
	                for(j = 0; j < nGap; j++)
	                	sBuf.insert(j, '.');
											
	                szSeq += sBuf.toString();
	            }      
	            
	            this.get(idx).amino_acid = szSeq.substring(0, 3333);
			}
        }
    }
    
    /**
     * Single-row form of makeLengthEqual(). Here amino-acid padding uses '-' where the other two
     * overloads use '.'.
     */
    public void makeLengthEqual(int idx)
    {
        StringBuffer sBuf = null;     
        int nGap   = 0;
        int j      = 0;
        
        String szSeq = null;

		nGap = nMaxLength - this.get(idx).sequence.length();            
	
		if(this.get(idx).sequence == null)
			szSeq = "";
		else
			szSeq = this.get(idx).sequence;
			if(nGap > 0)
			{
				sBuf = new StringBuffer(nGap);
				for(j = 0; j < nGap; j++)
					sBuf.insert(j, '.');
										
				szSeq += sBuf.toString();
			}       
			// substring cuts a longer sequence back to nMaxLength, so the row width is fixed after
			// this call.
			this.get(idx).sequence = szSeq.substring(0, nMaxLength);

			if(!pDoc.isRNA())
			{
				if(this.get(idx).amino_acid == null)
					szSeq = "";
				else
					szSeq = this.get(idx).amino_acid;
				nGap = 3333 - szSeq.length();
					if(nGap > 0)
					{
						sBuf = new StringBuffer(nGap);
						for(j = 0; j < nGap; j++)
						    sBuf.insert(j, '-');
											
						szSeq += sBuf.toString();
					}      
		            
					this.get(idx).amino_acid = szSeq.substring(0, 3333);
			}
        }

     /**
      * Works on an Entry that need not be in the list yet, which lets add(int, Entry, boolean)
      * prepare a row before inserting it.
      */
     public void makeLengthEqual(Entry entry)
     {
        StringBuffer sBuf = null;     
        int nGap   = 0;
        
        String szSeq = null;

		nGap = nMaxLength - entry.sequence.length();            

		if(entry.sequence == null)
			szSeq = "";
		else
			szSeq = entry.sequence;
			if(nGap > 0)
			{
				// Builds the padding with Arrays.fill in one step instead of inserting characters
				// one by one; the result is the same run of '.'.
				char[] gaps = new char[nGap];
				Arrays.fill(gaps, '.');
				sBuf = new StringBuffer(nGap);
				sBuf.append(gaps);	
				szSeq += sBuf.toString();
			}       
			entry.sequence = szSeq.substring(0, nMaxLength);

			if(!pDoc.isRNA())
			{
				if(entry.amino_acid == null)
					szSeq = "";
				else
					szSeq = entry.amino_acid;
				nGap = 3333 - szSeq.length();
					if(nGap > 0)
					{
						char[] gaps = new char[nGap];
						Arrays.fill(gaps, '.');
						sBuf = new StringBuffer(nGap);
						sBuf.append(gaps);	
						szSeq += sBuf.toString();
					}      
		            
					entry.amino_acid = szSeq.substring(0, 3333);
			}
        }
    
    /**
     * Static because it depends only on the shared width nMaxLength. With nMaxLength 6, "ACG"
     * becomes "ACG..." and "ACGTACGT" becomes "ACGTAC".
     */
    public static String fixFrame(String dna)
    {
        StringBuffer sBuf = null;     
        int nGap   = 0;
        int j      = 0;
        
        String szSeq = null;
        nGap = nMaxLength - dna.length();            
        szSeq = dna;
		if(nGap > 0)
		{
			sBuf = new StringBuffer(nGap);
		    for(j = 0; j < nGap; j++)
				sBuf.insert(j, '.');
									
		    szSeq += sBuf.toString();
		}       
		return szSeq.substring(0, nMaxLength);
    }
    
    /**
     * Removes the row's selection entry first, then records the deletion and keeps the entry on
     * the cut list, so it can still be read through getCuttedSequences.
     */
    public void removeSequence(int index)
    {
		Entry s = getSequence(index);
        if(s.is_tagged == TRUE)
	    	selectedSequences.removeSequence(s);
		// Deletion is remembered by the entry's own idx, not its row, because row numbers shift
		// once the row is removed.
		deletedEntry.put(s.idx, 1);
        cutSequences.add(s);
        remove(index);
		pDoc.isDocumentChanged = true;
		
		// needUpdate is set in addition to isDocumentChanged, so both flags are raised by every
		// removal.
		pDoc.needUpdate = true;
    }
    
    /**
     * Same effect as removeSequence except that the selection removal goes through
     * removeSequenceBackward, and the row is removed before the deletion is recorded. s is
     * captured first, so the order does not change what is stored.
     */
    public void removeSequenceBackward(int index)
    {
		Entry s = getSequence(index);
        if(s.is_tagged == TRUE)
	    	selectedSequences.removeSequenceBackward(s);
        remove(index);
		deletedEntry.put(s.idx, 1);
        cutSequences.add(s);
		pDoc.isDocumentChanged = true;
		
		pDoc.needUpdate = true;
    }

    /**
     * Inserts the row's entry just after the nearest tagged row at or above index, keeping the
     * selected list in row order. Example: with rows 1 and 3 tagged, selecting row 2 finds row 1
     * at selected position 0; size 2 minus 1 is greater than 0, so it is inserted at 1, giving [1,
     * 2, 3].
     */
    public void select(int index)
    {
        int previous = findOnePreviousSelected(index);
		Entry s
			= getSequence(index);
        if(previous == -1)
        {
            // No tagged row above: the entry goes to the front, or simply appended if the
            // selection is empty.
            if(getSelectedSequenceSize() > 0)
                selectedSequences.add(0, s);
            else
                selectedSequences.add(s);         
        }
        else
        {
            if(getSelectedSequenceSize() - 1 > previous)
                selectedSequences.add(previous + 1, s);
            else
                selectedSequences.add(s);
        }
        s.is_tagged = TRUE;
    }
    
    /**
     * Chooses the insert position by counting the tagged rows above index, then tags the matching
     * row of the tag table model. The entry's own is_tagged field is not changed here.
     */
    public boolean selectByTagFrame(int index, TagTableModel model)
    {
		Entry seq
			= getSequence(index);
			
        if(index == 0)
        	selectedSequences.add(0, seq);
		else if(index == size() - 1)
			selectedSequences.add(seq); 
        else {
        	// The count of tagged rows in 0..index-1 equals the selected-list position the new
        	// entry must take. Example: rows 0 and 2 tagged, selecting row 3 gives a count of 2;
        	// with two selected entries it is appended.
        	int iPreTaggedCnt = getPreTaggedCnt(index -1);
            if(iPreTaggedCnt == 0) { //이전 것이 모두 untag이면 0이 된다.
                if(selectedSequences.size() > 0)
                    selectedSequences.add(0, seq);
                else
                    selectedSequences.add(seq);         
            }
            else if(iPreTaggedCnt > 0 && iPreTaggedCnt < selectedSequences.size())
            	selectedSequences.add(iPreTaggedCnt, seq);
            else if(iPreTaggedCnt > 0 && iPreTaggedCnt == selectedSequences.size())
            	selectedSequences.add(seq);
            else
            	return false;
        }
        
		Vector<TagData> vec = model.getModelVector();
		TagData tagData = vec.elementAt(index);
		tagData.setTag(TRUE);
        
        return true;
    }

    //index 에 해당하는 row 까지 tag된 것의 cnt를 얻는다.
    //이 값이 index로 들어가면 된다.
    public int getPreTaggedCnt(int index) {
    	// The range 0..index is inclusive, so a negative index returns 0.
    	int iVal = 0;
    	for(int i = 0; i <= index;i++) { //tag된 것만 카운트한다.
			if(getSequence(i).is_tagged == TRUE) {
				iVal++;
			}
		}
    	return iVal;
    }

	//iStart 부터 iEnd 구간의 tag된 것의 subSize를 얻는다.
	public int getTaggedCnt(int iStart, int iEnd) {
		// Both ends are inclusive; iEnd below iStart returns 0.
		int iVal = 0;
    	for(int i = iStart; i <= iEnd;i++) { //tag된 것만 카운트한다.
			if(getSequence(i).is_tagged == TRUE) {
				iVal++;
			}	
		}
    	return iVal;	
	}

    /**
     * Searches from index - 1 because s is not yet at row index when add(int, Entry, boolean)
     * calls this.
     */
    public void select(int index, Entry s)
    {
        int previous = findOnePreviousSelected(index - 1);
        if(previous == -1)
        {
            if(getSelectedSequenceSize() > 0)
                selectedSequences.add(0, s);
            else
                selectedSequences.add(s);         
        }
        else
        {   
            if(getSelectedSequenceSize() - 1 > previous)
                selectedSequences.add(previous + 1, s);
			else if(previous == selectedSequences.getIndex(s))
				selectedSequences.add(previous, s);				
            else
                selectedSequences.add(s);                       
        }
        s.is_tagged = TRUE;
    }

    /**
     * Adds the row to the selection only if no selected entry has the same accession text;
     * matching is by accession, not by object.
     */
    public void selectUnmatched(int index)
    {
        boolean bUnmatched = true;
        Entry s = getSequence(index);
        for(int i = 0; i < selectedSequences.size(); i++)
        	if(s.accession.equals(selectedSequences.getSequence(i).accession))
        	{
        		bUnmatched = false;
        		break;
        	}
        if(bUnmatched)
        {
            int previous = findOnePreviousSelected(index - 1);
            if(previous == -1)
            {
                if(getSelectedSequenceSize() > 0)
                    selectedSequences.add(0, s);
                else
                    selectedSequences.add(s);         
            }
            else
            {   
                if(getSelectedSequenceSize() - 1 > previous)
                    selectedSequences.add(previous + 1, s);
                else
                    selectedSequences.add(s);                       
            }
            s.is_tagged = TRUE;
        }
    }
    
    /**
     * Returns a position in the selected list, not a row number, or -1 when no row from index down
     * to 0 is tagged. A negative index skips the loop and gives -1.
     */
    public int findOnePreviousSelected(int index)
    {
        int previous = -1;
        for(int i = index; i >= 0; i--)
        {
			if(getSequence(i).is_tagged == TRUE)
            {
                previous = i;
                break;
            }       
        }
        if (previous == -1) return previous;
        else return selectedSequences.getIndex(getSequence(previous));
    }

    /**
     * Removes the entry from the selected list and clears its flag; the row itself stays.
     */
    public void deselect(int index)
    {
		Entry s = getSequence(index);
        selectedSequences.removeSequence(s);  
        s.is_tagged = FALSE;
    }
    
    /**
     * Removes the entry from the selected list and untags its model row, but leaves the entry's
     * is_tagged as it was; updateSelectedSequences would then add it back.
     */
    public boolean deselectByTagFrame(int index, TagTableModel model)
    {
		Entry s = getSequence(index);
        selectedSequences.removeSequence(s);
        
		Vector vec = model.getModelVector();
		TagData row = (TagData)vec.elementAt(index);
		row.setTag(FALSE);
        return true;
    }
    
    /**
     * Rebuilds the selection from scratch in row order from each entry's is_tagged flag,
     * discarding any ordering built by the select methods.
     */
    public void updateSelectedSequences()
    {
    	Entry s = null;
    	selectedSequences.clear();
    	for(int i = 0; i < size(); i++)
    	{
    		s = getSequence(i);
    		if(s.is_tagged == TRUE)
    			selectedSequences.add(s);
    	}
    }

    public int getSelectedSequenceSize()
    {
        return selectedSequences.size();
    }

	public Entry[] getSelectedSequences()
	{
		return selectedSequences.getSequences();
	}
			
    public Entry getSelectedSequence(int index)
    {
        return selectedSequences.getSequence(index);
    }
    
    /**
     * start is inclusive and end exclusive, as for subList; bounds outside the selected list
     * throw.
     */
    public SequenceArrayList getSelectedSequences(int start, int end)
    {
    	SequenceArrayList sa = new SequenceArrayList();
    	sa.addAll(selectedSequences.subList(start, end));
    	return sa;
    }
    
    public SequenceArrayList getSelectedSequences(int start)
    {
    	return getSelectedSequences(start, selectedSequences.size());
    }
    
    public int getCuttedSequenceSize()
    {
        return cutSequences.size();
    }
    
    public SequenceArrayList getCuttedSequences(int start, int end)
    {
    	SequenceArrayList sa = new SequenceArrayList();
    	sa.addAll(cutSequences.subList(start, end));
    	return sa;
    }
    
    public SequenceArrayList getCuttedSequences(int start)
    {
    	return getCuttedSequences(start, cutSequences.size());
    }
    
    public void removeCuttedSequence(int index)
    {
        cutSequences.remove(index);
    }
    
    public void removeAllCuttedSequences()
    {
    	// Runs from the last index down so each removal leaves the indices still to be visited
    	// unchanged.
    	for(int i = cutSequences.size() - 1; i >= 0; i--)
    		removeCuttedSequence(i);
    }

    /**
     * p.y indexes the selected list, not the full row list; p.x is a column in the nucleotide
     * text.
     */
    public char getData(Point p)
    {
		Entry s = getSelectedSequence(p.y);
        return (s.sequence.charAt(p.x));
    }
    
    /**
     * Negative width or length select the box to the left of or above p. Example: p (5, 2), width
     * -3, length 2 gives columns 2..4 of selected rows 2..3, since the upper bounds are exclusive.
     */
    public String[] getBoxData(Point p, int width, int length)
    {
    	int xmin = Math.min(p.x, p.x + width);
    	int xmax = Math.max(p.x, p.x + width);
    	int ymin = Math.min(p.y, p.y + length);
    	int ymax = Math.max(p.y, p.y + length);
    	
    	SequenceArrayList sa = getSelectedSequences(ymin, ymax);
    	String[] result = new String[ymax - ymin];
    	for(int i = 0; i < result.length; i++) {
    		result[i] = sa.getSequence(i).sequence.substring(xmin, xmax);
    	}	    	
    	return result;
    }
    
    public String[] getBoxData(Rectangle r)
    {
    	SequenceArrayList sa = getSelectedSequences(r.y, r.y + r.height);
    	String[] result = new String[r.height];
    	for(int i = 0; i < r.height; i++)
    		result[i] = sa.getSequence(i).sequence.substring(r.x, r.x + r.width);
    	return result;
    }

    /**
     * Clamps columns to each row's text: start below 0 becomes 0, an end past the text is cut to
     * its length, and a start past the text yields an empty string. Row bounds are not clamped.
     */
    public String[] getBoxDataWithoutOutOfBound(Point p, int width, int length)
    {
    	int xmin = Math.min(p.x, p.x + width);
    	int xmax = Math.max(p.x, p.x + width);
    	int ymin = Math.min(p.y, p.y + length);
    	int ymax = Math.max(p.y, p.y + length);
    	
    	if(xmin < 0)
    		xmin = 0;
    	
    	SequenceArrayList sa = getSelectedSequences(ymin, ymax);
    	String[] result = new String[ymax - ymin];
    	for(int i = 0; i < result.length; i++) {
    		result[i] = sa.getSequence(i).sequence;
    		if(xmin >= result[i].length())
    				result[i] = new String();
    		else {
    			if(xmax < result[i].length())
    				result[i] = result[i].substring(xmin, xmax);
    			else
    				result[i] = result[i].substring(xmin);
    		}
    	}
    	
    	return result;
    }

    public String[] getAABoxDataWithoutOutOfBound(Point p, int width, int length)
    {
    	// Converts a nucleotide column to a codon column, for example 7 / 3 = 2; width stays in
    	// amino-acid columns.
    	int pointX = p.x / 3;
    	int xmin = Math.min(pointX, pointX + width);
    	int xmax = Math.max(pointX, pointX + width);
    	int ymin = Math.min(p.y, p.y + length);
    	int ymax = Math.max(p.y, p.y + length);
    	
    	if(xmin < 0)
    		xmin = 0;
    	
    	SequenceArrayList sa = getSelectedSequences(ymin, ymax);
    	String[] result = new String[ymax - ymin];
    	for(int i = 0; i < result.length; i++) {
    		try {
    			result[i] = sa.getSequence(i).amino_acid;
    		} catch(Exception ex) {
    			ex.printStackTrace();
    		}
    		if(xmin >= result[i].length())
    				result[i] = new String();
    		else {
    			if(xmax < result[i].length())
    				result[i] = result[i].substring(xmin, xmax);
    			else
    				result[i] = result[i].substring(xmin);
    		}
    	}

    	return result;
    }


	/**
	 * Reverse-complements each selected entry, re-pads it and, for non-RNA documents,
	 * re-translates it from the new strand.
	 */
	public void invertComplAllSequences()
	{
		Entry seq   = null;
		for(int i = 0; i < selectedSequences.getSequences().length; i++)
		{
			seq = selectedSequences.getSequences()[i];
			
			seq.sequence = Seqtools.invertComplementary(seq.sequence);
			makeLengthEqual(i);
			
			if(!pDoc.isRNA())
				seq.amino_acid = Seqtools_prev.translate_CDS_bacteria(seq.sequence);
		}
		
		pDoc.isDocumentChanged = true;
	}
	
	public void invertComplSequences()
	{
		Entry seq = null;
		
		// The y value of the text pane caret's location picks which selected entry is
		// reverse-complemented.
		seq = selectedSequences.getSequences()[pDoc.alignFrame.textPane.getCaret().getLocation().y];
			
		seq.sequence = Seqtools.invertComplementary(seq.sequence);
		makeLengthEqual(seq);
		
		if(!pDoc.isRNA())
			seq.amino_acid = Seqtools_prev.translate_CDS_bacteria(seq.sequence);
		
		pDoc.isDocumentChanged = true;
	}
	
	/**
	 * Deletes from the end so removing a character does not shift the indices still to be visited.
	 * For example, "A.C-G" becomes "ACG".
	 */
	public String unAlign(String str)
	{
	    StringBuffer sBuf = new StringBuffer(str);

		String retStr  = null;
        for(int i = sBuf.length() - 1; i >= 0; i--)
        {
			if(sBuf.charAt(i) == '.' || sBuf.charAt(i) == '-')
				sBuf = sBuf.deleteCharAt(i);
        }		
        retStr = sBuf.toString();
        
        return retStr;
    }
	    
	/**
	 * Strips '.' and '-' from every selected sequence in place, using the same backward scan as
	 * unAlign.
	 */
	public void unAlignAll()
	{
		Entry seq = null;
        Entry[] seqs = selectedSequences.getSequences();
        for(int i = 0; i < seqs.length; i++)
        {
            seq = seqs[i];
            StringBuffer sBuf = new StringBuffer(seq.sequence);
            for(int j = sBuf.length() - 1; j >= 0; j--)
            {
                if(sBuf.charAt(j) == '.' || sBuf.charAt(j) == '-')
                {
                    sBuf = sBuf.deleteCharAt(j);
                }
            }
            seq.sequence = sBuf.toString();
        }
		pDoc.isDocumentChanged = true;
		// After gaps are removed, every entry is padded again.
		makeLengthEqual();
    }
	
	/**
	 * Returns the column paired with pnt.x in the document's secInfo.Val table, on the same row.
	 * It returns null when x is at or beyond nMaxLength, or when the table has no slot for x. The
	 * pDoc parameter is used instead of the field.
	 */
	public Point moveToPairdBase(Point pnt, PhyditDoc pDoc)
	{
	    int retVal  = 0;
	    Point p = null;
	    int x = pnt.x;
	    SequenceArrayManager entryManager = pDoc.entryManager;
	    if(x >= nMaxLength)   // insert mode일 경우
            return null;

		try
		{ 
		    retVal = pDoc.secInfo.Val[pnt.x];
			p = new Point(retVal, pnt.y);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
		    //1. 오른쪽 끝부분에서 delete region을 채택했을경우.
		}

		return p;
	}

    public boolean isPointInSelectedSequences(Point p)
    {
        return selectedSequences.isPointInSequence(p);
    }

    public boolean isPointInSelectedSequences(int x, int y)
    {
        return selectedSequences.isPointInSequence(new Point(x, y));
    }
    
    /**
     * Returns the row of the first entry whose accession equals insertAcc, or -1 when none does.
     */
    public int checkEntryOverlap(String insertAcc)
    {
		Entry seq = null;
		
		int overlapIdx = -1;
        for(int i = 0; i < size(); i++)
        {
			seq = get(i);
			
			if( seq.accession.equals(insertAcc))
			{
			    overlapIdx = i;
			    break;
			}
        }
        return overlapIdx;
    }

    /**
     * Builds one consensus line of length nMaxLength by folding each column of every selected
     * sequence through sumBase, starting from '.'. Example column A, G, A: '.'+A gives A, A+G
     * gives R, and R+A gives R. Each selected sequence must be at least nMaxLength long.
     */
    public String makeSummedEntry()
    {
		StringBuffer sBuf = new StringBuffer();
		String szBase = null;
		char c = '.';

        Entry[] seqs = getSelectedSequences();

		for(int i = 0; i < nMaxLength; i++)
		{
		    c = '.';
		    
			for(int j = 0; j < seqs.length; j++)
			{
				Entry seq = seqs[j];
						
				szBase = seq.sequence;	
				
				c = sumBase(c, szBase.charAt(i));//따라서 초기값을 .으로 해준다.
			}
			//c는 그 컬럼에 대하여 모든 것을 더한것.
			sBuf.append(c);
		}
		
		return sBuf.toString();
    }

	/**
	 * Merges two symbols into the IUPAC nucleotide ambiguity code that covers both. '=' absorbs
	 * everything, '.' yields the other symbol, and 'N' wins over any other base. A '-' against a
	 * base gives '='.
	 */
	public char sumBase(char b1, char b2)
	{
		if(b1 == '=' || b2 =='=') return '=';
		if( b1 == b2)
			return b1;
		if(b1 == '.')
		  return b2;
		if(b2 == '.')
		  return b1;
		if(b1 =='N' || b2 == 'N')
		  	return 'N';
		if(b1 =='-' || b2 == '-')
		  	return '=';

		char tc;
		// Swapping puts the pair in character order, so each table below only has to list b2
		// greater than b1. For example, ('G', 'A') is looked up as ('A', 'G') and gives 'R'.
		if(b1 > b2)
		{ //항상 abcd.. 순서대로 만들기 위하여   ac와 ca를 동일하게 하려고....
			tc = b2;
			b2 = b1;
			b1 = tc;
		}
		switch(b1)
		{
			case 'A' : 
			{
				switch(b2)
				{
					case 'C' : return 'M';
					case 'T' : return 'W';
					case 'G' : return 'R';
					case 'M' : return 'M';
					case 'R' : return 'R';
					case 'W' : return 'W';
					case 'S' : return 'V';
					case 'Y' : return 'H';
					case 'K' : return 'D';
					case 'V' : return 'V';
					case 'H' : return 'H';
					case 'D' : return 'D';
					case 'B' : return 'N';
				}
				break;
			}
			case 'B' : 
			{
				switch(b2)
				{
					case 'C' : return 'B';
					case 'T' : return 'B';
					case 'G' : return 'B';
					case 'M' : return 'N';
					case 'R' : return 'N';
					case 'W' : return 'N';
					case 'S' : return 'B';
					case 'Y' : return 'B';
					case 'K' : return 'B';
					case 'V' : return 'N';
					case 'H' : return 'N';
					case 'D' : return 'N';
				}
				break;
			}
			case 'C' : 
			{
				switch(b2)
				{
					case 'G' : return 'S';
					case 'T' : return 'Y';
					case 'M' : return 'M';
					case 'R' : return 'V';
					case 'W' : return 'H';
					case 'S' : return 'S';
					case 'Y' : return 'Y';
					case 'K' : return 'B';
					case 'V' : return 'V';
					case 'H' : return 'H';
					case 'D' : return 'N';
				}
				break;
			}
			case 'D' : 
			{
				switch(b2)
				{
					case 'G' : return 'D';
					case 'T' : return 'D';
					case 'M' : return 'N';
					case 'R' : return 'D';
					case 'W' : return 'D';
					case 'S' : return 'N';
					case 'Y' : return 'N';
					case 'K' : return 'D';
					case 'V' : return 'N';
					case 'H' : return 'N';
				}
				break;
			}
			case 'G' : 
			{
				switch(b2)
				{
					case 'T' : return 'K';
					case 'M' : return 'V';
					case 'R' : return 'R';
					case 'W' : return 'D';
					case 'S' : return 'S';
					case 'Y' : return 'B';
					case 'K' : return 'K';
					case 'V' : return 'V';
					case 'H' : return 'N';
				}
				break;
			}
			case 'H' : 
			{
				switch(b2)
				{
					case 'T' : return 'H';
					case 'M' : return 'H';
					case 'R' : return 'N';
					case 'W' : return 'H';
					case 'S' : return 'N';
					case 'Y' : return 'H';
					case 'K' : return 'N';
					case 'V' : return 'N';
				}
				break;
			}
			case 'K' : 
			{
				switch(b2)
				{
					case 'T' : return 'K';
					case 'M' : return 'N';
					case 'R' : return 'D';
					case 'W' : return 'D';
					case 'S' : return 'B';
					case 'Y' : return 'B';
					case 'V' : return 'N';
				}
				break;
			}
			case 'M' : 
			{
				switch(b2)
				{
					case 'T' : return 'H';
					case 'R' : return 'V';
					case 'W' : return 'H';
					case 'S' : return 'V';
					case 'Y' : return 'H';
					case 'V' : return 'V';
				}
				break;
			}
			case 'R' : 
			{
				switch(b2)
				{
					case 'T' : return 'D';
					case 'W' : return 'D';
					case 'S' : return 'V';
					case 'Y' : return 'N';
					case 'V' : return 'V';
				}
				break;
			}
			case 'S' : 
			{
				switch(b2)
				{
					case 'T' : return 'B';
					case 'W' : return 'N';
					case 'Y' : return 'B';
					case 'V' : return 'V';
				}
				break;
			}
			case 'T' : 
			{
				switch(b2)
				{
					case 'W' : return 'W';
					case 'Y' : return 'Y';
					case 'V' : return 'N';
				}
				break;
			}
			case 'V' : 
			{
				switch(b2)
				{
					case 'W' : return 'N';
					case 'Y' : return 'N';
				}
				break;
			}
			case 'W' : 
			{
				switch(b2)
				{
					case 'Y' : return 'H';
				}
				break;
			}
		}
		//여기까지 왔다면 모든 return안에서 무사히 처리되지 않았다.
		return 'N';
	}
}
