package gui.tag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel laid out by GridBagLayout, filled cell by cell. Positions are given row first, then
 * column. Components are anchored WEST; addComponent does not stretch them and addFilledComponent
 * stretches them horizontally unless another fill is given. A component filled BOTH ways also
 * takes the space left over in the panel.
 */
public class GriddedPanel extends JPanel {
	private static final Insets INSETS = new Insets(2, 2, 2, 2);

	public GriddedPanel() {
		setLayout(new GridBagLayout());
	}

	public void addComponent(JComponent component, int row, int col) {
		addComponent(component, row, col, 1, 1);
	}

	public void addComponent(JComponent component, int row, int col, int width, int height) {
		addCell(component, row, col, width, height, GridBagConstraints.NONE);
	}

	public void addFilledComponent(JComponent component, int row, int col) {
		addFilledComponent(component, row, col, 1, 1, GridBagConstraints.HORIZONTAL);
	}

	public void addFilledComponent(JComponent component, int row, int col, int width, int height, int fill) {
		addCell(component, row, col, width, height, fill);
	}

	private void addCell(JComponent component, int row, int col, int width, int height, int fill) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = fill;
		if (fill == GridBagConstraints.BOTH) {
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
		}
		gbc.insets = INSETS;
		add(component, gbc);
	}
}
