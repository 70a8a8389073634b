/*
 * Collects the sequence type and a free-text comment for a new document. On OK, it picks an unused
 * file name in a "data" folder under the working directory and configures the document: pairing
 * data for the two 16S choices, the sequence type and the description. It then creates the file,
 * opens alignment and tag frames on the shared desktop, and records the file in GlobalConfig and
 * the recent-file menu. Cancel, or Escape through the root pane key binding, just disposes the
 * dialog. Exceptions in the OK path are caught and reported as EzException alerts, leaving the
 * dialog open.
 */
package gui;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import ralvivik.Utilities;
import ralvivik.exception.EzException;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.PhyditDoc;
import structure.SecStruct;
import structure.SequenceArrayManager;
import structure.enumclass.SeqType;

/**
 * This class provides new Data window.
 * 
*/
 public class NewData extends javax.swing.JInternalFrame implements ActionListener, ItemListener {

	/**
	 * Initial frame size, applied at the end of the constructor.
	 */
	private Dimension dim = new Dimension(400, 350);

	private final TitledBorder dataType = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Sequence Type");	
	private final TitledBorder descBorder = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Comment on this file");
	
	
	private javax.swing.JLabel descLabel;
	
	private javax.swing.JRadioButton bact_ssu = null;
	
	private javax.swing.JRadioButton arch_ssu = null;
	
	private javax.swing.JRadioButton none_ssu_coding = null;
	
	private javax.swing.JRadioButton none_ssu_non_coding = null;	
	
	private javax.swing.JTextArea descArea;
	private javax.swing.JPanel inputPane;	
	private javax.swing.JPanel seqTypePane;
	private javax.swing.JPanel buttonPane;	
	private javax.swing.JPanel upperPane;
	private javax.swing.JScrollPane bottomPane;
	
	private javax.swing.JButton ok;
	private javax.swing.JButton cancel;
	private javax.swing.JButton find;
	PhyditDoc pDoc;
	Entry seq;
	SequenceArrayManager sam;
	BufferedReader br;
	public boolean haveSecData = false;
	private javax.swing.ButtonGroup seqType;

	public NewData(PhyditDoc doc) {
		
		super("File information", false, true, false, false);

		this.pDoc = doc;
		// The document is marked as changed as soon as the dialog opens, whether or not OK
		// follows.
		pDoc.isDocumentChanged = true;
		Container cont = getContentPane();
		
		cont.setLayout(new BorderLayout());
		
		inputPane = new JPanel();
		buttonPane = new JPanel();

		inputPane.setLayout(new BorderLayout());		
		upperPane = new JPanel();
		upperPane.setLayout(new BoxLayout(upperPane, BoxLayout.Y_AXIS));
		
		seqTypePane = new JPanel();
		seqTypePane.setBorder(dataType);
		// Five rows for four buttons leaves one grid row empty.
		seqTypePane.setLayout(new GridLayout(5, 0));

		none_ssu_coding = new JRadioButton("Protein coding gene", true);
		bact_ssu = new JRadioButton("16S rRNA (Bacteria)", true);
		arch_ssu = new JRadioButton("16S rRNA (Archaea)", true);
		none_ssu_non_coding = new JRadioButton("Other non-coding gene",true);
		
		none_ssu_coding.addActionListener(this);
		bact_ssu.addActionListener(this);
		arch_ssu.addActionListener(this);
		none_ssu_non_coding.addActionListener(this);

		// All four buttons are created selected. A ButtonGroup keeps the first selected button it
		// receives and deselects later ones, so "Protein coding gene" ends up as the default.
		seqType = new ButtonGroup();
		seqType.add(none_ssu_coding);
		seqType.add(bact_ssu);
		seqType.add(arch_ssu);
		seqType.add(none_ssu_non_coding);

		descLabel = new JLabel("Comment on this File");
		
		descArea = new JTextArea("",30, 20);
		seqTypePane.add(none_ssu_coding);
		seqTypePane.add(bact_ssu);
		seqTypePane.add(arch_ssu);
		seqTypePane.add(none_ssu_non_coding);

		upperPane.add(seqTypePane);		

		JPanel tPane = new JPanel();
		tPane.setBorder(descBorder);
		tPane.setLayout(new BorderLayout());
	    bottomPane = new JScrollPane(descArea);
		tPane.add(bottomPane, BorderLayout.CENTER);
		
		inputPane.add(upperPane, BorderLayout.NORTH);		
		inputPane.add(tPane, BorderLayout.CENTER);

		ok = new JButton("OK");
		ok.addActionListener(this);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttonPane.add(ok);
		buttonPane.add(cancel);
		
		cont.add(inputPane, BorderLayout.CENTER);
		cont.add(buttonPane, BorderLayout.SOUTH);
		
		// Escape works anywhere in this frame. It is bound to the "Cancel" action, which calls
		// close() and disposes the dialog.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
	
		this.getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		setSize(dim);
		setVisible(true);
	}
	
	/**
	 * Exposes the isClosed flag inherited from JInternalFrame, which dispose sets.
	 */
	public boolean isClosed() {
		return isClosed;
	}

	public void close() {
		dispose();
	}
		
	public void actionPerformed(ActionEvent ae) {
		String szActionCommand = null;
		szActionCommand = ae.getActionCommand();
		
		try {
			if (szActionCommand.equals("Cancel")) {
				dispose();
				return;
			}
			
			if (szActionCommand.equals("OK")) {
				// Files go to a "data" folder under the working directory. mkdirs also creates any
				// missing parent folders.
				String szDataDir = System.getProperty("user.dir") + System.getProperty("file.separator") + "data";
				
				File dir = new File(szDataDir);
				
				if(!dir.exists()) {
					dir.mkdirs();
				}
				
				String szBaseName = null;
				StringBuffer randomName = new StringBuffer();
				
				for(int i = 0; i < 10; i++) {
					char ch = (char)((Math.random()*26)+97);							
					randomName.append(ch);					
				}
				
				szBaseName = randomName.toString();
				szBaseName = "noname";
				
				pDoc.setDataFileName(System.getProperty("user.dir") + System.getProperty("file.separator") + "data" + System.getProperty("file.separator") + szBaseName+".ezb");
				
				File file = new File(pDoc.getDataFileName());
				
				// If noname.ezb is taken, the loop tries noname_1, noname_2 and so on. For
				// example, if noname.ezb and noname_1.ezb exist, the document ends with
				// noname_2.ezb. pDoc's file name is updated on each try, so the free path is what
				// stays set.
				if(file.exists()) {
					int n = 0;
					do { 
						n++;
						szBaseName = "noname_"+n;
						pDoc.setDataFileName(System.getProperty("user.dir") + System.getProperty("file.separator") + "data" + System.getProperty("file.separator") + szBaseName+".ezb");											
						file = new File(pDoc.getDataFileName());
					
					} while(file.exists());				
				}
				
				if (file.exists()) {
				    if (JOptionPane.showConfirmDialog(this, "'" + file.getName()
				        + "'" + " is exists.\nWould you like to overwrite?",
				        "Overwrite?", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				      return;
				    } else 
				    	Utilities.fileDelete(file.getAbsolutePath());						
				}
				
				// Pairing data follows the radio choice: bacterial or archaeal 16S.
				if(bact_ssu.isSelected() || arch_ssu.isSelected()) {				
						// A fresh SecStruct is attached only for the two 16S choices. The other
						// types leave secInfo and the usage flag as they were.
						pDoc.secInfo = new SecStruct(pDoc);	
						if(bact_ssu.isSelected()) {
							pDoc.secInfo.setPairingData(Common.SEC_STRUCT_BACT);
						} else {
							pDoc.secInfo.setPairingData(Common.SEC_STRUCT_ARCH);
						}	
						pDoc.setUsingSecFlag(true);
				}	

				// The group keeps exactly one button selected, so exactly one branch applies.
				// OTHERS is only the starting value.
				SeqType seqType = SeqType.OTHERS;
				
				if(none_ssu_coding.isSelected())
					seqType = SeqType.PROTEIN;
				else if(bact_ssu.isSelected())
					seqType = SeqType.SSURRN_BACT;
				else if(arch_ssu.isSelected())
					seqType = SeqType.SSURRN_ARCH;
				else if(none_ssu_non_coding.isSelected())
					seqType = SeqType.OTHERS;
				
				
				// Type and description are set before newFile() and before the frames are built
				// from pDoc.
				pDoc.setSeqType(seqType);
				
				pDoc.setDescription(descArea.getText());
				System.out.println("seqType="+pDoc.getSeqType()+"\tdesc="+pDoc.getDescription());
				
				pDoc.newFile();
				
				// make a new AlignFrame
				AlignFrame af = new AlignFrame(pDoc);
			    // Each frame gets the shared internal-frame adapter, is stored on pDoc and is
			    // added to the common desktop pane.
			    af.addInternalFrameListener(EditorMain.getIntFrameAdapter());
			    pDoc.setAlignFrame(af);
				EditorMain.desktopPane.add(af);							
						
				// make a new TagFrame				
				TagFrame tf = new TagFrame(pDoc);
			    tf.addInternalFrameListener(EditorMain.getIntFrameAdapter());
				pDoc.setTagFrame(tf);
				EditorMain.desktopPane.add(tf);					
				tf.show();					
		
				// setSelected can throw PropertyVetoException. The general catch below turns that
				// into EzException code 3.
				tf.setSelected(true);

				tf.toFront();
				
			    // register the new file in GlobalConfig
			    GlobalConfig.addRecentFileList(file.getAbsolutePath());
			    // The data-file path and the document itself are registered separately in
			    // GlobalConfig, after the path was added to the recent-file list.
			    GlobalConfig.addDataEntry(pDoc.getDataFileName());
			    GlobalConfig.addPdocEntry(pDoc);
			    EditorMain.addRecentFileMenuItem();			
	
				dispose();
				return;
			}
		}
		catch (NullPointerException npe) {
			npe.printStackTrace();
			new EzException(1).showAlertMessage();
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			new EzException(3).showAlertMessage();
			return;
		}
	}
	
	public void itemStateChanged(ItemEvent ie) {
			find.setEnabled(ie.getStateChange() != ItemEvent.SELECTED);			
	}

}
