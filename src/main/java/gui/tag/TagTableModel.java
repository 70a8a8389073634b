package gui.tag;

import ezdb.table.Entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;
import structure.SequenceArrayManager;

public class TagTableModel extends DefaultTableModel
{
	//store variable
	public boolean replace_all = false; //for replace_all button: when import and has an overlapped accession number entry, no needs to check entryOverlap
	
	//constant variables of Member table
	public static final ColumnData m_columns[] = {
			new ColumnData( "Tag", 30, JLabel.CENTER ),
			new ColumnData( "Name", 100, JLabel.LEFT ),
			new ColumnData( "Strain", 200, JLabel.LEFT )
		};	
	
	public static final int COL_TAG = 0;
	public static final int COL_NAME = 1;
	public static final int COL_STRAIN = 2;
	/**
	 * COL_TAXONOMY lies outside m_columns, so getColumnCount never reaches it, and getValueAt
	 * would return " " for it.
	 */
	public static final int COL_TAXONOMY = 3;
	public static final int COL_TAG_WIDTH = 20;
	public static final int COL_NAME_WIDTH = 200;
	public static final int COL_STRAIN_WIDTH = 200;
	
	
	//Local variables
	public TagFrame m_parent = null;
	protected SimpleDateFormat m_frm = null ;
	protected Vector<TagData> m_vector = null;
	private TagData tagData = null;
	protected int m_sortCol = 0;
	protected boolean m_sortAsc = true;
	
	
	public TagTableModel(TagFrame parent, PhyditDoc doc)
	{
		m_parent = parent; 
		m_frm = new SimpleDateFormat("MM/dd/yy");
		// m_vector shares the inherited dataVector, so its elements are TagData objects rather
		// than row Vectors.
		m_vector = (Vector) dataVector;
		setDoc(doc);
	}
	
	//fills the table with all entries of the document
	public void setDoc(PhyditDoc doc)
	{
		m_vector.removeAllElements();
		
		int si = doc.entryManager.size();
		Iterator<Entry> ite = doc.entryManager.iterator();
		while(ite.hasNext()){
			// The inner loop reads exactly si entries, so the outer loop runs once when the
			// iterator yields size() entries.
			for(int i=0;i<si;i++)
			{
				Entry seq = ite.next();					
				tagData = new TagData(seq.is_type, seq.is_tagged, seq.name, seq.strain); //create TagData for all Entry
				tagData.setSeqRef(seq);
				m_vector.addElement(tagData);
			}
		}
	}
	
	
	//based on setDoc, appends the entries from nCurrRowCnt on that match the name and strain filters
	public void appendDoc(int nCurrRowCnt, PhyditDoc doc, String filterName, String filterStrainName)
	{
	
		int si = doc.entryManager.size();
		int nfNameCnt = filterName == null ? 0 : filterName.length();
		int nfStrainCnt = filterStrainName == null ? 0 : filterStrainName.length();
		
		try {
			
			// nCurrRowCnt indexes entryManager, so entries before it are never examined.
			for(int i=nCurrRowCnt;i<si;i++)
			{
				Entry seq = doc.entryManager.getSequence(i);
				
				//add filter condition
					
				if(!(filterName == null ||
				   (seq.name != null && nfNameCnt <= (seq.name).length() &&
					(nfNameCnt != (seq.name).length() || filterName.equals(seq.name)) &&
				     filterName.equals((seq.name).substring(0,nfNameCnt)))))
				{

					continue;
				}
				
				if(!(filterStrainName == null ||
				   (seq.strain != null && nfStrainCnt <= (seq.strain).length() && 
				    (nfStrainCnt != (seq.strain).length() || filterStrainName.equals(seq.strain)) &&
				     filterStrainName.equals((seq.strain).substring(0,nfStrainCnt)))))
				{
					
					continue;
				}
				
				tagData = new TagData(seq.is_type, seq.is_tagged, seq.name, seq.strain); //create TagData for all Entry
				tagData.setSeqRef(seq);
				m_vector.addElement(tagData);
			}
			
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(m_parent,"Null pointer error occurred at appendDoc");
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(m_parent,"error occurred at appendDoc");
		} 
		
	}
	
	 // These methods always need to be implemented.
    //========================================================== getColumnCount
    public int getColumnCount() { return m_columns.length; }

