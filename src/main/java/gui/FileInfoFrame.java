/*
 * The constructor reads the document's file name, sequence type, version, entry counts and
 * secondary structure flag once, into fixed labels, so later changes to the document are not shown
 * while the frame is open. Only the comment area can be edited. OK and Cancel both go through
 * actionPerformed, where OK compares the text with the stored description and writes it back only
 * when it differs. Escape and Cancel close the frame without touching the document.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.PhyditDoc;
import structure.enumclass.SeqType;

/**
 * Shows the data file, sequence type, version and entry counts of a document. The comment on the
 * file can be edited; OK stores it in the document, which is then saved with it.
 */
public class FileInfoFrame extends JInternalFrame implements ActionListener {

	/**
	 * Indexed by SeqType.getIndex, in the order of the type radios of NewData.
	 */
	static final String[] SEQ_TYPE_LABELS = { "Protein coding gene", "16S rRNA (Bacteria)",
			"16S rRNA (Archaea)", "Other non-coding gene" };

	/**
	 * Applied by setSize at the end of the constructor.
	 */
	private Dimension dim = new Dimension(400, 350);

	private final TitledBorder infoBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "File");
	private final TitledBorder descBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Comment on this file");

	PhyditDoc pDoc;
	private JTextArea descArea;
	private JButton ok, cancel;

	public FileInfoFrame(PhyditDoc doc) {
		// Resizable and closable, but not maximizable or iconifiable.
		super("File information", true, true, false, false);
		this.pDoc = doc;
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());

		JPanel infoPane = new JPanel();
		infoPane.setBorder(infoBorder);
		// Zero rows means any number of rows; the two columns pair each title label from addRow
		// with its value label.
		infoPane.setLayout(new GridLayout(0, 2));
		addRow(infoPane, "File", pDoc.getDataFileName());
		// SeqType.getIndex must return 0 to 3, since its result indexes the four labels directly.
		addRow(infoPane, "Sequence type", SEQ_TYPE_LABELS[SeqType.getIndex(pDoc.getSeqType())]);
		addRow(infoPane, "Version", String.valueOf(pDoc.getVersion()));
		addRow(infoPane, "Entries", String.valueOf(pDoc.entryManager.size()));
		// Tagged entries are the selected ones held by the entry manager.
		addRow(infoPane, "Tagged entries", String.valueOf(pDoc.entryManager.getSelectedSequenceSize()));
		addRow(infoPane, "Secondary structure", pDoc.getUsingSecFlag() ? "Yes" : "No");

		// A null description is shown as an empty area of 10 rows by 20 columns.
		descArea = new JTextArea(pDoc.getDescription() == null ? "" : pDoc.getDescription(), 10, 20);
		descArea.setLineWrap(true);
		JPanel tPane = new JPanel();
		tPane.setBorder(descBorder);
		tPane.setLayout(new BorderLayout());
		tPane.add(new JScrollPane(descArea), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		ok = new JButton("OK");
		ok.addActionListener(this);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttonPane.add(ok);
		buttonPane.add(cancel);

		cont.add(infoPane, BorderLayout.NORTH);
		cont.add(tPane, BorderLayout.CENTER);
		cont.add(buttonPane, BorderLayout.SOUTH);

		// Escape closes the frame, the same as Cancel.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		// The key "Cancel" must match the one put in the input map above, or Escape does nothing.
		this.getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		setSize(dim);
	}

	private void addRow(JPanel pane, String title, String value) {
		pane.add(new JLabel(title + ":"));
		JLabel lbl = new JLabel(value);
		// The tooltip repeats the value, so a long file path cut off by the narrow column can
		// still be read.
		lbl.setToolTipText(value);
		pane.add(lbl);
	}

	public void actionPerformed(ActionEvent ae) {
		// The button text is the action command; Cancel skips this block and only reaches dispose
		// below.
		if (ae.getActionCommand().equals("OK")) {
			String szDesc = descArea.getText();
			// Null is compared as the empty string, so pressing OK on a file with no description
			// and an empty area does not mark the document changed.
			if (!szDesc.equals(pDoc.getDescription() == null ? "" : pDoc.getDescription())) {
				pDoc.setDescription(szDesc);
				// Setting this flag is what makes the new comment count as an unsaved change.
				pDoc.isDocumentChanged = true;
			}
		}
		// Both buttons close the frame.
		dispose();
	}
}
