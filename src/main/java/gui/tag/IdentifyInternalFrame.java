/*
 * Compares one chosen sequence against every tagged sequence and shows each match's similarity in
 * a sortable table inside an internal frame. The constructors first build the widgets through
 * initComponents, which also labels the header with the currently selected entry. They then run
 * identify to fill the shared row vector of IdentifyTableData, and run sort to order those rows by
 * similarity, highest first. The Identify button reruns the comparison. Export and Copy both turn
 * the current rows, plus the identifySeq set by the last identify run, into tab-delimited text
 * through makeExportData.
 */
package gui.tag;

import ezdb.table.Entry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;

public class IdentifyInternalFrame extends JInternalFrame{
	// Variables declaration
	protected JList m_list;

	/**
	 * Source of the selected row and of the row count scanned by identify.
	 */
	private TagFrame m_tagFrame;
	private JTable m_tagTable;
	private JTable m_table;
	private PhyditDoc m_doc;
	private IdentifyTableData m_data;
	/**
	 * Source sequence of the last identify run; makeExportData reads its name and accession for
	 * the export header.
	 */
	private Entry identifySeq;	
	Dimension miniField = new Dimension(20, 20);
	Dimension shortField = new Dimension(40, 20);
	Dimension mediumField = new Dimension(80, 20);
	Dimension longField = new Dimension(380, 20);
	Dimension hugeField = new Dimension(380, 80);
	
	EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
	EmptyBorder border1 = new EmptyBorder(new Insets(0, 20, 0, 10));
	Border raisedBorder = BorderFactory.createRaisedBevelBorder();
	/**
	 * The cut-off is applied only while bChkCutOff is true; the limit is then read from txtCutOff.
	 */
	private JCheckBox chkCutOff;
	private boolean bChkCutOff = false;
	private JTextField txtCutOff;
	
	/**
	 * idx names the entry to compare directly, as from a right-click; the other constructor passes
	 * -1 so the current selection decides.
	 */
	public IdentifyInternalFrame(String title, TagFrame tagFrame, int idx) {
		super(title, true, true, true, true);
		this.m_tagFrame = tagFrame;
		this.m_tagTable = m_tagFrame.tagTable;
		this.m_doc = m_tagFrame.doc;

		this.setSize(500, 350);
		//connect components and event listener
		initComponents();
		identify(idx);
		sort();
	}
	
	public IdentifyInternalFrame(String title, TagFrame tagFrame) {
		super(title, true, true, true, true);
		this.m_tagFrame = tagFrame;
		this.m_tagTable = m_tagFrame.tagTable;
		this.m_doc = m_tagFrame.doc;
		
		this.setSize(500, 350);
		//connect components and event listener
		initComponents();
		identify(-1);
		sort();
	}
	
