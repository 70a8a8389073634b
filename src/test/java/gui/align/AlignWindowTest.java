package gui.align;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.PairAlignWindow;
import gui.SecStrEditor;
import ralvivik.EditorMain;
import structure.PhyditDoc;
import structure.SequenceArrayManager;

/**
 * The Align window jobs on copies of the examples: display, caret and block selection by mouse
 * and keys, Edit/Align mode, editing keys, and every Align Window menu command, each through the
 * key bindings, mouse listener or menu item the program wires; then the editing rules they rest on.
 */
public class AlignWindowTest {
	static final String[] EXAMPLES = { "Example_Bacteria_SSU.eze", "Example_Archaea_SSU.eze",
			"Example_Bacteria_rpoB.eze", "Example_Bacteria_rpoB-unalign.eze" };
	static final int SSU = 0, RPOB = 2, RPOB_UNALIGNED = 3;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens a copy of example i through File > Open and shows its Align window. */
	PhyditDoc openCopy(int i) throws Exception {
		PhyditDoc doc = ralvivik.GuiTestSupport.openCopy(tmp.newFile(EXAMPLES[i]), EXAMPLES[i]);
		action("alignMenuItemActionPerformed");
		// until the first paint, the display manager knows no visible cells, and a click scrolls
		waitFor(() -> doc.alignFrame.isSelected() && doc.alignFrame.getDisplayManager().getHeight() > 0);
		return doc;
	}

	@After
	public void tearDown() throws Exception {
		answers.clear();
		closeAll();
	}

	static String row(PhyditDoc doc, int y) throws Exception {
		return edt(() -> doc.getSequenceArrayManager().getSelectedSequence(y).sequence);
	}

	static void setRow(PhyditDoc doc, int y, String s) throws Exception {
		edt(() -> {
			doc.getSequenceArrayManager().getSelectedSequence(y).sequence = s;
		});
	}

	static Point caret(PhyditDoc doc) throws Exception {
		return edt(() -> new Point(doc.alignFrame.textPane.getCaret().getLocation()));
	}

	static Rectangle block(PhyditDoc doc) throws Exception {
		return edt(() -> {
			JphyditCaret c = doc.alignFrame.textPane.getCaret();
			return c.isAreaSelected() ? new Rectangle(c.getSelectedArea()) : null;
		});
	}

	/** Puts the caret on a cell as Jump to and Find do. */
	static void caretTo(PhyditDoc doc, int x, int y) throws Exception {
		edt(() -> doc.alignFrame.getEventBinder().caretJumpToPoint(new Point(x, y)));
	}

	/** A key pressed (and typed, for a character) on the Align window. */
	static void key(PhyditDoc doc, int code, int mods, char ch) throws Exception {
		ralvivik.GuiTestSupport.key(doc.alignFrame, code, mods, ch);
	}

	static void key(PhyditDoc doc, int code, int mods) throws Exception {
		key(doc, code, mods, KeyEvent.CHAR_UNDEFINED);
	}

