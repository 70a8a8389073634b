/*
 * Table model for identify results: each row is an IdentifyData held in m_vector, shown through
 * four fixed columns. The Similarity column is formatted as a percentage. The ColumnListener
 * re-sorts m_vector when a header is clicked. m_sortCol and m_sortAsc are shared with
 * IdentifyInternalFrame, whose sort method sets them directly.
 */
package gui.tag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class IdentifyTableData extends AbstractTableModel {
	/**
	 * Column titles, widths and alignments; the frame builds its table columns from this array.
	 */
	public static final ColumnData m_columns[] = {
		new ColumnData( "Name", 160, JLabel.LEFT),
		new ColumnData( "Accession No", 100, JLabel.RIGHT ),
		new ColumnData( "Similarity", 100, JLabel.RIGHT ),
		new ColumnData( "Diff/Total", 100, JLabel.RIGHT )
	};
	
	protected Vector 			m_vector;
	protected NumberFormat 		m_similarityFormat;
	protected int 				m_sortCol 	= 2;
	protected boolean 			m_sortAsc 	= true;
	
	public IdentifyTableData() {
		m_vector = new Vector();      
		m_similarityFormat = NumberFormat.getPercentInstance();
		m_similarityFormat.setGroupingUsed( true );
		// For example, 0.8765 shows as "87.65%" and 1.0 as "100%".
		m_similarityFormat.setMaximumFractionDigits( 2 );
		// The vector is still empty here, so this sort leaves it unchanged.
		Collections.sort( m_vector, new IdentifyComparator( m_sortCol, m_sortAsc ) );
	}
	
	public int getRowCount() {
		return m_vector==null ? 0 : m_vector.size();
	}
	
	public int getColumnCount() {
		return m_columns.length;
	}
	
	public String getColumnName( int col ) {
		return m_columns[col].m_title;
	}
	
	public boolean isCellEditable(int nRow, int nCol) {
		return false;
	}
	
	/**
	 * Row indexes outside the vector and unknown columns yield an empty string instead of failing.
	 */
	public Object getValueAt(int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount())
			return "";
		IdentifyData row = (IdentifyData)m_vector.elementAt( nRow );
		switch (nCol) {
			case 0: return row.m_name;
			case 1: return row.m_accessionNo;
			case 2: return m_similarityFormat.format( row.m_similarity );
			case 3: return row.m_diff;
		}
		return "";
	}
	
	class ColumnListener extends MouseAdapter {
		protected JTable m_table;
		
		public ColumnListener( JTable table ) {
			m_table = table;
		}
		
		/**
		 * Clicking the column already sorted flips the direction; clicking another column switches
		 * to it and keeps the current direction. For example, Similarity descending, then a click
		 * on Similarity sorts ascending, then a click on Name sorts Name ascending.
		 */
		public void mouseClicked( MouseEvent e ) {
			TableColumnModel colModel 	= m_table.getColumnModel();
			int columnModelIndex 		= colModel.getColumnIndexAtX( e.getX() );
			int modelIndex 				= colModel.getColumn( columnModelIndex ).getModelIndex();
			if (modelIndex < 0)
				return;
			if (m_sortCol==modelIndex)
				m_sortAsc = !m_sortAsc;
			else
				m_sortCol = modelIndex;

			for (int i=0; i < m_columns.length; i++) {
				TableColumn column = colModel.getColumn( i );
				column.setHeaderValue( getColumnName( column.getModelIndex() ) );
			}
			m_table.getTableHeader().repaint();
			Collections.sort( m_vector, new IdentifyComparator( modelIndex, m_sortAsc ) );
			m_table.tableChanged(new TableModelEvent( IdentifyTableData.this ) );
			m_table.repaint();
		}
	}
}
