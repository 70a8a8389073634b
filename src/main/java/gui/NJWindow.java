/*
 * Builds the Neighbor Joining options dialog and, on OK, runs the tree pipeline for the document.
 * The constructor asks a DataRefinery for entry titles to fill the outgroup list, then initComp
 * lays out the distance model, the column filter, the codon skip box and the label style. On OK,
 * actionPerformed turns the column choice into a percentage, asks the same DataRefinery for
 * refined data, builds a distance matrix with Distance, and passes labels, outgroup index and
 * matrix to NJ with the document. The radio buttons share the same listener so they can switch the
 * percent field on and off.
 */
package gui;

import algorithms.distance.Distance;
import algorithms.tree.nj.NJ;

import ralvivik.Common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import parser.DataRefinery;

import structure.PhyditDoc;
import structure.RefinedData;

/**
 * This class shows the Neighbor-Joining options window.
 *
 */
public class NJWindow extends JInternalFrame implements ActionListener {


    /**
     * These values match the item order of dstnceCombo (index 0 is Jukes & Cantor, index 1 is
     * Kimura 2 param), because nDistanceFlag is later taken straight from the combo's selected
     * index.
     */
    final int JNC = 0;
    final int KTP = 1;
    PhyditDoc pDoc;
    int nDistanceFlag = JNC;
    int nSelectedEntry = 0;
    int nOutgroupIdx = 0;
    /**
     * Entry titles from dr.applyOption(). The outgroup is chosen by position in this array, so its
     * order decides which entry an index sent to NJ names.
     */
    String[] arrTitleLabels;
	JPanel panel, mainPanel, middlePanel, dstncePanel, njPanel, btnPanel, superPanel, formatPanel, labelPanel, subPanel;
    JLabel dstnceLabel, njLabel;
    JComboBox dstnceCombo, entryCombo;
    JButton btnOk, btnCancel;
    ButtonGroup formats, labels;
    JRadioButton allOpt, hundredOpt, editOpt, name, nameWithStrain, nameStrainAccession, zZaccession;
    JTextField textField;
    JLabel label;
	TitledBorder njBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Neighbor Joining");		
	TitledBorder format = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Column");
	TitledBorder sqlabel = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Entry Label");
    /**
     * One refiner is shared across the dialog's life: it supplies the titles at construction, and
     * the refined data and sequence labels on OK.
     */
    DataRefinery dr;
	JCheckBox checkBox = null;
	
	
	public NJWindow(PhyditDoc doc) {
		super("Neighbor Joining", false, true, false, false);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.pDoc = doc;
        // The refiner must exist and applyOption must run before initComp, because initComp fills
        // entryCombo from arrTitleLabels.
        this.dr = new DataRefinery(pDoc);
        arrTitleLabels = dr.applyOption();
        initComp();
        setVisible(true);
	}

