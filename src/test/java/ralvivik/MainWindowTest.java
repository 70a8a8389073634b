/*
 * Drives the main window through menu items and toolbar buttons on small documents built in a
 * temporary folder, then checks entry order, tag flags, window placement, dialogs and exported
 * text. Each test opens its own document through open4 or ezb and the GuiTestSupport helpers, and
 * tearDown closes every window and clears the queued dialog answers so that the next test starts
 * from an empty desktop. Swing state is read back inside edt, and a document's Select window is
 * selected before a job so that the job acts on that document.
 */
package ralvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralvivik.FileJobsTest.ezb;
import static ralvivik.FileJobsTest.rows;
import static ralvivik.GuiTestSupport.*;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.JphyditInfo;
import gui.NewData;
import gui.tag.IdentifyInternalFrame;
import gui.tag.TagTableModel;
import structure.MenuInfo;
import structure.PhyditDoc;

/** The Sequence, Panels and Help menu jobs of the main window, and its toolbar buttons. */
public class MainWindowTest {
	/**
	 * A new folder for each test holds the generated document files, so tests never share a file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		// Closing every frame first keeps windows of this test out of the next one's find and
		// select calls.
		closeAll();
		// An answer queued but never used would otherwise be given to a dialog in a later test.
		answers.clear();
	}

	/**
	 * Builds a document named "four" with one tag flag per sequence (1 means tagged) and opens it;
	 * the count is not fixed, toolbarEntryButtons passes three sequences and one.
	 */
	private PhyditDoc open4(int[] tags, String... seqs) throws Exception {
		return open(ezb(tmp.newFile(), "four", 0, tags, seqs));
	}