    /* The number of rows.  This method is optional for read only
    tables.  It is required for editable tables. */
    //========================================================== getRowCount
    public int getRowCount() { return m_vector == null ? 0 : m_vector.size(); }

    /* The name of the column.  This is optional for read only tables.
    It is required for editable tables. */
    //========================================================== getColumnName
    public String getColumnName( int col )
    {
        String str = m_columns[col].m_title;
        // Both branches append the same text. For example, "Name" sorted ascending reads
        // "Nametrue".
        if ( col == m_sortCol )
            str += m_sortAsc ? ("" +  m_sortAsc) : ""+m_sortAsc;
        return str;
    } // getColumnName
    
    /* The value for a cell.  Required. */
    //========================================================== getValueAt
    public Object getValueAt( int nRow, int nCol )
    {
        // An out-of-range row yields "". Because of this, getColumnClass on an empty table reports
        // String for every column.
        if ( nRow < 0 || nRow >= getRowCount() )
            return "";
        Object result = null;
        TagData row = m_vector.elementAt( nRow);
        switch( nCol )
        {
        case COL_TAG:
        	// A Boolean lets JTable show the tag as a check box; only a tag value of 1 counts as
        	// ticked.
        	result = new Boolean(row.getTag() == 1);
        	break;
        case COL_NAME:
				result = row.getName();
				break;
        case COL_STRAIN:
				result = row.getStrain();
				break;
        default:
            result = " ";
            break;
        }
    
        return result;
    } // getValueAt
    
    /* Optional - for editable tables only. */
    //========================================================== setValueAt
    public void setValueAt( Object value, int nRow, int nCol )
    {
        if ( nRow < 0 || nRow >= getRowCount() )
            return;
        TagData row = m_vector.elementAt( nRow);
        
        // A null value throws NullPointerException here. A tag-column edit goes through the frame,
        // as a click on the tag does.
        value.toString();
        switch( nCol )
        {
        case COL_TAG:
            m_parent.setAllTaggedValue(nRow, ((Boolean) value) ? TagFrame.TAG_TRUE : TagFrame.TAG_FALSE);
            break;
        case COL_NAME:
            row.setName((String) value); 
            break;
        case COL_STRAIN:
            row.setStrain((String) value );
            break;
        }
    } // setValueAt
    
    /* Optional. */
    //======================================================== getColumnClass
    public Class getColumnClass( int c ) { return getValueAt( 0, c ).getClass(); }

	/**
	 * @return the m_vector
	 */
	public Vector getModelVector() {
		// This returns the model's own vector, so changes to it change the table rows.
		return m_vector;
	}
	//set specific cell editable for Member Table
	public boolean isCellEditable(int row, int col) {
		// only the tag column can be edited
		switch(col) {
		case COL_TAG:
			return true;// for marker, make it possible to be ticked
		case COL_NAME:
			return false;// name is read only
		case COL_STRAIN:
			return false;// strain is read only
		case COL_TAXONOMY:
			return false;// taxonomy is read only
		default:
			return false;
		}
	}//isCellEditable
	
	//========================================================== insertTagRow
    public void insertTagRow( int row )
    {
        // The row is clamped to 0..size, so inserting past the end appends.
        if ( row < 0 )
            row = 0;
        if ( row > m_vector.size() )
            row = m_vector.size();
        TagData tagData = new TagData();
        m_vector.insertElementAt( tagData, row);
        insertIntoSequenceArrayManager(row, m_parent.doc.entryManager.getSequence(row));
    } // insertTagRow
    
