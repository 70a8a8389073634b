package gui.tag;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cells of the Select window. The colours follow the row's tag state and selection.
 */
public class TagCellRenderer extends DefaultTableCellRenderer implements CellColor {

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean tagged = Boolean.TRUE.equals(table.getModel().getValueAt(row, TagTableModel.COL_TAG));
		paintColors(this, tagged, isSelected);
		return this;
	}
}
