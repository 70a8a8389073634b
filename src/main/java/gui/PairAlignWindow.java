/*
 * Swing internal frame that pairwise-aligns two of the document's sequences with fixed open and
 * extension penalties and writes the result back into the document. The alignment covers either
 * the whole sequence or only the column window given by doc.x_start_flag and doc.x_stop_flag, and
 * it can repeat for every entry after the second one. When the first sequence is kept fixed,
 * insertGaps, with getInitIdx and trimBothEnds, maps the new alignment onto the first sequence's
 * existing gapped layout instead of replacing it. The constructor runs init, which builds the
 * widgets and wires the listeners, and closing the frame clears doc.alignFrame.pairdial.
 */
package gui;

import algorithms.align.pairwise.AlignPair;

import bi.core.bioutil.seq.AlignPair_MM;
import bi.core.bioutil.seq.FastaSeqList;
import bi.core.bioutil.seq.Seqtools;
import bi.core.bioutil.seq.Seqtools_prev;

import ezdb.table.Entry;

import ralvivik.exception.EzException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import structure.PhyditDoc;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;
import structure.StringModel;

/**
 * Internal frame built by init; the listeners it wires hold the alignment logic and the fields
 * below carry state between them.
 */
public class PairAlignWindow extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared document whose sequence lists are read and rewritten in place by the Align action.
	 */
	PhyditDoc doc;

	Entry[] seqs	= null;
	/**
	 * Combo indices preselected at startup; nFirstIdx is derived from nSecondIdx in init.
	 */
	int		nFirstIdx 	= 0;
	int 	nSecondIdx	= 0;

	JComboBox 	seqCombo1;
	JComboBox 	seqCombo2;
	JCheckBox	fixFirst;
	/**
	 * Public so other code can read or set the "align following" choice; its item listener keeps
	 * doFollowingAlignment in step.
	 */
	public JCheckBox	alignFollowing;
	JTextField	openPenaltyText;
	JTextField	exPenaltyText;
	JTextField	templateText;	//template, choosed by hit sequence
	public JTextField partialStartText1;
	public JTextField partialStartText2;
	public JTextField partialEndText1;
	public JTextField partialEndText2;
	/**
	 * Set by the focus listeners of the four partial-range fields and returned by
	 * getCurrentlyFocused; null until one of them gains focus.
	 */
	public JTextField currentField;			//reference to the currently edited textfield.
	public JTextField groupField;

	JLabel		s1;
	JLabel		s2;
	JLabel		seqLabel1;
	JLabel		seqLabel2;
	JLabel		titleLabel;
	JLabel		openPenaltyLabel;
	JLabel		exPenaltyLabel;
	JLabel		fixFirstLabel;
	JLabel 		multiLabel;
	JLabel		partialLabel;
	JLabel		partialStart1;
	JLabel		partialEnd1;
	JLabel		partialStart2;
	JLabel		partialEnd2;
	JLabel		templateLabel;
	JLabel 		groupLabel;

	JPanel		backPanel;
	JPanel		btnPanel;
	JPanel  	comboPanel;
	JPanel		mainPanel;
	JPanel		optPanel;
	JPanel		templatePanel;
	JPanel		groupPanel;

	JButton		align;
	JButton		close;

	Container 	contentPane;
	SpringLayout mainLayout;

	/**
	 * Fixed at construction: true only when both window flags on the document are above -1, and it
	 * selects the windowed branch of the Align action.
	 */
	boolean		doPartially 			= false;
	boolean		doMultiAlignment 		= false;
	/**
	 * Mirrors the alignFollowing checkbox; when true the Align loop runs from the second index to
	 * the end of the list.
	 */
	boolean		doFollowingAlignment		= false;

	/**
	 * nPos becomes the second sequence index, and the first defaults to the row above it (see
	 * init).
	 */
	public PairAlignWindow(PhyditDoc pDoc, int nPos) {
		super("Pairwise Alignment", true, true, false, false);

		nSecondIdx = nPos;
		doc = pDoc;

		// Clearing the owner's pairdial reference on close lets the owner know this dialog is
		// gone; a missing alignFrame only prints a stack trace.
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent ife) {
				try {
					doc.alignFrame.pairdial = null;
				} catch(NullPointerException nex) {
					nex.printStackTrace();
				}
			}
		});

		// Both flags must be set for windowed alignment; if either is -1 the whole sequences are
		// aligned.
		if (doc.x_start_flag > -1 && doc.x_stop_flag > -1)
			doPartially = true;

		init();
	}

	/**
	 * Builds all panels, selects the default pair, fills the phylum field and attaches the Align
	 * and Close actions; the constructor calls it once after doc and nSecondIdx are set.
	 */
	public void init() {
		seqs = doc.entryManager.getSelectedSequences();
		// Example: nSecondIdx 3 gives the pair 2 and 3; nSecondIdx 0 gives 0 and 0, which the
		// Align action ignores until the user picks a different entry.
		if (nSecondIdx > 0) {
			nFirstIdx	= nSecondIdx - 1;
		} else {
			nFirstIdx 	= nSecondIdx;
		}
		mainLayout = new SpringLayout();
		contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		titleLabel = new JLabel("Pairwise Alignment", JLabel.LEFT);
		openPenaltyLabel = new JLabel("Open Penalty : ", JLabel.LEFT);
		exPenaltyLabel = new JLabel("Extn Penalty : ", JLabel.LEFT);
		fixFirstLabel = new JLabel("Fix first sequence?", JLabel.LEFT);
		multiLabel = new JLabel("Align Following Entry?");
		partialLabel = new JLabel("Align Following Entry?");
		partialStart1 = new JLabel("Start Position");
		partialStart2 = new JLabel("Start Position");
		partialEnd1 = new JLabel(", End Position");
		partialEnd2 = new JLabel(", End Position");
		seqLabel1 = new JLabel("Sequence 1", JLabel.LEFT);
		seqLabel2 = new JLabel("Sequence 2", JLabel.LEFT);
		s1 = new JLabel("First Entry : ", JLabel.LEFT);
		s2 = new JLabel("Second Entry : ", JLabel.LEFT);
		titleLabel.setFont(new Font("Verdana", Font.BOLD, 13));

		openPenaltyText = new JTextField("5", 3);
		exPenaltyText = new JTextField("1", 3);
		partialStartText1 = new JTextField("", 2);
		// Prefill the window fields from the document flags only when both flags are set, matching
		// the doPartially test.
		if (doc.x_start_flag > -1 && doc.x_stop_flag > -1 ) {
			partialStartText1.setText( new Integer( doc.x_start_flag ).toString() );
		}

		// Each partial field records itself in currentField on focus so callers can tell which one
		// the user is editing.
		partialStartText1.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent fe) {
				currentField = partialStartText1;
			}
			public void focusLost(FocusEvent fe) {

			}
		});

		partialStartText2 = new JTextField("", 2);
		if (doc.x_start_flag > -1 && doc.x_stop_flag > -1 )
			partialStartText2.setText( new Integer( doc.x_start_flag).toString() );

		partialStartText2.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent fe) {
				currentField = partialStartText2;
			}
			public void focusLost(FocusEvent fe) {

			}
		});

		partialEndText1 = new JTextField("", 2);
		if (doc.x_start_flag > -1 && doc.x_stop_flag > -1 )
			partialEndText1.setText( new Integer( doc.x_stop_flag).toString() );

		partialEndText1.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent fe) {
				currentField = partialEndText1;
			}
			public void focusLost(FocusEvent fe) {

			}
		});

		partialEndText2 = new JTextField("", 2);
		if (doc.x_start_flag > -1 && doc.x_stop_flag > -1 )
			partialEndText2.setText( new Integer( doc.x_stop_flag).toString() );

		partialEndText2.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent fe) {
				currentField = partialEndText2;
			}
			public void focusLost(FocusEvent fe) {

			}
		});

		// Penalties and window bounds are shown read-only, so the Align action always parses the
		// values set here or by the document.
		partialStartText1.setEditable(false);
		partialStartText2.setEditable(false);
		partialEndText1.setEditable(false);
		partialEndText2.setEditable(false);
		openPenaltyText.setEditable(false);
		exPenaltyText.setEditable(false);

		fixFirst = new JCheckBox();
		// Fixing the first sequence is on by default, so a plain Align keeps the first entry's
		// gaps and only moves the second entry.
		fixFirst.setSelected(true);

		align = new JButton("Align");
		close = new JButton("Close");

		backPanel = new JPanel();
		mainPanel = new JPanel();
		btnPanel = new JPanel();
		comboPanel = new JPanel();
		optPanel = new JPanel();
		templatePanel = new JPanel();
		groupPanel = new JPanel();

		// Both combos list the document's entries through separate StringModel instances, so their
		// selected indices match sequence indices.
		seqCombo1 = new JComboBox(new StringModel(doc));
		seqCombo2 = new JComboBox(new StringModel(doc));

		comboPanel.setBorder(BorderFactory.createTitledBorder("Sequences"));
		optPanel.setBorder(BorderFactory.createTitledBorder("Option"));
		templatePanel.setBorder(BorderFactory.createTitledBorder("Template Alignment"));
		groupPanel.setBorder(BorderFactory.createTitledBorder("Group Alignment - Phylum"));

		templateLabel = new JLabel("Selected(Hit) template : ");
		templateText = new JTextField(" ", 1);
		templateText.setEditable(false);
		templatePanel.setLayout(new BorderLayout());
		templatePanel.add(templateLabel, BorderLayout.WEST);
		templatePanel.add(templateText, BorderLayout.CENTER);

		comboPanel.setLayout(mainLayout);
		optPanel.setLayout(mainLayout);

		seqCombo1.setEditable(true);
		seqCombo2.setEditable(true);

		// The indices must be valid for the model, otherwise setSelectedIndex throws
		// IllegalArgumentException.
		seqCombo1.setSelectedIndex(nFirstIdx);
		seqCombo2.setSelectedIndex(nSecondIdx);

		comboPanel.add(seqLabel1);
		seqLabel1.setLabelFor(seqCombo1);
		comboPanel.add(seqCombo1);
		comboPanel.add(seqLabel2);
		seqLabel2.setLabelFor(seqCombo2);
		comboPanel.add(seqCombo2);

		alignFollowing = new JCheckBox();
		alignFollowing.setSelected(false);
		// Keeps doFollowingAlignment equal to the checkbox state on every toggle.
		alignFollowing.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					doFollowingAlignment = true;
				else
					doFollowingAlignment = false;
			}
		});

		comboPanel.add(multiLabel);
		multiLabel.setLabelFor(alignFollowing);
		comboPanel.add(alignFollowing);
		comboPanel.add(Box.createRigidArea(new Dimension(10, 20)));
		comboPanel.add(Box.createRigidArea(new Dimension(10, 20)));
		// Lays the sequence controls out as a compact grid with 6-pixel padding and spacing.
		SpringUtilities.makeCompactGrid(comboPanel, 3, 2, 6, 6, 6, 6);

		optPanel.add(openPenaltyLabel);
		openPenaltyLabel.setLabelFor(openPenaltyText);
		optPanel.add(openPenaltyText);
		optPanel.add(exPenaltyLabel);
		exPenaltyLabel.setLabelFor(exPenaltyText);
		optPanel.add(exPenaltyText);
		optPanel.add(fixFirstLabel);
		fixFirstLabel.setLabelFor(fixFirst);
		optPanel.add(fixFirst);

		SpringUtilities.makeCompactGrid(optPanel, 3, 2, 6, 6, 6, 6);
		mainPanel.add(comboPanel);
		mainPanel.add(optPanel);

		SpringLayout layout = new SpringLayout();
		mainPanel.setLayout(layout);

		SpringUtilities.makeCompactGrid(mainPanel, 1, 2, 6, 6, 6, 6);

		groupLabel = new JLabel("Subject Phylum : ");
		// The phylum is the second ';'-separated field of the second entry's taxinfo, e.g.
		// "Bacteria;Firmicutes;Bacilli" gives "Firmicutes".
		String taxInfo = doc.entryManager.getSelectedSequence( seqCombo2.getSelectedIndex() ).taxinfo;

		// Null taxinfo or a value with fewer than two fields shows "Not Known"; "Bacteria;" also
		// counts, because split drops the trailing empty string.
		if (taxInfo == null || taxInfo.split(";").length <= 1)
			taxInfo = "Not Known";
		else {
			String[] taxs = taxInfo.split(";");
			taxInfo = taxs[1];
		}
		groupField = new JTextField(taxInfo, 1);
		groupField.setEditable(false);
		groupPanel.setLayout(new BorderLayout());
		groupPanel.add(groupLabel, BorderLayout.WEST);
		groupPanel.add(groupField, BorderLayout.CENTER);


		try {
			// Recomputes the phylum whenever the second combo changes, with the same parsing as
			// above.
			seqCombo2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					JComboBox cb = (JComboBox) ae.getSource();
					String taxInfo = doc.entryManager.getSelectedSequence(seqCombo2.getSelectedIndex()).taxinfo;
					if (taxInfo == null || taxInfo.split(";").length <= 1)
						taxInfo = "Not Known";
					else {
						String[] taxs = taxInfo.split(";");
						taxInfo = taxs[1];
					}
					groupField.setText(taxInfo);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		backPanel.add(mainPanel);
		backPanel.setLayout(new SpringLayout());
		SpringUtilities.makeCompactGrid(backPanel, 1, 1, 6, 6, 3, 6);

		btnPanel.add(align);
		btnPanel.add(close);

		this.setSize(900, 220);
		contentPane.add(backPanel);
		contentPane.add(btnPanel);

		pack();

		// Align action: parses the penalties, aligns the selected pair (and optionally all
		// following entries) and writes the gapped sequences back into the document, then
		// repaints.
		align.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				AlignPair pwa = new AlignPair();

				int openPenalty = Integer.parseInt(openPenaltyText.getText().trim());
				int exPenalty = Integer.parseInt(exPenaltyText.getText().trim());

				int nIdx1 = seqCombo1.getSelectedIndex();
				int nIdx2 = seqCombo2.getSelectedIndex();

				// Aligning an entry with itself is skipped with no change.
				if (nIdx1 == nIdx2)
					return;

				String szFixedFirstStr = null;
				StringBuffer szBuf = null;
				String szAligned1 = null;
				String szAligned2 = null;
				String preString1 = null;
				String preString2 = null;
				String postString1 = null;
				String postString2 = null;
				String[] szResult = null;

				pwa.setParameters(openPenalty, exPenalty);

				// Whole-sequence mode; the else branch below handles the window from x_start_flag
				// to x_stop_flag.
				if (doPartially == false) {

					SequenceArrayManager sam = doc.getSequenceArrayManager();
					SequenceArrayList sal = sam.getSelectedSequences(0);

					/*
					   The first sequence is unaligned and stored once. Each iteration
					   only modifies the second sequence, so the unaligned form of the
					   first one is reused for every following entry.
					 */
					szAligned1 = doc.getSequenceArrayManager().unAlign(doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence);

					// Example: second index 4 in a list of 10 aligns entries 4 through 9 when
					// following is on, otherwise only entry 4.
					int nEndIdx = 0;
					if (doFollowingAlignment == true)
						nEndIdx = sal.size();
					else
						nEndIdx = nIdx2 + 1;

					for (int ii = nIdx2; ii < nEndIdx; ii++) {
						szAligned2 = doc.getSequenceArrayManager().unAlign(doc.getSequenceArrayManager().getSelectedSequence(ii).sequence);
						// The document is flagged as changed before the alignment runs, so the
						// flag stays set even if a later step returns early.
						doc.isDocumentChanged = true;

						pwa.doAlign(szAligned1, szAligned2);
						szResult = pwa.getAlignedSequences();

						// After the first pass the first sequence holds the gaps that the entries
						// already aligned rest on, so later passes keep it fixed.
						if (fixFirst.isSelected() || ii > nIdx2) {
							// first should be fixed
							szFixedFirstStr = doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence;
							szBuf = new StringBuffer(szFixedFirstStr);

							int i = 0;
							// Scan back to the last upper-case A, G, C or T; everything after it
							// (trailing gaps, dots or other letters) is cut, e.g. "AC-GT--.."
							// becomes "AC-GT".
							for (i = szBuf.length() - 1; i >= 0 && szBuf.charAt(i) != 'A' && szBuf.charAt(i) != 'G' && szBuf.charAt(i) != 'C' && szBuf.charAt(i) != 'T'; i--)
								;

							szBuf.delete(i + 1, szBuf.length());
							szFixedFirstStr = szBuf.toString();

							String[] szGapInserted = null;
							// Projects the new pairwise result onto the fixed first sequence's
							// layout; a null result means the second sequence would begin before
							// the template.
							szGapInserted = insertGaps(szFixedFirstStr, szResult[0], szResult[1]);
							// On failure the whole loop ends here, so entries already processed in
							// this run keep their new alignment.
							if (szGapInserted == null) {
								JOptionPane.showInternalMessageDialog(doc.alignFrame, "I cann't align this. Usual cause of this problem is:\nQuery seq. starts before template seq.\nRemove any part before AGAGTTTGATCCT...\nand try again (Shift+A key will delete left side of cursors)", "Warning", JOptionPane.INFORMATION_MESSAGE);
								return;
							}

							// The trimmed first sequence is stored back, and later passes read
							// this trimmed form as their fixed layout.
							doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence = szFixedFirstStr;
							doc.getSequenceArrayManager().getSelectedSequence(ii).sequence = szGapInserted[1];
							// Pads the new second sequence to the common length, then retranslates
							// it into its amino-acid string.
							doc.getSequenceArrayManager().makeLengthEqual(doc.getSequenceArrayManager().getSelectedSequence(ii));

							doc.getSequenceArrayManager().getSelectedSequence(ii).amino_acid = Seqtools_prev.translate_CDS_bacteria(doc.getSequenceArrayManager().getSelectedSequence(ii).sequence);

						} else {
							// anything can be aligned
							doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence = szResult[0];
							doc.getSequenceArrayManager().getSelectedSequence(ii).sequence = szResult[1];

							doc.getSequenceArrayManager().makeLengthEqual(doc.getSequenceArrayManager().getSelectedSequence(nIdx1));
							// Translation failures raise IllegalArgumentException and are only
							// printed, so the nucleotide alignment is kept; RNA documents are not
							// translated.
							try {
								// translate both sequences unless the document is RNA
								if (!doc.isRNA())
									doc.getSequenceArrayManager().getSelectedSequence(nIdx1).amino_acid = Seqtools_prev.translate_CDS_bacteria(doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence);
								doc.getSequenceArrayManager().makeLengthEqual(doc.getSequenceArrayManager().getSelectedSequence(ii));
								if (!doc.isRNA())
									doc.getSequenceArrayManager().getSelectedSequence(ii).amino_acid = Seqtools_prev.translate_CDS_bacteria(doc.getSequenceArrayManager().getSelectedSequence(ii).sequence);
							} catch (IllegalArgumentException lae) {
								// minus length translation here. forget about this.
								lae.printStackTrace();
							}
						}
					}

					// Final padding of the first sequence after all passes, since its stored form
					// may have been trimmed or replaced.
					doc.getSequenceArrayManager().makeLengthEqual(doc.getSequenceArrayManager().getSelectedSequence(nIdx1));
				} else {
					int nS1 = 0;
					int nS2 = 0;
					int nE1 = 0;
					int nE2 = 0;

					// Windowed mode: only the slice between the flags is realigned and the parts
					// before and after it are spliced back unchanged.
					try {

						int endIdx = nIdx2 + 1;

						SequenceArrayManager sam = doc.getSequenceArrayManager();
						SequenceArrayList sal = sam.getSelectedSequences(0);

						// With the alignFollowing box checked, every following entry is aligned too.
						if (doFollowingAlignment == true)
						endIdx = sal.size();

						for (int ii = nIdx2; ii < endIdx; ii++) {

							// Both sequences use the same window, read from the document on each
							// pass.
							nS1 = doc.x_start_flag;
							nS2 = doc.x_start_flag;
							nE1 = doc.x_stop_flag;
							nE2 = doc.x_stop_flag;

							// Flags are one-based from the left: start 5 and stop 10 take
							// substring(4, 11), characters 4 to 10 inclusive, seven columns.
							szFixedFirstStr = doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence.substring((nS1 - 1), (nE1 + 1));

							// The prefix is everything before the window and the suffix everything
							// after it; a window past the end throws
							// StringIndexOutOfBoundsException, which ends the loop below.
							preString1 = doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence.substring(0, (nS1 - 1));
							postString1 = doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence.substring((nE1 + 1));

							preString2 = doc.getSequenceArrayManager().getSelectedSequence(ii).sequence.substring(0, (nS2 - 1));
							postString2 = doc.getSequenceArrayManager().getSelectedSequence(ii).sequence.substring((nE2 + 1));

							// Gaps are removed from each slice so the aligner sees raw residues.
							szAligned1 = Seqtools.unAlign(doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence.substring((nS1 - 1), (nE1 + 1)));
							szAligned2 = Seqtools.unAlign(doc.getSequenceArrayManager().getSelectedSequence(ii).sequence.substring((nS2 - 1), (nE2 + 1)));

							doc.isDocumentChanged = true;

							pwa.doAlign(szAligned1, szAligned2);
							szResult = pwa.getAlignedSequences();

							// As in the full alignment, passes after the first keep the first fixed.
							if (fixFirst.isSelected() || ii > nIdx2) {
								// first should be fixed
								szBuf = new StringBuffer(szFixedFirstStr);
								int i = 0;
								StringBuffer tmpBuf = new StringBuffer();

								// As in whole mode the slice is cut after its last A, G, C or T,
								// but here each removed character is counted as a '-' in tmpBuf.
								for (i = szBuf.length() - 1; i >= 0 && szBuf.charAt(i) != 'A' && szBuf.charAt(i) != 'G' && szBuf.charAt(i) != 'C' && szBuf.charAt(i) != 'T'; i--)
									tmpBuf.append('-');

								szBuf.delete(i + 1, szBuf.length());
								szFixedFirstStr = szBuf.toString();

								String[] szGapInserted = null;
								try {
									szGapInserted = insertGaps(szFixedFirstStr, szResult[0], szResult[1]);

									if (szGapInserted == null)
										throw new EzException(34);

									// The gapped result must still contain exactly the original
									// residues of the second slice; otherwise the entry is
									// rejected with error 34.
									if (!szAligned2.equals( Seqtools.unAlign(szGapInserted[1]) ) )
										throw new EzException(34);


									// Rebuilds the second entry as prefix + gapped slice + one '-'
									// per trimmed tail character + suffix.
									String newString = "";
									newString = preString2 + szGapInserted[1];
									newString = newString + tmpBuf.toString();
									newString = newString + postString2;

									doc.getSequenceArrayManager().getSelectedSequence(ii).sequence = newString;
									doc.getSequenceArrayManager().makeLengthEqual(doc.getSequenceArrayManager().getSelectedSequence(ii));
									doc.repaintFrames();
								} catch (EzException jex) {
									// A rejected entry only shows the alert; the loop goes on with
									// the next entry and the first sequence is not changed in this
									// branch.
									jex.showAlertMessage();
								}
							} else {
								// anything can be aligned
								szResult[0] = preString1.concat(szResult[0]);
								szResult[0] = szResult[0].concat(postString1);

								szResult[1] = preString2 + szResult[1];
								szResult[1] = szResult[1] + postString2;

								doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence = szResult[0];
								doc.getSequenceArrayManager().getSelectedSequence(ii).sequence = szResult[1];
							}
						}
					} catch (NumberFormatException nex) {
						// Bad numbers or out-of-range windows stop the remaining entries and only
						// print a message; entries written before stay changed.
						System.out.println("number format exception");
					} catch (StringIndexOutOfBoundsException sex) {
						System.out.println("string index out of bounds exception");
					}
				}

				// Repaints every view of the document after either mode, including after the
				// windowed errors above.
				doc.repaintFrames();
			}
		});

		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				closeMenuItemActionPerformed(e);
			}
		});
	}

	/**
	 * Disposes the frame and clears the owner's reference, the same cleanup the closing listener
	 * does.
	 */
	private void closeMenuItemActionPerformed(ActionEvent evt) {
		this.dispose();
		doc.alignFrame.pairdial = null;
	}

	/**
	 * Merges a pairwise result into the gapped layout strFixed: aligned_1 is the first sequence as
	 * newly aligned, aligned_2 the second; returns both rewritten strings, or null when the start
	 * offset is negative.
	 */
	public String[] insertGaps(String strFixed, String aligned_1, String aligned_2) {
		String[] retStr = null;

		StringBuffer sBuf_1 = new StringBuffer(aligned_1);
		StringBuffer sBuf_2 = new StringBuffer(aligned_2);

		// Offset of the first residue in strFixed relative to the first residue in aligned_1; both
		// buffers are left-padded by this many fill characters.
		int   nStartIdx 	= getInitIdx(strFixed, aligned_1);

		int nIdx			= nStartIdx;
		int nAttenCount 	= 0;

		// A negative offset means aligned_1 starts earlier than the fixed layout, which cannot be
		// padded, so the caller shows its warning.
		if (nIdx < 0)
			return null;

		// Padding uses '-' in windowed mode and '.' in whole mode; e.g. an offset of 3 prefixes
		// "..." to both buffers in whole mode.
		for (int i = 0; i < nStartIdx; i++) {
			if (doPartially)
				sBuf_1.insert(i, '-');
			else
				sBuf_1.insert(i, '.');

			if (doPartially)
				sBuf_2.insert(i, '-');
			else
				sBuf_2.insert(i, '.');
		}

		try {
			char ch = '\0';
			char ch_2 = '\0';
			char ch_3 = '\0';

			// Walks column nIdx of strFixed, changing the buffers until that column agrees with
			// the fixed layout, and ends when nIdx passes the end of strFixed.
			while (true) {

				ch = strFixed.charAt(nIdx);
				ch_2 = (char)0;
				ch_3 = (char)0;

				// A gap in the fixed layout must appear in both buffers at this column.
				if (ch == '-') {

					ch_2 = sBuf_1.charAt(nIdx);
					ch_3 = sBuf_2.charAt(nIdx);

					// When aligned_1 has a residue here, the gap is inserted into both; with a
					// pending deletion the second buffer's copy is removed again, so only the
					// first buffer grows and the two lengths match again.
					if (ch_2 != '-') {
						sBuf_1.insert(nIdx, ch);
						sBuf_2.insert(nIdx, ch);
						if (nAttenCount > 0) {
							nAttenCount--;
							sBuf_2.deleteCharAt(nIdx);
						}
					} else {
						// When aligned_1 already has a gap here, another '-' goes in after it in
						// the first buffer and at nIdx in the second, so both grow by one.
						sBuf_1.insert(nIdx + 1, ch);
						sBuf_2.insert(nIdx, ch);
					}

				} else if (ch != '.') {
					ch_2 = sBuf_1.charAt(nIdx);
					ch_3 = sBuf_2.charAt(nIdx);

					// The fixed layout has a residue but the new alignment put a gap in the first
					// sequence opposite a residue of the second: that gap is dropped from the
					// first buffer only, counted in nAttenCount, and the same column is checked
					// again.
					if ((ch_2 == '-') && (ch_3 != '-')) {

						sBuf_1.deleteCharAt(nIdx);
						nAttenCount++;
						continue;
					}
				}


				nIdx++;

				// At the end of strFixed, walks over the leading '-' and '.' of the second buffer
				// up to its first other character, then leaves the main loop.
				if (nIdx >= strFixed.length()) {
					int n = 0;

					while (true) {
						char c = sBuf_2.charAt(n);

						if (c == '-')  {
							sBuf_2.setCharAt( n++ ,'-');
						} else if (c == '.') {
							n++;
						} else
							break;
					}
					break;
				}
			}
		} catch (StringIndexOutOfBoundsException ex) {
			// Running past either buffer only prints the trace; the finally block still returns
			// whatever the buffers hold.
			ex.printStackTrace();
		} finally {
			// Both results get their leading and trailing '-' runs turned into '.'.
			retStr = new String[2];
			retStr[0] = trimBothEnds(sBuf_1.toString());
			retStr[1] = trimBothEnds(sBuf_2.toString());
		}

		return retStr;
	}

	/**
	 * Returns the index of the first character that is neither '-' nor '.' in strFix minus the
	 * same index in strUnAlign; e.g. "..--ACGT" and "-ACGT" give 4 - 1 = 3.
	 */
	public int getInitIdx(String strFix, String strUnAlign) {
		int nIdx = 0;
		int nStartIdx  = 0;
		int nStartIdx2 = 0;

		for (int i = 0; i < strFix.length(); i++) {
			char ch = strFix.charAt(i);
			if (ch != '-' && ch != '.') {
				nStartIdx = i;
				break;
			}
		}

		for (int i = 0; i < strUnAlign.length(); i++) {
			char ch = strUnAlign.charAt(i);
			if (ch != '-' && ch != '.') {
				nStartIdx2 = i;
				break;
			}
		}

		// A string with no residue counts as starting at 0, so an all-gap aligned string gives
		// just strFix's start.
		nIdx = nStartIdx - nStartIdx2;
		return nIdx;
	}

	/**
	 * Turns the leading and trailing runs of '-' into '.', keeping inner gaps; e.g. "--AC-G--"
	 * becomes "..AC-G..".
	 */
	public String trimBothEnds(String operand) {
		StringBuffer szRetVal = new StringBuffer(operand);
		int nLength = operand.length();
		char ch = '\0';

		// The loops stop only at a character other than '-', so an empty or all-'-' operand makes
		// charAt throw StringIndexOutOfBoundsException.
		for (int nIter = 0; ; nIter++) {
			ch = szRetVal.charAt(nIter);

			if (ch != '-') {
				break;
			}  else {
				szRetVal.setCharAt(nIter, '.');
			}
		}

		for (int nIter = nLength - 1; ; nIter--) {
			ch = szRetVal.charAt(nIter);
			if (ch != '-') {
				break;
			} else {
				szRetVal.setCharAt(nIter, '.');
			}
		}

		return szRetVal.toString();
	}

	/**
	 * Returns the partial-range field that last gained focus, or null if none has.
	 */
	public JTextField getCurrentlyFocused() {
		return currentField;
	}

	/**
	 * Loads the aligned template set from the relative path and template-aligns every entry from
	 * the second combo index to the end of the list, then marks the document changed, equalizes
	 * lengths and repaints.
	 */
	private void templateAlignDownMenuItemActionPerformed(ActionEvent evt) {
		FastaSeqList fal_align = new FastaSeqList();
		fal_align.importFile("template/template_aligned.fasta");

		int nIdx2 = seqCombo2.getSelectedIndex();

		SequenceArrayManager sam = doc.getSequenceArrayManager();
		SequenceArrayList sal = sam.getSelectedSequences(0);

		for (int i = nIdx2; i < sal.size(); i++) {
			doTemplateAlign(i, fal_align);
		}

		doc.isDocumentChanged = true;
		doc.getSequenceArrayManager().setLengthEqual();
		doc.repaintFrames();


	}

	private void doTemplateAlign(int nIdx, FastaSeqList fal_align) {

	}

	/**
	 * Same as the "down" variant but template-aligns only the entry selected in the second combo.
	 */
	private void templateAlignMenuItemActionPerformed(ActionEvent evt) {
		FastaSeqList fal_align = new FastaSeqList();
		fal_align.importFile("template/template_aligned.fasta");

		int nIdx2 = seqCombo2.getSelectedIndex();

		doTemplateAlign( nIdx2, fal_align );

		doc.isDocumentChanged = true;
		doc.getSequenceArrayManager().setLengthEqual();
		doc.repaintFrames();

	}

	/**
	 * Aligns the run of entries starting at the second combo index whose taxinfo contains the
	 * shown phylum against the gapped first sequence, and reports how many succeeded.
	 */
	private void groupAlignMenuItemActionPerformed(ActionEvent ae) {

		int nIdx1 = seqCombo1.getSelectedIndex();			//DEREFERENCE Sequence! MUST HAVE GAPS&INTACTNESS
		int nIdx2 = seqCombo2.getSelectedIndex();			//SEARCH ALL BELOW~

		String phylum = groupField.getText();
		String exceptionStrains = "";

		// Only a real phylum value proceeds; an empty field or "Not Known" falls through to the
		// error dialog.
		if (!phylum.equals("") && !phylum.trim().equals("Not Known")) {
			String seq1 = null;
			String seq2 = null;
			String fixedStr = doc.getSequenceArrayManager().getSelectedSequence(nIdx1).sequence;

			seq1 = Seqtools.unAlign(fixedStr);

			AlignPair_MM pwa_mm = new AlignPair_MM();

			int nAligned = 0;
			int nProcessed = 0;
			boolean exceptionOccurred = false;
			// The run is contiguous: the loop stops at the first entry whose taxinfo lacks the
			// phylum.
			for (int i = nIdx2; i < doc.entryManager.size(); i++) {

				if (doc.getSequenceArrayManager().getSelectedSequence(i).taxinfo.contains(phylum)) {

					seq2 = Seqtools.unAlign(doc.getSequenceArrayManager().getSelectedSequence(i).sequence);

					pwa_mm.setFirstSequence(Seqtools.unAlign(seq1));
					pwa_mm.setSecondSequence(Seqtools.unAlign(seq2));

					pwa_mm.doAlign();
					String szResult[] = pwa_mm.getAlignedSequences();
					// The full gapped first sequence is the fixed layout here, without the tail
					// trimming done by the Align action.
					String[] gappedResult = pwa_mm.insertGaps(fixedStr, szResult[0], szResult[1]);

					nProcessed++;
					// A null merge leaves that entry untouched and adds its name to the report;
					// the loop continues with the next entry.
					if (gappedResult == null) {
						exceptionStrains = exceptionStrains + doc.getSequenceArrayManager().getSelectedSequence(i).name + "\n";
						exceptionOccurred = true;
					} else {
						doc.getSequenceArrayManager().getSelectedSequence(i).sequence = gappedResult[1];
						nAligned++;
					}

				} else
					break;
			}

			// Example: 5 processed with 1 failure reports "4 out of 5" and lists the failing
			// entry's name.
			if (exceptionOccurred) {
				// some exception occurred.
				JOptionPane.showInternalMessageDialog(this, nAligned + " out of " + nProcessed + " sequence(s) in Phylum '" + phylum + "' aligned with exceptions at\n" + exceptionStrains, "Informatioin!", JOptionPane.INFORMATION_MESSAGE);
			} else {
				// nice, all aligned
				JOptionPane.showInternalMessageDialog(this, nAligned + " out of " + nProcessed + " sequence(s) in Phylum '" + phylum + "' aligned.", "Informatioin!", JOptionPane.INFORMATION_MESSAGE);
			}
			return;

		}
		// wrong field!
		JOptionPane.showInternalMessageDialog(this, "Wrong Phylum Information.", "Error!", JOptionPane.INFORMATION_MESSAGE);

	}

}
