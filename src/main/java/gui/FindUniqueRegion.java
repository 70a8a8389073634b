/*
 * The constructor snapshots the tagged entries, and the combo's index i always names m_seqArr[i].
 * find reads and checks the five fields, counts the windows the search will test to size the
 * progress bar, clears the stop flag and starts BaseDetect on a new thread. The progress bar and
 * the stop flag are static, so they are shared by every frame of this class and reached by
 * BaseDetect without a reference. When the search ends, normally or by an exception, the buttons
 * are reset on the event thread.
 */
package gui;

import bi.core.bioutil.seq.Seqtools;

import ezdb.table.Entry;

import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.LongTask;

/**
 * Options for the unique region search (BaseDetect) over the tagged entries: the source entry,
 * the range of window lengths, the range of the ungapped source to scan and the similarity
 * cut-off. The search runs on its own thread; BaseDetect moves the progress bar, watches the stop
 * flag and opens the UniqueRegion table when it finishes.
 */
public class FindUniqueRegion extends JInternalFrame implements ActionListener {

	/**
	 * Static so BaseDetect can move it; each new frame's initComp replaces it.
	 */
	public static JProgressBar pgb;
	/**
	 * Volatile because the event thread writes it and the search thread reads it through
	 * getThreadStop.
	 */
	private static volatile boolean bThreadStop = false;

	TagFrame m_tagFrame;
	/**
	 * Taken once in the constructor; entries tagged later are not seen by this frame.
	 */
	Entry[] m_seqArr;
	JComboBox sourceCombo;
	JTextField txtLen, txtLen2, txtStart, txtEnd, txtSimilarity;
	JButton btnFind, btnStop, btnClose;
	TitledBorder optBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Options");

	/**
	 * The caller only adds the frame to the desktop, so it is shown here.
	 */
	public FindUniqueRegion(String title, TagFrame tagFrame) {
		// Not resizable, but closable.
		super(title, false, true, false, false);
		this.m_tagFrame = tagFrame;
		this.m_seqArr = tagFrame.doc.entryManager.getSelectedSequences();
		initComp();
		pack();
		setVisible(true);
	}

	/**
	 * Polled by the running search to learn that Stop or Close was pressed.
	 */
	public static boolean getThreadStop() {
		return bThreadStop;
	}

	void initComp() {
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());

