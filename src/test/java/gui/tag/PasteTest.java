/*
 * Drives copy, cut and paste of Select window rows, within one document and between two, and
 * checks row order, tags, selection and clipboard text after each step. Documents are opened
 * through SelectWindowTest.openCopy, which records each frame in the opened list so the @After
 * method can close it without saving. Clipboard text is set and read through edt on the system
 * clipboard, and key presses go to the frame's tagTable with Ctrl held. Rows are checked with
 * names, tags and order, which also assert that table rows and entries agree.
 */
package gui.tag;

import static gui.tag.SelectWindowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ezdb.table.Entry;
import structure.PhyditDoc;

/**
 * Copy, cut and paste of Select window rows (keys, popup, Edit menu, toolbar; within and between
 * documents), pasting FASTA and GenBank text, and copying rows as FASTA.
 */
public class PasteTest {
	/**
	 * JUnit gives each test a fresh folder for its copied example files and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Frames in the order they were opened; its size also numbers the copy file names in openCopy.
	 */
	final List<TagFrame> opened = new ArrayList<TagFrame>();

	@After
	public void close() throws Exception {
		// Answers No to each save question, so no example copy is written back.
		closeWithoutSaving(opened);
	}

	/**
	 * Puts plain text on the system clipboard with no owner, so the next paste in the application
	 * reads this text.
	 */
	static void setClipboard(String text) throws Exception {
		edt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null));
	}

	/**
	 * Reads the clipboard back through the string flavor; this throws if the clipboard holds no
	 * text.
	 */
	static String clipboard() throws Exception {
		return edt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	/**
	 * Sends a key with Ctrl held to the frame's table, as a user's shortcut would.
	 */
	static void ctrl(TagFrame f, int code) throws Exception {
		key(f.tagTable, code, InputEvent.CTRL_DOWN_MASK);
	}

	@Test
	public void cutAndPasteWithinDocumentByKeys() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		List<String> start = names(f);
		select(f, 1, 2);
		ctrl(f, KeyEvent.VK_X);
		assertEquals(Arrays.asList(0, 3, 4, 5), order(start, names(f)));
		select(f, 2, 2);
		ctrl(f, KeyEvent.VK_V);
		assertEquals(Arrays.asList(0, 3, 1, 2, 4, 5), order(start, names(f)));
		// The tags move with their rows: the start tags 1,1,1,0,1,0 in the new order 0, 3, 1, 2,
		// 4, 5 read 101110.
		assertEquals("101110", tags(f));
		// The selection ends on the two pasted rows.
		assertEquals(2, f.tagTable.getSelectedRow());
		assertEquals(2, f.tagTable.getSelectedRowCount());
	}

	@Test
	public void copyBetweenDocumentsByEditMenuAndToolbar() throws Exception {
		TagFrame a = openCopy(tmp, opened, 0).tagFrame;
		TagFrame b = openCopy(tmp, opened, 1).tagFrame;
		select(a, 0, 1);
		click("Edit", "Copy", "Entry");
		// Copied row text begins with the tag as true, then the name, with fields joined by ^^XX.
		assertTrue(clipboard().startsWith("true^^XXEscherichia coli^^XX"));
		select(b, 1, 1);
		// The two copied rows go in before b's row 1, so b grows from five rows to seven.
		action("pasteEntry");
		List<String> rows = names(b);
		assertEquals(7, rows.size());
		assertEquals(Arrays.asList("Methanococcus maripaludis", "Escherichia coli", "Salmonella enterica",
				"Halobacterium salinarum"), rows.subList(0, 4));
		assertEquals("1111010", tags(b));
		// Pasting marks the target document as needing an update.
		assertTrue(b.doc.needUpdate);
		assertEquals(6, names(a).size());
		// the copies are the target document's own entries
		assertTrue(b.doc.entryManager.getSequence(1) != a.doc.entryManager.getSequence(0));
		select(b, 0, 0);
		action("copyEntry");
		select(a, 5, 5);
		click("Edit", "Paste");
		// A row pasted at row 5 of a goes in before the last row and takes index 5.
		assertEquals("Methanococcus maripaludis", names(a).get(5));
		assertEquals(7, names(a).size());
	}

	@Test
	public void cutBetweenDocumentsByPopupAndToolbar() throws Exception {
		TagFrame a = openCopy(tmp, opened, 0).tagFrame;
		TagFrame b = openCopy(tmp, opened, 1).tagFrame;
		select(a, 3, 3);
		// Bacillus subtilis is untagged at row 3 of a, so it is pasted into b untagged, giving 0
		// then b's own 11010.
		popup(a, "Cut");
		assertFalse(names(a).contains("Bacillus subtilis"));
		select(b, 0, 0);
		popup(b, "Paste");
		assertEquals("Bacillus subtilis", names(b).get(0));
		assertEquals("011010", tags(b));
		select(b, 2, 2);
		popup(b, "Copy", "Entry");
		select(a, 0, 0);
		ctrl(a, KeyEvent.VK_V);
		assertEquals("Halobacterium salinarum", names(a).get(0));
		select(a, 0, 0);
		action("cutEntry");
		// cutEntry took out the pasted Halobacterium row, leaving five rows.
		assertEquals(5, names(a).size());
		// deleteEntry asks for confirmation, so Yes is set before the action.
		answer(javax.swing.JOptionPane.YES_OPTION);
		action("deleteEntry");
		assertEquals(4, names(a).size());
		// The result is dropped; the call is made for its checks that tags and entries still
		// agree.
		tags(a);
	}

	@Test
	public void pasteFastaTextAtFirstRowAndIntoEmptyTable() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		// The first record's two lines are joined and upper-cased, so acgtacgtac and gtacgt become
		// ACGTACGTACGTACGT.
		setClipboard(">seqA\nacgtacgtac\ngtacgt\n>seqB\nGGGCCC\n");
		select(f, 0, 0);
		ctrl(f, KeyEvent.VK_V);
		List<String> rows = names(f);
		assertEquals(8, rows.size());
		assertEquals(Arrays.asList("seqA", "seqB", "Escherichia coli"), rows.subList(0, 3));
		assertTrue(f.doc.entryManager.getSequence(0).sequence.startsWith("ACGTACGTACGTACGT"));
		// Both pasted records are tagged; they come before the six example rows, whose tags read
		// 111010.
		assertEquals("11111010", tags(f));
		assertEquals(0, f.tagTable.getSelectedRow());
		// The selection covers the two pasted rows, starting at row 0.
		assertEquals(2, f.tagTable.getSelectedRowCount());

		ralvivik.GuiTestSupport.click("Edit", "Delete", "Tagged Entries");
		ralvivik.GuiTestSupport.click("Edit", "Delete", "UnTagged Entries");
		// Deleting tagged entries and then untagged entries empties the table.
		assertEquals(0, names(f).size());
		setClipboard(">seqC\nACGT\n");
		select(f);
		ralvivik.GuiTestSupport.click("Edit", "Paste");
		assertEquals(Arrays.asList("seqC"), names(f));
		assertEquals("1", tags(f));
	}

	/** Records that replace entries of the same accession leave the selection on the table. */
	@Test
	public void pasteFastaReplacingEntriesAtLastRow() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		// Each title carries an @acc| field with the accession EX000001 or EX000002, which the
		// example's own entries use.
		setClipboard(">New one@strain|x@type|x@acc|EX000001@project_acc|x\nACGT\n"
				+ ">New two@strain|x@type|x@acc|EX000002@project_acc|x\nACGT\n");
		select(f, 5, 5);
		ctrl(f, KeyEvent.VK_V);
		assertEquals(Arrays.asList("New one", "New two"), names(f).subList(0, 2));
		// The row count stays six, so the records replaced existing entries rather than adding
		// rows.
		assertEquals(6, names(f).size());
		assertEquals(5, f.tagTable.getSelectedRow());
		select(f, 4, 5);
		ctrl(f, KeyEvent.VK_C);
		select(f, 5, 5);
		// Pasting the copies of rows 4 and 5 back also leaves six rows, with the selection still
		// at row 5.
		ctrl(f, KeyEvent.VK_V);
		assertEquals(6, names(f).size());
		assertEquals(5, f.tagTable.getSelectedRow());
	}

	@Test
	public void fastaTitleFieldsAndNonDnaRecords() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		// The title is split at @ into the name and key|value fields; TYPE as type sets is_type to
		// 1.
		setClipboard(">Bacillus x@strain|DSM 1@type|TYPE@acc|AB000100@project_acc|GCA_1\nACGTTT\n"
				+ ">protein\nMKLEQQ\n");
		select(f, 0, 0);
		// Cleared so the alert for the protein record can be checked on its own.
		messages.clear();
		ctrl(f, KeyEvent.VK_V);
		// Only the DNA record is added, so six rows become seven.
		assertEquals(7, names(f).size());
		Entry e = f.doc.entryManager.getSequence(0);
		assertEquals("Bacillus x", e.name);
		assertEquals("DSM 1", e.strain);
		assertEquals(1, e.is_type);
		assertEquals("AB000100", e.accession);
		assertEquals("GCA_1", e.project_acc);
		assertTrue(messages.contains("Only DNA sequence can be imported!"));
	}

	@Test
	public void pasteGenBankText() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		setClipboard("LOCUS       AB000100                12 bp    DNA     linear   BCT 01-JAN-2000\n"
				+ "DEFINITION  Bacillus cereus strain ATCC 14579 16S rRNA gene.\n"
				+ "ACCESSION   AB000100\n"
				+ "VERSION     AB000100.1  GI:4321\n"
				+ "FEATURES             Location/Qualifiers\n"
				+ "     source          1..12\n"
				+ "                     /strain=\"ATCC 14579\"\n"
				+ "ORIGIN      \n"
				+ "        1 acgtacgtac gt\n"
				+ "//\n");
		select(f, 2, 2);
		// Answers the format question with GenBank before the paste asks it.
		answer("GeneBank");
		ctrl(f, KeyEvent.VK_V);
		assertEquals(7, names(f).size());
		Entry e = f.doc.entryManager.getSequence(2);
		// DEFINITION becomes the name, the /strain qualifier the strain, and the GI number on the
		// VERSION line becomes genbank_id.
		assertEquals("Bacillus cereus strain ATCC 14579 16S rRNA gene.", e.name);
		assertEquals("AB000100", e.accession);
		assertEquals("ATCC 14579", e.strain);
		assertEquals(4321, e.genbank_id);
		// The ORIGIN lines lose their position numbers and spaces and are upper-cased.
		assertTrue(e.sequence.startsWith("ACGTACGTACGT"));
		// The record goes in before row 2, tagged: 11, then 1, then 1010.
		assertEquals("1111010", tags(f));
		// a record with no GI, as GenBank gives today, keeps GI 0
		setClipboard("LOCUS       AB000101                4 bp    DNA\nACCESSION   AB000101\nVERSION     AB000101.1\n"
				+ "ORIGIN      \n        1 acgt\n//\n");
		select(f, 0, 0);
		answer("GeneBank");
		ctrl(f, KeyEvent.VK_V);
		assertEquals(8, names(f).size());
		assertEquals("AB000101", f.doc.entryManager.getSequence(0).accession);
		assertEquals(0, f.doc.entryManager.getSequence(0).genbank_id);
	}

	/** FASTA chosen in the format dialog: lines before the first header are no record. */
	@Test
	public void fastaChosenInDialogSkipsTextBeforeFirstHeader() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		// The blank line and the note come before any > header and are dropped.
		setClipboard("\nsome note\n>prot one\nMKLEQQ\n>prot two\nMPLQE\n");
		select(f, 1, 1);
		answer("Fasta");
		ctrl(f, KeyEvent.VK_V);
		// With Fasta chosen, both protein records are inserted before row 1.
		assertEquals(Arrays.asList("Escherichia coli", "prot one", "prot two", "Salmonella enterica"), names(f).subList(0, 4));
		assertTrue(f.doc.entryManager.getSequence(1).sequence.startsWith("MKLEQQ"));
	}

	/** Row text that is not what the last copy put out cannot be matched to entries and adds nothing. */
	@Test
	public void tagTextOtherThanTheLastCopyAddsNothing() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		select(f, 0, 1);
		ctrl(f, KeyEvent.VK_C);
		// The first text is the real copy plus one unknown row, the second only an unknown row;
		// neither adds any row.
		for (String text : new String[] { clipboard() + "true^^XXExtra^^XXx^^XX\n", "true^^XXOther^^XXx^^XX\n" }) {
			setClipboard(text);
			// Row 3 is selected again on each pass, since a paste can move the selection.
			select(f, 3, 3);
			ctrl(f, KeyEvent.VK_V);
			assertEquals(6, names(f).size());
		}
	}

	@Test
	public void pasteTextThatIsNeitherFastaNorGenBankAddsNothing() throws Exception {
		TagFrame f = openCopy(tmp, opened, 0).tagFrame;
		setClipboard("some words\nthat are no sequence\n");
		// Each format is tried in turn on the same text, with messages cleared first so both
		// passes count alike.
		for (String format : new String[] { "Fasta", "GeneBank" }) {
			select(f, 1, 1);
			messages.clear();
			answer(format);
			ctrl(f, KeyEvent.VK_V);
			assertEquals(2, messages.size()); // the format question, then the alert
			assertEquals(6, names(f).size());
		}
	}

	@Test
	public void copyAsFastaNtAndAa() throws Exception {
		// Ctrl+N copies the selected rows as nucleotide FASTA.
		TagFrame f = openCopy(tmp, opened, 2).tagFrame; // protein coding rpoB
		select(f, 0, 1);
		ctrl(f, KeyEvent.VK_N);
		String nt = clipboard();
		String[] lines = nt.split("\n");
		assertTrue(lines[0].startsWith(">Escherichia coli|"));
		// Sequence lines are 60 characters long and hold only ACGTN, so gap characters are left
		// out.
		assertEquals(60, lines[1].length());
		assertTrue(lines[1].matches("[ACGTN]+"));
		// A blank line separates one record from the next.
		assertTrue(nt.contains("\n\n>Salmonella enterica|"));
		PhyditDoc aa = open(ralvivik.FileJobsTest.ezb(tmp.newFile("aa.ezb"), "aa", 0, new int[] { 1, 1 },
				"ATGGCTAAATGA", "ATGCCC"));
		opened.add(aa.tagFrame);
		select(aa.tagFrame, 0, 1);
		// The amino acid copy translates codons: ATG GCT AAA TGA gives MAK*, and ATG CCC gives MP.
		click("Edit", "Copy", "as FASTA format(AA)");
		lines = clipboard().split("\n");
		assertTrue(lines[0].startsWith(">N0|") && lines[3].startsWith(">N1|"));
		assertEquals("MAK*", lines[1]);
		assertEquals("MP", lines[4]);
	}
}
