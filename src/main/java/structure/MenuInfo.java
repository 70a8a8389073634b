/*
 * Internal frame that lists, in a read-only three-column table, the key bindings of the main menu,
 * the Select window and the Align window. The constructor builds the table from the fixed KEYS
 * rows, sizes the frame and makes it visible, so creating it and adding it to a desktop is enough
 * to show it. Escape, bound on the root pane, deselects the frame and disposes it.
 */
package structure;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Help > Key Codes: the keys bound by the main menu (EditorMain), the Select window
 * (gui.tag.TagFrame) and the Align window (gui.align.AlignPanelEventBinder). Read only; Escape
 * closes it.
 */
public class MenuInfo extends JInternalFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Each row is {window, key, action}, in the order of the column titles, and rows appear in the
	 * table in array order.
	 */
	private static final String[][] KEYS = {
			{ "Main menu", "Ctrl+N", "File > New" },
			{ "Main menu", "Ctrl+O", "File > Open" },
			{ "Main menu", "Ctrl+S", "File > Save" },
			{ "Main menu", "Alt+F4", "File > Exit" },
			{ "Main menu", "F9", "Sequence > Link to GenBank" },
			{ "Main menu", "Alt+F9", "Sequence > Link to EzBioCloud.net" },
			{ "Main menu", "Shift+F9", "Sequence > Link to Blast at NCBI" },
			{ "Main menu", "Ctrl+.", "Analysis > Summed Entry" },
			{ "Main menu", "F8", "Analysis > Quality Evaluation by Intra-strand pairing ratio" },
			{ "Main menu", "Alt+P", "Align Window > DNA Pairwise alignment" },
			{ "Main menu", "Ctrl+Shift+M", "Align Window > Multiple alignment" },
			{ "Main menu", "Ctrl+Alt+Y", "Align Window > Manipulation > Complementary & Reverse" },
			{ "Main menu", "Ctrl+Alt+T", "Align Window > Manipulation > Complementary & Reverse All" },
			{ "Main menu", "F7", "Align Window > Set Secondary Structure Position" },
			{ "Select window", "Ctrl+X / Ctrl+C / Ctrl+V", "Cut / copy / paste entries" },
			{ "Select window", "Ctrl+N", "Copy as FASTA format (NT)" },
			{ "Select window", "Delete", "Delete entry" },
			{ "Select window", "Ctrl+Delete", "Delete entry (compulsory)" },
			{ "Select window", "Ctrl+Up / Ctrl+Down", "Move block before / next" },
			{ "Select window", "Ctrl+Home / Ctrl+End", "Move block first / last" },
			{ "Select window", "Ctrl+F", "Find" },
			{ "Select window", "F3 / Shift+F3", "Find next / previous" },
			{ "Select window", "F9", "Open GenBank" },
			{ "Select window", "Alt+F9", "Open EzBioCloud" },
			{ "Select window", "Ctrl+F9", "Open culture collection strain page" },
			{ "Select window", "F8", "Phylogenetic analysis" },
			{ "Select window", "Ctrl+A / Ctrl+U", "Tag all / untag all" },
			{ "Select window", "T / U / Space", "Tag / untag / toggle the selected row" },
			{ "Select window", "Ctrl+Alt+U", "Gather tagged aligned rows at the top" },
			{ "Select window", "Home / End", "First / last row" },
			{ "Select window", "Letters", "Go to the name typed" },
			{ "Align window", "Click, drag, Shift+click", "Caret, block selection" },
			{ "Align window", "Arrows, Page Up / Down", "Move the caret (Left/Right by a codon in the protein panel)" },
			{ "Align window", "Shift+Arrows", "Extend the block selection" },
			{ "Align window", "Home / End", "First / last base of the row" },
			{ "Align window", "Ctrl+M", "Switch EDIT / Align mode" },
			{ "Align window", "A C G T U N R Y K M S W B D H V -", "EDIT mode: overwrite the base at the caret ('E' in a filter row)" },
			{ "Align window", "Space / Insert", "Insert a gap (codon in the protein panel) at the caret or before the block" },
			{ "Align window", "Delete", "Delete at the caret (Align mode: gaps only)" },
			{ "Align window", "Backspace", "Delete before the caret (Align mode: gaps only)" },
			{ "Align window", "Shift+A", "Delete everything before the caret" },
			{ "Align window", "Ctrl+Left / Ctrl+Right", "Move the block under the caret into the gap beside it" },
			{ "Align window", "Ctrl+Shift+Left / Right", "Move the block, split at the caret" },
			{ "Align window", "F2", "Switch the DNA / protein work panel" },
			{ "Align window", "F5 / Shift+F5", "Flag start / stop column (partial pairwise alignment)" },
			{ "Align window", "Escape", "Clear the selection, the flags and the search highlight" } };

	public MenuInfo() {
		// The four true arguments make the frame resizable, closable, maximizable and iconifiable.
		super("Key Codes", true, true, true, true);
		// DefaultTableModel lets every cell be edited by default; returning false for all cells
		// keeps the table read-only.
		DefaultTableModel model = new DefaultTableModel(KEYS, new String[] { "Window", "Key", "Action" }) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(model);
		// Column 2 is Action, the longest text; widening it leaves less of the 640 pixels to
		// Window and Key.
		table.getColumnModel().getColumn(2).setPreferredWidth(330);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		// An internal frame that is neither packed nor sized stays zero-sized when shown.
		setSize(640, 480);

		// WHEN_IN_FOCUSED_WINDOW on the root pane makes Escape work whichever component in the
		// frame has focus, including the table.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					// The frame is deselected first; a veto is printed and disposing still goes
					// ahead.
					setSelected(false);
				} catch (PropertyVetoException e1) {
					e1.printStackTrace();
				}
				// dispose hides the frame and removes it from its container.
				dispose();
			}
		});
		// Shown from the constructor itself, so callers need no separate setVisible call.
		setVisible(true);
	}
}