	/** Mouse pressed (or dragged) on the DNA cell (x, y) of the screen. */
	static void mouse(PhyditDoc doc, int id, int x, int y, int mods) throws Exception {
		edt(() -> {
			AlignPanel p = doc.alignFrame.textPane;
			FontMetrics fm = p.getFontMetrics(new Font(AlignSetup.fontName, AlignSetup.fontStyle, AlignSetup.fontSize));
			int w = fm.charWidth('Q') + 2;
			p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), mods | InputEvent.BUTTON1_DOWN_MASK,
					x * w + w / 2, 3 + y * fm.getHeight() + fm.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Clicks an Align Window menu item with the document's Align window selected. */
	static void menu(PhyditDoc doc, String... path) throws Exception {
		select(doc.alignFrame);
		String[] full = new String[path.length + 1];
		full[0] = "Align Window";
		System.arraycopy(path, 0, full, 1, path.length);
		click(full);
	}

	static String statusText(PhyditDoc doc) throws Exception {
		return edt(() -> {
			StatusBar bar = doc.alignFrame.getStatusBar();
			bar.paint(new BufferedImage(Math.max(1, bar.getWidth()), 30, BufferedImage.TYPE_INT_RGB).getGraphics());
			StringBuilder sb = new StringBuilder();
			for (JLabel l : find(bar, JLabel.class))
				sb.append(l.getText()).append('|');
			return sb.toString();
		});
	}

	static String bases(String s) {
		return s.replaceAll("[-.]", "");
	}

	static String repeat(char c, int n) {
		return new String(new char[n]).replace('\0', c);
	}

	static <T> T frameOf(Class<T> type) throws Exception {
		return edt(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (type.isInstance(f) && f.isVisible())
					return type.cast(f);
			return null;
		});
	}

	/***************************************************************************
	 * Jobs
	 **************************************************************************/

	@Test
	public void displayShowsRowsPanesAndStatus() throws Exception {
		PhyditDoc coding = openCopy(RPOB);
		edt(() -> {
			AlignFrame f = coding.alignFrame;
			assertTrue(f.textPane.isShowing() && f.aminoPanel.isShowing());
			assertFalse(f.getSecStructPanel().isShowing());
			// both halves get room for the rows
			assertTrue(f.textPane.getHeight() > 100 && f.aminoPanel.getHeight() > 100);
			return null;
		});
		assertTrue(statusText(coding).contains("Abs # : 1|"));
		key(coding, KeyEvent.VK_RIGHT, 0);
		key(coding, KeyEvent.VK_RIGHT, 0);
		assertTrue(statusText(coding).contains("Abs # : 3|"));

		PhyditDoc rna = openCopy(SSU);
		edt(() -> {
			AlignFrame f = rna.alignFrame;
			assertTrue(f.textPane.isShowing() && f.getSecStructPanel().isShowing());
			assertNull(f.aminoPanel);
			return null;
		});
		// column 6 pairs with column 104
		caretTo(rna, 5, 0);
		assertTrue(statusText(rna), statusText(rna).contains("Pair. Abs # : 105|"));
	}

	/**
	 * A coding file opened with no row tagged, then tagged: its panes paint from column 0 (the
	 * first row starts with a gap codon), and a paint asks for no further paint.
	 */
	@Test
	public void codingPanesPaintOnceFromTheFirstColumn() throws Exception {
		File file = ralvivik.FileJobsTest.ezb(tmp.newFile("coding.ezb"), "coding", 0, new int[] { 0, 0, 0 },
				"--ACGTACGT", "ATGAAACCC", "ATGCCCGGG");
		PhyditDoc doc = open(file);
		// Ctrl+A in the Select window
		edt(() -> doc.tagFrame.tagTable.dispatchEvent(new KeyEvent(doc.tagFrame.tagTable, KeyEvent.KEY_PRESSED,
				0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED)));
		select(doc.tagFrame);
		action("alignMenuItemActionPerformed");
		edt(() -> {
			AlignFrame f = doc.alignFrame;
			javax.swing.RepaintManager rm = javax.swing.RepaintManager.currentManager(f);
			Graphics g = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics();
			for (int i = 0; i < 2; i++) {
				rm.markCompletelyClean(f.textPane);
				rm.markCompletelyClean(f.aminoPanel);
				f.textPane.paint(g);
				f.aminoPanel.paint(g);
			}
			assertEquals(0, f.getDisplayManager().getUpperLeftX());
			assertTrue(rm.getDirtyRegion(f.textPane).isEmpty() && rm.getDirtyRegion(f.aminoPanel).isEmpty());
		});
	}

	/** After scrolling down, the red mask of a FILTER row is drawn on that row. */
	@Test
	public void filterMaskFollowsVerticalScroll() throws Exception {
		PhyditDoc doc = openCopy(SSU);
		int[] red = edt(() -> {
			ezdb.table.Entry filter = doc.getSequenceArrayManager().getSelectedSequence(3);
			filter.delete_flag = 1;
			filter.sequence = repeat('E', 50) + filter.sequence.substring(50);
			AlignPanel p = doc.alignFrame.textPane;
			AlignDisplayManager dm = doc.alignFrame.getDisplayManager();
			// two rows on screen, scrolled to rows 2 and 3, caret on row 2
			p.setSize(600, 40);
			dm.setWidth(p);
			BufferedImage img = new BufferedImage(600, 40, BufferedImage.TYPE_INT_RGB);
			p.paint(img.getGraphics());
			doc.alignFrame.textPane.getCaret().setLocation(new Point(60, 2));
			dm.setUpperLeft(0, 2);
			p.paint(img.getGraphics());
			// cells whose box corner (above any letter) is red, on screen rows 0 and 1
			int w = dm.getCharWidth(), h = dm.getCharHeight();
			int[] n = new int[2];
			for (int y = 0; y < 2; y++)
				for (int x = 0; x < 50; x++)
					if (img.getRGB(x * w + 1, y * h + 4) == 0xFFFF0000)
						n[y]++;
			return n;
		});
		assertEquals(0, red[0]);
		assertEquals(50, red[1]);
	}

	/** The three-letter pane, scrolled down two rows, draws the red mask of a FILTER row on that row. */
	@Test
	public void proteinFilterMaskFollowsVerticalScroll() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		edt(() -> {
			ezdb.table.Entry filter = doc.getSequenceArrayManager().getSelectedSequence(3);
			filter.delete_flag = 1;
			filter.sequence = repeat('E', 30) + filter.sequence.substring(30);
			// two rows on screen in both panes
			doc.alignFrame.textPane.setSize(600, 40);
			doc.alignFrame.aminoPanel.setSize(600, 40);
			doc.alignFrame.getDisplayManager().setWidth(doc.alignFrame.textPane);
		});
		int[] red = edt(() -> {
			AlignDisplayManager dm = doc.alignFrame.getDisplayManager();
			BufferedImage img = new BufferedImage(600, 40, BufferedImage.TYPE_INT_RGB);
			doc.alignFrame.aminoPanel.paint(img.getGraphics());
			dm.setUpperLeft(0, 2);
			doc.alignFrame.aminoPanel.paint(img.getGraphics());
			// red pixels on the top line of the boxes of screen rows 0 and 1 (nucleotide row height,
			// 5 px down), above any letter
			int h = doc.alignFrame.textPane.getFontMetrics(
					new Font(AlignSetup.fontName, AlignSetup.fontStyle, AlignSetup.fontSize)).getHeight();
			int[] n = new int[2];
			for (int y = 0; y < 2; y++)
				for (int x = 0; x < 600; x++)
					if (img.getRGB(x, 5 + y * h) == 0xFFFF0000)
						n[y]++;
			return n;
		});
		assertEquals(0, red[0]);
		assertTrue(red[1] > 0);
	}

