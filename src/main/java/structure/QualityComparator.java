/*
 * Orders Quality rows for a sortable table by column 3 (the paired ratio) or column 4 (the N
 * ratio), and reverses the result for a descending sort. Any other column, or an argument that is
 * not a Quality, compares as equal.
 */
package structure;

import java.util.Comparator;

class QualityComparator implements Comparator
{
	protected int     m_sortCol;
	protected boolean m_sortAsc;
	
	public QualityComparator( int sortCol, boolean sortAsc )
	{
		m_sortCol = sortCol;
		m_sortAsc = sortAsc;
	}
	public int compare( Object o1, Object o2 )
	{
		if( !( o1 instanceof Quality) || !( o2 instanceof Quality) )
			return 0;
		Quality _o1 = (Quality)o1;
		Quality _o2 = (Quality)o2;
		Double q1 = new Double(0.0) , q2 = new Double(0.0), qd1= new Double(0.0), qd2 = new Double(0.0);
		int result = 0;
		
		switch( m_sortCol )
		{
		
			case 3:
				q1 = _o1.getPairedRatio();
				q2 = _o2.getPairedRatio();
				result = q1.compareTo(q2);
				break;
			case 4:
				qd1 = _o1.getNRatio();
				qd2 = _o2.getNRatio();
				result = qd1.compareTo(qd2);
				break;
		}
		// Negating flips the order, and a 0 result stays 0.
		if( !m_sortAsc )
			result = -result;
		return result;
	}
	/**
	 * Two comparators are equal only when both the column and the direction match.
	 */
	public boolean equals( Object obj ) 
	{
		if( obj instanceof QualityComparator )
		{
			QualityComparator compObj = (QualityComparator)obj;
			if( compObj.m_sortCol==m_sortCol && compObj.m_sortAsc==m_sortAsc )
				return true;
			else
				return false;
		}
		else
			return false;
	}

}