	/**
	 * Gives one "tableName=entryName" string per row, so a table that has drifted from the entry
	 * list shows as two unequal halves.
	 */
	private static List<String> names(PhyditDoc doc) throws Exception {
		return edt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < doc.tagFrame.tagModel.getRowCount(); i++)
				names.add(doc.tagFrame.tagModel.getValueAt(i, TagTableModel.COL_NAME) + "="
						+ doc.entryManager.getSequence(i).name);
			return names;
		});
	}

	/**
	 * Tag flags in entry order, read directly from the entry list.
	 */
	private static List<Integer> tags(PhyditDoc doc) {
		List<Integer> tags = new ArrayList<Integer>();
		for (int i = 0; i < doc.entryManager.size(); i++)
			tags.add(doc.entryManager.getSequence(i).is_tagged);
		return tags;
	}

	/**
	 * Selecting the Select window first makes the Sequence menu and the toolbar act on this
	 * document's table.
	 */
	private static void selectRow(PhyditDoc doc, int row) throws Exception {
		select(doc.tagFrame);
		edt(() -> doc.tagFrame.tagTable.setRowSelectionInterval(row, row));
	}

	/** Shows the Align window of the document, as Go to Align window does, and leaves it selected. */
	private static void showAlign(PhyditDoc doc) throws Exception {
		select(doc.tagFrame);
		action("alignMenuItemActionPerformed");
	}

	@Test
	public void moveUnalignedSequencesToBottom() throws Exception {
		// N1 and N3 hold gaps, N0 and N2 do not; the job keeps N1, N3 on top and moves N0, N2
		// below in their old order.
		PhyditDoc doc = open4(new int[] { 1, 1, 0, 1 }, "ACGTACGTAC", "AC-TACGTAC", "ACGTACGTAA", "ACGTACG-AC");
		select(doc.alignFrame);
		click("Sequence", "Move all unaligned sequences to bottom");
		assertEquals(Arrays.asList("N1=N1", "N3=N3", "N0=N0", "N2=N2"), names(doc));
		// Each flag moves with its entry, so 1,1,0,1 becomes 1,1,1,0.
		assertEquals(Arrays.asList(1, 1, 1, 0), tags(doc));
		// Index 1 among the tagged entries, which are now N1, N3 and N0.
		assertEquals("N3", doc.entryManager.getSelectedSequence(1).name);
	}

	@Test
	public void identifyComparesTheRowWithEveryTaggedEntryAndExports() throws Exception {
		// Row 0 (N0) is compared with the other tagged rows only: N1 differs in its first three
		// bases (3/10), N3 in its last one (1/10), and untagged N2 is left out.
		PhyditDoc doc = open4(new int[] { 1, 1, 0, 1 }, "ACGTACGTAC", "TTTTACGTAC", "ACGTACGTAC", "ACGTACGTAA");
		selectRow(doc, 0);
		click("Sequence", "Identify");
		IdentifyInternalFrame frame = find(EditorMain.desktopPane, IdentifyInternalFrame.class).get(0);
		JTable table = find(frame, JTable.class).get(0);
		// Columns 0, 1 and 3 hold name, accession and differences over length; rows are ordered
		// fewest differences first, so N3 precedes N1.
		assertEquals(Arrays.asList("N3 AC3 1/10", "N1 AC1 3/10"), edt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < table.getRowCount(); i++)
				rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 1) + " " + table.getValueAt(i, 3));
			return rows;
		}));
		edt(() -> button(frame, "Export").doClick(0));
		String exported = edt(() -> find(EditorMain.desktopPane, JEditorPane.class).get(0).getText());
		// The export starts with the source line and lists each hit tab-separated, with column 2
		// written as the table shows it.
		assertTrue(exported, exported.contains("[]N0 AC0\n") && exported.contains("N3\tAC3\t" + table.getValueAt(0, 2) + "\t1/10\n"));
		edt(() -> button(frame, "Copy").doClick(0));
		// Copy puts exactly the exported text on the system clipboard.
		assertEquals(exported, frame.getToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// From the Align window the source is the caret row among the tagged rows: N1.
		showAlign(doc);
		edt(() -> doc.alignFrame.displayManager.getCaret().setLocation(0, 1));
		click("Sequence", "Identify");
		// The first Identify frame is still open, so the new one is taken as the selected frame.
		IdentifyInternalFrame second = edt(() -> (IdentifyInternalFrame) EditorMain.desktopPane.getSelectedFrame());
		assertTrue(edt(() -> find(second, JLabel.class).get(0).getText().startsWith("N1 AC1")));
		// N1 differs from N0 in 3 of 10 bases and from N3 in 4, so N0 comes first.
		assertEquals("N0 3/10", edt(() -> find(second, JTable.class).get(0).getValueAt(0, 0) + " "
				+ find(second, JTable.class).get(0).getValueAt(0, 3)));
	}

	@Test
	public void unselectUntagsTheChosenRow() throws Exception {
		PhyditDoc doc = open4(new int[] { 0, 1, 1, 1 }, "ACGT", "ACGT", "ACGT", "ACGT");
		// In the Select window the selected table row itself is untagged: row 2, N2, goes from 1
		// to 0.
		selectRow(doc, 2);
		click("Sequence", "Unselect");
		assertEquals(Arrays.asList(0, 1, 0, 1), tags(doc));
		// In the Align window the caret row counts among the tagged rows: row 1 is N3.
		showAlign(doc);
		edt(() -> doc.alignFrame.displayManager.getCaret().setLocation(0, 1));
		click("Sequence", "Unselect");
		assertEquals(Arrays.asList(0, 1, 0, 0), tags(doc));
	}

	@Test
	public void panelsArrangeAndRaiseTheWindows() throws Exception {
		PhyditDoc doc = open4(new int[] { 1, 1, 1, 1 }, "ACGT", "ACGT", "ACGT", "ACGT");
		JInternalFrame tag = doc.tagFrame, align = doc.alignFrame;
		showAlign(doc);
		click("Panels", "Tile Vertically");
		// Tiled vertically the two frames share a top edge and the second starts one frame width
		// to the side.
		assertEquals(tag.getY(), align.getY());
		assertEquals(tag.getWidth(), Math.abs(tag.getX() - align.getX()));
		click("Panels", "Tile Horizontally");
		assertEquals(tag.getX(), align.getX());
		// Tiled horizontally they share a left edge and are stacked one frame height apart.
		assertEquals(tag.getHeight(), Math.abs(tag.getY() - align.getY()));
		click("Panels", "Cascade");
		// Cascade offsets each frame by 25 pixels on both axes.
		assertEquals(25, Math.abs(tag.getX() - align.getX()));
		assertEquals(25, Math.abs(tag.getY() - align.getY()));
		select(tag);
		// The Move to front submenu lists frames by title; choosing the Align window selects it.
		click("Panels", "Move to front", align.getTitle());
		assertTrue(align.isSelected());
	}

	@Test
	public void tilingWithEveryFrameHiddenLeavesThemAlone() throws Exception {
		click("File", "Option");
		gui.ConfigureFrame cf = find(EditorMain.desktopPane, gui.ConfigureFrame.class).get(0);
		// This test opens no document, so the option frame, closed by hiding, is the frame that
		// tiling meets.
		edt(() -> cf.doDefaultCloseAction()); // hidden, not disposed
		click("Panels", "Tile Vertically");
		click("Panels", "Tile Horizontally");
		assertFalse(cf.isVisible());
	}

	/** Multiple alignment sends each whole protein when it has no end filler (rows filled with gaps). */
	@Test
	public void multipleAlignmentSendsProteinsWithoutEndFiller() throws Exception {
		// With 9987 gaps each row is 9999 characters long and the gaps run to its end.
		String gaps = new String(new char[9987]).replace('\0', '-');
		PhyditDoc doc = open4(new int[] { 1, 1 }, "ATGAAACTGGCT" + gaps, "ATGAAA---GCT" + gaps);
		String path = GlobalConfig.CLUSTALO_PATH;
		// The aligner path is set for the job and restored in finally, so later tests see the old
		// value even if this one fails.
		GlobalConfig.CLUSTALO_PATH = "/usr/bin/clustalo";
		try {
			showAlign(doc);
			if (doc.bEdit) // the first click only leaves Edit mode
				click("Align Window", "Multiple alignment (by ClustalW)");
			click("Align Window", "Multiple alignment (by ClustalW)");
			// The job reports on the glass pane; pressing its Close button dismisses it.
			waitFor(() -> EditorMain.ralviVik.getGlassPane().isVisible());
			press(EditorMain.ralviVik.getGlassPane(), "Close");
		} finally {
			GlobalConfig.CLUSTALO_PATH = path;
		}
		// The file written in the working directory holds each translated protein: ATG AAA CTG GCT
		// gives MKLA, and the second row's all-gap codon is dropped, giving MKA.
		assertEquals(">10\nMKLA\n>20\nMKA\n", new String(java.nio.file.Files.readAllBytes(new File("tmp.fasta").toPath())));
	}

	@Test
	public void helpShowsKeyCodesAndAbout() throws Exception {
		click("Help", "Key Codes");
		MenuInfo keys = find(EditorMain.desktopPane, MenuInfo.class).get(0);
		// The key code table lists more than 40 bindings.
		assertTrue(keys.isVisible() && find(keys, JTable.class).get(0).getRowCount() > 40);
		click("Help", "About");
		JphyditInfo about = find(EditorMain.desktopPane, JphyditInfo.class).get(0);
		assertTrue(about.isVisible());
		assertTrue(edt(() -> find(about, JLabel.class).stream()
				.anyMatch(l -> (Common.PROGRAM + " version " + Common.VERSION).equals(l.getText()))));
	}

	@Test
	public void toolbarFileButtons() throws Exception {
		File f = ezb(tmp.newFile("bar.ezb"), "bar", 0, new int[] { 1, 1 }, "ACGT", "ACGA");
		// Queued before the button so the open dialog returns this file.
		answer(f);
		toolbar("Open a RalviVik file");
		PhyditDoc doc = docOf(f);
		// Renamed in memory only; Save must write the change into the file.
		doc.entryManager.getSequence(0).name = "Saved";
		select(doc.tagFrame);
		toolbar("Save");
		// Read back from the file's entry table with SQL, in stored order.
		assertEquals(Arrays.asList("Saved", "N1"), rows(f, "select name from entry order by idx"));
		toolbar("Create a new RalviVik file");
		// The new-file form is looked up under the main frame's root pane rather than the desktop.
		NewData nd = find(EditorMain.ralviVik.getRootPane(), NewData.class).get(0);
		assertTrue(nd.isShowing());
		edt(() -> button(nd, "Cancel").doClick(0));
		assertFalse(nd.isShowing());
	}

	@Test
	public void toolbarEntryButtons() throws Exception {
		PhyditDoc doc = open4(new int[] { 1, 1, 1 }, "ACGT", "ACGA", "ACGC");
		PhyditDoc other = open4(new int[] { 1 }, "ACGG");
		selectRow(doc, 1);
		// Copy takes N1 from the first document; Paste adds it to the other one, which then holds
		// two entries.
		toolbar("Copy");
		selectRow(other, 0);
		toolbar("Paste");
		assertEquals(2, other.entryManager.size());
		assertTrue(names(other).contains("N1=N1"));
		selectRow(doc, 0);
		// Cut removes the selected N0, leaving N1 and N2.
		toolbar("Cut");
		assertEquals(Arrays.asList("N1=N1", "N2=N2"), names(doc));
		selectRow(doc, 0);
		// Queued before the click so the confirmation for deleting N1 gets Yes.
		answer(JOptionPane.YES_OPTION);
		toolbar("Delete entry");
		assertEquals(Arrays.asList("N2=N2"), names(doc));
	}

	@Test
	public void toolbarSwitchesBetweenSelectAndAlignWindows() throws Exception {
		PhyditDoc doc = open4(new int[] { 1, 1, 1, 1 }, "ACGT", "ACGT", "ACGT", "ACGT");
		select(doc.tagFrame);
		// The toolbar buttons are found by their tooltip text, spelled as shown.
		toolbar("Go to Align Wndow");
		assertTrue(doc.alignFrame.isSelected());
		toolbar("Go to Select Window");
		assertTrue(doc.tagFrame.isSelected());
	}
}