	/** A codon read as the ambiguity code B (RAY) does not stop the three-letter pane painting. */
	@Test
	public void threeLetterPaneDrawsAmbiguityCodes() throws Exception {
		File file = ralvivik.FileJobsTest.ezb(tmp.newFile("ambiguous.ezb"), "coding", 0, new int[] { 1, 1 },
				"ATGRAYAAA", "ATGGATAAA");
		PhyditDoc doc = open(file);
		select(doc.tagFrame);
		action("alignMenuItemActionPerformed");
		assertEquals('B', (char) edt(() -> doc.getSequenceArrayManager().getSelectedSequence(0).amino_acid.charAt(1)));
		edt(() -> doc.alignFrame.aminoPanel.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	/** The name and secondary structure panels leave the Graphics they were painted with usable. */
	@Test
	public void namesAndStructureLeaveTheCallersGraphicsUsable() throws Exception {
		PhyditDoc doc = openCopy(SSU);
		javax.swing.JPanel[] panels = { doc.alignFrame.getNamePanel(), doc.alignFrame.getSecStructPanel() };
		for (javax.swing.JPanel p : panels)
			assertEquals(0xFFFF0000, (int) edt(() -> {
				BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				p.paint(g);
				g.setColor(java.awt.Color.red);
				g.fillRect(0, 0, 10, 10);
				return img.getRGB(5, 5);
			}));
	}

	@Test
	public void mouseAndShiftKeysSelectBlock() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		mouse(doc, MouseEvent.MOUSE_PRESSED, 4, 2, 0);
		assertEquals(new Point(4, 2), caret(doc));
		assertNull(block(doc));
		key(doc, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		key(doc, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		key(doc, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(new Rectangle(4, 2, 3, 2), block(doc));
		assertEquals(new Point(6, 3), caret(doc));
		key(doc, KeyEvent.VK_ESCAPE, 0);
		assertNull(block(doc));
		// dragging from the pressed cell selects up to the cell under the mouse
		mouse(doc, MouseEvent.MOUSE_PRESSED, 8, 0, 0);
		mouse(doc, MouseEvent.MOUSE_DRAGGED, 10, 1, 0);
		assertEquals(new Rectangle(8, 0, 3, 2), block(doc));
		// a shift click extends the block from its anchor
		mouse(doc, MouseEvent.MOUSE_PRESSED, 12, 3, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(new Rectangle(8, 0, 5, 4), block(doc));
	}

	@Test
	public void ctrlMSwitchesEditAndAlignMode() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		assertTrue(doc.bEdit);
		assertTrue(statusText(doc).contains("EDIT Mode"));
		key(doc, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		assertFalse(doc.bEdit);
		assertTrue(statusText(doc).contains("Align Mode"));
		key(doc, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		assertTrue(doc.bEdit);
	}

	@Test
	public void keysInsertAndDeleteGapsAndBases() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s = row(doc, 1);
		caretTo(doc, 5, 1);
		key(doc, KeyEvent.VK_SPACE, 0, ' ');
		assertEquals(s.substring(0, 5) + "-" + s.substring(5, 9998), row(doc, 1));
		assertEquals(new Point(6, 1), caret(doc));
		key(doc, KeyEvent.VK_BACK_SPACE, 0);
		assertEquals(s, row(doc, 1));
		// Edit mode: a typed base overwrites, Delete removes the base under the caret
		key(doc, KeyEvent.VK_G, 0, 'g');
		assertEquals(s.substring(0, 5) + "G" + s.substring(6), row(doc, 1));
		assertEquals(new Point(6, 1), caret(doc));
		key(doc, KeyEvent.VK_DELETE, 0);
		assertEquals(s.substring(0, 5) + "G" + s.substring(7) + ".", row(doc, 1));
		assertEquals(9999, row(doc, 1).length());
		// the protein pane follows
		assertEquals(bi.core.bioutil.seq.Seqtools_prev.translate_CDS_bacteria(row(doc, 1)).substring(0, 80),
				edt(() -> doc.getSequenceArrayManager().getSelectedSequence(1).amino_acid.substring(0, 80)));
	}

	@Test
	public void pairwiseAlignmentAlignsCaretRowWithTheOneAbove() throws Exception {
		PhyditDoc doc = openCopy(RPOB_UNALIGNED);
		String before = row(doc, 3), above = row(doc, 2);
		caretTo(doc, 0, 3);
		menu(doc, "DNA Pairwise alignment");
		PairAlignWindow w = frameOf(PairAlignWindow.class);
		press(w, "Align");
		String after = row(doc, 3);
		assertEquals(bases(before), bases(after));
		assertEquals(9999, after.length());
		assertEquals(above, row(doc, 2));
		// gaps are penalised: six gap columns bring it level with the row above
		assertEquals(above.replaceAll("\\.+$", "").length(), after.replaceAll("\\.+$", "").length());
		assertEquals(6, after.replaceAll("[^-]", "").length());
	}

	@Test
	public void pairwisePartialAlignsFollowingEntriesWhenBoxIsChecked() throws Exception {
		PhyditDoc doc = openCopy(RPOB_UNALIGNED);
		// flags around columns 31..60 (1-based), set with F5 / Shift+F5
		caretTo(doc, 30, 1);
		key(doc, KeyEvent.VK_F5, 0);
		caretTo(doc, 59, 1);
		key(doc, KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(31, doc.x_start_flag);
		assertEquals(60, doc.x_stop_flag);
		String[] before = { row(doc, 0), row(doc, 1), row(doc, 2), row(doc, 3) };
		menu(doc, "DNA Pairwise alignment");
		PairAlignWindow w = frameOf(PairAlignWindow.class);
		edt(() -> {
			w.alignFollowing.setSelected(true);
			button(w, "Align").doClick(0);
		});
		assertEquals(before[0], row(doc, 0));
		assertNotEquals(before[3], row(doc, 3));
		for (int y = 1; y < 4; y++) {
			assertEquals(bases(before[y]), bases(row(doc, y)));
			assertEquals(before[y].substring(0, 30), row(doc, y).substring(0, 30));
			assertEquals(9999, row(doc, y).length());
		}
	}

	@Test
	public void deleteMenuClearsTightensAndUnaligns() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s0 = row(doc, 0), s1 = row(doc, 1), s3 = row(doc, 3);
		caretTo(doc, 10, 0);
		menu(doc, "Delete", "Before Cursor");
		assertEquals(repeat('-', 10) + s0.substring(10), row(doc, 0));
		menu(doc, "Delete", "After Cursor");
		assertEquals(repeat('-', 10) + s0.charAt(10) + repeat('.', 9988), row(doc, 0));
		// Serratia has a 6-column gap at 36..41
		setRow(doc, 3, s3);
		caretTo(doc, 44, 3);
		menu(doc, "Delete", "Tighten", "Before Cursor");
		assertEquals(repeat('-', 6) + s3.substring(0, 36) + s3.substring(42), row(doc, 3));
		setRow(doc, 3, s3);
		caretTo(doc, 20, 3);
		menu(doc, "Delete", "Tighten", "After Cursor");
		assertEquals(SequenceArrayManager.fixFrame(s3.substring(0, 21) + bases(s3.substring(21))), row(doc, 3));
		setRow(doc, 3, s3);
		caretTo(doc, 0, 3);
		menu(doc, "Delete", "Delete All Gaps(Unalign)");
		assertEquals(bases(s3), bases(row(doc, 3)));
		assertEquals(SequenceArrayManager.fixFrame(bases(s3)), row(doc, 3));
		caretTo(doc, 20, 1);
		menu(doc, "Delete", "Delete All Gaps After Cursor");
		assertEquals(SequenceArrayManager.fixFrame(s1.substring(0, 20) + bases(s1.substring(20))), row(doc, 1));
		menu(doc, "Delete", "Delete All Gaps of All Sequences(Unalign All)");
		for (int y = 0; y < 4; y++)
			assertEquals(SequenceArrayManager.fixFrame(bases(row(doc, y))), row(doc, y));
	}

	@Test
	public void jumpToMovesTheCaret() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s3 = row(doc, 3);
		answer("120");
		menu(doc, "Jump to", "Absolute Position");
		assertEquals(new Point(119, 0), caret(doc));
		caretTo(doc, 20, 3);
		menu(doc, "Jump to", "To End");
		assertEquals(248, caret(doc).x);
		menu(doc, "Jump to", "To Home");
		assertEquals(0, caret(doc).x);
		caretTo(doc, 35, 3);
		menu(doc, "Jump to", "To Next Base");
		assertEquals(s3.indexOf('C', 36), caret(doc).x);
		setRow(doc, 3, s3.substring(0, 100) + "N" + s3.substring(101));
		caretTo(doc, 10, 3);
		menu(doc, "Jump to", "To Next 'N'");
		assertEquals(new Point(100, 3), caret(doc));

		PhyditDoc rna = openCopy(SSU);
		// the item is enabled by the first Align Window command on a document with pairing data
		menu(rna, "Jump to", "To Home");
		caretTo(rna, 5, 2);
		menu(rna, "Jump to", "Paired Position");
		assertEquals(new Point(104, 2), caret(rna));
	}

	@Test
	public void gapMenuAddsAndRemovesGaps() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String[] s = { row(doc, 0), row(doc, 1), row(doc, 2), row(doc, 3) };
		caretTo(doc, 7, 1);
		menu(doc, "Gap", "add");
		assertEquals(s[1].substring(0, 7) + "-" + s[1].substring(7, 9998), row(doc, 1));
		caretTo(doc, 7, 1);
		menu(doc, "Gap", "remove");
		assertEquals(s[1], row(doc, 1));
		caretTo(doc, 7, 1);
		menu(doc, "Gap", "multiple add ");
		for (int y = 0; y < 4; y++)
			assertEquals(s[y].substring(0, 7) + "-" + s[y].substring(7, 9998), row(doc, y));
		menu(doc, "Gap", "multiple remove");
		for (int y = 0; y < 4; y++)
			assertEquals(s[y], row(doc, y));
	}

	@Test
	public void moveBlockMenuAndKeysShiftRunIntoGap() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		// Serratia: CAATT...GACATT------CGGCGCC...: the run 0..35 moves right into the gap
		String s3 = row(doc, 3);
		caretTo(doc, 33, 3);
		menu(doc, "Move block to", "to Right");
		assertEquals("-" + s3.substring(0, 36) + s3.substring(37), row(doc, 3));
		assertEquals(new Point(34, 3), caret(doc));
		menu(doc, "Move block to", "to Left");
		assertEquals(s3, row(doc, 3));
		// Ctrl+Left on the run after the gap, up to the next gap
		caretTo(doc, 45, 3);
		key(doc, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
		String moved = row(doc, 3);
		int g = s3.indexOf('-', 42);
		assertEquals(s3.substring(0, 41) + s3.substring(42, g) + "-" + s3.substring(g), moved);
		assertEquals(44, caret(doc).x);
	}

	@Test
	public void complementAndReverseOneAndAll() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String[] s = { row(doc, 0), row(doc, 1), row(doc, 2), row(doc, 3) };
		String rc1 = bi.core.bioutil.seq.Seqtools.invertComplementary(s[1]);
		caretTo(doc, 0, 1);
		menu(doc, "Manipulation", "Complementary & Reverse");
		assertEquals(rc1, row(doc, 1));
		assertEquals(s[0], row(doc, 0));
		menu(doc, "Manipulation", "Complementary & Reverse All");
		for (int y = 0; y < 4; y++)
			assertEquals(y == 1 ? bi.core.bioutil.seq.Seqtools.invertComplementary(rc1)
					: bi.core.bioutil.seq.Seqtools.invertComplementary(s[y]), row(doc, y));
		// the toolbar buttons run the same
		caretTo(doc, 0, 2);
		action("invertMenuItemActionPerformed");
		assertEquals(bases(s[2]), bases(row(doc, 2)));
		action("invertAllMenuItemActionPerformed");
		assertEquals(bases(rc1), bases(row(doc, 1)));
		assertEquals(9999, row(doc, 1).length());
	}

	@Test
	public void compareUpShowsSimilarityWithRowAbove() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		caretTo(doc, 0, 1);
		menu(doc, "Compare Up");
		double sim = new bi.core.bioutil.seq.CompareSeq().calculate(row(doc, 0), row(doc, 1));
		assertTrue(doc.qpSim > 80 && doc.qpSim < 100);
		assertEquals(Math.round(sim * 10000) / 100.0, doc.qpSim, 1e-9);
		assertTrue(statusText(doc).contains("Pairwise DNA Similarity " + doc.qpSim));
	}

	@Test
	public void findSequenceMovesToTheHit() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		PhyditDoc.SEARCH_PATTERN = "ACATTCGG";
		PhyditDoc.SEQ_REV_COMPL = false;
		answer(JOptionPane.OK_OPTION);
		menu(doc, "Find sequence");
		// Serratia GACATT------CGGCG: the hit spans the gap
		assertEquals(new Point(31, 3), caret(doc));
		assertTrue(AlignDisplayManager.hit_match);
		PhyditDoc.SEARCH_PATTERN = bi.core.bioutil.seq.Seqtools.invertComplementary("CATGGATCAG");
		PhyditDoc.SEQ_REV_COMPL = true;
		caretTo(doc, 0, 0);
		answer(JOptionPane.OK_OPTION);
		menu(doc, "Find sequence");
		assertEquals(new Point(5, 0), caret(doc));
	}

