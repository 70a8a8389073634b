package gui.align;

import bi.core.bioutil.domain.DnaSeqDomain;
import bi.core.bioutil.domain.DnaSeqDomainList;
import bi.core.bioutil.seq.CompareSeq;
import bi.core.bioutil.seq.Seqtools_prev;

import ezdb.table.Entry;

import gui.SecStrEditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ralvivik.EditorMain;
import ralvivik.actions.changeView;
import ralvivik.actions.editSequence;
import ralvivik.actions.moveBlock;

import structure.PhyditDoc;
import structure.SecStruct;
import structure.SequenceArrayManager;

/**
 * Mouse and key editing of the Align window. The caret's x is an alignment column (0..9998) and
 * its y a row among the tagged sequences. Every sequence is kept 9999 columns long: an inserted
 * gap drops the last column (refused if it holds a base), a deleted column appends a '.'. In the
 * protein work panel (DNA_WORK false) edits and moves act on whole codons. The keys bound here
 * are listed in structure.MenuInfo (Help > Key Codes).
 */
public class AlignPanelEventBinder extends EventBinder {
	private static final int LAST_COLUMN = 9998;
	private static final int MODS = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
			| InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK;

	private AlignDisplayManager dm;
	// fixed corner of a block selection
	private Point anchor = new Point();
	// panel of the mouse event being handled; transform uses its metrics
	private Component source;

	/**
	 * The SecStruct is not kept: doc.secInfo may be replaced after the frame exists, so it is read
	 * from the document when needed.
	 */
	public AlignPanelEventBinder(SequenceArrayManager sam, JphyditCaret c,
			AlignDisplayManager adm, SecStruct sec) {
		super(sam, c);
		dm = adm;
		dm.getAlignPanel().addMouseMotionListener(this);
	}

	/**
	 * Called once the frame is complete: mouse motion on the protein panel, and the keys that run
	 * the editSequence, moveBlock and changeView actions.
	 */
	public void registerKeyEvent() {
		PhyditDoc doc = sequences.getDoc();
		EditorMain editor = doc.getEditorMain();
		if (dm.getAminoPanel() != null)
			dm.getAminoPanel().addMouseMotionListener(this);
		Object[][] keys = {
				{ "SPACE", new editSequence(editor, true, false, true) },
				{ "INSERT", new editSequence(editor, true, false, true) },
				{ "DELETE", new editSequence(editor, false, true, false) },
				{ "BACK_SPACE", new editSequence(editor, false, false, false) },
				{ "ctrl LEFT", new moveBlock(editor, false, false) },
				{ "ctrl RIGHT", new moveBlock(editor, true, false) },
				{ "ctrl shift LEFT", new moveBlock(editor, false, true) },
				{ "ctrl shift RIGHT", new moveBlock(editor, true, true) },
				{ "F2", new changeView(editor, doc) } };
		InputMap im = doc.alignFrame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = doc.alignFrame.getActionMap();
		for (Object[] k : keys) {
			im.put(KeyStroke.getKeyStroke((String) k[0]), k[0]);
			am.put(k[0], (Action) k[1]);
		}
	}

	/***************************************************************************
	 * Mouse
	 **************************************************************************/

	public void mousePressed(MouseEvent e) {
		PhyditDoc doc = sequences.getDoc();
		Point p = cell(e);
		// a click in the other panel makes it the work panel
		if ((source instanceof ProteinPanel) == dm.DNA_WORK)
			doc.changeWorkPanel();
		moveCaret(p, e.isShiftDown());
		doc.alignFrame.requestFocusInWindow();
		dm.repaint();
	}

