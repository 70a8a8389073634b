/*
 * Builds and shows a small modal dialog that asks for a search pattern or accession and hands the
 * typed text back to the caller. The constructor picks the dialog title from the type.
 * showOptionDialog then lays out the text field and buttons, blocks until the dialog is disposed
 * and returns what the OK handler stored in retval. For the pattern type the result carries a
 * one-letter radio-button code and DELIMITER in front of the text.
 */
package gui.tag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FindOptionPane implements ActionListener {
	public static int TYPE_EZE = 1; 
	public static int TYPE_DB = 2;
	public static int TYPE_BLAST = 3;
	public static final String DELIMITER = "_";
	
	private TagFrame tFrame;
	private final TitledBorder titled =
	        BorderFactory.createTitledBorder(
	        		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	        		"Search Pattern or Option" );
    ButtonGroup bGroup;
    String retval = null;
    JDialog dialog = null;
    JTextField tField = null;
    Frame toUse = null;
    
    public int TYPE = -1;

	/**
	 * Only the three TYPE constants create a dialog; the owner is the nearest Frame around iFrame,
	 * and when there is none the JDialog gets Swing's shared hidden owner.
	 */
	public FindOptionPane(TagFrame iFrame, int type) {
		tFrame = iFrame;
		toUse = getFrameForComponent(tFrame);
		
		TYPE = type;
		
		if (type == FindOptionPane.TYPE_EZE) {
			dialog = new JDialog(toUse, "Input Pattern");			
		} else if (type == FindOptionPane.TYPE_DB) {
			dialog = new JDialog(toUse, "Retrive EzTaxon");					
		} else if (type == FindOptionPane.TYPE_BLAST) {
			dialog = new JDialog(toUse, "Input Accession");					
		}
	}
	
	public Dialog getFrame() {
		return dialog;
	}
	
	/**
	 * Blocks until the user closes the dialog, because setModal(true) makes setVisible wait. pnt,
	 * when given, places the dialog; otherwise it keeps its default location. Cancel or closing
	 * the window leaves retval as it was.
	 */
	public String showOptionDialog(Point pnt) {
		int nGlue = 10;
		final JPanel main = new JPanel(), base = new JPanel();
        final JLabel lbFind = new JLabel("Find");
        tField = new JTextField(21);
        final SpringLayout sLayout = new SpringLayout();
        final SpringLayout layout = new SpringLayout();
        JRadioButton radioName = new JRadioButton("Name");
        radioName.setActionCommand("N");
        JRadioButton radioStrain = new JRadioButton("Strain");
        radioStrain.setActionCommand("S");
        JRadioButton radioAccession = new JRadioButton("Accession");
        radioAccession.setActionCommand("A");
        radioName.setSelected(true);
        bGroup = new ButtonGroup();
        bGroup.add(radioName);
        bGroup.add(radioStrain);
        bGroup.add(radioAccession);
        
        
		base.setLayout(new BorderLayout());
		base.setBorder(titled);

		dialog.setSize(300, 130);
		
		if (pnt != null) {
		dialog.setLocation(pnt);
		}

		dialog.setResizable(false);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setModal(true);
		dialog.invalidate();
		
        
		JButton btnOk = null, btnCancel = new JButton("Cancel");
        if (TYPE == FindOptionPane.TYPE_EZE) {
        	btnOk = new JButton("Find");
        } else if (TYPE == FindOptionPane.TYPE_DB || TYPE == FindOptionPane.TYPE_BLAST) {
        	btnOk = new JButton("Retrieve");
        }
        
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String pattern = null;

				pattern = tField.getText();
				// Empty text shows a message and keeps the dialog open; text of spaces only is
				// accepted, since nothing is trimmed.
				if ((pattern == null) || (pattern.length() < 1)) {
					JOptionPane.showMessageDialog(tFrame, "Fill in the blank");
					return;
				} else {
					if (TYPE == FindOptionPane.TYPE_EZE) {
						// With the default Name button selected and 'K12' typed, retval becomes
						// 'N_K12'.
						retval = bGroup.getSelection().getActionCommand() + FindOptionPane.DELIMITER + tField.getText();						
					} else if (TYPE == FindOptionPane.TYPE_DB || TYPE == FindOptionPane.TYPE_BLAST) {
						retval = tField.getText();
					}
					// Disposing the dialog releases the blocked setVisible call in
					// showOptionDialog, which then returns retval.
					dialog.dispose();
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.dispose();
			}
		});

		main.setLayout(sLayout);
		// Pins the text field's left edge 12 pixels (2 + nGlue) in from the panel's left edge.
		sLayout.putConstraint(SpringLayout.WEST, tField, 2 + nGlue, SpringLayout.WEST, main);
		main.add(tField);
        
		base.add(main, BorderLayout.CENTER);

		final JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		dialog.getContentPane().add(base, BorderLayout.CENTER);
		dialog.getContentPane().add(btnPanel, BorderLayout.SOUTH);
		
		dialog.setVisible(true);
		
		return retval;
	}
	
	// static function
	public static Frame getFrameForComponent(Component parentComponent) {
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
				parentComponent);
	}

	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
		if (command.equals("OK")) {
		} else if (command.equals("Cancle")) {
		}
	}
}
