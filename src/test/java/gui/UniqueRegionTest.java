package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralvivik.EditorMain;
import structure.PhyditDoc;

/** Find unique region (registered action findUniqueRegion) on the bacterial SSU example. */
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

	private static void press(JInternalFrame f, String text) throws Exception {
		edt(() -> {
			for (AbstractButton b : find(f, AbstractButton.class))
				if (b.getText().equals(text))
					b.doClick(0);
		});
	}

	/**
	 * Escherichia's 20-base windows that no other tagged entry matches in 95 % of positions: the
	 * table lists them (its 5' end among them), and Export and Copy give the same table text.
	 */
	@Test
	public void findUniqueRegionsOfTheFirstTaggedEntry() throws Exception {
		PhyditDoc doc = openCopy(new File(tmp.getRoot(), "ssu.ezb"), "Example_Bacteria_SSU.eze");
		action("findUniqueRegion");
		JInternalFrame options = frame("Find Unique Region");
		edt(() -> find(options, JTextField.class).get(4).setText("95"));
		press(options, "Find");

		JInternalFrame result = frame("Result of Unique Region Search : Escherichia coli");
		String coli = doc.entryManager.unAlign(doc.entryManager.getSelectedSequence(0).sequence);
		edt(() -> {
			JTable t = find(result, JTable.class).get(0);
			assertEquals(43, t.getRowCount());
			boolean head = false;
			for (int r = 0; r < t.getRowCount(); r++) {
				int start = (Integer) t.getValueAt(r, 3);
				assertEquals("EX000001", t.getValueAt(r, 1));
				assertEquals(coli.substring(start, start + 20), t.getValueAt(r, 2));
				head |= start == 0;
			}
			assertTrue(head);
		});

		press(result, "Copy");
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("Escherichia coli\tGGGGGCGCGGGAAGAGGTTC\t0\t20\t"));
		press(result, "Export");
		JInternalFrame exported = frame("UniqueRegion");
		assertEquals(copied, edt(() -> find(exported, JEditorPane.class).get(0).getText()));
	}
}
