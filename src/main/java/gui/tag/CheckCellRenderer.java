package gui.tag;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Check box for the Tag column of the Select window, coloured like the row's text cells.
 */
public class CheckCellRenderer extends JCheckBox implements TableCellRenderer, CellColor {

	public CheckCellRenderer() {
		setHorizontalAlignment(JCheckBox.CENTER);
		// Opaque so the row colours are painted behind the box.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		boolean tagged = Boolean.TRUE.equals(value);
		setSelected(tagged);
		paintColors(this, tagged, isSelected);
		return this;
	}
}