	public void mouseDragged(MouseEvent e) {
		Point p = cell(e);
		if (!p.equals(anchor))
			select(anchor, p);
		caret.setLocation(p);
		dm.repaint();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Screen pixel to (column, row), with the metrics of the panel under the mouse: the shared
	 * charWidth of the display manager belongs to whichever panel painted last.
	 */
	public Point transform(int x, int y) {
		Component c = source != null ? source : dm.getAlignPanel();
		boolean amino = c instanceof ProteinPanel;
		FontMetrics fm = c.getFontMetrics(amino ? new Font("Courier New", AlignSetup.fontStyle, 14)
				: new Font(AlignSetup.fontName, AlignSetup.fontStyle, AlignSetup.fontSize));
		int w = fm.charWidth('Q') + (amino ? 3 : 2);
		return new Point(dm.getUpperLeftX() + x / w, dm.getUpperLeftY() + Math.max(0, y - 3) / fm.getHeight());
	}

	private Point cell(MouseEvent e) {
		source = e.getComponent();
		return clamp(transform(e.getX(), e.getY()));
	}

	/***************************************************************************
	 * Keys
	 **************************************************************************/

	/**
	 * Caret moves, selection, Edit/Align mode and flags. Space, Insert, Delete, Backspace,
	 * Ctrl(+Shift)+Left/Right and F2 are left to the frame's key bindings (registerKeyEvent).
	 */
	public void keyPressed(KeyEvent e) {
		PhyditDoc doc = sequences.getDoc();
		int code = e.getKeyCode(), mod = e.getModifiersEx() & MODS;
		boolean shift = mod == InputEvent.SHIFT_DOWN_MASK;
		Point p = new Point(caret.getLocation());
		int page = Math.max(1, dm.DNA_WORK ? dm.getHeight() : dm.getPHeight());
		if (code == KeyEvent.VK_M && mod == InputEvent.CTRL_DOWN_MASK)
			doc.bEdit = !doc.bEdit;
		else if (code == KeyEvent.VK_A && shift)
			changeAllToGapBeforeCursor();
		else if (code == KeyEvent.VK_F5 && (mod == 0 || shift)) {
			// flags are 1-based columns, as "Abs #" in the status bar
			if (shift)
				doc.x_stop_flag = p.x + 1;
			else
				doc.x_start_flag = p.x + 1;
		} else if (code == KeyEvent.VK_ESCAPE && mod == 0) {
			caret.deselect();
			doc.x_start_flag = doc.x_stop_flag = -1;
			AlignDisplayManager.hit_match = false;
		} else if (code == KeyEvent.VK_HOME && mod == 0)
			goToHome();
		else if (code == KeyEvent.VK_END && mod == 0)
			goToEnd();
		else if (mod == 0 || shift) {
			switch (code) {
			case KeyEvent.VK_LEFT:
				p.x -= dm.DNA_WORK ? 1 : 3;
				break;
			case KeyEvent.VK_RIGHT:
				p.x += dm.DNA_WORK ? 1 : 3;
				break;
			case KeyEvent.VK_UP:
				p.y--;
				break;
			case KeyEvent.VK_DOWN:
				p.y++;
				break;
			case KeyEvent.VK_PAGE_UP:
				p.y -= page;
				break;
			case KeyEvent.VK_PAGE_DOWN:
				p.y += page;
				break;
			default:
				return;
			}
			moveCaret(clamp(p), shift);
		} else
			return;
		e.consume();
		dm.repaint();
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * In EDIT mode a typed base (IUPAC code or '-'; 'E' or '-' in a filter row) overwrites the
	 * caret's column and the caret steps right.
	 */
	public void keyTyped(KeyEvent e) {
		char c = Character.toUpperCase(e.getKeyChar());
		if (!sequences.getDoc().bEdit || (e.getModifiersEx() & MODS & ~InputEvent.SHIFT_DOWN_MASK) != 0
				|| (c == 'A' && e.isShiftDown()))
			return;
		Point p = caret.getLocation();
		Entry en = row(p.y);
		if ((en.delete_flag == 1 ? "E-" : "ACGTUNRYKMSWBDHV-").indexOf(c) < 0)
			return;
		update(en, en.sequence.substring(0, p.x) + c + en.sequence.substring(p.x + 1));
		moveCaret(new Point(Math.min(p.x + 1, LAST_COLUMN), p.y), false);
		changed();
	}

	/***************************************************************************
	 * Caret
	 **************************************************************************/

	public void caretJumpToPoint(Point p) {
		caret.deselect();
		caret.setLocation(p);
		if (!dm.isPointInScreen(p))
			dm.setUpperLeft(Math.max(0, p.x - dm.getWidth() / 2), Math.max(0, p.y - dm.getHeight() / 2));
		dm.repaint();
	}

	private void moveCaret(Point p, boolean extend) {
		if (!extend) {
			caret.deselect();
			anchor.setLocation(p);
		} else {
			if (!caret.isAreaSelected())
				anchor.setLocation(caret.getLocation());
			select(anchor, p);
		}
		caret.setLocation(p);
		scrollTo(p);
	}

	/** Selects the cells between a and b, both included. */
	private void select(Point a, Point b) {
		caret.setSelectedArea(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x) + 1,
				Math.abs(a.y - b.y) + 1);
	}

	/** Scrolls just far enough to show p. */
	private void scrollTo(Point p) {
		int w = Math.max(1, dm.DNA_WORK ? dm.getWidth() : dm.getPWidth());
		int h = Math.max(1, dm.DNA_WORK ? dm.getHeight() : dm.getPHeight());
		int x = dm.getUpperLeftX(), y = dm.getUpperLeftY();
		x = p.x < x ? p.x : p.x >= x + w ? p.x - w + 1 : x;
		y = p.y < y ? p.y : p.y >= y + h ? p.y - h + 1 : y;
		if (x != dm.getUpperLeftX() || y != dm.getUpperLeftY())
			dm.setUpperLeft(x, y);
	}

	private Point clamp(Point p) {
		return new Point(Math.max(0, Math.min(LAST_COLUMN, p.x)),
				Math.max(0, Math.min(sequences.getSelectedSequenceSize() - 1, p.y)));
	}

	private void jumpToColumn(int x) {
		if (x < 0)
			Toolkit.getDefaultToolkit().beep();
		else
			caretJumpToPoint(new Point(x, caret.getLocation().y));
	}

	/** First column from 'from' on holding 'N' (nOnly) or any letter, or -1. */
	private int findColumn(int from, boolean nOnly) {
		String s = row(caret.getLocation().y).sequence;
		for (int i = from; i < s.length(); i++)
			if (nOnly ? s.charAt(i) == 'N' : Character.isLetter(s.charAt(i)))
				return i;
		return -1;
	}

	/** To the first base of the row. */
	public void goToHome() {
		jumpToColumn(Math.max(0, findColumn(0, false)));
	}

	/** To the last base of the row. */
	public void goToEnd() {
		String s = row(caret.getLocation().y).sequence;
		int i = s.length() - 1;
		while (i > 0 && !Character.isLetter(s.charAt(i)))
			i--;
		jumpToColumn(i);
	}

	/** Menu "To Next 'N'". */
	public void moveToNextN() {
		jumpToColumn(findColumn(caret.getLocation().x + 1, true));
	}

	/** Menu "To Next Base". */
	public void moveToNextNucleotide() {
		jumpToColumn(findColumn(caret.getLocation().x + 1, false));
	}

	public void moveToAbsPosition() {
		String s = JOptionPane.showInputDialog(frame(), "Absolute position (1 - " + (LAST_COLUMN + 1) + ")",
				caret.getLocation().x + 1);
		if (s == null)
			return;
		try {
			int n = Integer.parseInt(s.trim());
			if (n < 1 || n > LAST_COLUMN + 1)
				throw new NumberFormatException();
			jumpToColumn(n - 1);
		} catch (NumberFormatException ex) {
			notice("Enter a number from 1 to " + (LAST_COLUMN + 1));
		}
	}

	public void moveToSecPairedPosition() {
		PhyditDoc doc = sequences.getDoc();
		Point p = doc.secInfo == null ? null : sequences.moveToPairdBase(caret.getLocation(), doc);
		if (p != null && p.x >= 0)
			caretJumpToPoint(p);
		else
			notice("No paired position");
	}

	/***************************************************************************
	 * Editing
	 **************************************************************************/

	/**
	 * insert: a gap at the caret (codon in the protein work panel) in the caret's row or in every
	 * row of the block, refused in a row whose last column holds a base. Otherwise the column at
	 * the caret (deleteCurrent) or before it is removed, only if it is a gap when gapOnly or in
	 * Align mode.
	 */
	public void editSequence(boolean insert, boolean deleteCurrent, boolean gapOnly) {
		gapOnly |= !sequences.getDoc().bEdit;
		int n = codon();
		Rectangle r = rows();
		int x = r.x - r.x % n - (insert || deleteCurrent ? 0 : n);
		boolean done = false;
		for (int y = r.y; y < r.y + r.height; y++) {
			String s = indel(row(y).sequence, x, n, insert, gapOnly);
			if (s != null) {
				update(row(y), s);
				done = true;
			}
		}
		if (!done) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		shiftCaret(insert ? n : deleteCurrent ? 0 : -n);
		changed();
	}

	public void addGap() {
		editSequence(true, false, true);
	}

	public void removeGap() {
		editSequence(false, true, true);
	}

	/**
	 * A gap column at the caret in every tagged row (and in the pairing table when secondary
	 * structure is in use); nothing changes if one row ends with a base.
	 */
	public void multipleAddGap() {
		editColumn(true);
	}

	/**
	 * Removes the caret's column from every tagged row, only if it is a gap in all of them and
	 * unpaired in the secondary structure (columns past its table are unpaired).
	 */
	public void multipleDeleteGap() {
		editColumn(false);
	}

	private void editColumn(boolean insert) {
		PhyditDoc doc = sequences.getDoc();
		int n = codon(), x = caret.getLocation().x - caret.getLocation().x % n;
		Entry[] all = sequences.getSelectedSequences();
		String[] s = new String[all.length];
		for (int i = 0; i < all.length; i++)
			if ((s[i] = indel(all[i].sequence, x, n, insert, all[i].delete_flag != 1)) == null) {
				notice(insert ? all[i].name + " has a base in its last column"
						: "Column " + (x + 1) + " is not a gap in " + all[i].name);
				return;
			}
		for (int k = 0; doc.secInfo != null && doc.getUsingSecFlag() && k < n; k++)
			if (insert)
				doc.secInfo.insertGap(x);
			else if (x < doc.secInfo.Val.length && !doc.secInfo.deleteGap(x)) {
				notice("Column " + (x + 1) + " is paired");
				return;
			}
		for (int i = 0; i < all.length; i++)
			update(all[i], s[i]);
		changed();
	}

	/**
	 * Moves the run of bases under the caret (or the selected block; with splitBlock only the part
	 * from the caret on in the moving direction) one column, or one codon, into the neighbouring
	 * gap. The caret moves with it.
	 */
	public void moveBlock(boolean toRight, boolean splitBlock) {
		int d = toRight ? 1 : -1, n = codon();
		Rectangle r = rows();
		boolean moved = false;
		for (int y = r.y; y < r.y + r.height; y++) {
			String s = row(y).sequence;
			int a = r.x, b = r.x + r.width - 1;
			if (!caret.isAreaSelected()) {
				if (isGap(s.charAt(a)))
					continue;
				while (!(splitBlock && toRight) && a > 0 && !isGap(s.charAt(a - 1)))
					a--;
				while (!(splitBlock && !toRight) && b < s.length() - 1 && !isGap(s.charAt(b + 1)))
					b++;
			}
			for (int k = 0; k < n && s != null; k++)
				s = shift(s, a + k * d, b + k * d, d);
			if (s != null) {
				update(row(y), s);
				moved = true;
			}
		}
		if (!moved) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		shiftCaret(d * n);
		changed();
	}

	/** Block [a, b] one column in direction d; the gap it takes goes to the other side. */
	private static String shift(String s, int a, int b, int d) {
		int g = d > 0 ? b + 1 : a - 1, f = d > 0 ? a - 1 : b + 1;
		if (g < 0 || g >= s.length() || !isGap(s.charAt(g)))
			return null;
		char c = f >= 0 && f < s.length() && s.charAt(f) == '.' ? '.' : '-';
		return d > 0 ? s.substring(0, a) + c + s.substring(a, b + 1) + s.substring(b + 2)
				: s.substring(0, a - 1) + s.substring(a, b + 1) + c + s.substring(b + 1);
	}

	/** "Delete > Before Cursor" (Shift+A): columns left of the caret (or block) become '-'. */
	public void changeAllToGapBeforeCursor() {
		clearSide(true, false);
	}

	/** "Delete > After Cursor": columns right of the caret (or block) become end filler '.'. */
	public void changeAllToGapAfterCursor() {
		clearSide(false, false);
	}

	/** "Tighten > Before Cursor": bases left of the caret packed against it, gaps to the start. */
	public void pushToLeftBlock() {
		clearSide(true, true);
	}

	/** "Tighten > After Cursor": bases right of the caret pulled against it, '.' to the end. */
	public void pullRightBlock() {
		clearSide(false, true);
	}

	private void clearSide(boolean before, boolean keepBases) {
		Rectangle r = rows();
		int x = before ? r.x : r.x + r.width - 1;
		for (int y = r.y; y < r.y + r.height; y++) {
			String s = row(y).sequence;
			String keep = keepBases ? sequences.unAlign(before ? s.substring(0, x) : s.substring(x + 1)) : "";
			update(row(y), before ? fill('-', x - keep.length()) + keep + s.substring(x)
					: s.substring(0, x + 1) + keep + fill('.', s.length() - x - 1 - keep.length()));
		}
		changed();
	}

	/** Inserts a typed oligo at the caret of its row (EDIT mode), after showing its Tm. */
	public void showInsertOligo() {
		PhyditDoc doc = sequences.getDoc();
		if (!doc.bEdit) {
			notice("Insert Oligo works in EDIT mode (Ctrl+M)");
			return;
		}
		String o = JOptionPane.showInputDialog(frame(), "Oligo to insert at the cursor");
		if (o == null || (o = o.replaceAll("\\s", "").toUpperCase()).length() == 0)
			return;
		Point p = caret.getLocation();
		if (JOptionPane.showConfirmDialog(frame(), o + "\nTm = " + String.format("%.1f", doc.getTm(o))
				+ "\nInsert at column " + (p.x + 1) + "?", "Insert Oligo",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		String s = row(p.y).sequence;
		if (o.length() > s.length() - p.x || hasLetter(s.substring(s.length() - o.length()))) {
			notice("No room for the oligo at the end of the sequence");
			return;
		}
		update(row(p.y), s.substring(0, p.x) + o + s.substring(p.x, s.length() - o.length()));
		changed();
	}

	/***************************************************************************
	 * Compare, find, secondary structure
	 **************************************************************************/

	/** Pairwise similarity (%) of the caret's row with the row above, shown in the status bar. */
	public void compareToUpperEntry() {
		int y = caret.getLocation().y;
		if (y < 1) {
			notice("No entry above this one");
			return;
		}
		double sim = new CompareSeq().calculate(row(y - 1).sequence, row(y).sequence);
		sequences.getDoc().qpSim = Double.isNaN(sim) ? -1.0 : Math.round(sim * 10000) / 100.0;
		dm.repaint();
	}

	/**
	 * Finds a sequence (optionally its reverse complement) in the ungapped rows from the caret on
	 * and highlights the aligned columns it spans.
	 */
	public void showFindOligo() {
		JTextField text = new JTextField(PhyditDoc.SEARCH_PATTERN == null ? "" : PhyditDoc.SEARCH_PATTERN, 20);
		JCheckBox rev = new JCheckBox("Reverse complement", PhyditDoc.SEQ_REV_COMPL);
		if (JOptionPane.showConfirmDialog(frame(), new Object[] { "Sequence to find", text, rev },
				"Find sequence", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		PhyditDoc.SEARCH_PATTERN = text.getText().replaceAll("\\s", "").toUpperCase();
		PhyditDoc.SEQ_REV_COMPL = rev.isSelected();
		if (PhyditDoc.SEARCH_PATTERN.length() == 0)
			return;
		String pat = PhyditDoc.SEQ_REV_COMPL ? Seqtools_prev.invertComplementary(PhyditDoc.SEARCH_PATTERN)
				: PhyditDoc.SEARCH_PATTERN;
		Point c = caret.getLocation();
		// a search run again goes on after the hit under the caret
		int from = AlignDisplayManager.hit_match ? c.x + 1 : c.x;
		for (int y = c.y; y < sequences.getSelectedSequenceSize(); y++, from = 0) {
			String s = row(y).sequence.toUpperCase();
			StringBuilder bases = new StringBuilder();
			int[] col = new int[s.length()];
			int start = -1;
			for (int i = 0; i < s.length(); i++)
				if (!isGap(s.charAt(i))) {
					if (start < 0 && i >= from)
						start = bases.length();
					col[bases.length()] = i;
					bases.append(s.charAt(i));
				}
			int hit = start < 0 ? -1 : bases.indexOf(pat, start);
			if (hit >= 0) {
				dm.setMatchBegin(col[hit]);
				dm.setMatchLength(col[hit + pat.length() - 1] - col[hit] + 1);
				dm.setMatchSequence(y);
				AlignDisplayManager.hit_match = true;
				caretJumpToPoint(new Point(col[hit], y));
				return;
			}
		}
		AlignDisplayManager.hit_match = false;
		dm.repaint();
		notice(pat + " not found");
	}

	/** F7: the pairing editor for the caret's row. */
	public void showSecondaryEditor() {
		PhyditDoc doc = sequences.getDoc();
		if (doc.secInfo == null || !doc.getUsingSecFlag()) {
			notice("This document has no secondary structure information");
			return;
		}
		SecStrEditor ed = new SecStrEditor(doc.secInfo, sequences, new Point(caret.getLocation()), dm);
		EditorMain.desktopPane.add(ed);
		ed.setVisible(true);
		try {
			ed.setSelected(true);
		} catch (PropertyVetoException ex) {
		}
	}

	/***************************************************************************
	 * Clustal Omega result
	 **************************************************************************/

	/**
	 * Reads the FASTA alignment written by Clustal Omega (gui.align.Clustal, on its worker thread).
	 * Rows are titled by seq_order (EditorMain.multipleMenuItemActionPerformed) and are matched by
	 * title, or by input order when titles repeat. A protein alignment is carried onto the DNA,
	 * one "---" per protein gap.
	 */
	public void updateSequence(String outfile, final boolean isProtein) {
		final DnaSeqDomainList out = new DnaSeqDomainList();
		if (out.importFile(new File(outfile)) == 0)
			return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// the rows EditorMain wrote to the input file, in its order
				ArrayList<Entry> in = new ArrayList<Entry>();
				HashMap<String, Entry> byTitle = new HashMap<String, Entry>();
				for (Entry e : sequences.getSelectedSequences())
					if (!e.name.startsWith("@") && e.delete_flag != 1) {
						in.add(e);
						byTitle.put(Integer.toString(e.seq_order), e);
					}
				for (int i = 0; i < out.getListSize(); i++) {
					DnaSeqDomain row = out.getList().get(i);
					Entry e = byTitle.size() == in.size() ? byTitle.get(row.getTitle().trim().split("\\s+")[0])
							: i < in.size() ? in.get(i) : null;
					if (e == null)
						continue;
					String aligned = row.getSequence();
					update(e, SequenceArrayManager.fixFrame(isProtein
							? withProteinGaps(sequences.unAlign(e.sequence), aligned) : aligned));
				}
				sequences.makeLengthEqual();
				changed();
			}
		});
	}

	/** Each '-' at protein column i becomes "---" at DNA offset i*3 (as EditorMain does). */
	private static String withProteinGaps(String dna, String protein) {
		StringBuilder sb = new StringBuilder(dna);
		for (int i = 0; i < protein.length(); i++)
			if (protein.charAt(i) == '-')
				sb.insert(Math.min(i * 3, sb.length()), "---");
		return sb.toString();
	}

	/***************************************************************************
	 * Helpers
	 **************************************************************************/

	private Entry row(int y) {
		return sequences.getSelectedSequence(y);
	}

	private Component frame() {
		return sequences.getDoc().alignFrame;
	}

	private void notice(String msg) {
		JOptionPane.showMessageDialog(frame(), msg);
	}

	/** Columns per edit step: a codon in the protein work panel. */
	private int codon() {
		return dm.DNA_WORK ? 1 : 3;
	}

	/** The block selection, or the caret's cell. */
	private Rectangle rows() {
		if (caret.isAreaSelected())
			return new Rectangle(caret.getSelectedArea());
		return new Rectangle(caret.getLocation().x, caret.getLocation().y, 1, 1);
	}

	private void shiftCaret(int dx) {
		Point p = caret.getLocation();
		p.x = Math.max(0, Math.min(LAST_COLUMN, p.x + dx));
		if (caret.isAreaSelected())
			caret.getSelectedArea().x += dx;
	}

	/**
	 * n columns inserted at x (a gap, or '.' inside the end filler; refused if the last n hold a
	 * base) or deleted at x (refused if gapOnly and they hold a base). Null when refused.
	 */
	private static String indel(String s, int x, int n, boolean insert, boolean gapOnly) {
		if (x < 0 || x + n > s.length())
			return null;
		if (insert)
			return hasLetter(s.substring(s.length() - n)) ? null
					: s.substring(0, x) + fill(s.charAt(x) == '.' ? '.' : '-', n) + s.substring(x, s.length() - n);
		return gapOnly && hasLetter(s.substring(x, x + n)) ? null : s.substring(0, x) + s.substring(x + n) + fill('.', n);
	}

	/** New sequence of an entry; coding documents get the protein translated again. */
	private void update(Entry e, String s) {
		e.sequence = s;
		if (!sequences.getDoc().isRNA()) {
			e.amino_acid = e.delete_flag == 1 ? s : Seqtools_prev.translate_CDS_bacteria(s);
			sequences.makeLengthEqual(e);
		}
	}

	private void changed() {
		sequences.isDNAEditted = true;
		sequences.getDoc().isDocumentChanged = true;
		scrollTo(caret.getLocation());
		dm.repaint();
	}

	private static boolean isGap(char c) {
		return c == '-' || c == '.';
	}

	private static boolean hasLetter(String s) {
		for (int i = 0; i < s.length(); i++)
			if (Character.isLetter(s.charAt(i)))
				return true;
		return false;
	}

	private static String fill(char c, int n) {
		char[] a = new char[Math.max(0, n)];
		Arrays.fill(a, c);
		return new String(a);
	}
}
