/*
 * Lets rows of a tag table be copied, cut, dragged and pasted as text, and turns pasted text into
 * new rows. exportString writes each selected row as cells separated by "^^XX" and keeps static
 * copies of the row indices, entries and text. importString first checks the text for that tag
 * format and accepts it only when it equals the last export. Otherwise it tries
 * parseImportedFasta, and failing that asks the user for GeneBank or Fasta and parses with
 * parseImportedString. Row positions recorded during export and import are shared through fields
 * with exportDone and cleanup, which delete the source rows after a move.
 */
package gui.tag;

import bi.core.bioutil.domain.DnaSeqDomain;
import bi.core.bioutil.domain.DnaSeqDomainList;
import bi.core.bioutil.seq.Seqtools;

import pelvedor.tools.Tools;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.exception.EzException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import parser.ParseGeneBank;
import parser.ParseMultiple;

import structure.PhyditDoc;
import structure.SequenceArrayManager;

public class TableTransferHandler extends TransferHandler {

	/**
	 * Rows selected at this handler's last export; cleanup and the tag-format paste read them, and
	 * they stay null on a handler that never exported.
	 */
	private int[] m_rows = null;
	/**
	 * Set by importString to the clamped target row; cleanup compares it with the first moved row
	 * and resets it to -1.
	 */
	private int m_addIndex = -1; 			// Location where items were added
	private int m_addCount = 0; 			// Number of items added.
	/**
	 * Action of the most recent exportDone; importString uses it to pick the selection range after
	 * a downward paste.
	 */
	private static int m_exportAction;
	private static String m_exportActionStr;
	private boolean m_shouldRemove = false;
	private static Pattern m_pattern = null;
	/**
	 * Shared by all instances and recompiled on each importString call.
	 */
	private static Matcher matcher = null;

	private String m_strImported = null;
	private String[] m_values = null;
	private ParseMultiple m_pmgb = null;
	private ParseGeneBank[] m_pgbArr = null;
	private Entry[] m_newSeq = null;
	private String[] m_fastaShortId = null;
	private StringBuffer[] m_fastaSequences = null;
	private int m_iImportCnt = 0;
	private PhyditDoc pDoc = null;
	/**
	 * Table of the last export; importString reads its model to find the source document and
	 * redraws it after a tag-format paste.
	 */
	private static JComponent m_exportComponent = null;
	private static JComponent m_importComponent = null;

	/**
	 * Copies of the last export's row indices, entries and text. They stay set until the next
	 * export, so repeated pastes reuse them.
	 */
	private static int[] m_rowsExport = null;
	private static Entry[] seqExported = null;
	private static String m_strExported = null;

	// Tags
	TagInsertData[] tagInsert = null;

	private static Logger logger = Logger.getLogger("");

	public TableTransferHandler(PhyditDoc doc) {
		this.pDoc = doc;
	}

	/**
	 * Flags that a later MOVE in exportDone should delete the exported rows.
	 */
	protected Transferable createTransferable(JComponent c) {
		m_shouldRemove = true;
		return new StringSelection(exportString(c));
	}

