/*
 * Table model over a Vector of UniqueRegionData rows, with six fixed columns described by the
 * static m_columns array. It keeps the current sort column and direction, which getColumnName uses
 * to mark the sorted header. Its inner ColumnListener changes them on header clicks, re-sorts
 * m_vector and refreshes the table. Rows are only appended by addRowData and are put in order only
 * when a sort runs.
 */
package gui;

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

class UniqueRegionTableData extends AbstractTableModel {

	public static final UniqueRegionColumnData m_columns[] = {
    new UniqueRegionColumnData("Source Entry", 180, JLabel.LEFT),
    new UniqueRegionColumnData("Accession No.", 150, JLabel.LEFT),
    new UniqueRegionColumnData("Query Entry", 200, JLabel.LEFT),
    new UniqueRegionColumnData("Start", 100, JLabel.RIGHT),
    new UniqueRegionColumnData("End", 100, JLabel.RIGHT),
    new UniqueRegionColumnData("Max Similarity", 160, JLabel.RIGHT)
  };

  protected Vector m_vector;
  protected NumberFormat m_similarityFormat;

  /**
   * The default sort is Start ascending; UniqueRegion.sort replaces it with End descending when
   * the frame opens.
   */
  protected int m_sortCol=3;
  protected boolean m_sortAsc=true;

  public UniqueRegionTableData()
  {
    m_vector = new Vector();
    // Similarity is shown as a percentage with up to two decimals, for example 0.5 as 50%.
    m_similarityFormat = NumberFormat.getPercentInstance();
    m_similarityFormat.setGroupingUsed(true);
    m_similarityFormat.setMaximumFractionDigits(2);
    Collections.sort(m_vector, new UniqueRegionComparator(m_sortCol, m_sortAsc));
  }

  public int getRowCount() {
    return m_vector == null ? 0 : m_vector.size();
  }

  public int getColumnCount() {
    return m_columns.length;
  }

  public String getColumnName(int col) {
    String str = m_columns[col].m_title;
    // Only the current sort column gets a suffix appended to its title.
    if (col==m_sortCol)
      str += m_sortAsc ? "\u5360\uc3d9\uc619" : "\u5360\uc3d9\uc619";
    return str;
  }

  public boolean isCellEditable(int nRow, int nCol) {
    return false;
  }

  public Object getValueAt(int nRow, int nCol) {
    // Out-of-range rows yield an empty string instead of throwing.
    if (nRow < 0 || nRow >= getRowCount())
      return "";

    UniqueRegionData row = (UniqueRegionData)m_vector.elementAt(nRow);
    switch (nCol) {
      case 0: return row.m_source;		 
      case 1: return row.m_accNo;
      case 2: return row.m_query;
      case 3: return new Integer(row.m_start);
      case 4: return new Integer(row.m_end);
      case 5: return m_similarityFormat.format(row.m_similarity);
    }
    return "";
  }
	
	public UniqueRegionData addRowData(String source, String accno, String query, int start, int end, double similarity) {
		UniqueRegionData ud = new UniqueRegionData(source, accno, query, start, end, similarity);
		// The row is appended at the end without re-sorting.
		m_vector.addElement(ud);
		if(ud != null)
			return ud;
		return null;
	}

	class ColumnListener extends MouseAdapter {
    protected JTable m_table;

    public ColumnListener(JTable table) {
      m_table = table;
    }

    public void mouseClicked(MouseEvent e) {
      TableColumnModel colModel = m_table.getColumnModel();
      int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
      
      if (modelIndex < 0)
        return;
      // Clicking the sorted column flips the direction, while clicking another column keeps it.
      // From End descending, a click on Start sorts Start descending, and a second click on Start
      // makes it ascending.
      if (m_sortCol==modelIndex)
        m_sortAsc = !m_sortAsc;
      else
        m_sortCol = modelIndex;

      for (int i=0; i < m_columns.length; i++) {
        TableColumn column = colModel.getColumn(i);
        column.setHeaderValue(getColumnName(column.getModelIndex()));
      }
      m_table.getTableHeader().repaint();

      // Sorts by the clicked column in the possibly flipped direction, then a whole-table change
      // event redraws all rows.
      Collections.sort(m_vector, new UniqueRegionComparator(modelIndex, m_sortAsc));
      m_table.tableChanged(new TableModelEvent(UniqueRegionTableData.this));
      m_table.repaint();
    }
  }

}

	
// end class UniqueRegionTableData