    //========================================================== insertTagRow
    public void insertTagRow(int iInsertRow, int iSelectRow, TagData tagData)
    {
        if ( iInsertRow < 0 ) {
        	iInsertRow = 0;
        }
        if ( iInsertRow  > m_vector.size() ) {
        	iInsertRow  = m_vector.size();
        }
        m_vector.insertElementAt(tagData, iInsertRow );

        Entry s = m_parent.doc.entryManager.getSequence(iSelectRow);
        insertIntoSequenceArrayManager(iInsertRow, s);
    } // insertTagRow
    
    
    //based on insertTagRow, for DnD
    public void insertTagRow(int iInsertRow, int iSelectRow, TagData tagData, Entry s, PhyditDoc toDoc)
    {
    	int nOption=0;
    	// checkEntryOverlap gives an index above -1 when an entry with this accession number
    	// already exists. That index is used both for m_vector and for entryManager, so it relies
    	// on row i and entry i always referring to the same entry.
    	int nIndex = m_parent.doc.entryManager.checkEntryOverlap(s.accession);
    	if (nIndex > -1) {
			//entryOverlap
			
			//for replace_all button
			if (!replace_all) {
				// replace_all stays true after this call, so every later overlap in any insert
				// method is replaced without a dialog until something sets the field back to
				// false.
				nOption = dealOverlapEntry(s.accession) ;
				if (nOption == 3) {
					//"Replace All" chosen: replace this one and all following without asking
					replace_all = true;
					nOption = JOptionPane.YES_OPTION;
				}
			}
			else
				nOption = JOptionPane.YES_OPTION;
			
			if(nOption == JOptionPane.YES_OPTION) {
				//replace existed entry
	
				m_vector.set(nIndex, tagData);
				m_parent.doc.entryManager.removeSequence(nIndex);
	           	m_parent.doc.entryManager.add(nIndex, s, false);					        	
	           	m_parent.doc.alignFrame.getDisplayManager().repaint();
				
			}
			else if (nOption == JOptionPane.CANCEL_OPTION) {
				//do nothing

			} 
			else if (nOption == JOptionPane.NO_OPTION) {
				
				
		        if ( iInsertRow < 0 ) {
		        	iInsertRow = 0;
		        }
		        if ( iInsertRow < m_vector.size() ) {
					m_vector.insertElementAt(tagData, iInsertRow );
					toDoc.entryManager.add(iInsertRow, s, false);
		        }			        
		        else if (iInsertRow >= m_vector.size()) {
		        	//not necessary to do the following comparison but anyway just for clear code
					m_vector.add(tagData);
					toDoc.entryManager.add(s, false);
		        }
			}

    	}//if ( nIndex > -1 ) { 
		else {
			//ordinary cases: no entryOverlap (will not include replace_all button cases)
			
	        if ( iInsertRow < 0 ) {
	        	iInsertRow = 0;
	        }
	        if ( iInsertRow < m_vector.size() ) {
				m_vector.insertElementAt(tagData, iInsertRow );
				toDoc.entryManager.add(iInsertRow, s, false);
	        }			        
	        else if (iInsertRow >= m_vector.size()) {
				m_vector.add(tagData);
				toDoc.entryManager.add(s, false);
	        }
		}

    } // insertTagRow

    
    //based on insertTagRow, for list Import
    public void replaceTagRow(int iInsertRow, TagData tagData, Entry s, PhyditDoc toDoc)
    {
    	int nOption=0;
    	int nIndex = m_parent.doc.entryManager.checkEntryOverlap(s.accession);
    	if (nIndex > -1) {
			//entryOverlap
			
			//for replace_all button
			if (!replace_all) {
				nOption = dealOverlapEntry(s.accession) ;
				if (nOption == 3) {
					//"Replace All" chosen: replace this one and all following without asking
					replace_all = true;
					nOption = JOptionPane.YES_OPTION;
				}
			}
			else
				nOption = JOptionPane.YES_OPTION;
			
			if(nOption == JOptionPane.YES_OPTION) {
				//replace existed entry
	
				m_vector.set(nIndex, tagData);
				m_parent.doc.entryManager.removeSequence(nIndex);
	           	m_parent.doc.entryManager.add(nIndex, s, false);					        	
	           	m_parent.doc.alignFrame.getDisplayManager().repaint();
				
			}//if(nOption == JOptionPane.YES_OPTION) {
			else if (nOption == JOptionPane.CANCEL_OPTION) {
				//do nothing

			} 
			else if (nOption == JOptionPane.NO_OPTION) {
				
		        if ( iInsertRow < 0 ) {
		        	iInsertRow = 0;
		        }
		        if ( iInsertRow < m_vector.size() ) {
					m_vector.insertElementAt(tagData, iInsertRow );
					toDoc.entryManager.add(iInsertRow, s, false);
		        }			        
		        else if (iInsertRow >= m_vector.size()) {
		        	//not necessary to do the following comparison but anyway just for clear code
					m_vector.add(tagData);
					toDoc.entryManager.add(s, false);
		        }
			}

    	}//if ( nIndex > -1 ) { 
		else {
			//ordinary cases: no entryOverlap (will not include replace_all button cases)
			
	        if ( iInsertRow < 0 ) {
	        	iInsertRow = 0;
	        }
	        if ( iInsertRow < m_vector.size() ) {
				m_vector.insertElementAt(tagData, iInsertRow );
				toDoc.entryManager.add(iInsertRow, s, false);
	        }			        
	        else if (iInsertRow >= m_vector.size()) {
				m_vector.add(tagData);
				toDoc.entryManager.add(s, false);
	        }
		}

    } // replaceTagRow

    
    
