/*
 * Runs an external Clustal Omega binary on a separate thread and shows its console output in a
 * small internal frame. That frame sits on a glass pane over the editor's main window. The
 * constructor builds the command and shows the frame. The Run button starts run() on a worker
 * thread, and Close disposes the frame. On success, run hands the FASTA output file to the align
 * frame's event binder. The frame-closed listener removes the glass pane, kills the process and
 * joins the worker.
 */
package gui.align;

import ralvivik.EditorMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import structure.PhyditDoc;

public class Clustal implements Runnable, ActionListener {
	PhyditDoc pDoc = null;

	/**
	 * Built once, so each press of Run starts the same command again.
	 */
	ProcessBuilder builder = null;
	final JPanel glass = new PrintGlassPane();
	JTextArea textArea = null;
	JInternalFrame modal = null;
	JButton done = null;
	JButton run = null;
	/**
	 * Set to true on Close or after a successful run, and read through isAlignDone.
	 */
	boolean alignDone = false;
	String outfile = null;
	boolean isProtein = false;
	/**
	 * Set by run() and destroyed by the frame-closed listener.
	 */
	Process proc = null;
	/**
	 * Holds the worker started from the Run button, so the frame-closed listener can join it.
	 */
	Thread thread = null;
	DefaultComboBoxModel dModel = null;

	public Clustal(String binary, String pInfile, String pOutfile,
			PhyditDoc doc, boolean pIsProtein) {
		// Clustal Omega writes FASTA. The output file is later handed to updateSequence.
		builder = new ProcessBuilder(binary, "-i", pInfile, "-o", pOutfile,
				"--outfmt=fasta", "--force");
		pDoc = doc;
		outfile = pOutfile;
		isProtein = pIsProtein;

		modal = new JInternalFrame("ClustalW " + (isProtein ? "Protein" : "DNA"),
				false, false, true, false);
		modal.setLayout(new BorderLayout());
		textArea = new JTextArea();
		textArea.setEditable(false);
		JScrollPane sPane = new JScrollPane(textArea);
		modal.add(sPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		run = new JButton("Run");
		run.requestFocusInWindow();
		run.addActionListener(this);
		panel.add(run);
		done = new JButton("Close");
		done.addActionListener(this);
		panel.add(done);
		modal.add(panel, BorderLayout.SOUTH);

		modal.setSize(500, 200);

		// Clicks on the title label and the system menu button then do nothing, so only the close
		// button's action remains.
		removeSystemMenuListener(modal);

		modal.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				glass.removeAll();
				glass.setVisible(false);
				// Takes the glass pane off the main window, kills a started process, then waits
				// for the worker thread to end, unless the worker itself closes the frame.
				glass.getParent().remove(glass);
				if(proc != null)
					proc.destroy();
				while (thread != null && thread != Thread.currentThread() && thread.isAlive()) {
					try {
						thread.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		glass.add(modal);

		// Centers the frame on the desktop pane. For example, bounds of (0,0,1000,800) and a
		// 500x200 frame give a location of (250,300).
		Rectangle screen = pDoc.getEditorMain().desktopPane.getBounds();
		modal.setLocation(screen.x + screen.width / 2 - modal.getSize().width
				/ 2, screen.y + screen.height / 2 - modal.getSize().height / 2);

		pDoc.getEditorMain().setGlassPane(glass);
		glass.setVisible(true);
		modal.setVisible(true);
	}

	/**
	 * The cast assumes the frame uses a BasicInternalFrameUI. Every mouse listener is removed from
	 * the title pane's labels and from the component named as its menu button.
	 */
	private static void removeSystemMenuListener(JInternalFrame modal) {
		final BasicInternalFrameUI ui = (BasicInternalFrameUI) modal.getUI();
		final JComponent titleBar = ui.getNorthPane();
		for (final Component c : titleBar.getComponents()) {
			if (c instanceof JLabel
					|| "InternalFrameTitlePane.menuButton".equals(c.getName())) {
				for (final MouseListener ml : c.getMouseListeners()) {
					c.removeMouseListener(ml);
				}
			}
		}
	}

	public void doRun() {
		done.setEnabled(false);
		run.setEnabled(false);
		final Thread thread = new Thread(this);
		thread.start();
	}

	public boolean isAlignDone() {
		return alignDone;
	}

	/**
	 * Reads standard output to its end, appending each line to the text area, then reads a single
	 * line of standard error.
	 */
	public void run() {
		try {
			BufferedReader outReader, errReader;
			proc = builder.start();

			outReader = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			errReader = new BufferedReader(new InputStreamReader(
					proc.getErrorStream()));

			String outMessage = null, errMessage = null;
			while ((outMessage = outReader.readLine()) != null)
				textArea.append(outMessage + "\n");
			// Any error output counts as failure. The process is killed, the buttons are enabled
			// again and the frame stays open so the message can be read.
			if ((errMessage = errReader.readLine()) != null) {
				textArea.append(errMessage + "\n");
				proc.destroy();
				done.setEnabled(true);
				run.setEnabled(true);
			} else {
				// Only when there is no error output is the output file loaded into the alignment.
				// The frame is then disposed, which fires the close listener.
				pDoc.alignFrame.getEventBinder().updateSequence(outfile,
						isProtein);
				done.setEnabled(true);
				run.setEnabled(true);
				modal.dispose();
				alignDone = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			textArea.append(e.getMessage() + "\n");
			done.setEnabled(true);
			run.setEnabled(true);
		}

	}

	public void actionPerformed(ActionEvent ae) {
		// Dispatches on the button text, so the command strings must match the labels set in the
		// constructor.
		if (ae.getActionCommand().equals("Run")) {
			done.setEnabled(false);
			run.setEnabled(false);
			thread = new Thread(this);
			thread.start();
		} else if (ae.getActionCommand().equals("Close")) {
			modal.dispose();
			alignDone = true;
		}
	}
}
