/*
 * Shows a Swing internal frame with one table row per position of a selected sequence, read from a
 * SecStruct's Val array: the base, a pairing symbol, the partner's base and both 1-based
 * positions. The constructor takes the sequence row given by point.y from the SequenceArrayManager
 * and builds the table through doLocate2, whose model sends every cell edit to tableChanged.
 * tableChanged checks the typed Position 2 and updates the partner rows, using backUpData as the
 * values from before the edit. It then rewrites the SecStruct's pairing lists and info string and
 * marks the document as changed. Done repaints the alignment display and closes the frame; Escape
 * also closes it.
 */
package gui;

import ezdb.table.Entry;

import gui.align.AlignDisplayManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;
import structure.SecStruct;
import structure.SequenceArrayManager;

@SuppressWarnings("unused")
public class SecStrEditor extends JInternalFrame 
                          implements ActionListener, TableModelListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Orders strings by String.compareTo, reversed when m_sortAsc is false; m_sortCol is used only
	 * by equals.
	 */
	class StringComparator implements Comparator<String> 
    {
        protected int m_sortCol;
        protected boolean m_sortAsc;

        public StringComparator(int sortCol, boolean sortAsc) 
        {
            m_sortCol = sortCol;
            m_sortAsc = sortAsc;
        }

		@Override
		public int compare(String o1, String o2) {
			String t1 = o1;
			String t2 = o2;
			int result = 0;
			
			result = t1.compareTo(t2);
			if (!m_sortAsc) {
				result = -result;
			}
			return result;
		}
        
        /**
         * Two comparators are equal only when both the column and the direction match.
         */
        @Override
		public boolean equals(Object obj) 
        {
            if (obj instanceof StringComparator) 
            {
                StringComparator compObj = (StringComparator)obj;
                if (compObj.m_sortCol==m_sortCol && compObj.m_sortAsc==m_sortAsc)
                    return true;
                else
                    return false;
            }
            return false;
        }
    }
	
	/**
	 * Initial frame size in pixels; nWidth is also used as the button panel width.
	 */
	private final int nWidth = 500;
	private final int nHeight = 300;

	/**
	 * Row that doLocate scrolls to, in row-height units; it stays 0 here, so the view starts at
	 * the top.
	 */
	private int nPairNumber = 0;
	private int nFrom = 0;
	private int nTo = 0;
	boolean changed = false;
	SSTableModel model = null;
	public Object oValue = null;
	public int newRow = -1;
	
	private JPanel titlePanel;
	private JPanel contentPanel;
	private JPanel bottomPanel;
	private JPanel buttonPanel;
	private JPanel txtPanel;
	private JButton done;
	private JButton save;
	private JLabel label;
	private JLabel label_1;
	private JLabel label_2;
	private JLabel label_3;
	private JLabel titleLabel;
	private Entry seq;
	private Point point;
	private SequenceArrayManager sam;
	private SecStruct sst;
	private String szSequenceBuffer = null;
	AlignDisplayManager displayManager;
	PhyditDoc doc = null;
	Font font = null;
	/**
	 * Headers for the doLocate2 table; tableChanged passes colVec, built from these, to every
	 * setDataVector call so the headers survive each rebuild.
	 */
	final Object[] columnName = { "Pair 1" , "Pairinig Code", "Pair 2", "Position 1", "Position 2"}; 
	Vector<Object> colVec = null;
	public Object[][] data = null;
	/**
	 * Position 2 values as they were before the latest edit, indexed [row][column]. It starts as
	 * the same array as data and datacopy, and tableChanged updates it after each accepted edit.
	 * Entries may be String or Integer, so readers go through toString.
	 */
	public Object[][] backUpData = null;
	public Object[][] datacopy = null;
	Vector<Vector<Object>> backUpVec = null;
	public int nStep = 0;

	/**
	 * Expects sec.Val to have at most one entry per sequence character, because doLocate2 calls
	 * charAt(i) for every index of Val.
	 */
	public SecStrEditor(SecStruct sec, 
			SequenceArrayManager manager, Point p, AlignDisplayManager adm) {

		super("Edit secondary structure pairing information", false, true, false, false);
		setSize(nWidth,nHeight);
		setLayout(new BorderLayout());
		colVec = new Vector<Object>();
		for (int i = 0; i < columnName.length; i++) {
			colVec.add(columnName[i]);
		}
		
		sst = sec;
		sam = manager;
		point = p;
		displayManager = adm;
		// point.y selects which sequence row of the manager is edited.
		seq = sam.getSelectedSequence(point.y);
		szSequenceBuffer = seq.sequence;

		setResizable(true);

		doc = sam.getDoc();
		font = new Font( "Sans Serif",Font.PLAIN,14 );

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The closing handler disposes the frame explicitly, in addition to DISPOSE_ON_CLOSE.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent ie) {
				SecStrEditor.this.dispose();
			}
		});
		
		nPairNumber = sst.Val.length;
		// Escape in any focused child closes the frame.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"Cancel");                                            
		getRootPane().getActionMap().put("Cancel",new AbstractAction(){
		    public void actionPerformed(ActionEvent e) {
		    	dispose();
		    }
		});
		// Builds the table, the help label and the Done button with the DefaultTableModel-based
		// layout.
		doLocate2();
	}



	/**
	 * Initialize the data
	 */
	public void doLocate2() {
		JScrollPane scrollPane = new JScrollPane();
		
		// One row per Val entry, with columns in the order of columnName.
		data = new Object[sst.Val.length][columnName.length];
		for (int i=0; i<sst.Val.length; i++) {
			char cBase = 0;
			String szRelation = null;
			// The partner base is read only for indexes from 1 up to the buffer length minus one;
			// 0, negative codes and out-of-range values give a blank, so the symbol below is
			// empty.
			if (sst.Val[i]>0 && sst.Val[i]<szSequenceBuffer.length()){
				cBase = szSequenceBuffer.charAt(sst.Val[i]);
			}
			else
				cBase = ' ';
			
			// Column 0 holds this position's base and column 2 the partner's base, as in doLocate.
			data[i][2] = cBase;	
			data[i][0] = szSequenceBuffer.charAt(i);
			
			// Symbol rules: '-' for A–T, T–A, C–G and G–C; ':' for G–T and T–G; 'o' for A–G and
			// G–A; empty for any other partner. A base other than A, C, G or T leaves the symbol
			// null.
			if (szSequenceBuffer.charAt(i)=='A') {
				if (cBase == 'T')
					szRelation = "-";
				else if (cBase=='G')
					szRelation = "o";
				else
					szRelation = "";
			}
			else if (szSequenceBuffer.charAt(i)=='C') {
				if (cBase == 'G')
					szRelation = "-";
				else
					szRelation = "";
			}
			else if (szSequenceBuffer.charAt(i)=='G') {
				if (cBase == 'C')
					szRelation = "-";	
				else if (cBase=='A')
					szRelation = "o";
				else if (cBase=='T')
					szRelation = ":";
				else
					szRelation = "";
			}			
			else if (szSequenceBuffer.charAt(i)=='T') {
				if (cBase == 'A')
					szRelation = "-";
				else if (cBase=='G')
					szRelation = ":";
				else
					szRelation = "";
			}
			data[i][1] = szRelation;
			// Example: index 4 with Val 9 shows Position 1 "5" and Position 2 "10"; Val -3 stays
			// "-3", because only non-negative indexes are shifted to 1-based.
			data[i][3] = String.valueOf(i+1);
				
			if (sst.Val[i]> -1)
				data[i][4] = Integer.toString(sst.Val[i]+1);
			else
				data[i][4] = Integer.toString(sst.Val[i]);
			
		}
		// datacopy and backUpData share this array. DefaultTableModel copies the rows into its own
		// Vectors, so later edits change the model but leave backUpData alone until tableChanged
		// writes to it.
		datacopy = data;
		MyTableModel dModel = new MyTableModel(data, columnName);
		// Registers the frame so that every cell edit reaches tableChanged.
		dModel.addTableModelListener(this);	
		backUpData = data;
		for (int i = 0; i < sst.Val.length; i++)
			dModel.isCellEditable(i,4);

		getContentPane().setLayout(new BorderLayout());
		final JTable myTable = new JTable(dModel);
		
		scrollPane = new JScrollPane(myTable);
        myTable.setPreferredScrollableViewportSize(new Dimension(280, 100));
		getContentPane().add(scrollPane);
		myTable.doLayout();
		myTable.setDragEnabled(true);
		//Bottom panels
		buttonPanel = new JPanel();
		buttonPanel.setSize(nWidth, 100);
		buttonPanel.setVisible(true);
		buttonPanel.setLayout(new FlowLayout());
		
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		
		txtPanel = new JPanel();
		txtPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		JLabel lb = new JLabel ("Column \"Position 2\" is editable.\n -1 :Unpaired, -3 : Loop ", SwingConstants.CENTER);
		txtPanel.add(lb);
		bottomPanel.add("North",txtPanel);
		
		done =  new JButton("Done");
		done.addActionListener(this);
		buttonPanel.add(done);
		
		save =  new JButton("Save");
		save.addActionListener(this);
		bottomPanel.add("South",buttonPanel);
		getContentPane().add("South", bottomPanel);
		
	}
	
	/**
	 * Initialize the data
	 */
	public void doLocate() {
		JScrollPane scrollPane = new JScrollPane();
		
		// SSTableModel stores rows as Vector<String>, so every cell below is added as text.
		model = new SSTableModel();
		model.addTableModelListener(this);		

		for (int i=0; i<sst.Val.length; i++) {			
			char cBase = 0;
			String szRelation = null;
			if (sst.Val[i]>0 && sst.Val[i]<szSequenceBuffer.length()){
				cBase = szSequenceBuffer.charAt(sst.Val[i]);
			}
			else
				cBase = ' ';
			
			if (szSequenceBuffer.charAt(i)=='A') {
				if (cBase == 'T')
					szRelation = "-";
				else if (cBase=='G')
					szRelation = "o";
				else
					szRelation = "";
			}
			else if (szSequenceBuffer.charAt(i)=='C') {
				if (cBase == 'G')
					szRelation = "-";
				else
					szRelation = "";
			}
			else if (szSequenceBuffer.charAt(i)=='G') {
				if (cBase == 'C')
					szRelation = "-";	
				else if (cBase=='A')
					szRelation = "o";
				else if (cBase=='T')
					szRelation = ":";
				else
					szRelation = "";
			}			
			else if (szSequenceBuffer.charAt(i)=='T') {
				if (cBase == 'A')
					szRelation = "-";
				else if (cBase=='G')
					szRelation = ":";
				else
					szRelation = "";
			}
			
			Vector<String> tmpVector = new Vector<String>();
			tmpVector.add(String.valueOf(szSequenceBuffer.charAt(i)));
			tmpVector.add(szRelation);
			tmpVector.add(String.valueOf(cBase)); 
			tmpVector.add(String.valueOf(i+1)); 
			
			if (sst.Val[i]> -1)
				tmpVector.add(Integer.toString(sst.Val[i]+1));
			else
				tmpVector.add(Integer.toString(sst.Val[i]));
			
			model.addRow(tmpVector);
			model.isCellEditable(i,4);
		}

		final JTable table = new JTable(model);
		// Columns come only from the TableColumn objects added below, each taking its width and
		// alignment from m_columns.
		table.setAutoCreateColumnsFromModel(false);		

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"Cancel");                                            
		getRootPane().getActionMap().put("Cancel",new AbstractAction(){
		    public void actionPerformed(ActionEvent e) {
		    	dispose();
		    }
		});

		for (int k = 0; k < model.m_columns.length; k++) {
			
			CellRenderer textRenderer = new CellRenderer();
			textRenderer.setHorizontalAlignment(model.m_columns[k].m_alignment);
			TableCellRenderer renderer = textRenderer;
			TableColumn column = new TableColumn(k,	model.m_columns[k].m_width,	renderer, null);
			table.addColumn(column);
		}	
		
		table.setDragEnabled(true);
		table.doLayout();
		
		scrollPane = new JScrollPane(table);
		// One scroll unit equals one row height. Example: with 20-pixel rows and 100 pairs the
		// maximum is 2000 and the start offset is nFrom*20.
		scrollPane.getVerticalScrollBar().setUnitIncrement(table.getCellRect(0,0,true).height);
		scrollPane.getVerticalScrollBar().setMaximum(sst.Val.length * scrollPane.getVerticalScrollBar().getUnitIncrement());
		scrollPane.getVerticalScrollBar().setValue(nFrom*scrollPane.getVerticalScrollBar().getUnitIncrement());
		add(scrollPane, BorderLayout.CENTER);
		
		//Bottom panels
		buttonPanel = new JPanel();
		buttonPanel.setSize(nWidth, 100);
		buttonPanel.setVisible(true);
		buttonPanel.setLayout(new FlowLayout());
		
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		
		txtPanel = new JPanel();
		txtPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		JLabel lb = new JLabel ("Column \"Position 2\" is editable.\n -1 :Unpaired, -3 : Loop ", SwingConstants.CENTER);
		txtPanel.add(lb);
		bottomPanel.add("North",txtPanel);
		
		done =  new JButton("Done");
		done.addActionListener(this);
		buttonPanel.add(done);
		
		save =  new JButton("Save");
		save.addActionListener(this);
		bottomPanel.add("South",buttonPanel);
		add("South",bottomPanel);
		System.out.println("data loaded");
	}
	
	/**
	 * Save returns without doing anything. Done clears the selection, repaints the alignment
	 * display so that edits stored by tableChanged show up, then closes the frame. Any other
	 * command only clears the selection. If setSelected is vetoed, the stack trace is printed and
	 * the frame stays open.
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		try 
		{
			if (ae.getActionCommand().equals("Save")) {
				return ;
			}
			else if (ae.getActionCommand().equals("Done")) {
				this.setSelected(false);
				displayManager.repaint();
				this.dispose();
				return ;
			}
			this.setSelected(false);
		}
		catch(PropertyVetoException ex)
		{
			ex.printStackTrace();
		}
		return;
	}	

	public class SSTableModel extends DefaultTableModel {
		
		public static final int COL_WIDTH 			= 130;
		/**
		 * The same Vector as DefaultTableModel's data, so addRow, addData and the getters all work
		 * on one storage.
		 */
		protected Vector<Vector<String>> m_vector 	= null;
		int m_sortCol = 0;
		boolean m_sortAsc = false;
				
		public static final String DEFAULT_GROUP = "All";
		
		public final ColumnModel[] m_columns = 
		{
			new ColumnModel("Pair 1",130, SwingConstants.CENTER),
			new ColumnModel("Paring Code",   130,  SwingConstants.CENTER),
			new ColumnModel("Pair 2",    130,  SwingConstants.CENTER),
			new ColumnModel("Position 1",     130,  SwingConstants.CENTER),
			new ColumnModel("Position 2",     130,  SwingConstants.CENTER)
		};

		public SSTableModel(Object[][] data,Object[] column) {
            super(data, column);
            m_vector = (Vector)super.getDataVector();
        }

		public SSTableModel() {
			m_vector = (Vector)super.getDataVector();
		}
		
		/**
		 * Replaces all rows with the given ones; the row Vectors are added by reference, not
		 * copied.
		 */
		public void addData(Vector<Vector<String>> pairingInfo) {
			m_vector.removeAllElements();
			for(int i = 0; i < pairingInfo.size(); i++) {
				m_vector.addElement(pairingInfo.get(i));
			}
		}
		
		public int getColumnCount() {
			return m_columns.length;
		}
		
		/**
		 * The null check is needed because the DefaultTableModel constructor calls getRowCount
		 * before m_vector is assigned.
		 */
		public int getRowCount() {
			return m_vector == null ? 0 : m_vector.size();
		}
		
		public String getColumnName(int col) 
		{
			return m_columns[col].m_title;
		}
		
		/**
		 * Rows out of range give "" instead of throwing.
		 */
		public Object getValueAt(int nRow, int nCol) 
		{
			if (nRow<0 || nRow>=getRowCount())
				return "";
			return m_vector.elementAt(nRow).elementAt(nCol);
		}
		
		/**
		 * Replaces the cell in the stored row Vector. value must be a String, and unlike
		 * DefaultTableModel.setValueAt no model event is fired.
		 */
		public void setValueAt(Object value, int nRow, int nCol) 
		{
			if (nRow<0 || nRow>=getRowCount())
				return;
			String row = m_vector.elementAt(nRow).elementAt(nCol);
			m_vector.elementAt(nRow).setElementAt((String)value,nCol);
		}
		
		/**
		 * The column class comes from row 0; with no rows getValueAt returns "", so every column
		 * is reported as String.
		 */
		public Class getColumnClass(int c) 
		{
			return getValueAt(0, c).getClass();
		}
		
		public boolean isCellEditable(int row, int col) {
			if (col == 4)
				return true;
			else
				return false;
		}
		
		/**
		 * On a header click, a second click on the same column flips the direction; a click on
		 * another column selects it and keeps the current direction. The header titles are then
		 * reset from m_columns and repainted.
		 */
		public class ColumnListener extends MouseAdapter 
		{
			protected JTable m_table;

			public ColumnListener(JTable table) {
				m_table = table;
			}

			public void mouseClicked(MouseEvent e) {
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

				if (modelIndex < 0)
					return;
				if (m_sortCol==modelIndex)
					m_sortAsc = !m_sortAsc;
				else
					m_sortCol = modelIndex;

				for (int i = 0; i < m_columns.length; i++) {
					TableColumn column = colModel.getColumn(i);
					column.setHeaderValue(getColumnName(column.getModelIndex()));
				}
				m_table.getTableHeader().repaint();
			}
		}			
	}
	
	/**
	 * Title, preferred width in pixels and SwingConstants alignment for one SSTableModel column.
	 */
	class ColumnModel 
	{
		public String m_title;
		public int m_width;
		public int m_alignment;

		public ColumnModel(String title, int width, int alignment) 
		{
			m_title = title;
			m_width = width;
			m_alignment = alignment;
		}
	}
	
	/**
	 * Selected cells get white bold Tahoma 11 text on untaggedSelectedBg, others black text on
	 * white. Unselected cells use Font.getFont("Tahoma"), which reads a system property and
	 * returns null when that property is unset.
	 */
	class CellRenderer extends DefaultTableCellRenderer implements CellColor {
		
		public void setValue(Object value) {
			super.setValue(value);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, 
				int column) {
	        if (isSelected) {
	            setBackground(untaggedSelectedBg);
	            setForeground(untaggedSelectedFg);
	          }
	          else {
	            setBackground(untaggedBg);
	            setForeground(untaggedFg);
	          }
	        if(isSelected)
	            setFont(new Font("Tahoma", Font.BOLD, 11));
	          else
	            setFont(Font.getFont("Tahoma"));

	        if (value != null) 
	        {
	          setText(value.toString());
	        }
	        else
	          setText("");
			
			return this;
		}
	}
	
	class TextCellRenderer extends JTextField implements TableCellRenderer, CellColor {
		
		/**
		 * Expects value to be a JTextField and copies its text.
		 */
		public void setValue(Object value) {
			super.setText(((JTextField)value).getText());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, 
				int column) {
			if (isSelected) {
	            setBackground(untaggedSelectedBg);
	            setForeground(untaggedSelectedFg);
	          }
	          else {
	            setBackground(untaggedBg);
	            setForeground(untaggedFg);
	          }
			if(isSelected)
	            setFont(new Font("Tahoma", Font.BOLD, 11));
	          else
	            setFont(Font.getFont("Tahoma"));
			return this;
		}
	}
	
	/**
	 * untaggedSelectedBg reuses taggedSelectedBg, so selected cells look the same in both groups.
	 */
	interface CellColor 
	{
		public static final Color taggedFg = Color.white;
		public static final Color taggedBg = taggedBgColor();
		public static final Color taggedSelectedFg = Color.YELLOW;
		public static final Color taggedSelectedBg = taggedSelectedBgColor();
		public static final Color untaggedFg = Color.black;
		public static final Color untaggedBg = Color.white;
		public static final Color untaggedSelectedFg = Color.white;
		public static final Color untaggedSelectedBg = taggedSelectedBg;

		static Color taggedBgColor()
		{
			return Color.getHSBColor(0.500f, 0.708f, 0.283f);
		}
		static Color taggedSelectedBgColor()
		{
			return Color.getHSBColor(0.000f,0.800f,0.325f);
		}
	}
	
	//my TableCellEditor
	class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * One JTextField is reused for every edited cell; the incoming value must be a String, and
		 * the text is returned as typed.
		 */
		JComponent component = new JTextField();
		public Component getTableCellEditorComponent(		JTable table,
			Object value,		boolean isSelected,		int rowIndex,		int vColIndex) {

			((JTextField)component).setText((String)value);
			return component;

		}

		public Object getCellEditorValue() {
			return ((JTextField) component).getText();
		}
	}
	
	/**
	 * Only Position 2 (column 4) accepts edits; every other column is read-only.
	 */
	class MyTableModel extends DefaultTableModel {
        public MyTableModel(Object[][] data,Object[] column) {
            super(data, column);
        }
        
        public boolean isCellEditable(int row, int column) {
        	if (column == 4)
				return true;
			else
				return false;
        }
    }
	
	/**
	 * Keeps the pairing symmetric after a "Position 2" edit and stores the
	 * resulting pairs in the secondary structure.
	 */
	public void tableChanged(TableModelEvent e) {
	    // The column is fixed at 4, since only Position 2 is editable.
	    int row = e.getFirstRow();
	    int column = 4;
	    // setDataVector fires a structure-change event whose first row is -1 (HEADER_ROW), so the
	    // rebuilds below re-enter this method and stop at this check.
	    if (row < 0) return;
	    final DefaultTableModel model = (DefaultTableModel)e.getSource();
	    // These are the model's own row Vectors; calling set on them changes cells without firing
	    // events.
	    final Vector<Vector<Object>> vec = (Vector)model.getDataVector();
	    final Object data = model.getValueAt(row, column);
	    
	    // Position 2 must hold integer text naming no row past the last one, and not 0; anything
	    // else is put back to the value from before this edit. "-1" means the row is being unpaired.
	    int nTyped = Integer.MAX_VALUE;
	    // Text that is not an integer leaves nTyped at Integer.MAX_VALUE, which the next check
	    // rejects.
	    try {
	    	nTyped = Integer.parseInt((String)data);
	    } catch (NumberFormatException nfe) {
	    }
	    // Example with 10 rows: "11", "0" or "abc" restore the previous value; "-3" passes and is
	    // stored as a code.
	    if (nTyped > vec.size() || nTyped == 0) {
	    	vec.get(row).set(4, backUpData[row][4].toString());
	    	model.setDataVector(vec,colVec);
	    	return;
	    }
	    if (nTyped == -1) {
	    	int newIdx = -1;
	    	// The row's previous partner, 1-based, taken from backUpData; if the row was paired,
	    	// that partner row is unpaired as well.
	    	newIdx = Integer.parseInt(backUpData[row][4].toString());
	    	if (newIdx >= 0) {
	    		vec.get(newIdx - 1).set(4,  "-1");
	    		model.setDataVector(vec,colVec);
		    	backUpData[newIdx - 1][4] = "-1";
	    	}
	    	backUpData[row][4] = data;
	    } else {
	    	// Example: typing "7" in the row at index 2 gives nIdx 6. That row's Position 2
	    	// becomes "3", and whatever row 6 pointed at before is reset to "-1", as is the
	    	// edited row's own old partner.
	    	int nIdx = nTyped - 1;
	    	// nOld > 0 means the edited row had a partner, and that partner is now freed.
	    	int nOld = Integer.parseInt(backUpData[row][4].toString());
	    	if (nOld > 0) {
	    		vec.get(nOld - 1).set(4,  "-1");
	    		backUpData[nOld - 1][4] = -1;
	    	}
	    	// Negative codes other than -1, such as -3, give an nIdx below 0, so no other row is
	    	// paired. Only the old partner is freed and the code is stored.
	    	if (nIdx >= 0) {
	    		// Read before it is overwritten: this is the target's previous partner, which is
	    		// freed below.
	    		String pairingData = (String)model.getValueAt(nIdx,column);
		    	
				vec.get(nIdx).set(4, String.valueOf(row+1));
				backUpData[nIdx][4] = row + 1;
				if (Integer.parseInt(pairingData) >= 0) {
	    			vec.get(Integer.parseInt(pairingData) - 1).set(4,  "-1");
	    			backUpData[Integer.parseInt(pairingData) - 1][4] = -1;
				}
				model.setDataVector(vec,colVec);
	    	}
	    	backUpData[row][4] = data;
	    }
	    
	    // Rebuilds the pairs from every row whose Position 2 is not "-1", converting both columns
	    // back to 0-based. A mutual pair is listed twice, once from each side. Negative codes such
	    // as "-3" are kept as they are.
	    StringBuffer buf = new StringBuffer();
	    ArrayList<Integer> firstPositions = new ArrayList<Integer>();
	    ArrayList<Integer> secondPositions = new ArrayList<Integer>();
	    for (int i = 0; i < vec.size(); i++) {
	    	if ( !vec.get(i).elementAt(4).equals("-1")) {
	    		int nPartner = Integer.parseInt(vec.get(i).elementAt(4).toString());
	    		// Example: the row at index 2 holding "8" adds the pair (2,7); a row holding "-3"
	    		// adds (its index,-3).
	    		if (nPartner > 0) nPartner--;
	    		firstPositions.add(Integer.parseInt(vec.get(i).elementAt(3).toString())-1);
	    		secondPositions.add(nPartner);
	    		buf.append("|").append(Integer.parseInt(vec.get(i).elementAt(3).toString())-1).append(",").append(nPartner);
	    	}
	    }
	    // The two lists are parallel and of equal length; index k of each forms one pair.
	    sst.setPairingData(firstPositions, secondPositions);
	    // The leading '|' is dropped, giving for example "2,7|7,2"; with no pairs the info is
	    // empty.
	    sst.setInfo(buf.length() > 0 ? buf.toString().substring(1) : "");
	    // Marks the document as modified.
	    doc.isDocumentChanged = true;
	}
}
