/*
 * Runs the Select window jobs on copies of the example files through synthetic mouse and key
 * events, popup items, menu items and answers set before each dialog appears. After each step it
 * checks entries, table rows, tags, selection, edit pane fields and the status bar. openCopy,
 * closeWithoutSaving, select, popup, names, tags and order are also used by PasteTest. names and
 * tags assert on every call that the table model and the entry manager agree, so they are
 * sometimes called only for those checks. Every frame a test opens goes into opened and is closed
 * without saving after the test.
 */
package gui.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralvivik.EditorMain;
import structure.PhyditDoc;

/**
 * The Select window jobs, each driven through the frame's mouse, key, popup and menu handlers on
 * a copy of an example file. Every test also checks that table rows and entries stay in step.
 */
public class SelectWindowTest {
	/**
	 * openCopy takes an index into this array. Tests count on index 0 holding six bacterial SSU
	 * entries and index 3 an unaligned rpoB set.
	 */
	static final String[] EXAMPLES = { "Example_Bacteria_SSU.eze", "Example_Archaea_SSU.eze",
			"Example_Bacteria_rpoB.eze", "Example_Bacteria_rpoB-unalign.eze" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	final List<TagFrame> opened = new ArrayList<TagFrame>();

	/** Opens a copy of example i through File > Open. */
	PhyditDoc openCopy(int i) throws Exception {
		return openCopy(tmp, opened, i);
	}

	static PhyditDoc openCopy(TemporaryFolder tmp, List<TagFrame> opened, int i) throws Exception {
		// The copy's name includes the count of frames opened so far, so two copies of one example
		// in a test get different files.
		PhyditDoc doc = ralvivik.GuiTestSupport.openCopy(tmp.newFile("copy" + opened.size() + "_" + EXAMPLES[i]), EXAMPLES[i]);
		// Recording the frame here is what lets the @After method close it.
		opened.add(doc.tagFrame);
		return doc;
	}

	@After
	public void closeWithoutSaving() throws Exception {
		closeWithoutSaving(opened);
	}

	static void closeWithoutSaving(List<TagFrame> opened) throws Exception {
		for (TagFrame f : opened) {
			// Frames already closed, or whose doc is null after a close, are skipped.
			if (f.isClosed() || f.doc == null)
				continue;
			// Set before the close so the save question is answered No.
			answer(JOptionPane.NO_OPTION);
			edt(() -> f.doDefaultCloseAction());
			// Cleared so an answer the close did not use cannot carry over to the next frame or
			// test.
			answers.clear();
		}
	}

	/**
	 * Sends press, release and click at the cell's centre for each click, with click counts 1 up
	 * to clicks, so two clicks arrive as a double click. Only the press carries the button-down
	 * mask, since the button is up after the release.
	 */
	static void mouse(JTable t, int row, int col, int button, int clicks) throws Exception {
		edt(() -> {
			Rectangle r = t.getCellRect(row, col, true);
			int x = r.x + r.width / 2, y = r.y + r.height / 2;
			int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
			long now = System.currentTimeMillis();
			for (int c = 1; c <= clicks; c++) {
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, mask, x, y, c, false, button));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, c, false, button));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, c, false, button));
			}
		});
		// Waits 350 ms.
		Thread.sleep(350); // so the next click is not taken as the second of a double click
	}

	static void clickCell(JTable t, int row, int col) throws Exception {
		mouse(t, row, col, MouseEvent.BUTTON1, 1);
	}

	/**
	 * Makes this frame the selected internal frame so keys and menus act on it, then selects rows
	 * from through to inclusive, anchored at from.
	 */
	static void select(TagFrame f, int from, int to) throws Exception {
		edt(() -> {
			f.setSelected(true);
			// Column 1 is the name column, so the selection does not touch the tag column.
			f.tagTable.changeSelection(from, 1, false, false); // as a click and a shift-click do
			f.tagTable.changeSelection(to, 1, false, true);
			// Returning null gives edt a value-returning lambda.
			return null;
		});
	}

	/** Clicks an item of the frame's right-click popup, found by its path of texts. */
	public static void popup(TagFrame f, String... path) throws Exception {
		// Right-clicks the name cell of row 0 to bring up the popup.
		mouse(f.tagTable, 0, 1, MouseEvent.BUTTON3, 1);
		edt(() -> {
			// The last popup found under the table is taken, but any popup showing in any window
			// wins over it.
			MenuElement menu = null;
			for (JPopupMenu p : find(f.tagTable, JPopupMenu.class))
				menu = p;
			for (Window w : Window.getWindows())
				for (JPopupMenu p : find(w, JPopupMenu.class))
					if (p.isShowing())
						menu = p;
			// Walks the path one text at a time, taking the first menu item with that text under
			// the current element, then hides the popup and clicks the found item. A missing text
			// fails with an AssertionError that names it.
			for (String text : path) {
				MenuElement next = null;
				for (JMenuItem item : find(menu.getComponent(), JMenuItem.class))
					if (next == null && text.equals(item.getText()))
						next = item;
				if (next == null)
					throw new AssertionError("no popup item " + text);
				menu = next;
			}
			((JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, menu.getComponent())).setVisible(false);
			((JMenuItem) menu).doClick(0);
			return null;
		});
	}

	/** Table names, checked against the entry manager row by row. */
	static List<String> names(TagFrame f) throws Exception {
		return edt(() -> {
			List<String> rows = new ArrayList<String>();
			// The row count and the entry count must be equal before the rows are compared.
			assertEquals(f.tagModel.getRowCount(), f.doc.entryManager.size());
			for (int i = 0; i < f.tagModel.getRowCount(); i++) {
				// Column 1 of each row must equal the name of the entry with the same index.
				assertEquals(f.tagModel.getValueAt(i, 1), f.doc.entryManager.getSequence(i).name);
				rows.add(f.doc.entryManager.getSequence(i).name);
			}
			return rows;
		});
	}

	/**
	 * Tag column, checked against the entries' is_tagged and against the tagged list the Align
	 * window shows, which must hold the tagged entries in row order.
	 */
	static String tags(TagFrame f) throws Exception {
		return edt(() -> {
			StringBuilder sb = new StringBuilder();
			List<ezdb.table.Entry> tagged = new ArrayList<ezdb.table.Entry>();
			for (int i = 0; i < f.tagModel.getRowCount(); i++) {
				// Column 0 holds the tag as a Boolean, and it must match the entry's is_tagged of
				// 1 or 0.
				boolean t = (Boolean) f.tagModel.getValueAt(i, 0);
				assertEquals(t ? 1 : 0, f.doc.entryManager.getSequence(i).is_tagged);
				sb.append(t ? '1' : '0');
				if (t)
					tagged.add(f.doc.entryManager.getSequence(i));
			}
			// getSelectedSequences must return exactly the tagged entries in row order; a six-row
			// example gives a string such as 111010.
			assertEquals(tagged, Arrays.asList(f.doc.entryManager.getSelectedSequences()));
			return sb.toString();
		});
	}

	static JTextField field(TagFrame f, String name) {
		// Fields are found by component name, such as EZE_NAME; a missing one fails with an
		// AssertionError naming it.
		for (JTextField tf : find(f.editEntryPane, JTextField.class))
			if (name.equals(tf.getName()))
				return tf;
		throw new AssertionError(name);
	}

	/**
	 * True only if some status bar label has exactly this text.
	 */
	static boolean status(TagFrame f, String text) {
		for (JLabel l : find(f.statusBar, JLabel.class))
			if (text.equals(l.getText()))
				return true;
		return false;
	}

	/** Fills and confirms the Find dialog once it shows. */
	static void answerFind(String text) {
		// Polls every 100 ms, up to 200 times, for a showing dialog titled Input Pattern, types
		// the text into its first text field and clicks Find. It stops after the first success or
		// on any exception, and it must be started before the key that opens the dialog.
		Thread th = new Thread(() -> {
			for (int n = 0; n < 200; n++) {
				// An array, so the lambda passed to invokeAndWait can report success back to this
				// thread.
				boolean[] done = { false };
				try {
					Thread.sleep(100);
					// The window search and the click run on the Swing event thread through
					// invokeAndWait.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w.isShowing() && w instanceof JDialog
									&& "Input Pattern".equals(((JDialog) w).getTitle())) {
								find(w, JTextField.class).get(0).setText(text);
								button(w, "Find").doClick(0);
								done[0] = true;
							}
					});
				} catch (Exception e) {
					return;
				}
				if (done[0])
					return;
			}
		});
		// As a daemon the thread does not keep the JVM alive if the dialog never appears.
		th.setDaemon(true);
		th.start();
	}

	@Test
	public void clickedRowShowsInEntryPaneAndStatusBar() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		// Clicks the name column of row 3, which loads Bacillus subtilis into the entry pane.
		clickCell(f.tagTable, 3, 1);
		edt(() -> {
			assertEquals("Bacillus subtilis", field(f, "EZE_NAME").getText());
			assertEquals("168", field(f, "EZE_STRAIN").getText());
			assertEquals("EX000004", field(f, "EZE_ACCESSION").getText());
			// The status bar shows the row as number 4, one more than its index 3.
			assertTrue(status(f, "Selected #: 4"));
			assertTrue(status(f, "Tagged #: 4"));
			assertTrue(status(f, "Total #: 6"));
			return null;
		});
		assertEquals("111010", tags(f)); // a click off the tag column tags nothing
	}

	@Test
	public void entryPaneEditsReachEntryAndRow() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		clickCell(f.tagTable, 3, 1);
		edt(() -> {
			// Several fields are set, then one focusLost on the name field stores them all in the
			// entry.
			field(f, "EZE_NAME").setText("Bacillus edited");
			field(f, "EZE_STRAIN").setText("DSM 10");
			field(f, "EZE_ACCESSION").setText("AB000009");
			// The surrounding spaces are trimmed before the value is stored as project_acc.
			field(f, "EZE_BIO_PROJECT_ID").setText(" GCA_000009045.1 ");
			JComboBox<?> type = find(f.editEntryPane, JComboBox.class).get(0);
			// Combo index 1 is stored as is_type 1.
			type.setSelectedIndex(1);
			JTextField name = field(f, "EZE_NAME");
			f.editEntryPane.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			return null;
		});
		ezdb.table.Entry e = doc.entryManager.getSequence(3);
		assertEquals("Bacillus edited", e.name);
		assertEquals("DSM 10", e.strain);
		assertEquals("AB000009", e.accession);
		assertEquals("GCA_000009045.1", e.project_acc);
		assertEquals(1, e.is_type);
		assertEquals("Bacillus edited", edt(() -> f.tagModel.getValueAt(3, 1)));
		// Column 2 starts with the new strain, so the table row is refreshed as well as the entry.
		assertTrue(((String) edt(() -> f.tagModel.getValueAt(3, 2))).startsWith("DSM 10"));
		// the row below keeps its own values
		assertEquals("Staphylococcus aureus", doc.entryManager.getSequence(4).name);
	}

	/**
	 * Before any row is clicked no entry is loaded, so leaving a field saves nothing; Cancel puts
	 * back the loaded values.
	 */
	@Test
	public void entryPaneBeforeLoadAndCancel() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		edt(() -> {
			field(f, "EZE_NAME").setText("typed first");
			// No row has been clicked yet, so this focusLost leaves entry 0 as it was.
			f.editEntryPane.focusLost(new FocusEvent(field(f, "EZE_NAME"), FocusEvent.FOCUS_LOST));
		});
		assertEquals("Escherichia coli", names(f).get(0));
		clickCell(f.tagTable, 3, 1);
		edt(() -> {
			field(f, "EZE_NAME").setText("Bacillus edited");
			find(f.editEntryPane, JComboBox.class).get(0).setSelectedIndex(2);
			// Cancel puts the loaded name back in the field, and the entry keeps its name.
			f.editEntryPane.cancelSelected();
			assertEquals("Bacillus subtilis", field(f, "EZE_NAME").getText());
		});
		assertEquals("Bacillus subtilis", doc.entryManager.getSequence(3).name);
	}

	/** Lower-case bases count in the composition; an is_type beyond the four types shows as Not Checked. */
	@Test
	public void entryPaneLowerCaseBasesAndUnknownType() throws Exception {
		File file = ralvivik.FileJobsTest.ezb(tmp.newFile("lower.ezb"), "lower", 0, new int[] { 1, 1 }, "acggcn", "ACGT");
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
			// Sets is_type 4 straight in the SQLite file before it is opened; this is the entry
			// shown at row 0.
			c.createStatement().executeUpdate("UPDATE entry SET is_type=4 WHERE idx=1");
		}
		PhyditDoc doc = open(file);
		opened.add(doc.tagFrame);
		clickCell(doc.tagFrame.tagTable, 0, 1);
		edt(() -> {
			List<String> texts = new ArrayList<String>();
			for (JLabel l : find(doc.tagFrame.editEntryPane, JLabel.class))
				texts.add(l.getText());
			// For acggcn the counts are A 1, C 2, G 2, T 0 and N 1, which makes 6; GC leaves N
			// out, so 4 of 5 is 80%.
			assertTrue(texts.toString(), texts.contains("A(1)+C(2)+G(2)+T(0)+N(1)=6  [GC=80%]"));
			assertEquals("Not Checked", find(doc.tagFrame.editEntryPane, JComboBox.class).get(0).getSelectedItem());
		});
	}

	/** A filter entry's name, kept as its strain, shows in the strain column once edited. */
	@Test
	public void filterEntryNameEdit() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		select(f, 0, 0);
		popup(f, "Add FILTER Entry");
		edt(() -> {
			// A filter entry's name is edited in the EZE_NM2 field and stored in its strain.
			JTextField name = field(f, "EZE_NM2");
			name.setText("mask A");
			f.editEntryPane.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			assertEquals("mask A", f.doc.entryManager.getSequence(0).strain);
			assertEquals("mask A", f.tagModel.getValueAt(0, 2));
		});
	}

	/** The tag check box's own editor tags and untags, as a click does. */
	@Test
	public void tagCheckBoxEditor() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		// Row 3 starts untagged, so the first click tags it and the second untags it.
		for (String expect : new String[] { "111110", "111010" }) {
			edt(() -> {
				// Opens the tag cell's editor so its check box can be clicked directly.
				f.tagTable.editCellAt(3, 0);
				((javax.swing.JCheckBox) f.tagTable.getEditorComponent()).doClick(0);
			});
			assertEquals(expect, tags(f));
		}
	}

	@Test
	public void tagByClickDoubleClickAndKeys() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		JTable t = f.tagTable;
		// A click on the tag column of row 3 toggles its tag.
		clickCell(t, 3, 0);
		assertEquals("111110", tags(f));
		// A double click on the name column toggles the tag back.
		mouse(t, 3, 1, MouseEvent.BUTTON1, 2);
		assertEquals("111010", tags(f));
		// t tags, u untags and space toggles the selected row.
		key(t, KeyEvent.VK_T, 0, 't');
		assertEquals("111110", tags(f));
		key(t, KeyEvent.VK_U, 0, 'u');
		assertEquals("111010", tags(f));
		key(t, KeyEvent.VK_SPACE, 0, ' ');
		assertEquals("111110", tags(f));
		// Ctrl+A tags all rows and Ctrl+U untags all rows.
		key(t, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		assertEquals("111111", tags(f));
		key(t, KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK);
		assertEquals("000000", tags(f));
		// Tag changes mark the document as changed.
		assertTrue(f.doc.isDocumentChanged);
	}

	@Test
	public void tagAndUntagFromPopup() throws Exception {
		TagFrame f = openCopy(3).tagFrame; // unaligned rpoB: 246, 246, 243, 246, 249, 240 bases
		popup(f, "Untag", "All entries");
		assertEquals("000000", tags(f));
		popup(f, "Tag", "All entries");
		assertEquals("111111", tags(f));
		select(f, 1, 2);
		popup(f, "Untag", "Untag selected");
		assertEquals("100111", tags(f));
		popup(f, "Tag", "Tag selected");
		assertEquals("111111", tags(f));
		// Tag by 245 bases leaves exactly the rows of at least 245 tagged, so the 243 and 240 rows
		// lose their tags.
		answer("245");
		popup(f, "Tag", "By number of bases");
		assertEquals("110110", tags(f));
		// Untag by 246 untags rows under 246, which are already untagged, so nothing changes.
		answer("246");
		popup(f, "Untag", "By number of bases");
		assertEquals("110110", tags(f));
		// Untag by 247 untags the 246-base rows as well, leaving only the 249-base row 4.
		answer("247");
		popup(f, "Untag", "By number of bases");
		assertEquals("000010", tags(f));
		popup(f, "Tag", "Type strains");
		// Type strains adds row 0 and keeps row 4's tag.
		assertEquals("100010", tags(f));
		answer("S");
		// String in name with S adds rows 1 and 5 to the earlier tags.
		popup(f, "Tag", "String in name");
		assertEquals("110011", tags(f));
	}

	@Test
	public void tagFromNamesFile() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		select(f, 2, 2);
		popup(f, "Add New Entry");
		String added = names(f).get(2);
		popup(f, "Untag", "All entries");
		File nms = tmp.newFile("names.nms");
		// The file holds a line starting with ', the new entry's name and an unknown name; only
		// the new entry's row 2 ends up tagged.
		Files.write(nms.toPath(), ("'a comment line\n" + added + "\nNoSuchName\n").getBytes());
		// Answers the file chooser with the names file.
		answer(nms);
		popup(f, "Tag", "From Names File");
		assertEquals("0010000", tags(f));
	}

	@Test
	public void addBlankAndFilterEntries() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		select(f, 2, 2);
		// The new entry goes in at the selected row 2 and pushes Pseudomonas aeruginosa down to
		// row 3.
		popup(f, "Add New Entry");
		List<String> rows = names(f);
		assertEquals(7, rows.size());
		assertTrue(rows.get(2).startsWith("NoName"));
		assertEquals("Pseudomonas aeruginosa", rows.get(3));
		assertEquals(rows.get(2), field(f, "EZE_NAME").getText());
		// The new row is tagged and its name is loaded into the entry pane.
		assertEquals("1111010", tags(f));
		select(f, 0, 0);
		popup(f, "Add FILTER Entry");
		rows = names(f);
		assertEquals(8, rows.size());
		assertTrue(rows.get(0).startsWith("FILTER."));
		// The filter entry added at row 0 has delete_flag 1; the earlier new entry, now at row 3,
		// has 0.
		assertEquals(1, f.doc.entryManager.getSequence(0).delete_flag);
		assertEquals(0, f.doc.entryManager.getSequence(3).delete_flag);
	}

	@Test
	public void viewAsFasta() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		select(f, 1, 2);
		popup(f, "View as FASTA");
		// Finds the FASTA view by its title, takes its text and disposes of the frame so it does
		// not stay open.
		String text = edt(() -> {
			for (JInternalFrame jf : EditorMain.desktopPane.getAllFrames())
				if (jf.getTitle().contains("|Salmonella enterica|")) {
					String s = find(jf, javax.swing.JEditorPane.class).get(0).getText();
					jf.dispose();
					return s;
				}
			return null;
		});
		assertTrue(text, text.startsWith(">Salmonella enterica|"));
		assertTrue(text.contains("\n>Pseudomonas aeruginosa|"));
		// The view shows both selected records, with no gap characters.
		assertFalse(text.contains("-"));
	}

	@Test
	public void deleteEntryCompulsoryTaggedAndUntagged() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		select(f, 1, 1);
		// Answering No to the delete question leaves all six rows.
		answer(JOptionPane.NO_OPTION);
		key(f.tagTable, KeyEvent.VK_DELETE, 0);
		assertEquals(6, names(f).size());
		answer(JOptionPane.YES_OPTION);
		key(f.tagTable, KeyEvent.VK_DELETE, 0);
		assertEquals(Arrays.asList("Escherichia coli", "Pseudomonas aeruginosa", "Bacillus subtilis",
				"Staphylococcus aureus", "Streptomyces coelicolor"), names(f));
		// After the delete the selection stays at row 1, now Pseudomonas aeruginosa.
		assertEquals(1, (int) edt(() -> f.tagTable.getSelectedRow()));
		select(f, 3, 4);
		// Ctrl+Delete removes rows 3 and 4 with no answer set.
		key(f.tagTable, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList("Escherichia coli", "Pseudomonas aeruginosa", "Bacillus subtilis"), names(f));
		// Of the three rows left only Bacillus subtilis is untagged, so only it goes.
		ralvivik.GuiTestSupport.click("Edit", "Delete", "UnTagged Entries");
		assertEquals(Arrays.asList("Escherichia coli", "Pseudomonas aeruginosa"), names(f));
		assertEquals("11", tags(f));
		ralvivik.GuiTestSupport.click("Edit", "Delete", "Tagged Entries");
		assertEquals(0, names(f).size());
	}

	@Test
	public void moveBlockBeforeNextFirstLast() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		JTable t = f.tagTable;
		List<String> start = names(f);
		// Rows 2 and 3 are moved as one block, and each move keeps the block selected.
		select(f, 2, 3);
		// Ctrl+Up swaps the block with the row above, giving 0, 2, 3, 1, 4, 5.
		key(t, KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList(0, 2, 3, 1, 4, 5), order(start, names(f)));
		key(t, KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), order(start, names(f)));
		// Ctrl+Home moves the block to the top and Ctrl+End to the bottom.
		key(t, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList(2, 3, 0, 1, 4, 5), order(start, names(f)));
		key(t, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList(0, 1, 4, 5, 2, 3), order(start, names(f)));
		// a block already at the end stays where it is
		key(t, KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);
		assertEquals(Arrays.asList(0, 1, 4, 5, 2, 3), order(start, names(f)));
		assertEquals(4, t.getSelectedRow());
		assertEquals(2, t.getSelectedRowCount());
		// The tags move with the rows: order 0, 1, 4, 5, 2, 3 of the start tags 1,1,1,0,1,0 still
		// reads 111010.
		assertEquals("111010", tags(f));
	}

	/**
	 * Gives, for each current name, its index in start; a name not in start gives -1, and a
	 * repeated name gives its first index.
	 */
	static List<Integer> order(List<String> start, List<String> now) {
		List<Integer> idx = new ArrayList<Integer>();
		for (String s : now)
			idx.add(start.indexOf(s));
		return idx;
	}

	@Test
	public void gatherTaggedAlignedRowsAtTop() throws Exception {
		TagFrame f = openCopy(2).tagFrame; // rpoB: rows 0, 1, 3, 5 tagged; row 4 unaligned
		List<String> start = names(f);
		select(f, 4, 4);
		popup(f, "Tag", "Tag selected");
		// Ctrl+Alt+U moves the tagged aligned rows to the top, in the order 5, 3, 1, 0, then row
		// 2, with the tagged unaligned row 4 last.
		key(f.tagTable, KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		assertEquals(Arrays.asList(5, 3, 1, 0, 2, 4), order(start, names(f)));
		assertEquals("111101", tags(f));
	}

	@Test
	public void sortByColumnHeader() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		edt(() -> {
			javax.swing.table.JTableHeader h = f.tagTable.getTableHeader();
			Rectangle r = h.getHeaderRect(1);
			// One click on the header of column 1 sorts the rows by name.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		List<String> sorted = new ArrayList<String>(names(f));
		List<String> expect = new ArrayList<String>(sorted);
		java.util.Collections.sort(expect);
		// The names must come out in ascending String order.
		assertEquals(expect, sorted);
		// Sorting changes no tag, so four entries stay tagged, and tags checks that the tagged
		// list follows the new row order.
		assertEquals(4, (int) edt(() -> f.doc.entryManager.getSelectedSequenceSize()));
		tags(f);
	}

	@Test
	public void findNextPreviousByKeys() throws Exception {
		TagFrame f = openCopy(0).tagFrame;
		JTable t = f.tagTable;
		select(f, 0, 0);
		// Ex00000 matches the accessions EX000001 and up despite the case difference, and with row
		// 0 selected the search finds row 0 itself.
		answerFind("Ex00000");
		key(t, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		assertEquals(0, t.getSelectedRow());
		// F3 finds the next match and Shift+F3 the previous one.
		key(t, KeyEvent.VK_F3, 0);
		assertEquals(1, t.getSelectedRow());
		key(t, KeyEvent.VK_F3, 0);
		assertEquals(2, t.getSelectedRow());
		key(t, KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(1, t.getSelectedRow());
		messages.clear();
		answerFind("nowhere");
		key(t, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		// A pattern with no match raises the Entry not found message.
		assertTrue(messages.contains("Entry not found"));
		// with no row selected the search starts at the first row
		edt(() -> t.clearSelection());
		answerFind("Ex000002");
		key(t, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		assertEquals(1, t.getSelectedRow());
	}

	@Test
	public void findPatternKeepsUnderscore() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		// Strains are set on the entries directly so row 1 holds K1 and row 4 holds K_12.
		doc.entryManager.getSequence(1).strain = "K1";
		doc.entryManager.getSequence(4).strain = "K_12";
		select(f, 0, 0);
		answerFind("k_12");
		key(f.tagTable, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		// k_12 finds row 4 and not row 1, so the underscore is matched literally and case is
		// ignored.
		assertEquals(4, f.tagTable.getSelectedRow());
	}

	@Test
	public void typeAheadHomeAndEnd() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		JTable t = f.tagTable;
		select(f, 0, 0);
		edt(() -> {
			// Typed keys without a key code act as type-ahead on the names.
			for (char c : "st".toCharArray())
				t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, c));
		});
		// st picks the first name starting with st regardless of case.
		assertEquals(4, t.getSelectedRow()); // "Staphylococcus" before "Streptomyces"
		edt(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, 'r')));
		assertEquals(5, t.getSelectedRow());
		// Home and End select the first and last rows and load them into the entry pane.
		key(t, KeyEvent.VK_HOME, 0);
		assertEquals(0, t.getSelectedRow());
		assertEquals("Escherichia coli", field(f, "EZE_NAME").getText());
		key(t, KeyEvent.VK_END, 0);
		assertEquals(5, t.getSelectedRow());
		assertEquals("Streptomyces coelicolor", field(f, "EZE_NAME").getText());
		// Loading another row into the pane does not change entry 0.
		assertEquals("Escherichia coli", doc.entryManager.getSequence(0).name);
		assertEquals("ATCC 11775", doc.entryManager.getSequence(0).strain);
		names(f);
	}

	@Test
	public void closeAsksToSave() throws Exception {
		PhyditDoc doc = openCopy(0);
		TagFrame f = doc.tagFrame;
		File file = new File(doc.getDataFileName());
		select(f, 5, 5);
		// Ctrl+Delete on row 5 changes the document, so closing asks whether to save.
		key(f.tagTable, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		// Cancel on the save question keeps the frame open.
		answer(JOptionPane.CANCEL_OPTION);
		edt(() -> f.doDefaultCloseAction());
		assertFalse(f.isClosed());
		answer(JOptionPane.YES_OPTION);
		edt(() -> f.doDefaultCloseAction());
		// The close with Yes may finish later, so the frame is polled until it is closed.
		waitFor(() -> f.isClosed());
		assertNull(f.doc);
		PhyditDoc again = open(file);
		opened.add(again.tagFrame);
		// The reopened file has five rows, so the save kept the deletion.
		assertEquals(5, names(again.tagFrame).size());
	}
}
