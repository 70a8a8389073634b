/*
 * Holds one table column's title, pixel width and JLabel alignment, used to build its TableColumn
 * and renderer.
 */
package gui;

class UniqueRegionColumnData {
	public String m_title;
	int m_width;
	int m_alignment;
	
	public UniqueRegionColumnData(String title, int width, int alignment) {
    m_title = title;
    m_width = width;
    m_alignment = alignment;
  }
}// end class UniqueRegionColumnData