    //========================================================== insertImportedTagRow
    // takes the accession number into consideration in the overlap case
    public void insertImportedTagRow(int row, TagData tagData, Entry newSeq)
    {   
    	int nOption=0;
    	int nIndex = m_parent.doc.entryManager.checkEntryOverlap(newSeq.accession);
    	if (nIndex > -1) {
			//entryOverlap
			
			if (!replace_all) {
				nOption = dealOverlapEntry(newSeq.accession) ;
				if (nOption == 3) {
					//"Replace All" chosen: replace this one and all following without asking
					replace_all = true;
					nOption = JOptionPane.YES_OPTION;
				}
			}
			else
				nOption = JOptionPane.YES_OPTION;
			
			if(nOption == JOptionPane.YES_OPTION) {
				//replace existed entry

				m_vector.set(nIndex, tagData);
				m_parent.doc.entryManager.removeSequence(nIndex);
	           	m_parent.doc.entryManager.add(nIndex, newSeq, false);					        	
	           	m_parent.doc.alignFrame.getDisplayManager().repaint();
				
			}//if(nOption == JOptionPane.YES_OPTION) {
			else if(nOption == JOptionPane.NO_OPTION) {
		        // Unlike the replace branch, this inserts at the clamped row, keeping the entry
		        // index equal to the row index.
		        if ( row < 0 )
		            row = 0;
		        if ( row > m_vector.size() )
		            row = m_vector.size();
                m_vector.insertElementAt( tagData, row );
                
                insertIntoSequenceArrayManager(row, newSeq);
			}
			else if(nOption == JOptionPane.CANCEL_OPTION) {
				//do nothing
			}

		}//if ( nIndex > -1 ) { 
		else {
			//ordinary cases
	            if ( row < 0 )
	                row = 0;
	            if ( row > m_vector.size() )
	                row = m_vector.size();
                m_vector.insertElementAt( tagData, row );
                insertIntoSequenceArrayManager(row, newSeq);
		}


    } // insertImportedTagRow
    
    
    
    
    //========================================================== insertSumEntryImportedTagRow
    public void insertSumEntryImportedTagRow(int row, TagData tagData, Entry newSeq)
    {   
			//insert at the given row instead of adding at the end
                m_vector.insertElementAt(tagData, row);
              
                insertIntoSequenceArrayManager(row, newSeq);


    } // insertSumEntryImportedTagRow

      
    //adds a tagdata and newseq at the END of list; returns false when the entry is skipped
    public boolean insertNewTagRow(TagData tagData, Entry newSeq)			
    {   
    	int nOption=0;
    	int nIndex = m_parent.doc.entryManager.checkEntryOverlap(newSeq.accession);
    	if (nIndex > -1) {
			//entryOverlap
			
			if (!replace_all) {
				nOption = dealOverlapEntry(newSeq.accession) ;
				if (nOption == 3) {
					//"Replace All" chosen: replace this one and all following without asking
					replace_all = true;
					nOption = JOptionPane.YES_OPTION;
				}
			}
			else
				nOption = JOptionPane.YES_OPTION;
			
			if(nOption == JOptionPane.YES_OPTION) {
				//replace existed entry
				
				m_vector.set(nIndex, tagData);
				m_parent.doc.entryManager.removeSequence(nIndex);
	           	m_parent.doc.entryManager.add(nIndex, newSeq, false);					        	
	           	m_parent.doc.alignFrame.getDisplayManager().repaint();
				
				return true;
			}//if(nOption == JOptionPane.YES_OPTION) {
			else if(nOption == JOptionPane.NO_OPTION) {
                m_vector.add(tagData);
              
                m_parent.doc.entryManager.add(newSeq);
                return true;
			}
			else if(nOption == JOptionPane.CANCEL_OPTION) {
				
				// The only case that returns false, which happens when "Skip" is chosen.
				return false;
			}
			
			//dialog closed without a choice
			m_parent.doc.tagFrame.tagRedraw(); 
			
			return true;
			
		}//if ( nIndex > -1 ) { 
		else {
			//ordinary cases
                m_vector.add(tagData);

                m_parent.doc.entryManager.add(newSeq);
            
                return true;
		}

    } // insertNewTagRow
    
    
    public void insertNewTagRowCompulsory(TagData tagData, Entry newSeq)			
    {   
    	
                m_vector.add(tagData);

                m_parent.doc.entryManager.add(newSeq);
                m_parent.doc.tagFrame.tagRedraw();

    } // insertNewTagRowCompulsory
    
    
    public void insertNewTagRowListCompulsory(ArrayList<TagData> tagData, ArrayList<Entry> newSeq)			
    {   
    	
			for (int i = 0; i < tagData.size(); i++) {
				
                // Rows are appended one at a time, while the entries are added in one call. Both
                // lists must have the same length and order to keep rows and entries aligned.
                m_vector.add(tagData.get(i));
			}

            m_parent.doc.entryManager.addList(newSeq);
            
            m_parent.doc.tagFrame.tagRedraw();

    } // insertNewTagRowListCompulsory
    
    
    //asks what to do with an entry whose accession number already exists; 3 means "Replace All"
    public int dealOverlapEntry(String strAccNo)     {

    	// An entry with the accession number "acc_no" replaces the existing one without asking,
    	// and replace_all is left unchanged.
    	if (strAccNo.equals("acc_no")) {
    		//placeholder accession number: replace without asking

    		return JOptionPane.YES_OPTION;
    	}
    	
    	String[] strOptions = {"Replace", "Import", "Skip", "Replace All"};
    	int nOption = JOptionPane.YES_OPTION;
    	
    	// showOptionDialog returns the index of the chosen button: Replace 0 (YES_OPTION), Import
    	// 1 (NO_OPTION), Skip 2 (CANCEL_OPTION), Replace All 3. Closing the dialog returns -1
    	// (CLOSED_OPTION), which none of the callers' branches handle as a choice.
    	nOption = JOptionPane.showOptionDialog(m_parent.doc.tagFrame, "Entry with accession number of " + strAccNo + " exists", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,null, strOptions, strOptions[0]);

    	//need to do replace or not
    	return nOption;
    }//dealOverlapEntry
    

