/*
 * Table model that lists Quality rows in insertion order across five fixed columns. addRowData
 * appends to the public vector without firing a table-change event. m_sortCol and m_sortAsc are
 * public and set from outside; getColumnName adds a marker to the header only when the sorted
 * column is 3 or 4.
 */
package structure;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class QualityDataModel extends AbstractTableModel
{
	public Vector vec;
    public int m_sortCol;
    public boolean m_sortAsc;
	public static final ColumnData columns[] =
	{
		new ColumnData( "Name",				180, JLabel.CENTER),
		new ColumnData( "Total Pairings",	80, JLabel.CENTER  ),
		new ColumnData( "Paired Position",	80, JLabel.CENTER  ),
		new ColumnData( "Paired Pos(%)",	80, JLabel.CENTER  ),
		new ColumnData( "Ns(%)",			80, JLabel.CENTER  )
	};
	public final int columnLength=5;
	public QualityDataModel()
	{
		vec = new Vector();
	}
	public void addRowData( String name, Integer tp, Integer pp, Double dp, Double dn )
	{
		vec.add( new Quality(name, tp, pp, dp, dn));
	}
	public String getColumnName( int col )
	{
		String str = columns[col].szName;
		if( col==m_sortCol && (col==3 || col==4)  )
			str += (m_sortAsc ? "\u5360\uc3d9\uc619" : "\u5360\uc3d9\uc619");
		return str;
	}
	public Object getValueAt( int nRow, int nCol )
	{
		// A row outside the list returns an empty string instead of throwing, and so does an
		// unknown column below.
		if( nRow < 0 || nRow>=getRowCount() )
			return "";
		Quality row = (Quality)vec.elementAt( nRow );
		switch (nCol)
		{
			case 0: return row.strName;			
			case 1: return row.totalPositions;
			case 2: return row.pairedPosition;
			case 3: return row.dPaired;
			case 4: return row.dNs;
			
		}
		return "";
	}
	public int getColumnCount()
	{
		return columns.length;
	}
	public int getRowCount()
	{
		return vec.size();
	}
}