	@Test
	public void f7EditsThePairingOfTheCaretRow() throws Exception {
		PhyditDoc doc = openCopy(SSU);
		String s = row(doc, 0);
		caretTo(doc, 5, 0);
		menu(doc, "Set Secondary Structure Position");
		SecStrEditor ed = frameOf(SecStrEditor.class);
		JTable t = edt(() -> find(ed, JTable.class).get(0));
		edt(() -> {
			// row 6 (column 5) pairs with 105: this base, then the partner's
			assertEquals(s.charAt(5), t.getValueAt(5, 0));
			assertEquals(s.charAt(104), t.getValueAt(5, 2));
			assertEquals("105", t.getValueAt(5, 4));
			// pair 6 with 101 instead: 105 and 101's old partner (10) become unpaired
			t.setValueAt("101", 5, 4);
			return null;
		});
		assertEquals(100, doc.secInfo.getMatch(5));
		assertEquals(5, doc.secInfo.getMatch(100));
		assertEquals(-1, doc.secInfo.getMatch(104));
		assertEquals(-1, doc.secInfo.getMatch(9));
		assertEquals(103, doc.secInfo.getMatch(6));
		// a loop code (-3) is kept, and the partner it leaves is unpaired
		edt(() -> t.setValueAt("-3", 5, 4));
		assertEquals(-3, doc.secInfo.getMatch(5));
		assertEquals(-1, doc.secInfo.getMatch(100));
		assertEquals(103, doc.secInfo.getMatch(6));
	}

