/*
 * Orders UniqueRegionData rows by one column, whose number matches the table model's column index.
 * Columns 0 to 2 compare strings lexically, 3 and 4 compare start or end positions, and 5 compares
 * similarity values. An unknown column number, or an argument that is not a row, compares as
 * equal, which leaves that pair's order unchanged under Collections.sort.
 */
package gui;

import java.util.Comparator;

class UniqueRegionComparator implements Comparator {
  protected int m_sortCol;
  protected boolean m_sortAsc;

	public UniqueRegionComparator(int sortCol, boolean sortAsc) {
    m_sortCol = sortCol;
    m_sortAsc = sortAsc;
  } // end constructor

  public int compare(Object o1, Object o2) {
    if (!(o1 instanceof UniqueRegionData) || !(o2 instanceof UniqueRegionData))
      return 0;
    UniqueRegionData t1 = (UniqueRegionData)o1;
    UniqueRegionData t2 = (UniqueRegionData)o2;
    int result = 0;
    String name1 = "";
    String name2 = "";

    switch (m_sortCol) {
      case 0: name1 = t1.m_source;
              name2 = t2.m_source;
              result = name1.compareTo(name2);
              break;
      case 1: name1 = t1.m_accNo;
              name2 = t2.m_accNo;
              result = name1.compareTo(name2);
              break;
      case 2: name1 = t1.m_query;
              name2 = t2.m_query;
              result = name1.compareTo(name2);
              break;
      case 3: int i1 = t1.m_start;
              int i2 = t2.m_start;
              result = (i1 < i2 ? -1 : (i1 > i2 ? 1 : 0));
              break;
      case 4: int i3 = t1.m_end;
              int i4 = t2.m_end;
              result = (i3 < i4 ? -1 : (i3 > i4 ? 1 : 0));
              break;
      case 5: double d1 = t1.m_similarity.doubleValue();
              double d2 = t2.m_similarity.doubleValue();
              result = (d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
              break;
    }

    // Descending order just negates the result: with starts 10 and 25, ascending gives -1 and
    // descending gives 1, so 25 sorts first.
    if (!m_sortAsc)
      result = -result;
    return result;
  } // end compare

  public boolean equals(Object obj) {
    // Two comparators are equal when they sort the same column in the same direction.
    if (obj instanceof UniqueRegionComparator) {
      UniqueRegionComparator compObj = (UniqueRegionComparator)obj;
      if (compObj.m_sortCol==m_sortCol
          && compObj.m_sortAsc==m_sortAsc)
        return true;
    }
    return false;
  } // end equals
}// end class UniqueRegionComparator