	/**
	 * 
	 * Removes the tag row and the matching entry of the document.
	 * 
	 */
    public boolean deleteTagRow( int row )
    {
        if ( row >= 0 && row < m_vector.size() )
        {
        	m_vector.remove( row);
          // The entry at the same index is removed too, so rows and entries stay aligned.
          deleteFromSequenceArrayManager(row);
            return true;
        }
        return false;
    } // deleteTagRow
    
    
    //based on deleteTagRow
    public boolean deleteTagRowBackward( int row )
    {
        if ( row >= 0 && row < m_vector.size() )
        {
        	m_vector.remove(row);
          	m_parent.doc.entryManager.removeSequenceBackward(row);
          	
            //keep the selection when a tag is deleted
            int[] rows = m_parent.tagTable.getSelectedRows();
            
            m_parent.tagRedraw();
	          try {
		          	int iMax = m_parent.tagTable.getModel().getRowCount();
		          	// If nothing was selected, rows[0] throws ArrayIndexOutOfBoundsException,
		          	// which is caught below, and no row is selected.
		          	int iCurr = rows[0];
		          	if (iMax > 0) {
		          		
		          		//keep the same selection behind
		          		if ( iCurr < iMax  && iCurr >= 0) {
		          			// With 5 rows and row 2 deleted, iMax is 4 and row 2 stays selected.
		          			// If row 4 was deleted, iCurr equals iMax and row 3 is selected.
		          			m_parent.tagTable.setRowSelectionInterval(iCurr, iCurr);	
		          		}
		          		else if (iCurr == iMax && iCurr >= 1) {
		          			//last row is removed
		          			m_parent.tagTable.setRowSelectionInterval(iCurr -1, iCurr -1);
		          		}
		          		
		          	}	          		
	          } catch (IndexOutOfBoundsException e) {
	
	          }

            return true;
        }
        
        return false;
    } // deleteTagRowBackward
    