	/***************************************************************************
	 * Rules
	 **************************************************************************/

	@Test
	public void alignModeDeletesOnlyGapsAndRowsStay9999Long() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s3 = row(doc, 3);
		key(doc, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		// a base under the caret or before it is kept
		caretTo(doc, 10, 3);
		key(doc, KeyEvent.VK_DELETE, 0);
		key(doc, KeyEvent.VK_BACK_SPACE, 0);
		// typing does not overwrite in Align mode
		key(doc, KeyEvent.VK_A, 0, 'a');
		assertEquals(s3, row(doc, 3));
		assertEquals(new Point(10, 3), caret(doc));
		// a gap is deleted, and the row keeps its 9999 columns
		caretTo(doc, 36, 3);
		key(doc, KeyEvent.VK_DELETE, 0);
		assertEquals(s3.substring(0, 36) + s3.substring(37) + ".", row(doc, 3));
		caretTo(doc, 41, 3);
		key(doc, KeyEvent.VK_BACK_SPACE, 0);
		assertEquals(s3.substring(0, 36) + s3.substring(38) + "..", row(doc, 3));
		assertEquals(new Point(40, 3), caret(doc));
	}

	@Test
	public void gapInsertRefusedWhenLastColumnHoldsABase() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s0 = row(doc, 0), full = "A" + s0.substring(1, 9998) + "C";
		setRow(doc, 1, full);
		// a block over rows 0..1: row 1 is full, row 0 still gets its gap
		caretTo(doc, 3, 0);
		key(doc, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
		key(doc, KeyEvent.VK_SPACE, 0, ' ');
		assertEquals(full, row(doc, 1));
		assertEquals(s0.substring(0, 3) + "-" + s0.substring(3, 9998), row(doc, 0));
		// one full row stops a whole-column gap
		answer(JOptionPane.OK_OPTION);
		menu(doc, "Gap", "multiple add ");
		assertEquals(full, row(doc, 1));
		assertEquals(s0.substring(0, 3) + "-" + s0.substring(3, 9998), row(doc, 0));
		assertTrue(messages.get(messages.size() - 1).contains("has a base in its last column"));
		// a column that is a base in one row is not removed from any
		setRow(doc, 1, s0);
		caretTo(doc, 2, 0);
		answer(JOptionPane.OK_OPTION);
		menu(doc, "Gap", "multiple remove");
		assertEquals(s0, row(doc, 1));
	}