	/* To Export the selected data in table */
	protected String exportString(JComponent c) {

		// The row indices are stored before the empty-table check, so m_rows is updated even when
		// null is returned.
		JTable table = (JTable) c;
		m_rows = table.getSelectedRows();
		SequenceArrayManager seq = pDoc.entryManager;
		if (table.getModel().getRowCount() <= 0)
			return null;

		// Tags add
		seqExported = new Entry[m_rows.length];
		m_rowsExport = new int[m_rows.length];
		for (int i = 0; i < m_rows.length; i++) {
			m_rowsExport[i] = m_rows[i];
		}

		int colCount = table.getColumnCount();
		StringBuffer buff = new StringBuffer();
		// Example: three cells true, Name and Strain give "true^^XXName^^XXStrain^^XX\n", with a
		// null cell written as empty text; each row also gets a new Entry built from its document
		// sequence.
		for (int i = 0; i < m_rows.length; i++) {
			for (int j = 0; j < colCount; j++) {
				Object val = table.getValueAt(m_rows[i], j);
				buff.append(val == null ? "" : val.toString());

				if (j != colCount - 1){
					buff.append("^^XX");
				}
			}
			buff.append("^^XX\n");
			seqExported[i] = new Entry(seq.getSequence(m_rows[i]));
		}

		((TagTableModel)table.getModel()).m_parent.tagRedraw();
		m_exportComponent = c;
		m_strExported = buff.toString();

		return buff.toString();
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	/**
	 * Reads the string flavor and hands it to importString through m_strImported; it reports true
	 * even when importString returns early, and false only after a flavor or IO failure.
	 */
	public boolean importData(JComponent c, Transferable t) {
		if (canImport(c, t.getTransferDataFlavors())) {
			try {
				m_strImported = (String) t.getTransferData(DataFlavor.stringFlavor);
				importString(c);
				return true;
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Any offered string flavor is enough; the component is not checked.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		for (int i = 0; i < flavors.length; i++) {
			if (DataFlavor.stringFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	/* To Import the data to table */
	protected void importString(JComponent c) {

		if (Common.debug) System.out.println("importString()");

		boolean bRightTagData = false;

		// Select the importing
		JTable target = (JTable) c;
		TagTableModel model = (TagTableModel)target.getModel();
		// Import from a different document
		PhyditDoc fromDoc = null;
		// fromDoc stays null if nothing was exported in this session. Tag-format text then cannot
		// be matched to entries and is dropped, as is tag-format text other than the last export.
		if (m_exportComponent != null) {
			fromDoc = ((TagTableModel)((JTable)m_exportComponent).getModel()).m_parent.doc;
		}
		PhyditDoc toDoc = model.m_parent.doc;

		// With no selection, or a selection past the end, rows are appended after the last row.
		int index = target.getSelectedRow();
		int max = model.getRowCount();		
		if (index < 0) {
			index = max;
		} else if (index > max) {
			index = max;
		}

		m_addIndex = index;

		if (m_strImported == null)
			return;

		// Every branch below works line by line on these pieces.
		m_values = m_strImported.split("\n");
		// Tag Add
		tagInsert = new TagInsertData[m_values.length];

		try {
			// Only the first line is tested, for three "^^XX" markers; a row exported from a
			// three-column table has exactly three, the trailing one included.
			m_pattern = Pattern.compile(".*(\\^\\^XX).*(\\^\\^XX).*(\\^\\^XX)");
			matcher = m_pattern.matcher(m_values[0]);
			if (matcher.find()) {
				bRightTagData = true;
			} else {
				bRightTagData = false;
			}
		} catch (java.lang.IllegalStateException ise) {
			JOptionPane.showMessageDialog(pDoc.mainFrame, ise.getMessage(), "Illegal State", JOptionPane.WARNING_MESSAGE);
		}

		Object[] possibleValues = { "GeneBank", "Fasta" };
		String title = "Select the format of clipboard data";
		String msgAlarm = "What's the format of data in clipboard?\n";
		String selectedValue = "";

		if (bRightTagData) {

			// The count is set before the equality check, so a rejected paste still leaves it for
			// cleanup and the selection code.
			m_addCount = m_values.length;
			if (fromDoc == null || !m_strImported.equals(m_strExported)) return;

			int iCutFrom = fromDoc.entryManager.getCuttedSequenceSize();
			if (Common.debug) System.out.println("iCutFrom="+iCutFrom);

			for (int i = 0; i < m_values.length; i++) {
				// For the example row, split drops the trailing empty piece and gives true, Name
				// and Strain; column 0 equal to "true" marks the tag as tagged.
				String[] col_values = m_values[i].split("\\^\\^XX");
				String col_values0 = "", col_values1 = "", col_values2 = "";

				if (Common.debug) System.out.println("m_values["+i+"]="+m_values[i]);
				if (Common.debug) System.out.println("col_values.length="+col_values.length);
				switch (col_values.length) {
				case 1:
					col_values0 = col_values[0];
					break;
				case 2:
					col_values0 = col_values[0];
					col_values1 = col_values[1];
					break;
				case 3:
					col_values0 = col_values[0];
					col_values1 = col_values[1];
					col_values2 = col_values[2];
					break;
				case 4:
					col_values0 = col_values[0];
					col_values1 = col_values[1];
					col_values2 = col_values[2];
					break;
				}

				TagData tag_row = new TagData(-1, col_values0.equals("true")? 1 : 0, col_values1, col_values2);
				tag_row.setSeqRef(seqExported[i]);

				try {

					// Three cases: a paste into the same document from this handler's own export,
					// a paste into another document, and a handler with no export rows that relies
					// on the static copies.
					if (m_rows != null && fromDoc == toDoc) {

						// Index Update

						Entry s = seqExported[i];
						
						// When the insert point is below the last moved row, each row is inserted
						// right away at index + i. Otherwise the insertion is deferred to
						// tagInsert.
						if (m_addIndex > m_rows[m_rows.length-1]) { // Bottom

							if (Common.debug) System.out.print("move down");
							model.insertTagRow(index + i, m_rows[i], tag_row, s, toDoc);

						} else { // Up

							if (Common.debug) System.out.print("move up");
							tagInsert[i] = new TagInsertData(index + i, m_rows[i], tag_row, s, toDoc);

						}

					} else if (m_rows != null && fromDoc != toDoc) {
						// Import from a different document

						Entry s = seqExported[i];
						model.insertImportedTagRow(index + i, tag_row, s);
						
					} else {

						// When the source document holds cut sequences, their count is passed as
						// the source row; otherwise each row's exported index is used.
						if (iCutFrom > 0) {

							if (Common.debug) System.out.println("paste from cut? iCutFrom=" + iCutFrom +"\tindex="+index +"\ttag_row="+tag_row);

							Entry s = seqExported[i];
							// The shared exported entry is reset and attached to the target
							// document before it is inserted.
							s.idx = -1;
							s.setPhyditDoc(toDoc);
							model.insertTagRow(index + i, iCutFrom, tag_row, s, toDoc);

						} else {

							Entry s = seqExported[i];
							s.idx = -1;
							s.setPhyditDoc(toDoc);
							model.insertTagRow(index + i, m_rowsExport[i], tag_row, s, toDoc);
							
						}

					}

				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (IndexOutOfBoundsException ibe) {
					ibe.printStackTrace();
				}

			}

			// The deferred rows are inserted from last to first, always at the first target row.
			// Each one pushes the one inserted before it down, so they end up in their original
			// order.
			if (m_rows != null && m_addIndex <= m_rows[m_rows.length-1] && fromDoc == toDoc) { // Same document and Top
				for (int i = tagInsert.length - 1; i >= 0; i--) {
					model.insertTagRow(tagInsert[0].m_insertRow, tagInsert[i].m_selectRow, tagInsert[i].m_tagData, tagInsert[i].m_s, tagInsert[i].m_doc);
				}
			}

			// Example: inserting 3 rows at row 5 gives 7, clamped to the last row of the model.
			int lastIndex = m_addIndex + m_addCount - 1;
			if (lastIndex > (model.getRowCount()-1)){
				lastIndex = model.getRowCount() - 1;
			}

			((TagTableModel)((JTable)m_exportComponent).getModel()).m_parent.tagRedraw();
			model.m_parent.tagRedraw();
			// Select copied ones only
			if (m_rows != null) {
				// After a downward move, or an export whose action was NONE, the range is shifted
				// up by the count because the moved rows lay above the target; after a copy it
				// stays at the insert point.
				if (m_addIndex > m_rows[m_rows.length-1]) {
					if (m_exportAction == TransferHandler.MOVE || m_exportAction == TransferHandler.NONE)
						target.setRowSelectionInterval(m_addIndex - m_addCount, lastIndex - m_addCount);
					else if (m_exportAction == TransferHandler.COPY)
						target.setRowSelectionInterval(m_addIndex, lastIndex);
				} else {
					target.setRowSelectionInterval(m_addIndex, lastIndex);
				}
			} else{
				if (lastIndex >= model.getRowCount()) {
					lastIndex = model.getRowCount() - 1;
				}
				target.setRowSelectionInterval(m_addIndex, lastIndex);	
			}

		} else if ( parseImportedFasta(max) ) {

			// Each parsed entry becomes a row whose type, tagged flag, name and strain come from
			// that entry.
			for (int i = 0; i < m_newSeq.length; i++) {
				
				TagData tag_row = new TagData(
						m_newSeq[i].is_type, m_newSeq[i].is_tagged, m_newSeq[i].name, m_newSeq[i].strain);
				
				tag_row.setSeqRef(m_newSeq[i]);
				
				model.insertImportedTagRow(index + i, tag_row, m_newSeq[i]);
				
			}
			int lastIndex = m_addIndex + m_newSeq.length - 1;
			if (lastIndex > (model.getRowCount()-1)){
				lastIndex = model.getRowCount() - 1;
			}
			model.m_parent.tagRedraw();
			target.setRowSelectionInterval(m_addIndex, lastIndex);

		} else {

			// Only GeneBank and Fasta are offered; a cancelled dialog returns before the refresh
			// steps at the end.
			selectedValue = (String)JOptionPane.showInputDialog(
					((TagTableModel)(target.getModel())).m_parent,
					msgAlarm,
					title,
					JOptionPane.QUESTION_MESSAGE,
					null,
					possibleValues,
					possibleValues[0]
					);

			if (null == selectedValue) {
				return;
			}

			try {

				if ( !parseImportedString(selectedValue) ) {
					// Parsing failures surface as an EzException shown to the user instead of
					// inserting rows.
					throw new EzException(22);
				} else {

					for (int i = 0; i < m_iImportCnt; i++) {
						
						TagData tag_row = new TagData(m_newSeq[i].is_type, m_newSeq[i].is_tagged, m_newSeq[i].name, m_newSeq[i].strain);
						tag_row.setSeqRef(m_newSeq[i]);

						// As in the other paste paths, idx is reset to -1 before the entry is
						// inserted.
						m_newSeq[i].idx = -1;

						model.insertImportedTagRow(index + i, tag_row, m_newSeq[i]);
					}
					
					int lastIndex = m_addIndex + m_iImportCnt - 1;
					if (lastIndex > (model.getRowCount()-1)){
						lastIndex = model.getRowCount() - 1;
					}

					model.m_parent.tagRedraw();
					target.setRowSelectionInterval(m_addIndex, lastIndex);
				}

			} catch (EzException jex) {
				jex.showAlertMessage();
			}

		}

		// Only paths that did not return early reach this point. They reload the edit pane with
		// the row selected after the paste, refresh the status bar, clear replace_all and mark the
		// target document for update.
		TagFrame tagFrame = model.m_parent;

		int iRow = tagFrame.getTagTable().getSelectedRow();
		tagFrame.editEntryPane.initSequenceInfo(
				iRow, tagFrame.doc.entryManager.getSequence(iRow)
				);
		tagFrame.statusBar.setTagInfo(tagFrame.doc.entryManager, tagFrame.tagTable);

		tagFrame.tagModel.replace_all = false;

		toDoc.needUpdate = true;
	}

	// able to import fasta to entrys in clipboard
	protected boolean parseImportedFasta(int max_order) {

		// Returns true only if at least one DNA sequence survives; the result fills m_newSeq.
		if (Common.debug) System.out.println("parseImportedFasta() max_order="+max_order);
		if (Common.debug) System.out.println("m_values="+m_values);
		// The lines are joined back with newlines so that the whole text goes to the sequence-list
		// parser.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_values.length; i++) {
			sb.append(m_values[i]+"\n");
		}

		// Analyze the sequence
		DnaSeqDomainList seqList = new DnaSeqDomainList();
		// Any parse or runtime error makes this return false, so importString falls through to the
		// format prompt.
		try {
			seqList.importString( new String(sb) );
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return false;
		}

		for (int i = 0; i < seqList.getListSize(); i++) {
			DnaSeqDomain seq = seqList.getList().get(i);
			// Each sequence is passed through checkBase before the DNA test; a non-DNA sequence is
			// dropped with a message.
			seq.setSequence( Seqtools.checkBase( seq.getSequence() ) );
			if (!Seqtools.isDNA(seq.getSequence())) {
				JOptionPane.showMessageDialog(null, "Only DNA sequence can be imported!");
				seqList.getList().remove(seq);
				// the next element moved into slot i
				i--;
			}
		}

		String acc = null;
		String[] s = null;
		String[] ss = null;
		m_newSeq = new Entry[seqList.getListSize()];
		// Titles without the five-field form get this shared time stamp plus their list index as
		// the accession, so sequence 2 gets the stamp followed by "2".
		String tmpAcc = "" + Tools.getTimeStampNow();

		for (int i = 0; i < seqList.getListSize(); i++) {
			DnaSeqDomain seq = seqList.getList().get(i);
			m_newSeq[i] = Entry.getInstance(pDoc);
			// Example: "Foo@strain|K12@type|TYPE@acc|AB1@project_acc|P1" gives name Foo, strain
			// K12, type 1, accession AB1 and project_acc P1.
			s = seq.getTitle().split("@");
			if (s.length == 5) {
				m_newSeq[i].name = s[0];
				if (s[1].startsWith("strain")) {

					ss = s[1].split("\\|");
					m_newSeq[i].strain = ss[1];

				}

				if (s[2].startsWith("type")) {

					ss = s[2].split("\\|");
					if (ss[1].equalsIgnoreCase("TYPE")) {
						m_newSeq[i].is_type = 1;
					}

				}

				if (s[3].startsWith("acc")) {

					ss = s[3].split("\\|");
					m_newSeq[i].accession = ss[1];

				}

				if (s[4].startsWith("project_acc")) {

					ss = s[4].split("\\|");
					m_newSeq[i].project_acc = ss[1];

				}
			} else {
				m_newSeq[i].name = seq.getTitle();
				acc = tmpAcc + i;
				m_newSeq[i].accession = acc;
			}
			m_newSeq[i].sequence = seq.getSequence();
			m_newSeq[i].is_tagged = 1;
		}
		if (m_newSeq.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Resolve Information(GeneBank, Fasta)
	protected boolean parseImportedString(String selectedValue) {
		// Fills m_newSeq and m_iImportCnt for the choice made in importString; true means at least
		// one entry.
		if (selectedValue.equals("GeneBank")) {

			m_pmgb = new ParseMultiple(m_strImported);
			m_pmgb.parseMultipleGeneBank();
			m_pgbArr = m_pmgb.getParseGeneBankArr();
			m_newSeq = new Entry[m_pgbArr.length];

			for (int i = 0; i < m_pgbArr.length; i++) {
				m_newSeq[i] = Entry.getInstance(pDoc);
				// A GI that is absent or not an int leaves genbank_id 0. The other fields fall back to
				// a single space when absent.
				try {
					// A GI that is absent or not an int leaves genbank_id at 0; the other fields
					// fall back to a single space when absent.
					m_newSeq[i].genbank_id = Integer.parseInt(m_pgbArr[i].getGi());
				} catch (NumberFormatException e) {
				}
				m_newSeq[i].accession = (m_pgbArr[i].getAccession() == null) ? " " : m_pgbArr[i].getAccession();
				m_newSeq[i].name = (m_pgbArr[i].getDefinition() == null) ? " " : m_pgbArr[i].getDefinition();
				m_newSeq[i].sshortid = (m_pgbArr[i].getLocus() == null) ? " " : m_pgbArr[i].getLocus();
				m_newSeq[i].strain = (m_pgbArr[i].getStrain() == null) ? " " : m_pgbArr[i].getStrain();
				m_newSeq[i].sequence = m_pgbArr[i].getOrigin();
				m_newSeq[i].is_tagged = 1;
				m_newSeq[i].is_type = 0;
			}

			m_iImportCnt = m_pgbArr.length;

		} else if (selectedValue.equals("Fasta")) {

			int k = 0;

			// Get User data count
			m_iImportCnt = 0;
			// Counts lines that start with ">"; when there are none the Fasta branch returns
			// false.
			for (int i = 0; i < m_values.length; i++) {
				if (m_values[i].length() > 0) {
					if (">".equals(m_values[i].substring(0, 1))) {
						m_iImportCnt++;
					}
				}
			}
			if (0 == m_iImportCnt) {
				return false;
			}

			// For accumulate #Sequences / #String-Buffer
			m_newSeq = new Entry[m_iImportCnt];
			m_fastaSequences = new StringBuffer[m_iImportCnt];
			m_fastaShortId = new String[m_iImportCnt];
			m_newSeq[k] = Entry.getInstance(pDoc);
			m_fastaSequences[k] = new StringBuffer();

			// Example: ">a", "ACG", "TT", ">b", "GG" gives two entries, a with ACGTT and b with
			// GG, both stored in upper case.
			for (int i = 0; i < m_values.length; i++) {
				if (m_values[i].length() > 0) {
					if (">".equals(m_values[i].substring(0, 1))) { // header line
						// A header closes the record that an earlier header opened before the next
						// one is opened. Lines before the first header are skipped.
						if (m_fastaShortId[k] != null) {
							// A header body shorter than two characters gives a blank short ID;
							// the last record gets "" instead of a space.
							if (m_fastaShortId[k].length() < 2) {
								m_newSeq[k].sshortid = " ";
							} else {
								m_newSeq[k].sshortid = (m_fastaShortId[k] == null) ? "short_id" : m_fastaShortId[k].substring(0);
							}
							m_newSeq[k].accession = m_newSeq[k].sshortid;
							m_newSeq[k].name = (m_fastaShortId[k] == null) ? "name" : m_fastaShortId[k];
							m_newSeq[k].strain = "Not assigned";
							m_newSeq[k].sequence = m_fastaSequences[k].toString().toUpperCase();
							m_newSeq[k].is_tagged = 1;
							m_newSeq[k].is_type = 0;
							k++;
							m_newSeq[k] = Entry.getInstance(pDoc);
							m_fastaSequences[k] = new StringBuffer();
						}
						// Keep next short_id
						m_fastaShortId[k] = m_values[i].substring(1);
					} else if (m_fastaShortId[k] != null) { // String Buffer
						m_fastaSequences[k].append(m_values[i]);
					}
				}
			}

			// Last one
			if (m_fastaShortId[k].length() < 2) {
				m_newSeq[k].sshortid = "";
			} else {
				m_newSeq[k].sshortid = (m_fastaShortId[k] == null) ? "short_id" : m_fastaShortId[k].substring(0);
			}
			// For the last record the accession is the header text after ">", and its sequence is
			// closed here once the loop ends.
			m_newSeq[k].accession = m_fastaShortId[k].substring(0);
			m_newSeq[k].name = (m_fastaShortId[k] == null) ? "name" : m_fastaShortId[k];
			m_newSeq[k].strain = "Not assigned";
			m_newSeq[k].sequence = m_fastaSequences[k].toString().toUpperCase();
			m_newSeq[k].is_tagged = 1;
			m_newSeq[k].is_type = 0;

		} else if (selectedValue.equals("Text")) {

			// Builds a single entry named "temp entry" from the filtered characters of every line
			// joined together.
			int k = 0;

			// A single entry holds the whole text
			m_iImportCnt = 1;
			m_newSeq = new Entry[m_iImportCnt];
			m_fastaSequences = new StringBuffer[m_iImportCnt];
			m_fastaShortId = new String[m_iImportCnt];
			m_newSeq[k] = Entry.getInstance(pDoc);
			m_fastaSequences[k] = new StringBuffer();
			m_fastaShortId[k] = "temp entry";

			for (int i = 0; i < m_values.length; i++) {

				// Keep only nucleotide/IUPAC codes, gaps and dots; every other character is removed.
				StringBuffer sBuf = new StringBuffer(m_values[i]);
				// Walks backward so that deleting a character does not shift the characters still
				// to be checked.
				for (int j = sBuf.length()-1; j >= 0; j--) {
					if (sBuf.charAt(j) != 'A' && sBuf.charAt(j) != 'G' && sBuf.charAt(j) != 'C' && sBuf.charAt(j) != 'T' &&
						sBuf.charAt(j) != 'a' && sBuf.charAt(j) != 'g' && sBuf.charAt(j) != 'c' && sBuf.charAt(j) != 't' &&
						sBuf.charAt(j) != 'N' && sBuf.charAt(j) != 'I' && sBuf.charAt(j) != 'R' && sBuf.charAt(j) != 'Y' &&
						sBuf.charAt(j) != 'n' && sBuf.charAt(j) != 'i' && sBuf.charAt(j) != 'r' && sBuf.charAt(j) != 'y' &&
						sBuf.charAt(j) != 'M' && sBuf.charAt(j) != 'K' && sBuf.charAt(j) != 'S' && sBuf.charAt(j) != 'W' &&
						sBuf.charAt(j) != 'm' && sBuf.charAt(j) != 'k' && sBuf.charAt(j) != 's' && sBuf.charAt(j) != 'w' &&
						sBuf.charAt(j) != 'H' && sBuf.charAt(j) != 'B' && sBuf.charAt(j) != 'D' && sBuf.charAt(j) != 'V' &&
						sBuf.charAt(j) != 'h' && sBuf.charAt(j) != 'b' && sBuf.charAt(j) != 'd' && sBuf.charAt(j) != 'v' &&

						sBuf.charAt(j) != 'P' && sBuf.charAt(j) != 'X' && sBuf.charAt(j) != 'U' && sBuf.charAt(j) != '-' &&
						sBuf.charAt(j) != 'p' && sBuf.charAt(j) != 'x' && sBuf.charAt(j) != 'u' && sBuf.charAt(j) != '.') {

						sBuf.deleteCharAt(j);
					}
				}
				m_fastaSequences[k].append(sBuf);

			}

			if (m_fastaSequences[k].toString() == null) {
				m_fastaSequences[k].append("AGCT");
			}

			// The accession is the fixed text "acc_no", and the letters are uppercased like the
			// other formats.
			m_newSeq[k].sshortid = m_fastaShortId[k];
			m_newSeq[k].accession = "acc_no";
			m_newSeq[k].name = (m_fastaShortId[k] == null) ? "name" : m_fastaShortId[k];
			m_newSeq[k].strain = "Not assigned";
			m_newSeq[k].sequence = m_fastaSequences[k].toString().toUpperCase();
			m_newSeq[k].is_tagged = 1;
			m_newSeq[k].is_type = 0;

		}

		if (m_iImportCnt > 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void exportDone(JComponent c, Transferable data, int action) {
		((JTable) c).getSelectedRow();
		((JTable) c).getSelectedRowCount();

		// The action is stored in static fields so that a later importString on any handler can
		// read it.
		m_exportAction = action;
		m_exportActionStr = "";
		if (action == TransferHandler.COPY) {
			m_exportActionStr = "COPY";
		} else if (action == TransferHandler.COPY_OR_MOVE) {
			m_exportActionStr = "COPY_OR_MOVE";
		} else if (action == TransferHandler.MOVE) {
			m_exportActionStr = "MOVE";
		} else if (action == TransferHandler.NONE) {
			m_exportActionStr = "NONE";
		}

		// Rows are deleted only for a MOVE that followed createTransferable.
		if (m_shouldRemove && (action == MOVE)) {
			cleanup(c, true);
		}

		// Update Status bar
		TagFrame tagFrame = ((TagTableModel)((JTable)c).getModel()).m_parent;
		tagFrame.statusBar.setTagInfo(tagFrame.doc.entryManager, tagFrame.tagTable);

	}

	/**
	 * Holds the arguments of one deferred insertTagRow call for an upward paste in the same
	 * document; toString needs the tag data, entry and document to be non-null.
	 */
	class TagInsertData{
		public int m_insertRow = 0;
		public int m_selectRow = 0;
		public TagData m_tagData = null;
		public Entry m_s = null;
		public PhyditDoc m_doc = null;

		public TagInsertData(){
		}
		public TagInsertData(int insertRow, int selectRow, TagData tagData, Entry s, PhyditDoc doc){
			m_insertRow = insertRow;
			m_selectRow = selectRow;
			m_tagData = tagData;
			m_s = s;
			m_doc = doc;
		}

		public String toString(){
			StringBuilder buf = new StringBuilder();
			buf.append("TagInsertData :");
			buf.append(m_insertRow +" ");
			buf.append(m_selectRow +" ");
			buf.append(m_tagData.getName() +" ");
			buf.append(m_s.accession +" ");
			buf.append(m_doc.toString());
			return buf.toString();
		}
	}

	/**
	 * Deletes the rows in m_rows from the source table after a move, then resets the count and
	 * insert point.
	 */
	protected void cleanup(JComponent c, boolean remove) {

		boolean bDeleteForward = true;

		JTable source = (JTable) c;
		if (remove && m_rows != null) {
			DefaultTableModel model = (DefaultTableModel) source.getModel();
			// Delete from the bottom up so that the remaining row indices stay valid.
			// Whether the moved rows lay before or after the insert point decides
			// which delete is used.
			for (int i = m_rows.length - 1; i >= 0; i--) {

				// The test uses the first moved row, so every row takes the same kind of delete:
				// forward when the moved rows lay above the insert point, backward otherwise,
				// which includes an unset insert point of -1.
				if (m_rows[0] < m_addIndex) {
					bDeleteForward = true;
				} else {
					bDeleteForward = false;
				}

				if (bDeleteForward) {
					((TagTableModel) model).deleteTagRow(m_rows[i]);
				} else {
					((TagTableModel) model).deleteTagRowBackward(m_rows[i]);
				}
			}
		}
		// Reset so that a later export and import start with no recorded insert.
		m_addCount = 0;
		m_addIndex = -1;
	}

}
