/*
 * Swing panel that edits one sequence entry of the document and mirrors the edits into a tag table
 * model. A CardLayout holds two cards. Card "P" has composition, type, accession, name, strain and
 * genome accession fields for regular entries. Card "F" has a single name field for filter
 * entries. initSequenceInfo picks the card from the entry's delete flag, loads the fields and then
 * calls saveSelected, which writes the table row and the Entry; focus loss calls saveSelected too.
 * The pre* fields snapshot the loaded values so cancelSelected can restore them while dataChanged
 * is set.
 */
package gui.tag;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.EditorMain;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import structure.PhyditDoc;

/**
 * Listens to its own widgets: key events flag the document changed, focus loss saves the fields,
 * and item events from comboType2 update the tag data.
 */
public class EditEntryPane
extends JPanel
implements TableModelListener, KeyListener, FocusListener, ItemListener


{
	/**
	 * The entry being edited; null until a document with a data file and entries supplies one, and
	 * while null focusLost and setValueInField do nothing.
	 */
	private Entry seq;
	private PhyditDoc doc;
	private TagTableModel model;
	
	/**
	 * Component names set on the text fields; focusLost looks for them in the component's
	 * toString() to tell which field lost focus.
	 */
	final String EZ_TAX		= "EZE_TAXONOMY";
	final String EZ_ACC		= "EZE_ACCESSION";
	final String EZ_GBK		= "EZE_GENBANK";
	final String EZ_NME		= "EZE_NAME";
	final String EZ_NME2		= "EZE_NM2";
	final String EZ_STR		= "EZE_STRAIN";
	final String EZ_BPI		= "EZE_BIO_PROJECT_ID";
	
	GriddedPanel defaultPanel = null;
	JPanel inPanel = null;
	
	
	/**
	 * Labels for comboType2; an entry's is_type is used directly as the index, so 0 means "Not
	 * Checked" and 1 means "Type strain".
	 */
	final String[] arrTypeStrain = { "Not Checked", "Type strain", "Not type strain", "Uncultured strain" };
	
	private int preTagged =0;
	private boolean preRedundant = false;
	private int preType1 = 0;
	/**
	 * Baseline index for comboType2; its action listener enables Save when the selection differs,
	 * and itemStateChanged stores the entry's previous is_type here before overwriting it.
	 */
	private int preType2 = 0;
	
	/**
	 * Snapshot values; initSequenceInfo fills name, strain, accession and genome accession, and
	 * cancelSelected writes them all back.
	 */
	private String preShortId = "";
	private String preAccessionNo ="";
	private boolean preCombined = false;
	private String preGeneBankId = "";
	private int preTranslation = 0;
	private String preName ="";
	private String preStrainInfo ="";
	private String preMedline ="";
	private String preDate ="";
	private String preProjectAcc ="";
	private String preTaxonomy ="";
	
	/**
	 * Set by combo changes and document edits, cleared after each load and cancel; cancelSelected
	 * restores only while it is true.
	 */
	private	boolean dataChanged = false;
	
	private	JLabel	lblComposition;
	private	JLabel	lblStatement;

	private JComboBox comboType;
	private JComboBox comboType2;

	private String cbType = null;
	private String cbType2 = null;
	private String cbTranslation = null;
	private JTextField txtShortId;
  private JTextField txtAccessionNo;
	private JTextField txtGeneBankId;
	private JTextField txtStrainInfo;
	private JTextField txtProjectAccID;
	private JTextField tfName;
	private JTextField tfName2;
	private JButton btnLinkRdp;
	private JButton btnAccessionNo;
	private JButton btnAssignAsDup;
	private JButton btnEdit;
	private JButton btnStrainInfo;
	private JButton btnMedline;
	private JButton btnSave;
	private JButton btnHelp;
	private JButton btnGeneBankId;
	private JButton btnProjectAccID;
	private JButton btnProjectAccID2;
	
	/**
	 * Table row that saveSelected and cancelSelected write into; set by initSequenceInfo and
	 * otherwise left at 0.
	 */
	private int iSelectedRow;
	
	CardLayout card = null; 

	/**
	 * Order matters: initComponents creates the "P" fields that initComponents2 then reads through
	 * saveSelected, and tfName2 does not exist yet while initComponents loads the first entry,
	 * hence the tfName2 null checks elsewhere.
	 */
	public EditEntryPane(PhyditDoc pdoc,TagTableModel model) {
		card = new CardLayout();
		setLayout(card);
		this.doc =pdoc;
		
		// Picks a starting entry only when a data file is loaded and holds at least one entry;
		// otherwise seq stays null and the fields start empty.
		if(doc.getDataFile()!=null && doc.entryManager.size()>0){ 
			this.seq=doc.entryManager.getSelectedSequence(0);
		}
		defaultPanel = new GriddedPanel(); // this is the default card that shows the selected sequence info
		inPanel= new JPanel();
		this.model = model;
		initComponents();
		initComponents2();
	}
	
	// Card "F": shown for filter sequences
	private void initComponents2(){
		if(Common.debug) System.out.println("initComponents2()");
		MyDocumentListener dl = new MyDocumentListener();
		
				int iRow2 = 0;
		// Card F is built on this local panel; the same-named field keeps its own separate panel.
		JPanel inPanel = new JPanel();
		GridBagLayout gBag = new GridBagLayout();
		inPanel.setLayout(gBag);
		inPanel.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
		
		Dimension miniField = new Dimension(250,40);
            EmptyBorder borderMini = new EmptyBorder(new Insets(0,0,0,10));
	
		GridBagConstraints gbc = new GridBagConstraints();	
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.gridheight = 1;
        	JLabel lblName = new JLabel("Name");
        	lblName.setBorder(borderMini);
		gBag.setConstraints(lblName, gbc);
		inPanel.add(lblName);

		tfName2 = new JTextField();
	        tfName2.setPreferredSize(new Dimension(250,10));
		tfName2.addFocusListener(this);
		tfName2.setName(EZ_NME2);
		tfName2.addFocusListener(this);
		tfName2.addKeyListener(this);
		lblName.setLabelFor(tfName2);
		gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 20;
		gbc.gridheight = 1;
		gBag.setConstraints(tfName2, gbc);
		inPanel.add(tfName2);
		
		JLabel lblInfo = new JLabel("This sequence entry contains bases whose positions will be excluded ");
		gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gBag.setConstraints(lblInfo, gbc);
		inPanel.add(lblInfo);
		
		JLabel lblInfo2 = new JLabel("for the subsequent phylogenetic analysis or exporting.");
		gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gBag.setConstraints(lblInfo2, gbc);
		inPanel.add(lblInfo2);
		
		
		// An empty filler panel with weight 1 in both directions takes up the spare space so the
		// rows above stay packed at the top.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
      gbc.gridwidth = 4;
      gbc.gridheight = 2;
			gbc.anchor=GridBagConstraints.WEST;
      gbc.weightx=1;
      gbc.weighty=1;
      gbc.fill = GridBagConstraints.BOTH;
		inPanel.add(new JPanel(),gbc);
		
		add(inPanel,"F");
		// Pushes the current fields into the table row and, with the filter flag, only the strain
		// into the entry; then reloads seq at row 0 so tfName2 now gets the strain text when seq
		// is a filter entry.
		saveSelected(true);
		initSequenceInfo(0,seq);
	}

	// Card "P": shows the details of a regular sequence entry
	private void initComponents() {
		MyDocumentListener dl = new MyDocumentListener();
		
		int iRow = 0;
		EmptyBorder borderMini = new EmptyBorder(new Insets(0,0,0,10));
		Border raisedBorder = BorderFactory.createRaisedBevelBorder();
		Dimension shortField = new Dimension(40,20);
		Dimension buttonField = new Dimension(78,20);
		Dimension longField = new Dimension(244,20);
		Dimension txtHugeField = new Dimension(244,20);
		
		// Composition (row 1)
		setBorder(new EmptyBorder(new Insets(5,5,5,5)));
		JLabel lblCompositionTitle = new JLabel("Composition");
		lblCompositionTitle.setBorder(borderMini);
		defaultPanel.addFilledComponent(lblCompositionTitle, iRow, 0);
		// Computed from seq, which the constructor has already set, so the label shows the first
		// entry's composition or a fallback text.
		lblComposition = new JLabel(this.calcBaseComposition());
		lblComposition.setBorder(borderMini);
		defaultPanel.addComponent(lblComposition,iRow,1,3,1);
		
		// Strain type field (row 2)
		JLabel lblType = new JLabel("Type");
		lblType.setBorder(borderMini);
		defaultPanel.addComponent(lblType, ++iRow, 0);
                comboType = new JComboBox();
		
		// combo for Type
                comboType.addItem("Type Species");
                comboType.addItem("Type Genus");
                comboType.addItem("Invalid Species");
                comboType.addItem("Not Type Species");
                comboType.addItem("Not Checked");
                // Compared against preType1; a differing choice marks the data changed and enables
                // Save.
                comboType.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                                JComboBox cb = (JComboBox)e.getSource();
                                if(cb.getSelectedIndex()!=preType1) {
                                    dataChanged=true;
                                    btnSave.setEnabled(true);
                                }
                        }      
                });
		lblType.setLabelFor(comboType2);
		// combo for Type2
		comboType2 = new JComboBox();
		comboType2.setPreferredSize(longField);
		comboType2.setMinimumSize(longField);
		for(int i=0;i<arrTypeStrain.length;i++) comboType2.addItem(arrTypeStrain[i]);
		comboType2.addItemListener(this);
		// A selection change fires both this listener and itemStateChanged; this one only enables
		// Save when the index differs from preType2.
		comboType2.addActionListener(new ActionListener() {
			
                        @Override
			public void actionPerformed(ActionEvent e)
			{
				JComboBox cb = (JComboBox)e.getSource();
				if(cb.getSelectedIndex()!=preType2) btnSave.setEnabled(true);
			}
			
		});
		defaultPanel.addComponent(comboType2, iRow, 1);
		
		// Accession no. (row 3)
		JLabel lblAccessionNo = new JLabel("Accession No");
		defaultPanel.addComponent(lblAccessionNo, ++iRow, 0);
		txtAccessionNo = new JTextField();
		lblAccessionNo.setLabelFor(txtAccessionNo);
		txtAccessionNo.setPreferredSize(longField);
		txtAccessionNo.setMinimumSize(longField);
		txtAccessionNo.setName(EZ_ACC);
		txtAccessionNo.addFocusListener(this);
		txtAccessionNo.addKeyListener(this);
		    
		// The icon is loaded from the application's image directory and scaled to 17x20 to fit the
		// 40x20 button.
		btnAccessionNo = new JButton(new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		btnAccessionNo.setBorder(raisedBorder);
		btnAccessionNo.setPreferredSize(shortField);
		btnAccessionNo.setMinimumSize(shortField);

		btnAccessionNo.setActionCommand("accession no");
		btnAccessionNo.setToolTipText("Click this button to link to ncbi using accession number");
		btnAccessionNo.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
                                        // Delegates to the table model's parent rather than to
                                        // this pane's own openAccession.
                                        model.m_parent.openAccession();
                                }
		});
		
		JPanel pAcc = new JPanel();
		pAcc.setLayout(new BoxLayout(pAcc, BoxLayout.LINE_AXIS));
		pAcc.add(txtAccessionNo);
		pAcc.add(Box.createRigidArea(new Dimension(10, 0)));
		pAcc.add(btnAccessionNo);
		pAcc.add(Box.createHorizontalGlue());
		defaultPanel.addComponent(pAcc, iRow, 1);
		
		// name field
		
		JLabel lblName = new JLabel("Name");
		lblName.setBorder(borderMini);
		defaultPanel.addComponent(lblName, ++iRow, 0);
		tfName = new JTextField();
		tfName.setPreferredSize(txtHugeField);
		tfName.setName(EZ_NME);
		tfName.addFocusListener(this);
		tfName.addKeyListener(this);
		lblName.setLabelFor(tfName);
		// Spans two columns and two rows, which is why the row counter is bumped once more before
		// the strain row.
		defaultPanel.addComponent(tfName, iRow, 1, 2, 2);
		
		++iRow;
		
		// strain info.
		
		JLabel lblStrainInfo = new JLabel("Strain name");
		defaultPanel.addComponent(lblStrainInfo, ++iRow, 0);
		lblStrainInfo.setBorder(borderMini);
		txtStrainInfo = new JTextField();
		txtStrainInfo.setPreferredSize(longField);
		txtStrainInfo.setMinimumSize(longField);
		lblStrainInfo.setLabelFor(txtStrainInfo);
		txtStrainInfo.addFocusListener(this);
		txtStrainInfo.setName(EZ_STR);
		txtStrainInfo.addKeyListener(this);
		    
		btnStrainInfo = new JButton(new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		btnStrainInfo.setBorder(raisedBorder);
		btnStrainInfo.setPreferredSize(shortField);
		btnStrainInfo.setMinimumSize(shortField);
		btnStrainInfo.setToolTipText("Click this button to move to the EzBioCloud search");
		btnStrainInfo.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {

				model.m_parent.openEzBioStrain(); 				
                                }
		});		
		
		JPanel pStrain = new JPanel();
		pStrain.setLayout(new BoxLayout(pStrain, BoxLayout.LINE_AXIS));
		pStrain.add(txtStrainInfo);
		pStrain.add(Box.createRigidArea(new Dimension(10, 0)));
		pStrain.add(btnStrainInfo);
		pStrain.add(Box.createHorizontalGlue());
		defaultPanel.addComponent(pStrain, iRow, 1);
		
		// Bio-Project-ID field
		JLabel labelProjectAccID = new JLabel("Genome acc.");
		defaultPanel.addComponent(labelProjectAccID, ++iRow, 0);
		labelProjectAccID.setBorder(borderMini);

		txtProjectAccID = new JTextField();
		txtProjectAccID.setPreferredSize(longField);
		txtProjectAccID.setMinimumSize(longField);
		labelProjectAccID.setLabelFor(txtProjectAccID);
		txtProjectAccID.addFocusListener(this);
		txtProjectAccID.setName(EZ_BPI);
		txtProjectAccID.addKeyListener(this);
		    
		btnProjectAccID = new JButton(new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		btnProjectAccID.setBorder(raisedBorder);
		btnProjectAccID.setPreferredSize(shortField);
		btnProjectAccID.setMinimumSize(shortField);
		btnProjectAccID.setToolTipText("Link to EzBioCloud.net");
		btnProjectAccID.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
				// Both genome buttons open the EzBioCloud view in genome mode; only the first is
				// placed in the row.
				boolean isGenome = true;
			  model.m_parent.openEzBio(isGenome);
                      }
		});		
		btnProjectAccID2 = new JButton(new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		btnProjectAccID2.setBorder(raisedBorder);
		btnProjectAccID2.setPreferredSize(shortField);
		btnProjectAccID2.setMinimumSize(shortField);
		btnProjectAccID2.setToolTipText("Link to EzBioCloud.net");
		btnProjectAccID2.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			  model.m_parent.openEzBio(true); 
                      }
		});		

		JPanel pProjectAccID_ezbio = new JPanel();
		pProjectAccID_ezbio.setLayout(new BoxLayout(pProjectAccID_ezbio, BoxLayout.LINE_AXIS));
		pProjectAccID_ezbio.add(txtProjectAccID);
		pProjectAccID_ezbio.add(Box.createRigidArea(new Dimension(10, 0)));
		pProjectAccID_ezbio.add(btnProjectAccID);
		pProjectAccID_ezbio.add(Box.createRigidArea(new Dimension(10, 0)));
		pProjectAccID_ezbio.add(Box.createHorizontalGlue());
		defaultPanel.addComponent(pProjectAccID_ezbio, iRow, 1);
		
		// save button
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		
                btnSave = new JButton("Save");
                btnSave.setBorder(raisedBorder);
                btnSave.setPreferredSize(buttonField);
                btnSave.addActionListener(new ActionListener() {
		
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                                saveSelected(false);
                        }
            	});      
                
		// button help
		btnHelp = new JButton("Help");
		btnHelp.setBorder(raisedBorder);
		btnHelp.setPreferredSize(buttonField);
		defaultPanel.addFilledComponent(btnPanel,++iRow,1,2,1,GridBagConstraints.WEST);
		
		JPanel footPanel = new JPanel();
		footPanel.setLayout(new BoxLayout(footPanel,BoxLayout.X_AXIS));
		footPanel.setPreferredSize(longField);
		
		// The footer spans four columns and two rows with fill BOTH, absorbing leftover height
		// below the form.
		defaultPanel.addFilledComponent(footPanel,++iRow,0,4,2,GridBagConstraints.BOTH);
		
		add(defaultPanel,"P");
		// P is shown first; initSequenceInfo switches cards once an entry is loaded.
		card.show(this,"P");
		
		// Need to set initial value ..
		if(seq!=null){ 
			this.initSequenceInfo(0,seq);
                        // Cleared here as well because loading sets the combo index, whose item
                        // event marks the data changed.
                        dataChanged=false;
			// Highlights the first table row so it matches the entry loaded above.
			model.m_parent.tagTable.setRowSelectionInterval( 0, 0 );
		}
	}
	
	/**
	 * Loads entry for the given table row: picks the card, refreshes the composition, sets the
	 * combo and fields, records the pre* snapshot, then saves back; a null entry leaves everything
	 * unchanged.
	 */
	public void initSequenceInfo(int row,Entry entry){
		if(entry==null) return;
		iSelectedRow = row;
		seq = entry;
		// Names beginning with FILTER. force the filter flag, so such an entry always lands on
		// card F.
		if(seq.name.startsWith("FILTER.")==true) seq.delete_flag=1;
		// Flags other than 0 and 1 keep whichever card is already showing.
		if(seq.delete_flag==1){
			card.show(this, "F");
		}else if(seq.delete_flag==0){
			card.show(this, "P");
		}
		
		lblComposition.setText(calcBaseComposition());	
		// Example: is_type 2 selects "Not type strain"; is_type 7 or -1 falls to "Not Checked" at
		// index 0, and the save at the end then stores 0 into the entry.
		if(entry.is_type == 0 || 
				entry.is_type == 1 ||
				entry.is_type == 2 ||
				entry.is_type == 3) {
			cbType2 = arrTypeStrain[entry.is_type];
			// preType2 is reset to 0 in both branches, not to is_type, so the Save-enabling
			// listener compares against index 0.
			preType2=0;
			comboType2.setSelectedIndex(entry.is_type);
		}else{	
			cbType2 = "Not Checked";
			comboType2.setSelectedIndex(0);
                        preType2 = 0;
		}
		preTranslation = 2;

		txtAccessionNo.setText(entry.accession);
		preAccessionNo = entry.accession;
		txtStrainInfo.setText(entry.strain);
		preStrainInfo = entry.strain;
		tfName.setText(entry.name);
		preName = entry.name;
		 
		preProjectAcc = entry.project_acc;
		txtProjectAccID.setText(entry.project_acc);
		// Cleared after setSelectedIndex, whose item event sets dataChanged, so a fresh load does
		// not count as an edit.
		dataChanged=false;
		if(seq.delete_flag==1 && tfName2!=null){
                    tfName2.setText(entry.strain);
                    preStrainInfo = entry.strain;
		}
		
		// Writes the just-loaded values straight back; for a regular entry this strips newlines
		// from the name, trims the genome accession and normalises is_type to the combo index.
		saveSelected(seq.delete_flag==1);
	}

	/**
	 * Builds text such as "A(1)+C(1)+G(1)+T(1)+N(1)=5  [GC=50%]": for "ACGTN" each bucket gets 1
	 * and total is 5, while GC is (1+1)/4*100 = 50 because the ratio uses only A, C, G and T. All
	 * ambiguity codes share the N bucket; gaps and other characters are skipped.
	 */
	public String calcBaseComposition(){
		if(doc.getSequenceArrayManager().size()>0){
			String strComp = "";
			if(seq == null ) return "failed to get composition.";
			String base = seq.sequence;
			// Slots: 0=A, 1=G, 2=C, 3=T, 4=N and the other ambiguity codes; the output prints C
			// before G.
			int[] baseComp = new int[5];
			int total = 0;
			for(int i = 0 ; i < base.length() ; i++){
				char ch = base.charAt(i);
				if(checkBase(ch) == true){
					switch(Character.toUpperCase(ch)){
						case 'A':
							baseComp[0]+=1;
							total++;
							break;
						case 'G':
							baseComp[1]+=1;
							total++;
							break;
                        case 'C':
                        	baseComp[2]+=1;
							total++;
							break;
                        case 'T':
                        	baseComp[3]+=1;
							total++;
							break;
						case 'N':
						case 'I':
						case 'Y':
						case 'M':
						case 'K':
						case 'S':
						case 'W':
						case 'H':
						case 'B':
						case 'D':
						case 'V':
						case 'R':
							baseComp[4]+=1;
							total+=1;
							break;
						default:
							break;
					}
				}
			}
			// The GC denominator excludes the N bucket, unlike total.
			double tot = baseComp[0]+baseComp[1]+baseComp[2]+baseComp[3];
			double gPlusc = baseComp[1] + baseComp[2];
			double gcRatio = ( gPlusc / tot ) * 100;
			NumberFormat nfm = NumberFormat.getInstance();
			// Rounds the percentage to a whole number.
			nfm.setMaximumFractionDigits(0);
			String strGcRatio = nfm.format(gcRatio);
			strComp = new StringBuilder("A(").append(baseComp[0]).append(")+C(")
						.append(baseComp[2]).append(")+G(").append(baseComp[1]).append(")+T(").append(baseComp[3])
								.append(")+N(").append(baseComp[4]).append(")=")
		.append(total).append("  [GC=").append(strGcRatio).append("%]").toString();

			return strComp;
		}
		else return "Not available";
	}
    
    /**
     * Case-insensitive test for the letters the composition count accepts: A, C, G, T, the IUPAC
     * ambiguity codes, plus I.
     */
    public boolean checkBase(char b){
        b = Character.toUpperCase(b);
        switch(b){
            case 'A':
            case 'G':
            case 'C':
            case 'N':
            case 'T':
            case 'I':
            case 'Y':
            case 'M':
            case 'K':
            case 'S':
            case 'W':
            case 'H':
            case 'B':
            case 'D':
            case 'V':
            case 'R':
                return true;
            default: return false;
        }
    }
	
	public void openAccession(){
		// Opens the NCBI nucleotide search for the entry's accession in the browser; seq must be
		// loaded.
		Common.launchWebsite("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=Search&term="+seq.accession+"&doptcmdl=GenBank");
    }
	
	/**
	 * Copies the field values into table columns 1 and 2 of the remembered row, then into the
	 * entry. A regular entry takes every field. A filter entry takes only tfName2, stored as its
	 * strain and shown in column 2. The regular path needs seq to be non-null.
	 */
	public void saveSelected(boolean isFilterSeq){
		System.out.println("saveSelected() isFilterSeq="+isFilterSeq);
		model.setValueAt(tfName.getText(),iSelectedRow,TagTableModel.COL_NAME);
		// Column 2 takes the filter name field only when it exists; during the first load of a
		// filter entry it falls back to the strain field.
		model.setValueAt((isFilterSeq && tfName2!=null) ? tfName2.getText() : txtStrainInfo.getText(),iSelectedRow,TagTableModel.COL_STRAIN);
		
		if(isFilterSeq==false){
			// Newlines are removed so a pasted multi-line name stays on one line.
			if(tfName.getText()!=null) seq.name=tfName.getText().replaceAll("\n","");
			seq.strain=txtStrainInfo.getText();
			seq.accession = txtAccessionNo.getText();
			seq.project_acc=txtProjectAccID.getText().trim();
			// The combo index is stored as is_type, matching the order of arrTypeStrain.
			seq.is_type = comboType2.getSelectedIndex();
		}else{
			if(seq!=null && tfName2!=null) seq.strain = tfName2.getText();
		}
		this.revalidate();
		this.repaint();
		// Repaints the document's other frames so the edited name or strain shows there too.
		doc.repaintFrames();
	}

	/**
	 * Rolls the table row, the entry and the fields back to the snapshot from the last load, but
	 * only while dataChanged is set; either way the flag ends cleared.
	 */
	public void cancelSelected(){
		if(dataChanged){
			model.setValueAt(preName,iSelectedRow,TagTableModel.COL_NAME);
			model.setValueAt(preStrainInfo,iSelectedRow,TagTableModel.COL_STRAIN);

			seq.name=preName;
			seq.strain=preStrainInfo;
			seq.accession = preAccessionNo;


		// A non-numeric snapshot makes parseInt throw, and genbank_id then keeps its current
		// value.
		try {
			seq.genbank_id = Integer.parseInt(preGeneBankId);
		} catch (NumberFormatException e) {
				/*do nothing if it fails just dont do the numeric bit */
		}

			seq.is_type = preType2;
		
			tfName.setText(preName);
			txtStrainInfo.setText(preStrainInfo);
			// The null checks skip the short-id and GenBank fields, which neither init method
			// builds.
			if(txtShortId!=null) txtShortId.setText(preShortId);
			txtAccessionNo.setText(preAccessionNo);
			if(txtGeneBankId!=null) txtGeneBankId.setText(preGeneBankId);

			txtProjectAccID.setText(preProjectAcc);
			
			// Setting the combo fires itemStateChanged, which sets dataChanged; the reset after
			// this block clears it again.
			comboType2.setSelectedIndex(preType2);
			this.revalidate();
			this.repaint();
			doc.repaintFrames();
		}
		dataChanged = false;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Reads the event's row and column but takes no action on table changes.
		int iRow = e.getFirstRow();
		int iCol = e.getColumn();
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Does nothing while no entry is loaded. Otherwise every field leaving focus ends in
	 * saveSelected, which copies all fields of the current card into the entry. The branches only
	 * add the name or filter-strain update and choose which card's fields to save.
	 */
	public void focusLost(FocusEvent e) {
		if(seq==null) return;
		boolean isFilterSeq=false;
		// the field is identified by the component name contained in its toString()
		String srcComp =  e.getComponent().toString();
		if(srcComp.contains(EZ_TAX)==true){ // taxonomy
		}else if(srcComp.contains(EZ_ACC)==true){
		}else if(srcComp.contains(EZ_GBK)==true){
		}else if(srcComp.contains(EZ_NME)==true){
			seq.name=tfName.getText();
		}else if(srcComp.contains(EZ_NME2)==true){
			// The filter name field holds the entry's strain, not its name, matching what
			// initSequenceInfo loads into it.
			seq.strain=tfName2.getText();
			isFilterSeq=true;
		}else if(srcComp.contains(EZ_STR)==true){
		}
            saveSelected(isFilterSeq);
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only user changes go further: a programmatic setSelectedIndex while the combo lacks
		// focus just sets dataChanged.
		Object source = e.getItemSelectable();
		if(source==comboType2){
			dataChanged = true;
			if(doc.tagFrame!=null && comboType2.hasFocus()){
				doc.isDocumentChanged=true;
				// The tag row comes from the tag frame's selected table row, not from
				// iSelectedRow.
				TagData tData = model.m_vector.get(doc.tagFrame.tagTable.getSelectedRow());
				preType2 = seq.is_type;
				seq.is_type = comboType2.getSelectedIndex();
                                 // Example: switching from "Type strain" (1) to "Not type strain"
                                 // (2) calls updateStrain(2, 1); reselecting the same index skips
                                 // the call.
                                 if(seq.is_type!=preType2) tData.updateStrain(seq.is_type,preType2);
				doc.tagFrame.tagRedraw();
			}
		}
	}


    /**
     * True after a combo or text change since the last load or cancel.
     */
    public boolean getDataChanged() {
		return dataChanged;
	}

	/**
	 * Marks dataChanged on text inserts and removals; insertUpdate reuses removeUpdate for that,
	 * and attribute changes only log.
	 */
	public class MyDocumentListener implements DocumentListener {

		public void changedUpdate(DocumentEvent e) {
			System.out.println("change document name : "+e.getDocument().getProperty("name"));
		}

		public void insertUpdate(DocumentEvent e) {
			System.out.println("insert document name : "+e.getDocument().getProperty("name"));
			removeUpdate(e);
		}

		public void removeUpdate(DocumentEvent e) {
			System.out.println("remove document name : "+e.getDocument().getProperty("name"));
			dataChanged = true;
		}
	}

        /**
         * Copies accession, strain and name from the fields into the entry without touching the
         * table model and without trimming.
         */
        public void setValueInField()
        {
            if(seq==null) return;
			if(txtAccessionNo.getText()!=null) seq.accession=txtAccessionNo.getText();
	    	if(txtStrainInfo.getText()!=null)  seq.strain=txtStrainInfo.getText();
			if(tfName.getText()!=null) seq.name=tfName.getText();
        }

	@Override
	public void keyTyped(KeyEvent ke)
	{
		// Any key event on a field marks the whole document changed, even keys that do not alter
		// the text.
		doc.isDocumentChanged = true;
	}

	@Override
	public void keyPressed(KeyEvent ke)
	{
		doc.isDocumentChanged = true;
	}

	@Override
	public void keyReleased(KeyEvent ke)
	{
		doc.isDocumentChanged = true;
	}

}