	@Test
	public void proteinPanelEditsWholeCodons() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s = row(doc, 2);
		key(doc, KeyEvent.VK_F2, 0);
		assertFalse(doc.alignFrame.getDisplayManager().DNA_WORK);
		caretTo(doc, 7, 2);
		key(doc, KeyEvent.VK_SPACE, 0, ' ');
		assertEquals(s.substring(0, 6) + "---" + s.substring(6, 9996), row(doc, 2));
		assertEquals(bi.core.bioutil.seq.Seqtools_prev.translate_CDS_bacteria(row(doc, 2)).substring(0, 5),
				edt(() -> doc.getSequenceArrayManager().getSelectedSequence(2).amino_acid.substring(0, 5)));
		caretTo(doc, 6, 2);
		key(doc, KeyEvent.VK_DELETE, 0);
		assertEquals(s, row(doc, 2));
		key(doc, KeyEvent.VK_F2, 0);
		assertTrue(doc.alignFrame.getDisplayManager().DNA_WORK);
	}

	@Test
	public void blockMovesNeedAGapAndSplitAtTheCaret() throws Exception {
		PhyditDoc doc = openCopy(RPOB);
		String s0 = row(doc, 0), s3 = row(doc, 3);
		// row 0's run starts at column 0: no gap to move left into
		caretTo(doc, 40, 0);
		key(doc, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
		assertEquals(s0, row(doc, 0));
		assertEquals(new Point(40, 0), caret(doc));
		// Ctrl+Shift+Right moves only the part from the caret on
		caretTo(doc, 33, 3);
		key(doc, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		assertEquals(s3.substring(0, 33) + "-" + s3.substring(33, 36) + s3.substring(37), row(doc, 3));
		// a selected block moves as it is, the gap it takes goes to its other side
		setRow(doc, 3, s3);
		caretTo(doc, 34, 3);
		key(doc, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		key(doc, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
		assertEquals(s3.substring(0, 34) + "-" + s3.substring(34, 36) + s3.substring(37), row(doc, 3));
		assertEquals(new Rectangle(35, 3, 2, 1), block(doc));
	}

	@Test
	public void columnGapsFollowThePairingTable() throws Exception {
		PhyditDoc doc = openCopy(SSU);
		int[] before = edt(() -> doc.secInfo.Val.clone());
		// column 24 is a gap in every row: a gap column added there shifts the pairs after it
		caretTo(doc, 24, 0);
		menu(doc, "Gap", "multiple add ");
		assertEquals(before[5] + 1, doc.secInfo.getMatch(5));
		assertEquals(5, doc.secInfo.getMatch(before[5] + 1));
		menu(doc, "Gap", "multiple remove");
		assertEquals(before[5], doc.secInfo.getMatch(5));
		// a paired column is not removed
		String s = row(doc, 0);
		answer(JOptionPane.OK_OPTION);
		caretTo(doc, 5, 0);
		menu(doc, "Gap", "multiple remove");
		assertEquals(s, row(doc, 0));
		// past the end of the pairing table every column is unpaired
		caretTo(doc, 200, 0);
		menu(doc, "Gap", "multiple remove");
		assertEquals(9999, row(doc, 0).length());
		assertEquals(s.substring(0, 200) + s.substring(201) + ".", row(doc, 0));
	}

	/**
	 * Fix first unchecked, align following, in full and then in partial mode (flags at 10..51):
	 * the entry aligned in the first pass stays aligned to the first row.
	 */
	@Test
	public void pairwiseFreeFirstKeepsEarlierEntriesAligned() throws Exception {
		PhyditDoc doc = openCopy(RPOB_UNALIGNED);
		String s = bases(row(doc, 0)).substring(0, 60);
		String[] rows = { s, s.substring(0, 20) + "TTT" + s.substring(20, 35) + s.substring(38),
				s.substring(0, 40) + s.substring(43, 48) + "GGG" + s.substring(48), s };
		for (boolean partial : new boolean[] { false, true }) {
			for (int y = 0; y < 4; y++)
				setRow(doc, y, rows[y] + repeat('.', 9999 - rows[y].length()));
			if (partial) {
				caretTo(doc, 9, 1);
				key(doc, KeyEvent.VK_F5, 0);
				caretTo(doc, 50, 1);
				key(doc, KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK);
			}
			caretTo(doc, 0, 1);
			menu(doc, "DNA Pairwise alignment");
			PairAlignWindow w = frameOf(PairAlignWindow.class);
			edt(() -> {
				for (javax.swing.JCheckBox b : find(w, javax.swing.JCheckBox.class))
					b.setSelected(b == w.alignFollowing);
				button(w, "Align").doClick(0);
				button(w, "Close").doClick(0);
			});
			String first = row(doc, 0), second = row(doc, 1);
			assertEquals(rows[1], bases(second));
			for (int c = 0; c < 70; c++)
				if (Character.isLetter(first.charAt(c)) && Character.isLetter(second.charAt(c)))
					assertEquals(partial + " column " + c, first.charAt(c), second.charAt(c));
		}
	}
}