	protected void initComponents() {
		// UIManager defaults are shared by the whole application, so every table created
		// afterwards also gets a zero-width focus border.
		UIManager.put("Table.focusCellHighlightBorder", 
                new LineBorder(Color.black, 0));
		
		m_data = new IdentifyTableData();
		m_table=new JTable();
		// Columns are added by hand below so each one takes its width and alignment from
		// m_columns; column k shows model column k.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);
		m_table.setShowHorizontalLines(false);
		m_table.setShowVerticalLines(false);
		for (int k = 0; k < m_data.m_columns.length; k++)
		{
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment( m_data.m_columns[k].m_alignment );
			TableColumn column = new TableColumn( k, m_data.m_columns[k].m_width, renderer, null );
			m_table.addColumn( column );
		}
		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(false);
		header.setReorderingAllowed( false );
		// Clicking a header re-sorts through the model's ColumnListener.
		header.addMouseListener( m_data.new ColumnListener( m_table ) );
		header.setToolTipText("Sort");

		JScrollPane ps = new JScrollPane();
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);
		
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout());
		JButton btnIdentify = new JButton("Identify");
		btnIdentify.setMnemonic('S');
		btnIdentify.setBorder(raisedBorder);
		btnIdentify.setPreferredSize(mediumField);
		btnIdentify.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				identify(-1);
			}
		});
	
		pnlButton.add(btnIdentify);
		JButton btnExport = new JButton("Export");
		btnExport.setMnemonic('E');
		btnExport.setBorder(raisedBorder);
		btnExport.setPreferredSize(mediumField);
		btnExport.addActionListener(new ActionListener()
									{public void actionPerformed(ActionEvent e){
										export();
									}
		});
		pnlButton.add(btnExport);
		JButton btnCopy = new JButton("Copy");
		btnCopy.setMnemonic('E');
		btnCopy.setBorder(raisedBorder);
		btnCopy.setPreferredSize(mediumField);
		btnCopy.addActionListener(new ActionListener()
									{public void actionPerformed(ActionEvent e){
										copy();
									}
		});
		pnlButton.add(btnCopy);
		
		JButton btnClose = new JButton("Close");
		btnClose.setMnemonic('C');
		btnClose.setBorder(raisedBorder);
		btnClose.setPreferredSize(mediumField);
		// Brings the main frame forward before this frame is disposed.
		btnClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				System.out.println("dispose identity");
				m_doc.motherFrame.show();
				m_doc.motherFrame.toFront();
				dispose();
			}
		});
		
		JPanel pnlHeader = new JPanel();
		pnlHeader.setLayout(new BoxLayout(pnlHeader, BoxLayout.X_AXIS));
		
		// Starts from the tag table selection; if the align frame is active instead, the entry
		// under the caret's row is used.
		int curr = m_tagTable.getSelectedRow();
		if( m_doc.tagFrame.isSelected()) {
			curr =  m_tagTable.getSelectedRow();
			System.out.println("tag frame selected "+curr);
		} else if( m_doc.alignFrame.isSelected()) {
			curr = m_doc.entryManager.indexOf(m_doc.entryManager.getSelectedSequence(m_doc.alignFrame.displayManager.getCaret().getLocation().y));
			System.out.println("align frame selected "+curr);
		}
		// The header shows name, accession and GenBank id separated by spaces.
		Entry currSeq = m_doc.entryManager.getSequence(curr);
		String headerString = 
				currSeq.name+" "+
				currSeq.accession+" "+
				currSeq.genbank_id;
		JLabel lblHeader = new JLabel(headerString);
		
		pnlHeader.add(Box.createHorizontalStrut(10));
		pnlHeader.add(lblHeader);
		pnlHeader.add(Box.createHorizontalGlue());
		
		this.getContentPane().add(ps, BorderLayout.CENTER);
		this.getContentPane().add(new JPanel(), BorderLayout.WEST);
		this.getContentPane().add(new JPanel(), BorderLayout.EAST);
		this.getContentPane().add(pnlButton,BorderLayout.PAGE_END);
		this.getContentPane().add(pnlHeader,BorderLayout.PAGE_START);
	}
	
	/**
	 * Rebuilds the row vector from scratch. Index -1 takes the source from the active frame, the
	 * tag table selection or the align caret row; any other index names the entry directly. Each
	 * tagged entry i, read at the same index as tag table row i, is compared with the source.
	 */
	public void identify(int index) {
		Vector vec = ((IdentifyTableData)m_table.getModel()).m_vector;
		vec.removeAllElements();
		String identifyBase;
		String currBase;
		int max=0, diff=0,total=0;
		double similarity=0.0,similar,dTot;
		char identifyChar,currChar;
		int cut=0;
		//determine source sequence: menu or Rightclick
		if( index == -1) {
			if(m_doc.tagFrame.isSelected()){
				identifySeq = m_doc.entryManager.getSequence(m_tagTable.getSelectedRow());
			} else if(m_doc.alignFrame.isSelected()){
				identifySeq = m_doc.entryManager.getSelectedSequence(
				m_doc.alignFrame.displayManager.getCaret().getLocation().y);
			}
		} else {
			identifySeq = m_doc.entryManager.getSequence(index);
		}
		// If neither frame is selected and index is -1, identifySeq keeps the value from the
		// previous run.
		identifyBase = identifySeq.sequence;
		
		//iterate all seqs of tag table
		for(int i=0;i<m_tagTable.getRowCount();i++){
			//get Sequence object
			Entry s = m_doc.entryManager.getSequence(i);
			//only for tagged. untagged sequences will be excluded
			if( s.is_tagged == 1) {
				currBase = s.sequence;
				// Only positions present in both sequences are compared, so max is the shorter
				// length.
				if(identifyBase.length() >= currBase.length()){
					max = currBase.length();
				}else{
					max = identifyBase.length();
				}
				// A non-numeric cut-off shows a message and aborts the whole run before the table
				// is notified. A cut-off larger than max is capped at max.
				if(bChkCutOff && txtCutOff.getText().length() > 0) {
					try {
						cut = Integer.parseInt(txtCutOff.getText());	
					} catch(NumberFormatException nfe) {
						JOptionPane.showMessageDialog(this, 
								"cut off value should be numeric");
						txtCutOff.requestFocus(true);
						return;
					}
					if( cut >= max) {
						cut = max;
					}
				}
				
				//iterate residues of source and target sequences
				for(int j=0;j<max;j++){
					identifyChar = identifyBase.charAt(j);
					currChar = currBase.charAt(j);
					// if residue is "ACGT" then diff among seqs are calculated
					if( checkBase(identifyChar) && checkBase(currChar)) {
						total++;
						if(identifyChar!=currChar)
							diff++;
						
						//if cut off is active	
						if(bChkCutOff && total == cut)
							break;
					}
				}
				similar = total - diff;
				dTot = total;
				// Continuing the example, (5-1)/5 = 0.8. With no comparable positions, the
				// similarity is 0 and division by zero is avoided.
				if( total > 0) similarity = similar/dTot;
				else similarity = 0.0;
				
				//add only when nonself
				if(s != identifySeq){
					// The Diff/Total column gets text such as "1/5".
					vec.addElement(new IdentifyData(
							s.name,
							s.accession,
							similarity,
							String.valueOf(diff)+"/"+String.valueOf(total))
							);
				}
				//reset variables
				max=0;total=0;diff=0;similarity=0.0;
			}
		}
		// Notifies the table that the whole model changed so it redraws every row.
		m_table.tableChanged(new TableModelEvent(m_data));
        m_table.revalidate();
	}
	
	/**
	 * Case-insensitive, so 'a' and 'A' both count as bases.
	 */
	public boolean checkBase(char b) {
		char c = Character.toUpperCase(b);
		if(
				c == 'A' || 
				c == 'C' ||
				c == 'G' ||
				c == 'T'
			) 
		{
			return true;
		}
		
		return false;
	}
	
	public String makeExportData() {
		StringBuffer sb = new StringBuffer();
		IdentifyData row;
		sb.append("RalviVik copyright(c) 2012-2013 Alex Example");
		sb.append("\n");
		sb.append("Identification results from [");
		sb .append("]");  
		sb.append(identifySeq.name+" "+identifySeq.accession+"\n");
		sb.append("Note-This is tab-delimted table.\n\n\n");
		// Rows are written in their current sorted order. The similarity is taken from getValueAt,
		// so it appears as the formatted percent text, for example "80%".
		for(int i=0; i<m_table.getRowCount();i++){
			row = (IdentifyData)m_data.m_vector.get(i);
			sb.append(
					row.m_name+"\t"+
					row.m_accessionNo+"\t"+
					m_data.getValueAt(i,2)+"\t"+
					row.m_diff+"\n");
		}
		
		return sb.toString();
	}
	
	public void export() {
		
		// The export text is shown in an editable pane inside a new internal frame on the same
		// desktop.
		JEditorPane ep = new JEditorPane("text", makeExportData());
		ep.setFont(Font.getFont("Tahoma"));
		JInternalFrame jf = new JInternalFrame("identify",true,true,true,true);
		ep.setEditable(true);
		JScrollPane scroller = new JScrollPane(ep);
        jf.getContentPane().add(scroller);
        this.getDesktopPane().add(jf);
        jf.pack();
        jf.setSize(550,400);
        jf.setVisible(true);
	}

	private void copy() {
		//Copy export data to clipboard
		Clipboard clipboard = getToolkit().getSystemClipboard();
		String sExportData = makeExportData();
		if( sExportData != null ) {
			StringSelection data = new StringSelection(sExportData);
			// The selection serves as both the contents and the clipboard owner.
			clipboard.setContents(data, data);
		}
	}

    /**
     * Presets the sort to the Similarity column in descending order, refreshes the header titles,
     * then sorts the row vector with IdentifyComparator and redraws.
     */
    private void sort() {
    	TableColumnModel colModel = m_table.getColumnModel();
		int columnModelIndex 	= 2; 
		int modelIndex 			= colModel.getColumn( columnModelIndex ).getModelIndex();
		m_data.m_sortAsc = false;
		m_data.m_sortCol = modelIndex;

		for (int i = 0; i < m_data.m_columns.length; i++) {
			TableColumn column = colModel.getColumn( i );
			column.setHeaderValue(m_data.getColumnName( column.getModelIndex()));
		}
		m_table.getTableHeader().repaint();
		Collections.sort( m_data.m_vector, new IdentifyComparator( modelIndex, m_data.m_sortAsc ) );
		m_table.tableChanged(new TableModelEvent( m_data));
		m_table.repaint();
    }
}
