/*
 * The constructor stores the document, the output format and the external program flag, builds the
 * controls with initComp and shows the frame. Three radios choose which columns to keep, and only
 * the percentage choice enables the text field. The aligned state and label format start from
 * Common's current values. actionPerformed handles both the column radios and the two buttons: OK
 * turns the column choice into a cut-off fraction, finds the selected label constant, closes the
 * frame and constructs a ResultOutput with all the options.
 */
package gui;

import ralvivik.Common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.PhyditDoc;

/**
 * Export options window. OK hands the chosen label format, alignment, column cut-off, codon and
 * DNA/protein options to ResultOutput, which writes the file in the format given by the caller
 * (ResultOutput.OUTPUT_*).
 */
public class OutputDialog extends JInternalFrame implements ActionListener {

	/**
	 * Number of each entry label format, keyed by the Common.LABEL_OPTION_* constants.
	 */
	public static final Map<String, Integer> LABEL_FORMAT = new HashMap<String, Integer>();
	static {
		// Numbered 0 to 3 in the order the label radios are laid out.
		LABEL_FORMAT.put(Common.LABEL_OPTION_NAME, 0);
		LABEL_FORMAT.put(Common.LABEL_OPTION_NAME_STRAIN, 1);
		LABEL_FORMAT.put(Common.LABEL_OPTION_NAME_STRAIN_ACC, 2);
		LABEL_FORMAT.put(Common.LABEL_OPTION_ZZ, 3);
	}

	PhyditDoc pDoc;
	/**
	 * One of the ResultOutput.OUTPUT_* values; it picks the title and is passed on unchanged to
	 * ResultOutput.
	 */
	int nOutputFormat;
	/**
	 * Only passed on to ResultOutput.
	 */
	boolean executeExternalProgram;

	JPanel panel, superPanel, seqPanel, formatPanel, labelPanel, subPanel, btnPanel;
	JButton btnOk, btnCancel;
	ButtonGroup formats, labels, aligns, seqTypes;
	JRadioButton allOpt, hundredOpt, editOpt, name, nameWithStrain, nameStrainAccession, zZaccession;
	JRadioButton alignedOpt, unalignedOpt, dnaOpt, proteinOpt;
	JTextField textField;
	JCheckBox checkBox;
	TitledBorder seqBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Sequence");
	TitledBorder format = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Column");
	TitledBorder sqlabel = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Entry Label");

	public OutputDialog(PhyditDoc doc, int outputFormat, boolean executeExternalProgram) {
		// The title comes from a static method because it must be ready before super is called; an
		// unknown format gets plain "Export".
		super(getFormatTitle(outputFormat), false, true, false, false);
		this.pDoc = doc;
		this.nOutputFormat = outputFormat;
		this.executeExternalProgram = executeExternalProgram;
		initComp();
		// The size is set inside initComp, so the frame is sized before it is shown.
		setVisible(true);
	}

	static String getFormatTitle(int outputFormat) {
		switch (outputFormat) {
		case ResultOutput.OUTPUT_NEXUS:
			return "Export - NEXUS format";
		case ResultOutput.OUTPUT_PHYLIP:
			return "Export - PHYLIP format";
		case ResultOutput.OUTPUT_MEGA:
			return "Run MEGA program";
		case ResultOutput.OUTPUT_FASTA:
			return "Export - FASTA format";
		}
		return "Export";
	}

