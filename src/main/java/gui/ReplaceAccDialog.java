/*
 * Lets the user choose a label format, then rewrites a newick tree so that each accession marker
 * is replaced by the matching entry's label. On OK, actionPerformed maps the selected radio button
 * to a label constant and calls replace. replace reads the tree text, gets the accession list from
 * Treetools, looks each one up with findEntry, makes the label newick-safe with toNewickLabel, and
 * writes the result. The dialog then closes and showTree opens the new file on the shared desktop
 * pane.
 */
package gui;

import ezdb.table.Entry;

import pelvedor.tools.Filetools;
import pelvedor.tree.Treetools;

import ralvivik.Common;
import ralvivik.EditorMain;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.io.FileUtils;

import structure.PhyditDoc;

/**
 * Replaces the zZ<accession>zZ labels of a newick tree (written with the "zZ+Accession+zZ" label
 * option) with the label of the document's entry that has that accession. The new tree is written
 * next to the original as <name>_replaced.nwk and shown.
 */
public class ReplaceAccDialog extends JInternalFrame implements ActionListener {

	PhyditDoc pDoc;
	String szNewickPath;
	ButtonGroup labels;
	JRadioButton name, nameWithStrain, nameStrainAccession;
	TitledBorder sqlabel = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Entry Label");

	public ReplaceAccDialog(PhyditDoc doc, String newickPath) {
		// Arguments after the title: not resizable, closable, not maximizable, not iconifiable.
		super("Replace accessions in a newick file", false, true, false, false);
		this.pDoc = doc;
		this.szNewickPath = newickPath;
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());

		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filePanel.add(new JLabel(new File(newickPath).getName()));

		// The group keeps the options exclusive, and "Name" starts selected, which matches the
		// default that actionPerformed falls back to.
		labels = new ButtonGroup();
		name = new JRadioButton("Name", true);
		nameWithStrain = new JRadioButton("Name + Strain", false);
		nameStrainAccession = new JRadioButton("Name + Strain + Accession", false);
		labels.add(name);
		labels.add(nameWithStrain);
		labels.add(nameStrainAccession);
		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		labelPanel.setBorder(sqlabel);
		labelPanel.add(name);
		labelPanel.add(nameWithStrain);
		labelPanel.add(nameStrainAccession);

		JPanel btnPanel = new JPanel(new FlowLayout());
		JButton btnOk = new JButton("OK");
		JButton btnCancel = new JButton("Cancel");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		cont.add(filePanel, BorderLayout.NORTH);
		cont.add(labelPanel, BorderLayout.CENTER);
		cont.add(btnPanel, BorderLayout.SOUTH);
		pack();
	}

	public void actionPerformed(ActionEvent ae) {
		// No action command is set, so it is the button text. Anything other than "OK" (Cancel)
		// only disposes.
		if (ae.getActionCommand().equals("OK")) {
			// The constant itself is passed on, because Entry.getLabel compares labels with ==.
			String szLabel = Common.LABEL_OPTION_NAME;
			if (nameWithStrain.isSelected())
				szLabel = Common.LABEL_OPTION_NAME_STRAIN;
			else if (nameStrainAccession.isSelected())
				szLabel = Common.LABEL_OPTION_NAME_STRAIN_ACC;

			File outFile;
			// If writing fails, the dialog stays open so the user can try again or cancel.
			try {
				outFile = replace(szLabel);
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showInternalMessageDialog(this, "Can not write the tree: " + ex.getMessage(),
						"alert", JOptionPane.ERROR_MESSAGE);
				return;
			}
			dispose();
			showTree(outFile);
		} else {
			dispose();
		}
	}

	/**
	 * Accessions that no entry has are left as they are.
	 */
	File replace(String szLabel) throws IOException {
		// The tree text and the accession list are read separately, and every replacement is
		// applied to the whole text.
		String tree = Filetools.readTextFile2String(szNewickPath);
		ArrayList<String> accs = Treetools.parseAccFromTree(szNewickPath);
		for (String acc : accs) {
			Entry e = findEntry(acc);
			if (e == null)
				continue;
			// String.replace is literal and changes every occurrence, so a repeated accession is
			// fully replaced on its first pass and later passes find nothing.
			tree = tree.replace("zZ" + acc + "zZ", toNewickLabel(e.getLabel(szLabel)));
		}

		String path = szNewickPath;
		int dot = path.lastIndexOf('.');
		// The extension is stripped only when the dot falls after the last separator. "/d/t.nwk"
		// becomes "/d/t_replaced.nwk", but in "/d/run.v1/tree" the dot comes before the last
		// separator, so the output is "/d/run.v1/tree_replaced.nwk".
		if (dot > path.lastIndexOf(File.separatorChar))
			path = path.substring(0, dot);
		File outFile = new File(path + "_replaced.nwk");
		// An existing file of that name is overwritten.
		FileUtils.writeStringToFile(outFile, tree, "UTF-8");
		return outFile;
	}

	Entry findEntry(String acc) {
		for (int i = 0; i < pDoc.entryManager.size(); i++) {
			Entry e = pDoc.entryManager.get(i);
			// Both sides are trimmed, entries without an accession are skipped, and the first
			// match in entry order wins.
			if (e.accession != null && e.accession.trim().equals(acc.trim()))
				return e;
		}
		return null;
	}

	/**
	 * Whitespace and the newick special characters "(", ")", "," and ":" become "_", as NJ writes
	 * its labels.
	 */
	static String toNewickLabel(String label) {
		// Whitespace runs go first, then single characters. "E. coli (K-12)" becomes
		// "E._coli_(K-12)", then "E._coli__K-12_".
		return label.replaceAll("\\s+", "_").replaceAll("[(),:]", "_");
	}

	void showTree(File outFile) {
		ShowOutputFrame sof = new ShowOutputFrame(outFile, "Tree saved as " + outFile.getAbsolutePath());
		EditorMain.desktopPane.add(sof);
		sof.setVisible(true);
		// Selecting the frame gives it focus. A veto is only printed, and toFront still raises the
		// frame.
		try {
			sof.setSelected(true);
		} catch (PropertyVetoException pve) {
			pve.printStackTrace();
		}
		sof.toFront();
	}
}
