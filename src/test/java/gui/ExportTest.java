package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import structure.PhyditDoc;

/**
 * Export > FASTA format on the aligned rpoB example (tagged: Escherichia, Salmonella, Enterobacter
 * and Serratia; 249 columns of which 246 hold a base; Serratia has a 6-column gap at 36-41).
 */
public class ExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PhyditDoc openRpoB() throws Exception {
		return openCopy(new File(tmp.getRoot(), "rpoB.ezb"), "Example_Bacteria_rpoB.eze");
	}

	private static JInternalFrame frame(Class<?> type) throws Exception {
		return edt(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (type.isInstance(f) && f.isVisible())
					return f;
			throw new AssertionError("no " + type.getSimpleName());
		});
	}

	/**
	 * Each tagged row (249 columns with the end filler cut) keeping the columns where at least
	 * minRows tagged rows hold a base; columns 123-125 are gaps in all of them.
	 */
	private static String[] columns(PhyditDoc doc, int minRows) throws Exception {
		return edt(() -> {
			ezdb.table.Entry[] rows = doc.getSequenceArrayManager().getSelectedSequences();
			StringBuilder[] kept = new StringBuilder[rows.length];
			for (int r = 0; r < rows.length; r++)
				kept[r] = new StringBuilder();
			for (int c = 0; c < 249; c++) {
				int bases = 0;
				for (ezdb.table.Entry e : rows)
					if (Character.isLetter(e.sequence.charAt(c)))
						bases++;
				for (int r = 0; bases >= minRows && r < rows.length; r++)
					kept[r].append(rows[r].sequence.charAt(c));
			}
			String[] s = new String[rows.length];
			for (int r = 0; r < rows.length; r++)
				s[r] = kept[r].toString();
			return s;
		});
	}

	/** Runs Export > FASTA format with the option buttons pressed (a number goes into the % field). */
	private Map<String, String> export(PhyditDoc doc, String... options) throws Exception {
		select(doc.tagFrame);
		click("Export", "FASTA format");
		JInternalFrame dialog = frame(OutputDialog.class);
		for (String o : options)
			edt(() -> {
				if (o.matches("\\d+"))
					find(dialog, JTextField.class).get(0).setText(o);
				else
					button(dialog, o).doClick(0);
			});
		press(dialog, "OK");
		String[] lines = new String(Files.readAllBytes(new File(GlobalConfig.RALVIVIK_HOME, "output/rpoB.ezb.fst")
				.toPath()), "UTF-8").split("\n");
		Map<String, String> records = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < lines.length; i += 2)
			records.put(lines[i], lines[i + 1]);
		return records;
	}

	/** The file goes to output/<file>.fst and opens in ShowOutputFrame, whose Save As writes it elsewhere (or stays open). */
	@Test
	public void fastaExportAndSaveAs() throws Exception {
		PhyditDoc doc = openRpoB();
		Map<String, String> fasta = export(doc, "Aligned", "DNA", "All columns", "Name");
		assertEquals("[>Escherichia coli, >Salmonella enterica, >Enterobacter cloacae, >Serratia marcescens]",
				fasta.keySet().toString());
		assertEquals(columns(doc, 1)[3], fasta.get(">Serratia marcescens"));

		ShowOutputFrame shown = (ShowOutputFrame) edt(() -> EditorMain.desktopPane.getSelectedFrame());
		assertTrue(shown.getTitle().contains("rpoB.ezb.fst(length=246)"));
		// a place that cannot be written keeps the frame open
		answer(new File(tmp.newFile("file"), "saved.fasta"));
		press(shown, "SaveAs");
		assertTrue(shown.isVisible());
		File saved = new File(tmp.getRoot(), "saved.fasta");
		answer(saved);
		press(shown, "SaveAs");
		assertFalse(shown.isVisible());
		assertEquals(new String(Files.readAllBytes(new File(GlobalConfig.RALVIVIK_HOME, "output/rpoB.ezb.fst")
				.toPath()), "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	/** "Columns with at least N % bases" drops Serratia's gap columns at 100 and keeps them at 50. */
	@Test
	public void columnCutOff() throws Exception {
		PhyditDoc doc = openRpoB();
		Map<String, String> full = export(doc, "Aligned", "DNA", "Columns with at least ", "100");
		assertEquals(240, full.get(">Escherichia coli").length());
		assertEquals(columns(doc, 4)[0], full.get(">Escherichia coli"));
		assertFalse(full.get(">Serratia marcescens").contains("-"));
		assertEquals(columns(doc, 2)[3], export(doc, "Columns with at least ", "50").get(">Serratia marcescens"));
	}

	/** "Skip 3rd base of codon" keeps the first two bases of each codon. */
	@Test
	public void skipThirdBase() throws Exception {
		PhyditDoc doc = openRpoB();
		Map<String, String> fasta = export(doc, "Aligned", "DNA", "All columns", "Skip 3rd base of codon");
		String serratia = columns(doc, 1)[3];
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < 246; i += 3)
			expected.append(serratia, i, i + 2);
		assertEquals(expected.toString(), fasta.get(">Serratia marcescens"));
		assertEquals(164, fasta.get(">Escherichia coli").length());
	}
}
