package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralvivik.Common;
import ralvivik.EditorMain;
import structure.PhyditDoc;
import structure.SecStruct;

/**
 * Pairing Info and Analysis jobs on the bacterial SSU example, whose pairing is Common.SEC_STRUCT_BACT
 * (columns 5-9 with 104-100, hairpins 12-18/37-31, 43-48/60-55, 65-72/90-83; 110 columns). Its
 * tagged rows are Escherichia, Salmonella, Pseudomonas and Staphylococcus, all fully paired.
 */
public class PairingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A copy of the SSU example as .ezb, open with its Align window selected. */
	private PhyditDoc openSsu() throws Exception {
		PhyditDoc doc = openCopy(new File(tmp.getRoot(), "ssu.ezb"), "Example_Bacteria_SSU.eze");
		action("alignMenuItemActionPerformed");
		return doc;
	}

	private static File write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** The visible internal frame of the type (or with the title), once it is on the desktop. */
	private static JInternalFrame frame(Class<?> type, String title) throws Exception {
		List<JInternalFrame> found = new ArrayList<JInternalFrame>();
		waitFor(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f.isVisible() && (type.isInstance(f) || f.getTitle().equals(title)) && found.isEmpty())
					found.add(f);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	private static List<String> column(JInternalFrame f, int col) throws Exception {
		return edt(() -> {
			JTable t = find(f, JTable.class).get(0);
			List<String> values = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++)
				values.add(String.valueOf(t.getValueAt(r, col)));
			return values;
		});
	}

	/** Export writes the document's pairs; Load reads a .sec (ONOFF line too) and that export back. */
	@Test
	public void exportAndLoadSecFile() throws Exception {
		PhyditDoc doc = openSsu();
		int[] original = doc.secInfo.Val.clone();
		File sec = new File(tmp.getRoot(), "bact");
		answer(sec);
		click("Pairing Info", "Export Secondary Structure as File");
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "bact.sec").toPath()), "UTF-8");
		assertTrue(text.startsWith("!StartSec\n5 104\n6 103\n"));
		assertTrue(text.endsWith("104 5\n!EndSec\n"));

		answer(write(tmp.newFile("small.sec"), "!StartSec\nONOFF\n1 4\n4 1\n!EndSec\n"));
		click("Pairing Info", "Load Secondary Structure File");
		assertArrayEquals(new int[] { -1, 4, -1, -1, 1 }, doc.secInfo.Val);

		answer(new File(tmp.getRoot(), "bact.sec"));
		click("Pairing Info", "Load Secondary Structure File");
		assertArrayEquals(java.util.Arrays.copyOf(original, 105), doc.secInfo.Val);
		assertTrue(doc.isDocumentChanged);
	}

	/** Load also takes the "pairing" header row of an .ezb file. */
	@Test
	public void loadPairingRowOfEzb() throws Exception {
		PhyditDoc doc = openSsu();
		File other = new File(tmp.getRoot(), "other.ezb");
		Files.copy(new File("data/example/Example_Archaea_SSU.eze").toPath(), other.toPath());
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + other.getPath())) {
			c.createStatement().executeUpdate("INSERT INTO header VALUES('pairing','0,9|9,0|2,7|7,2')");
		}
		answer(other);
		click("Pairing Info", "Load Secondary Structure File");
		assertArrayEquals(new int[] { 9, -1, 7, -1, -1, -1, -1, 2, -1, 0 }, doc.secInfo.Val);
	}

	/** Check Pairing Legality lists each column whose partner does not point back, 1-based. */
	@Test
	public void checkPairingLegality() throws Exception {
		PhyditDoc doc = openSsu();
		click("Pairing Info", "Check Pairing Legality");
		JInternalFrame report = frame(Void.class, "Incorrect pairing report.");
		assertEquals(0, column(report, 0).size());
		edt(() -> report.dispose());

		answer(write(tmp.newFile("bad.sec"), "!StartSec\n3 20\n20 3\n5 30\n30 6\n!EndSec\n"));
		select(doc.alignFrame);
		click("Pairing Info", "Load Secondary Structure File");
		click("Pairing Info", "Check Pairing Legality");
		assertEquals(java.util.Arrays.asList("6 -> 31 -> 7", "31 -> 7 -> -1"),
				column(frame(Void.class, "Incorrect pairing report."), 0));
	}

	/**
	 * Both Quality Evaluation items: progress frame, then one row per tagged entry that has pairs
	 * (not the blank entry added and tagged by the popup).
	 */
	@Test
	public void qualityEvaluation() throws Exception {
		PhyditDoc doc = openSsu();
		EditorMain main = start();
		select(doc.tagFrame);
		gui.tag.SelectWindowTest.popup(doc.tagFrame, "Add New Entry");
		String[][] menus = { { "Pairing Info", "Quality Evaluation by Intra-strand pairing ratio" },
				{ "Analysis", "Quality Evaluation by Intra-strand pairing ratio" } };
		for (String[] menu : menus) {
			select(doc.alignFrame);
			click(menu);
			JInternalFrame result = frame(QualityEvaluationFrame.class, null);
			assertEquals(java.util.Arrays.asList("26", "26", "26", "26"), column(result, 1));
			assertEquals(java.util.Arrays.asList("100.0", "100.0", "100.0", "100.0"), column(result, 3));
			assertEquals("Escherichia coliATCC 11775", column(result, 0).get(0));
			// the progress label counts toward the maximum handed to the bar
			assertEquals(5 * 9999, main.pgb.getMaximum());
			assertTrue(main.labelPgb.getText(), main.labelPgb.getText().endsWith(" / " + 5 * 9999));
			edt(() -> result.dispose());
		}
	}

	/** Edit Pairing Structure: typing a partner pairs both rows and frees their old partners. */
	@Test
	public void editPairingStructure() throws Exception {
		PhyditDoc doc = openSsu();
		click("Pairing Info", "Edit Pairing Structure");
		JInternalFrame editor = frame(SecStrEditor.class, null);
		edt(() -> {
			JTable t = find(editor, JTable.class).get(0);
			assertEquals("6", t.getValueAt(5, 3));
			assertEquals("105", t.getValueAt(5, 4));
			t.setValueAt("6", 0, 4);
		});
		assertEquals(5, doc.secInfo.Val[0]);
		assertEquals(0, doc.secInfo.Val[5]);
		assertEquals(-1, doc.secInfo.getMatch(104));
		assertEquals(12, doc.secInfo.Val[37]);
		assertTrue(doc.isDocumentChanged);
	}

	/**
	 * Edit Pairing Structure shows each row's base beside its position and its partner's base
	 * beside the partner; the same partner again keeps the pair, a new one frees the row's old
	 * partner, -3 stays -3, and text or a position outside the rows is put back.
	 */
	@Test
	public void editPairingStructureKeepsPairsSymmetric() throws Exception {
		PhyditDoc doc = openSsu();
		String seq = edt(() -> doc.getSequenceArrayManager().getSelectedSequence(0).sequence);
		click("Pairing Info", "Edit Pairing Structure");
		JInternalFrame editor = frame(SecStrEditor.class, null);
		assertEquals("" + seq.charAt(5), column(editor, 0).get(5));
		assertEquals("" + seq.charAt(104), column(editor, 2).get(5));
		edt(() -> {
			JTable t = find(editor, JTable.class).get(0);
			t.setValueAt("104", 6, 4);
			t.setValueAt("20", 5, 4);
			t.setValueAt("-3", 7, 4);
			t.setValueAt("x", 8, 4);
			t.setValueAt("999", 8, 4);
			t.setValueAt("0", 8, 4);
		});
		SecStruct sec = doc.secInfo;
		assertArrayEquals(new int[] { 103, 6, 19, 5, -1, -3, -1, 101, 8 }, new int[] { sec.getMatch(6),
				sec.getMatch(103), sec.getMatch(5), sec.getMatch(19), sec.getMatch(104), sec.getMatch(7),
				sec.getMatch(102), sec.getMatch(8), sec.getMatch(101) });
		assertEquals("102", column(editor, 4).get(8));
	}

	/** Analysis > Pairing Ratio: paired positions and their percentage per tagged entry. */
	@Test
	public void pairingRatio() throws Exception {
		PhyditDoc doc = openSsu();
		click("Analysis", "Pairing Ratio");
		JInternalFrame f = frame(Void.class, "Pairing Ratio");
		assertEquals(java.util.Arrays.asList("Escherichia coli", "Salmonella enterica", "Pseudomonas aeruginosa",
				"Staphylococcus aureus"), column(f, 0));
		assertEquals(java.util.Arrays.asList("52", "52", "52", "52"), column(f, 1));
		assertEquals(java.util.Arrays.asList("100.0", "100.0", "100.0", "100.0"), column(f, 2));
	}

	/** Analysis > Summed Entry: a tagged row of IUPAC sums of the tagged rows; a gap against a base gives '='. */
	@Test
	public void summedEntry() throws Exception {
		PhyditDoc doc = openSsu();
		int rows = edt(() -> doc.tagFrame.tagTable.getRowCount());
		click("Analysis", "Summed Entry");
		assertEquals(rows + 1, (int) edt(() -> doc.tagFrame.tagTable.getRowCount()));
		ezdb.table.Entry sum = doc.entryManager.get(rows);
		assertEquals("Summed sequence", sum.name);
		assertEquals(1, sum.is_tagged);
		// columns 0-6 hold G,G,-,G / G,T,-,G / ... / G,G,A,G (col 3) / ...
		assertEquals("===RGMG", sum.sequence.substring(0, 7));
	}

	/** The .sec reader: pairs as listed, every other column unpaired (-1), also past the last listed. */
	@Test
	public void secReaderMarksUnlistedColumnsUnpaired() throws Exception {
		SecStruct s = new SecStruct(null);
		s.setPairingData(new BufferedReader(new StringReader("2 9\n9 2\n4 7\n!EndSec\n")));
		assertArrayEquals(new int[] { -1, -1, 9, -1, 7, -1, -1, -1, -1, 2 }, s.Val);
		assertTrue(s.getHasSecData());

		s.setPairingData(Common.SEC_STRUCT_BACT);
		assertEquals(110, s.Val.length);
		assertEquals(104, s.Val[5]);
		assertEquals(5, s.Val[104]);
		assertEquals(-1, s.Val[0]);
		assertEquals(-1, s.Val[109]);
	}
}