	/**
	 * 
	 * keeps the entry manager in sync with the tag table
	 * 
	 */
    private boolean insertIntoSequenceArrayManager(int row, Entry s)
    {
    		m_parent.doc.entryManager.add(row, s, false);
    		return true;
    } // insertIntoSequenceArrayManager
    
    private boolean deleteFromSequenceArrayManager(int row)
    {
    		m_parent.doc.entryManager.removeSequence(row);
    		return true;
    } // deleteFromSequenceArrayManager
    
    public void resetSelectedSequences() {
		SequenceArrayManager sam = m_parent.doc.entryManager;
		Entry s = null;
		int size = sam.size();
		
		// The first pass deselects the tagged entries, and the second selects them again. Untagged
		// entries keep their selection.
		for(int i = 0; i < size; i++) {
			s = sam.getSequence(i);
			if(s.is_tagged==1) {
				sam.deselect(i);
			}
		}
		for(int i = 0; i < size; i++) {
			s = sam.getSequence(i);
			if(s.is_tagged==1) {
				sam.select(i);
			}
		}
		
		m_parent.tagRedraw();
	}


	public Vector getVector() {
		return m_vector;
	}
	
	/**
	 * 
	 * columnListener for tagTable for clicking header of the table, and then sorting the tag rows
	 * and the entries of the document in the same order
	 * 
	 */
	class ColumnListener extends MouseAdapter
    {
      protected JTable m_table;
      
      public ColumnListener(JTable table) {
          m_table = table;
      }
        
      
      public void mouseClicked(MouseEvent e)
		{
			
			//remember the position of each row before sorting
			for(int i = 0; i < m_parent.tagModel.m_vector.size();i++)
			{
				TagData tagData = m_parent.tagModel.m_vector.get(i);
				tagData.setIndex(i);

			}
			
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			if (modelIndex < 0)
			    return;
			// Clicking the sorted column again flips the direction; clicking a new column keeps
			// the current direction.
			if (m_sortCol == modelIndex)
			    m_sortAsc = !m_sortAsc;
			else
			    m_sortCol = modelIndex;
			
			// This loop assumes the column model holds exactly m_columns.length columns.
			for (int i = 0; i < m_columns.length; i++)
			{
			    TableColumn column = colModel.getColumn(i);
			    column.setHeaderValue(getColumnName(column.getModelIndex()));
			}
			
			m_table.getTableHeader().repaint();
			
			Collections.sort(m_vector, new TagComparator(modelIndex, m_sortAsc));
			m_table.tableChanged(new TableModelEvent( TagTableModel.this));
			m_table.repaint();
			
			
            //rebuild the entry list in the sorted order of the rows
            Object[] docArr = m_parent.doc.entryManager.toArray();
          	SequenceArrayManager sam = m_parent.doc.entryManager;
          	for (int i = sam.size()-1; i >=0; i--)
        			sam.removeSequence(i);
          	sam.trimToSize();
          	// Cut sequences are removed as well and are not put back by the rebuild.
          	for (int i = sam.getCuttedSequenceSize()-1; i >=0; i--)
  					sam.removeCuttedSequence(i);
			for(int i = 0;i< m_parent.tagModel.m_vector.size();i++) {
				TagData tagData = m_parent.tagModel.m_vector.get(i);
				// Entries are appended in row order, so entry i matches row i again. For example,
				// rows B,A,C sorted by name give indices 1,0,2, and the entries are added as
				// docArr[1], docArr[0], docArr[2].
				m_parent.doc.entryManager.add( (Entry)docArr[tagData.getIndex()]);
			}

			
			docArr = null;
			
 
			// After sorting, the selection moves to the first row.
			if ( m_table.getRowCount() > 0 )
			     m_table.setRowSelectionInterval( 0, 0);
			
			m_parent.tagRedraw(); 
		}
    }

}
