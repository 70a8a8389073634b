/*
 * Holds a column's name, width and alignment in public, mutable fields.
 */
package structure;

public class ColumnData {
	public String szName;
	public int nWidth;
	public int nAlignment;

	public ColumnData(String name, int width, int alignment) {
		szName = name;
		nWidth = width;
		nAlignment = alignment;
	}
}
