package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralvivik.EditorMain;
import ralvivik.FileJobsTest;
import structure.PhyditDoc;

/** Find Unique Region, started from its toolbar button. */
public class UniqueRegionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static JInternalFrame frame(String titleStart) throws Exception {
		JInternalFrame[] found = new JInternalFrame[1];
		waitFor(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f.isVisible() && f.getTitle().startsWith(titleStart))
					found[0] = f;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * AAAAACCCCC against AAAAAGGGGG and AAAAATTTTT, 4-base windows, unique below 50 %: AACC still
	 * matches AAAA in 2 of 4 bases, so only ACCC (1 of 4 at best) and the two CCCC windows (none)
	 * are listed, last end first. Copy ends each line with the similarity; Export gives the same
	 * text.
	 */
	@Test
	public void findUniqueRegionsOfTheFirstTaggedEntry() throws Exception {
		File file = FileJobsTest.ezb(tmp.newFile("unique.ezb"), "unique", 0, new int[] { 1, 1, 1 }, "AAAAACCCCC",
				"AAAAAGGGGG", "AAAAATTTTT");
		PhyditDoc doc = open(file);
		select(doc.tagFrame);
		toolbar("Find Unique Region");
		JInternalFrame options = frame("Find Unique Region");
		edt(() -> {
			List<JTextField> fields = find(options, JTextField.class);
			for (int i = 0; i < 5; i++)
				fields.get(i).setText(new String[] { "4", "4", "0", "10", "50" }[i]);
		});
		press(options, "Find");

		JInternalFrame result = frame("Result of Unique Region Search : N0");
		List<String> rows = new ArrayList<String>();
		edt(() -> {
			JTable t = find(result, JTable.class).get(0);
			for (int r = 0; r < t.getRowCount(); r++)
				rows.add(t.getValueAt(r, 2) + " " + t.getValueAt(r, 3) + "-" + t.getValueAt(r, 4) + " " + t.getValueAt(r, 5));
		});
		assertEquals(Arrays.asList("CCCC 6-10 0%", "CCCC 5-9 0%", "ACCC 4-8 25%"), rows);

		press(result, "Copy");
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied, copied.contains("N0\tACCC\t4\t8\t25%\n"));
		press(result, "Export");
		JInternalFrame exported = frame("UniqueRegion");
		assertEquals(copied, edt(() -> find(exported, JEditorPane.class).get(0).getText()));
	}
}
