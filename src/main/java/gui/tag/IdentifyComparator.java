/*
 * Orders IdentifyData rows by a chosen table column, flipping the sign for descending order;
 * objects of any other type compare as equal.
 */
package gui.tag;

import java.util.Comparator;

class IdentifyComparator implements Comparator {
	/**
	 * Comparator object for Identify result
	 */
	protected int m_sortCol;

	protected boolean m_sortAsc;

	public IdentifyComparator(int sortCol, boolean sortAsc) {
		m_sortCol = sortCol;
		m_sortAsc = sortAsc;
	}

	public int compare(Object o1, Object o2) {
		if (!(o1 instanceof IdentifyData) || !(o2 instanceof IdentifyData))
			return 0;
		IdentifyData t1 = (IdentifyData) o1;
		IdentifyData t2 = (IdentifyData) o2;
		String name1 = "", name2 = "";
		int result = 0;
		// Columns 1 and 3 both sort by accession number; any other column leaves result 0, so
		// every pair ties. Names and accessions compare case-sensitively by character code.
		switch (m_sortCol) {
		case 0: // Name
			name1 = t1.m_name;
			name2 = t2.m_name;
			result = name1.compareTo(name2);
			break;
		case 1: // Accession No
			name1 = t1.m_accessionNo;
			name2 = t2.m_accessionNo;
			result = name1.compareTo(name2);
			break;
		case 2: // Similarity
			double d1 = t1.m_similarity.doubleValue();
			double d2 = t2.m_similarity.doubleValue();
			// Plain < and > tests make NaN tie with every value; 97.5 against 99.1 gives -1.
			result = (d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
			break;
		case 3: // Accession No
			name1 = t1.m_accessionNo;
			name2 = t2.m_accessionNo;
			result = name1.compareTo(name2);
			break;
		}
		if (!m_sortAsc)
			result = -result;
		return result;
	}

	/**
	 * Two comparators are equal when they sort the same column in the same direction.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof IdentifyComparator) {
			IdentifyComparator compObj = (IdentifyComparator) obj;
			if (compObj.m_sortCol == m_sortCol
					&& compObj.m_sortAsc == m_sortAsc)
				return true;
			else
				return false;
		} else
			return false;
	}
}