	public void initComp() {
		Container cont = getContentPane();
        setSize(500, 350);
		cont.setLayout(new BorderLayout());
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		middlePanel = new JPanel();
		middlePanel.setLayout(new BorderLayout());
		
		superPanel = new JPanel();
		superPanel.setLayout(new BoxLayout(superPanel, BoxLayout.X_AXIS));
		
		mainPanel = new JPanel();	
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		dstncePanel = new JPanel();
		njPanel = new JPanel();
		btnPanel = new JPanel();
		formatPanel = new JPanel(); 
		subPanel = new JPanel();
		
		dstncePanel.setLayout(new BoxLayout(dstncePanel, BoxLayout.X_AXIS));
		njPanel.setLayout(new BoxLayout(njPanel, BoxLayout.X_AXIS));
		btnPanel.setLayout(new FlowLayout());
		
		dstnceCombo = new JComboBox();
		dstnceCombo.addItem("Jukes & Cantor");
		dstnceCombo.addItem("Kimura 2 param");
        
		entryCombo = new JComboBox();
        // Titles longer than 10 characters are cut to their first 10 for display, so a
        // 14-character title shows only 10. Only the selected index is used later, so the cut does
        // not change what NJ receives.
        for(int i = 0; i < arrTitleLabels.length; i++) {
        	if(arrTitleLabels[i].length() > 10) {
        		entryCombo.addItem(arrTitleLabels[i].substring(0, 10));
        	} else {
        		entryCombo.addItem(arrTitleLabels[i]);
        	}
        }
        // Makes the first entry the default outgroup. If there are no titles, JComboBox rejects
        // index 0 with an IllegalArgumentException and the dialog is never built.
        entryCombo.setSelectedIndex(0);        
        
        dstnceLabel = new JLabel("Distance:  ");
        njLabel = new JLabel("Outgroup: ");

		dstncePanel.add(dstnceLabel);
		dstncePanel.add(dstnceCombo);
		njPanel.add(new JLabel("Notice!  NJ generates Unrooted tree."));

		njPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.X_AXIS));
		tempPanel.add(new JLabel("NJ generates Unrooted tree."));

		njPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		btnOk = new JButton("OK");
		btnCancel = new JButton("Cancel");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		mainPanel.setBorder(njBorder);		
		mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		mainPanel.add(dstncePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		mainPanel.add(njPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0, 115)));
		
		subPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 10));
		
		formats = new ButtonGroup();

		// The action commands ALL, HD and ED are read back through formats.getSelection() when OK
		// is pressed.
		allOpt = new JRadioButton("All columns", true);
		allOpt.setActionCommand("ALL");
		allOpt.addActionListener(this);

		hundredOpt = new JRadioButton("All columns without gap", false);
		hundredOpt.setActionCommand("HD");
		hundredOpt.addActionListener(this);

		editOpt = new JRadioButton("Columns with at least ", false);
		editOpt.setActionCommand("ED");
		editOpt.addActionListener(this);

		// Holds the percentage for the "Columns with at least" option. It starts at 50 and stays
		// disabled until that option is chosen.
		textField = new JTextField(3);
		textField.setText("50");
		textField.setEnabled(false);
		
		label = new JLabel("% bases");
		subPanel.add(editOpt);
		subPanel.add(textField);
		subPanel.add(label);
		
		// Only isSelected() is read on OK. It becomes the second argument of getRefinedData.
		checkBox = new JCheckBox("Skip 3rd base of codon", false);
		checkBox.setActionCommand("Skip3rd");
		checkBox.addActionListener(this);
		
		formats.add(allOpt);
		formats.add(hundredOpt);
		formats.add(editOpt);
		
		formatPanel.setBorder(format);
		formatPanel.setLayout(new GridLayout(0, 1));
		formatPanel.add(allOpt);
		formatPanel.add(hundredOpt);
		formatPanel.add(subPanel);
		formatPanel.add(checkBox);
		
		labels = new ButtonGroup();
		name = new JRadioButton("Name", true);
		// Each label button's action command is passed to dr.getSequenceLabel on OK to choose how
		// entries are named in the tree.
		name.setActionCommand(Common.LABEL_OPTION_NAME);
		nameWithStrain = new JRadioButton("Name + Strain", false);
		nameWithStrain.setActionCommand(Common.LABEL_OPTION_NAME_STRAIN);
		nameStrainAccession = new JRadioButton("Name + Strain + Accession", false);
		nameStrainAccession.setActionCommand(Common.LABEL_OPTION_NAME_STRAIN_ACC);
		zZaccession = new JRadioButton("zZ+Accession+zZ");
		zZaccession.setActionCommand(Common.LABEL_OPTION_ZZ);		
		
		labelPanel = new JPanel();
		labels.add(name);
		labels.add(nameWithStrain);
		labels.add(nameStrainAccession);
		labels.add(zZaccession);
		labelPanel.setLayout(new GridLayout(2,2));
		labelPanel.add(name);
		labelPanel.add(nameWithStrain);
		labelPanel.add(nameStrainAccession);
		labelPanel.add(zZaccession);
		labelPanel.setBorder(sqlabel);
		
		superPanel.add(mainPanel);
		superPanel.add(formatPanel);		
		
		middlePanel.add(superPanel, BorderLayout.CENTER);
		middlePanel.add(labelPanel, BorderLayout.SOUTH);
		
		panel.add(middlePanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		cont.add(panel);
	}

	public void actionPerformed(ActionEvent ae) {        
		// Read on every event, Cancel included. A selection always exists because allOpt starts
		// selected and a ButtonGroup keeps one choice once set.
		String szFormat = formats.getSelection().getActionCommand();
		String szLabelActionCommand = Common.LABEL_OPTION_NAME;
		int nPercent = 100;
		
		// Only OK reads the outgroup, distance model and label style. The other commands just
		// close the dialog or toggle the percent field.
		if (ae.getActionCommand().equals("OK")) {
			szLabelActionCommand = labels.getSelection().getActionCommand();
			nOutgroupIdx = entryCombo.getSelectedIndex();
			nDistanceFlag = dstnceCombo.getSelectedIndex();
			
			//format options 
			if(szFormat.equals("ED")) {
				// The typed value is passed on without a range check. Text such as "50%" fails to
				// parse, shows the alert and returns, so the dialog stays open for correction.
				try {
					nPercent = Integer.parseInt(textField.getText());
				}	catch(NumberFormatException ex) {
					JOptionPane.showInternalMessageDialog(this, "Input integer only..", "alert", JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if(szFormat.equals("HD")) {
				// Column choice maps to a threshold: "without gap" gives 100, "All columns" gives
				// 0, and ED with the default text gives 50.
				nPercent = 100;
			} else {
				nPercent = 0;
			}
			
			Vector<RefinedData> vec = null;
			try {
				vec = dr.getRefinedData(nPercent, checkBox.isSelected());
			} catch (IOException e) {
				e.printStackTrace();
				// Without refined data there is no matrix to make; the dialog stays open.
				return;
			}
            
			// The distance model is picked by the combo index, so 0 selects Jukes & Cantor and 1
			// selects Kimura 2 param.
			Distance dstnce = new Distance(nDistanceFlag, vec);
			double[][] dMat = dstnce.makeMatrix();
			// NJ is created only for its effect on the document and is not kept. Labels follow the
			// chosen label style, and the outgroup is the combo index.
			new NJ(dr.getSequenceLabel(szLabelActionCommand), nOutgroupIdx, dMat, pDoc);
			
			// The dialog closes only after NJ returns. An exception from makeMatrix or NJ leaves
			// it open.
			dispose();
		} else if(ae.getActionCommand().equals("ED")) {
			// Choosing "Columns with at least" turns on the percent field.
			textField.setEnabled(true);
		} else if(ae.getActionCommand().equals("Cancel")) {
			dispose();
		} else {
			// Any other command lands here, which covers ALL, HD and Skip3rd, and disables the
			// percent field.
			textField.setEnabled(false);
		}
	}
}