	public void initComp() {
		Container cont = getContentPane();
		setSize(500, 350);
		cont.setLayout(new BorderLayout());
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		superPanel = new JPanel();
		superPanel.setLayout(new BoxLayout(superPanel, BoxLayout.X_AXIS));

		// Aligned or unaligned sequences, and DNA or translated protein. Protein is offered only
		// for documents that are not rRNA.
		seqPanel = new JPanel();
		seqPanel.setLayout(new GridLayout(0, 1));
		seqPanel.setBorder(seqBorder);
		aligns = new ButtonGroup();
		// Exactly one of the two is selected, following Common.CURRENT_ALIGNED.
		alignedOpt = new JRadioButton("Aligned", Common.CURRENT_ALIGNED);
		unalignedOpt = new JRadioButton("Unaligned (gaps removed)", !Common.CURRENT_ALIGNED);
		aligns.add(alignedOpt);
		aligns.add(unalignedOpt);
		seqTypes = new ButtonGroup();
		dnaOpt = new JRadioButton("DNA", true);
		proteinOpt = new JRadioButton("Protein (translated)", false);
		seqTypes.add(dnaOpt);
		seqTypes.add(proteinOpt);
		// For RNA both radios are disabled with DNA still selected, so proteinOpt.isSelected stays
		// false and the export is DNA.
		dnaOpt.setEnabled(!pDoc.isRNA());
		proteinOpt.setEnabled(!pDoc.isRNA());
		seqPanel.add(alignedOpt);
		seqPanel.add(unalignedOpt);
		seqPanel.add(dnaOpt);
		seqPanel.add(proteinOpt);

		formats = new ButtonGroup();
		allOpt = new JRadioButton("All columns", true);
		// "ALL", "HD" and "ED" are read back in actionPerformed through the group's selection, and
		// also arrive there on each click to switch the text field.
		allOpt.setActionCommand("ALL");
		allOpt.addActionListener(this);

		hundredOpt = new JRadioButton("All columns without gap", false);
		hundredOpt.setActionCommand("HD");
		hundredOpt.addActionListener(this);

		editOpt = new JRadioButton("Columns with at least ", false);
		editOpt.setActionCommand("ED");
		editOpt.addActionListener(this);

		// Only used by the "Columns with at least" option.
		textField = new JTextField(3);
		textField.setText("50");
		// Disabled until "ED" is chosen.
		textField.setEnabled(false);

		subPanel = new JPanel();
		// Horizontal gap 1 and vertical gap 10 keep the radio, field and "% bases" label on one
		// tight row.
		subPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 10));
		subPanel.add(editOpt);
		subPanel.add(textField);
		subPanel.add(new JLabel("% bases"));

		checkBox = new JCheckBox("Skip 3rd base of codon", false);

		formats.add(allOpt);
		formats.add(hundredOpt);
		formats.add(editOpt);

		formatPanel = new JPanel();
		formatPanel.setBorder(format);
		formatPanel.setLayout(new GridLayout(0, 1));
		formatPanel.add(allOpt);
		formatPanel.add(hundredOpt);
		formatPanel.add(subPanel);
		formatPanel.add(checkBox);

		labels = new ButtonGroup();
		name = new JRadioButton("Name", true);
		// The commands are the label constants, though OK decides the label from isSelected, not
		// from these commands.
		name.setActionCommand(Common.LABEL_OPTION_NAME);
		nameWithStrain = new JRadioButton("Name + Strain", false);
		nameWithStrain.setActionCommand(Common.LABEL_OPTION_NAME_STRAIN);
		nameStrainAccession = new JRadioButton("Name + Strain + Accession", false);
		nameStrainAccession.setActionCommand(Common.LABEL_OPTION_NAME_STRAIN_ACC);
		zZaccession = new JRadioButton("zZ+Accession+zZ");
		zZaccession.setActionCommand(Common.LABEL_OPTION_ZZ);
		labels.add(name);
		labels.add(nameWithStrain);
		labels.add(nameStrainAccession);
		labels.add(zZaccession);
		// The last export's label choice is preselected.
		if (Common.LABEL_OPTION_NAME_STRAIN.equals(Common.CURRENT_LABEL))
			nameWithStrain.setSelected(true);
		else if (Common.LABEL_OPTION_NAME_STRAIN_ACC.equals(Common.CURRENT_LABEL))
			nameStrainAccession.setSelected(true);
		else if (Common.LABEL_OPTION_ZZ.equals(Common.CURRENT_LABEL))
			zZaccession.setSelected(true);

		labelPanel = new JPanel();
		// Two by two, filled row by row in the order added.
		labelPanel.setLayout(new GridLayout(2, 2));
		labelPanel.add(name);
		labelPanel.add(nameWithStrain);
		labelPanel.add(nameStrainAccession);
		labelPanel.add(zZaccession);
		labelPanel.setBorder(sqlabel);

		btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		btnOk = new JButton("OK");
		btnCancel = new JButton("Cancel");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		superPanel.add(seqPanel);
		superPanel.add(formatPanel);

		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BorderLayout());
		middlePanel.add(superPanel, BorderLayout.CENTER);
		middlePanel.add(labelPanel, BorderLayout.SOUTH);

		panel.add(middlePanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		cont.add(panel);
	}

	public void actionPerformed(ActionEvent ae) {
		String szCommand = ae.getActionCommand();
		if (szCommand.equals("OK")) {
			// The group always has a selection, since allOpt starts selected and a user click
			// cannot clear a radio group.
			String szFormat = formats.getSelection().getActionCommand();
			double cutoffColumn = 0.0;
			if (szFormat.equals("ED")) {
				try {
					// The percentage becomes a fraction, e.g. "50" gives 0.5; the value is not
					// range checked, and text like "50.5" shows the message and leaves the dialog
					// open.
					cutoffColumn = Integer.parseInt(textField.getText().trim()) / 100.0;
				} catch (NumberFormatException ex) {
					JOptionPane.showInternalMessageDialog(this, "Input integer only..", "alert", JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (szFormat.equals("HD")) {
				// "HD" keeps only columns with bases in every entry; "ALL" keeps the 0.0 set
				// above.
				cutoffColumn = 1.0;
			}
			// The constant itself is passed on, because Entry.getLabel compares labels with ==.
			String szLabel = Common.LABEL_OPTION_NAME;
			if (nameWithStrain.isSelected())
				szLabel = Common.LABEL_OPTION_NAME_STRAIN;
			else if (nameStrainAccession.isSelected())
				szLabel = Common.LABEL_OPTION_NAME_STRAIN_ACC;
			else if (zZaccession.isSelected())
				szLabel = Common.LABEL_OPTION_ZZ;

			// The dialog is closed first, then ResultOutput is built; the last argument is true
			// for DNA and false for translated protein.
			dispose();
			new ResultOutput(pDoc, szLabel, alignedOpt.isSelected(), checkBox.isSelected(), cutoffColumn,
					nOutputFormat, executeExternalProgram, !proteinOpt.isSelected());
		} else if (szCommand.equals("Cancel")) {
			dispose();
		} else if (szCommand.equals("ED")) {
			// Only the label radios lack a listener, so the else below sees just "ALL" and "HD".
			textField.setEnabled(true);
		} else {
			// "ALL" and "HD" need no percentage.
			textField.setEnabled(false);
		}
	}
}
