package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.io.File;


import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ezdb.table.Entry;
import gui.align.Clustal;
import ralvivik.EditorMain;
import ralvivik.FileJobsTest;
import ralvivik.GlobalConfig;
import structure.PhyditDoc;

/**
 * Clustal Omega jobs on the unaligned rpoB example (tagged rows: 246, 246, 246 and 240 bases; the
 * last lacks one codon): Sequence > Align by Clustal-omega (DNA and codons) and Align Window >
 * Multiple alignment. They need Debian's clustalo at /usr/bin/clustalo.
 */
public class ClustalTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static EditorMain main;

	@BeforeClass
	public static void clustalo() throws Exception {
		main = start();
		// as File > Option sets it
		GlobalConfig.CLUSTALO_PATH = "/usr/bin/clustalo";
	}

	private PhyditDoc openUnaligned() throws Exception {
		PhyditDoc doc = openCopy(new File(tmp.getRoot(), "rpoB.ezb"), "Example_Bacteria_rpoB-unalign.eze");
		action("alignMenuItemActionPerformed");
		return doc;
	}

	/** The tagged rows without the end filler. */
	private static String[] rowsOf(PhyditDoc doc) {
		Entry[] es = doc.getSequenceArrayManager().getSelectedSequences();
		String[] s = new String[es.length];
		for (int i = 0; i < es.length; i++)
			s[i] = es[i].sequence.replaceAll("\\.+$", "");
		return s;
	}

	private static String[] rows(PhyditDoc doc) throws Exception {
		return edt(() -> rowsOf(doc));
	}

	/** Same bases as before, every row as long as the first, and the short row got a gap. */
	private static void assertAligned(String[] before, String[] after) {
		assertEquals(before.length, after.length);
		for (int i = 0; i < after.length; i++) {
			assertEquals(before[i].replace("-", ""), after[i].replace("-", ""));
			assertEquals(after[0].length(), after[i].length());
		}
		assertEquals(246, after[3].length());
		assertTrue(after[3].contains("---"));
	}

	@Test
	public void alignByClustaloAlignsTheTaggedRows() throws Exception {
		PhyditDoc doc = openUnaligned();
		String[] before = rows(doc);
		click("Sequence", "Align by Clustal-omega (DNA sequence)");
		assertAligned(before, rows(doc));
		assertTrue(doc.isDocumentChanged);
		// every row is padded with the end filler again, not just the last
		for (Entry e : doc.getSequenceArrayManager().getSelectedSequences())
			assertEquals(9999, e.sequence.length());
	}

	/** With no path set in File > Option, the notice says that Clustal Omega is not found. */
	@Test
	public void noPathSetIsNotFound() throws Exception {
		PhyditDoc doc = openUnaligned();
		String[] before = rows(doc);
		GlobalConfig.CLUSTALO_PATH = null;
		try {
			click("Sequence", "Align by Clustal-omega (DNA sequence)");
			waitFor(() -> messages.contains("CLUSTAL-omega is not found at null"));
		} finally {
			GlobalConfig.CLUSTALO_PATH = "/usr/bin/clustalo";
		}
		org.junit.Assert.assertArrayEquals(before, rows(doc));
	}

	/** The Clustal frame on the main window's glass pane. */
	private static Clustal clustalFrame() throws Exception {
		return edt(() -> {
			for (java.awt.event.ActionListener l : button(main.getGlassPane(), "Run").getActionListeners())
				if (l instanceof Clustal)
					return (Clustal) l;
			return null;
		});
	}

	/**
	 * A run that fails, with the binary missing or with Clustal Omega's error on one tagged row,
	 * shows why and can be closed.
	 */
	@Test
	public void failedMultipleAlignmentCanBeClosed() throws Exception {
		PhyditDoc doc = open(FileJobsTest.ezb(tmp.newFile("one.ezb"), "one", 0, new int[] { 1 }, "ATGAAACCCGGG"));
		select(doc.tagFrame);
		action("alignMenuItemActionPerformed");
		String[] fails = { "/nonexistent/clustalo", "/usr/bin/clustalo" };
		String[] shown = { "/nonexistent/clustalo", "FATAL" };
		try {
			for (int i = 0; i < 2; i++) {
				GlobalConfig.CLUSTALO_PATH = fails[i];
				if (doc.bEdit)
					click("Align Window", "Multiple alignment (by ClustalW)");
				click("Align Window", "Multiple alignment (by ClustalW)");
				waitFor(() -> main.getGlassPane().isVisible());
				press(main.getGlassPane(), "Run");
				waitFor(() -> button(main.getGlassPane(), "Close").isEnabled());
				String text = edt(() -> find(main.getGlassPane(), javax.swing.JTextArea.class).get(0).getText());
				assertTrue(text, text.contains(shown[i]));
				press(main.getGlassPane(), "Close");
				waitFor(() -> !main.getGlassPane().isVisible());
			}
		} finally {
			GlobalConfig.CLUSTALO_PATH = "/usr/bin/clustalo";
		}
	}

	@Test
	public void alignByCodonsPutsGapsOnCodons() throws Exception {
		PhyditDoc doc = openUnaligned();
		String[] before = rows(doc);
		click("Sequence", "Align by Clustal-omega using codons");
		String[] after = rows(doc);
		assertAligned(before, after);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("-+").matcher(after[3]);
		while (m.find())
			assertTrue(m.start() % 3 == 0 && m.group().length() % 3 == 0);
	}

	/** Align Window > Multiple alignment: the Clustal frame's Run loads the result; a second run works too. */
	@Test
	public void multipleAlignmentRunsClustalOmegaAgain() throws Exception {
		PhyditDoc doc = openUnaligned();
		String[] before = rows(doc);
		for (int run = 0; run < 2; run++) {
			if (doc.bEdit) // the first click only leaves Edit mode
				click("Align Window", "Multiple alignment (by ClustalW)");
			click("Align Window", "Multiple alignment (by ClustalW)");
			waitFor(() -> main.getGlassPane().isVisible());
			Clustal clustal = clustalFrame();
			press(main.getGlassPane(), "Run");
			waitFor(() -> !main.getGlassPane().isVisible());
			// the worker that closed the frame ends and marks the run done
			waitFor(clustal::isAlignDone);
			waitFor(() -> rowsOf(doc)[3].length() == 246);
			assertAligned(before, rows(doc));
			edt(() -> {
				for (Entry e : doc.getSequenceArrayManager().getSelectedSequences())
					e.sequence = doc.entryManager.unAlign(e.sequence);
				doc.getSequenceArrayManager().makeLengthEqual();
			});
		}
	}
}