		sourceCombo = new JComboBox();
		for (int i = 0; i < m_seqArr.length; i++)
			sourceCombo.addItem(m_seqArr[i].name);
		// A new source resets the range to its whole ungapped length.
		sourceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRange();
			}
		});

		// Window lengths default to 20 to 20 and the cut-off to 80; the two position fields are
		// overwritten by setRange below.
		txtLen = new JTextField("20", 5);
		txtLen2 = new JTextField("20", 5);
		txtStart = new JTextField("0", 5);
		txtEnd = new JTextField("0", 5);
		txtSimilarity = new JTextField("80", 5);
		// With no tagged entry, setRange does nothing and both positions stay 0.
		setRange();

		JPanel optPanel = new JPanel(new GridLayout(0, 1));
		optPanel.setBorder(optBorder);
		optPanel.add(row(new JLabel("Source entry: "), sourceCombo));
		optPanel.add(row(new JLabel("Window length from "), txtLen, new JLabel(" to "), txtLen2));
		optPanel.add(row(new JLabel("Ungapped positions from "), txtStart, new JLabel(" to "), txtEnd));
		optPanel.add(row(new JLabel("Unique below similarity of "), txtSimilarity, new JLabel(" %")));

		pgb = new JProgressBar();
		pgb.setMinimum(0);
		pgb.setStringPainted(true);
		JPanel pgbPanel = new JPanel(new BorderLayout());
		pgbPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		pgbPanel.add(pgb, BorderLayout.CENTER);

		btnFind = new JButton("Find");
		btnStop = new JButton("Stop");
		btnClose = new JButton("Close");
		btnFind.addActionListener(this);
		btnStop.addActionListener(this);
		btnClose.addActionListener(this);
		btnStop.setEnabled(false);
		JPanel btnPanel = new JPanel(new FlowLayout());
		btnPanel.add(btnFind);
		btnPanel.add(btnStop);
		btnPanel.add(btnClose);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(pgbPanel, BorderLayout.NORTH);
		southPanel.add(btnPanel, BorderLayout.SOUTH);

		cont.add(optPanel, BorderLayout.CENTER);
		cont.add(southPanel, BorderLayout.SOUTH);
	}

	private JPanel row(java.awt.Component... comps) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		for (java.awt.Component c : comps)
			p.add(c);
		return p;
	}

	void setRange() {
		int idx = sourceCombo.getSelectedIndex();
		// The combo is empty when no entry is tagged.
		if (idx < 0)
			return;
		txtStart.setText("0");
		// The end is the length without gaps, e.g. "AC-GT" gives 4.
		txtEnd.setText(String.valueOf(Seqtools.unAlign(m_seqArr[idx].sequence).length()));
	}

	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		if (src == btnStop) {
			// Stop only raises the flag; the search ends when BaseDetect next checks it.
			bThreadStop = true;
		} else if (src == btnClose) {
			// The flag is raised before closing, so a running search stops rather than going on
			// after the frame is gone.
			bThreadStop = true;
			dispose();
		} else if (src == btnFind) {
			find();
		}
	}

	void find() {
		// -1 means the combo is empty.
		final int source = sourceCombo.getSelectedIndex();
		if (source < 0) {
			JOptionPane.showInternalMessageDialog(this, "No entry is tagged.", "alert", JOptionPane.ERROR_MESSAGE);
			return;
		}
		final int len, len2, start, end, similarity;
		try {
			len = Integer.parseInt(txtLen.getText().trim());
			len2 = Integer.parseInt(txtLen2.getText().trim());
			start = Integer.parseInt(txtStart.getText().trim());
			end = Integer.parseInt(txtEnd.getText().trim());
			similarity = Integer.parseInt(txtSimilarity.getText().trim());
		} catch (NumberFormatException ex) {
			JOptionPane.showInternalMessageDialog(this, "Input integer only..", "alert", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int srcLength = Seqtools.unAlign(m_seqArr[source].sequence).length();
		// Windows longer than the range are allowed here; they just add no steps to the total
		// below.
		if (len < 1 || len > len2 || start < 0 || end > srcLength || start > end) {
			JOptionPane.showInternalMessageDialog(this,
					"Window lengths need 1 <= from <= to, and positions 0 <= from <= to <= " + srcLength + ".",
					"alert", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// One step for every window BaseDetect will test.
		int total = 0;
		// Each length l has end - l - start + 1 window starts: for start 0, end 100 and lengths 20
		// to 21 that is 81 + 80 = 161 steps.
		for (int l = len; l <= len2; l++)
			total += Math.max(0, end - l - start + 1);
		pgb.setMaximum(total);
		pgb.setValue(0);
		// LongTask is given the same total as the progress bar.
		LongTask.init(total);
		// Cleared before the thread starts, so an earlier Stop does not end the new search at
		// once.
		bThreadStop = false;
		// Find stays disabled while a search runs, so one frame starts only one search at a time.
		btnFind.setEnabled(false);
		btnStop.setEnabled(true);

		new Thread(new Runnable() {
			public void run() {
				try {
					// The local values are final so the anonymous Runnable can read them.
					new BaseDetect(m_tagFrame, source, start, end, len, len2, similarity).bDetect();
				} finally {
					// The finally block also runs when BaseDetect throws, and the button changes
					// are posted to the event thread because Swing components are touched.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							btnFind.setEnabled(true);
							btnStop.setEnabled(false);
						}
					});
				}
			}
		}).start();
	}
}
