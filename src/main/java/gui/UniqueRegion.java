/*
 * Shows unique-region rows from a UniqueRegionTableData model in a sortable table inside an
 * internal frame, with Export, Copy and Close buttons. The constructor builds the table and its
 * columns from the model's static column list, shows the frame, then sorts the rows by End,
 * descending. Header clicks are handled by the model's ColumnListener, which changes the same sort
 * state that sort() sets. Export and Copy both take their text from makeExportData, which reads
 * rows in the model's current order.
 */
package gui;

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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UniqueRegion extends JInternalFrame {
	
	private JTable m_table;
  private UniqueRegionTableData m_data;
  
  Dimension  miniField  = new Dimension(20, 20);
  Dimension  shortField = new Dimension(40, 20);
  Dimension  mediumField= new Dimension(80, 20);
  Dimension longField  = new Dimension(380, 20);
  Dimension hugeField   = new Dimension(380, 80);

  EmptyBorder border = new EmptyBorder( new Insets(0,0,0,10) );
  EmptyBorder border1= new EmptyBorder( new Insets(0,20,0,10) );

  Border raisedBorder = BorderFactory.createRaisedBevelBorder();
	
  public UniqueRegion(String title, UniqueRegionTableData urt)
  {
		// initializes this as resizable, closable, maximizable, iconifiable JInternalFrame.
    super(title, true, true, true, true);
    m_data=urt;
    // initComponents must run before sort(), which reads the table's column model and the model's
    // rows.
    initComponents();
    pack();
    setVisible(true);
    sort();
  }
	
	protected void initComponents() {
    // Setting this UIManager default removes the focused-cell border for every table created
    // afterwards in the application, not just this one.
    UIManager.put("Table.focusCellHighlightBorder",new LineBorder(Color.black, 0));

    m_table = new JTable();
    // Auto-creation is turned off before setModel so the table does not build its own columns;
    // otherwise the loop below would add a second set. Column k is tied to model index k, with
    // width and alignment taken from m_columns[k].
    m_table.setAutoCreateColumnsFromModel(false);
    m_table.setModel(m_data);
    m_table.setShowHorizontalLines(false);
    m_table.setShowVerticalLines(false);

    for(int k=0; k<m_data.m_columns.length; k++) {
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(m_data.m_columns[k].m_alignment);
      TableColumn column = new TableColumn(
        k, m_data.m_columns[k].m_width, renderer, null);
      m_table.addColumn(column);
    }

    JTableHeader header = m_table.getTableHeader();
    header.setUpdateTableInRealTime(false);
    header.setReorderingAllowed(false);
    // The listener is an inner instance of this frame's model, so header clicks change that
    // model's sort column and direction directly.
    header.addMouseListener(m_data.new ColumnListener(m_table));
    header.setToolTipText("You can sort by clicking this header");

    JScrollPane ps = new JScrollPane();
    ps.getViewport().setBackground(m_table.getBackground());
    ps.getViewport().add(m_table);
    //------------------------------------------------------------------------------
    // Layout

    //Control panel
    JPanel pnlButton = new JPanel();
    pnlButton.setLayout(new FlowLayout());
    JButton btnExport = new JButton("Export");
    btnExport.setMnemonic('E');
    btnExport.setBorder(raisedBorder);
    btnExport.setPreferredSize(mediumField);
    btnExport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        export();
      }
    });
    pnlButton.add(btnExport);
    
    JButton btnCopy = new JButton("Copy");
    btnCopy.setMnemonic('E');
    btnCopy.setBorder(raisedBorder);
    btnCopy.setPreferredSize(mediumField);
    btnCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copy();
      }
    });
    pnlButton.add(btnCopy);    

    JButton btnClose = new JButton("Close");
    btnClose.setMnemonic('C');
    btnClose.setBorder(raisedBorder);
    btnClose.setPreferredSize(mediumField);
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    pnlButton.add(btnClose);

    // Header panel. Panel is empty, but can be modified.
    JPanel pnlHeader = new JPanel();
    pnlHeader.setLayout(new BoxLayout(pnlHeader, BoxLayout.X_AXIS));
    String headerString = " ";
    JLabel lblHeader = new JLabel(headerString);
    pnlHeader.add(Box.createHorizontalStrut(10));
    pnlHeader.add(lblHeader);
    pnlHeader.add(Box.createHorizontalGlue());

    getContentPane().add(ps, BorderLayout.CENTER);
    getContentPane().add(new JPanel(), BorderLayout.WEST); // dummy
    getContentPane().add(new JPanel(), BorderLayout.EAST); // dummy
    getContentPane().add(pnlButton, BorderLayout.PAGE_END);
    getContentPane().add(pnlHeader, BorderLayout.PAGE_START);		
		
	}
	
	/**
	 * Builds tab-separated text: a note, then one line per row with source, query, start, end and
	 * the Max Similarity (model column 5). Row i is read from m_vector, so lines follow the current
	 * sort order.
	 */
	public String makeExportData() {
    StringBuffer sb = new StringBuffer();
    sb.append("Note-This is tab-delimted table.\n\n\n");
    // m_table.getRowCount() asks the model, which returns the size of m_vector, so the loop covers
    // every row. The accession number is not written. Column 5 comes back percent-formatted, so a
    // similarity of 0.9534 is written as 95.34% in a US-style locale.
    for(int i=0; i<m_table.getRowCount(); i++) {
      UniqueRegionData row = (UniqueRegionData)m_data.m_vector.get(i);
      sb.append(row.m_source+"\t"
        +row.m_query+"\t"+row.m_start+"\t"+row.m_end+"\t"+m_data.getValueAt(i,5)+"\n");
    }

    return sb.toString();
  }

  public void export() {
    // Opens the text in a new, editable internal frame on the same desktop; this frame must
    // already be inside a JDesktopPane, or getDesktopPane() returns null. Edits made there do not
    // change the table.
    JEditorPane ep = new JEditorPane("text", makeExportData());
    ep.setFont(Font.getFont("Tahoma"));

    // create an internal frame for the data
    JInternalFrame jf = new JInternalFrame("UniqueRegion", true, true, true, true);
    ep.setEditable(true);
    JScrollPane scroller = new JScrollPane(ep);
    jf.getContentPane().add(scroller);
    getDesktopPane().add(jf);
    jf.pack();
    jf.setSize(550,400);
    jf.setVisible(true);
  }

  private void copy() {
    Clipboard clipboard = getToolkit().getSystemClipboard();
    String sExportData = makeExportData();
    if (sExportData != null) {
      // The selection serves as both the clipboard contents and its owner.
      StringSelection data = new StringSelection(sExportData);
      clipboard.setContents(data, data);
    }
  }

  private void sort() {
    TableColumnModel colModel = m_table.getColumnModel();
    // Column index 4 is the End column, because columns were added in model order. Descending
    // order puts the largest end position first, so ends 120, 45 and 300 are shown as 300, 120,
    // 45.
    int columnModelIndex = 4;
    int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
    m_data.m_sortAsc = false;
    m_data.m_sortCol = modelIndex;

    // Header titles are rebuilt from getColumnName so the sort marker moves to the End column.
    for (int i=0; i<m_data.m_columns.length; i++) {
     TableColumn column = colModel.getColumn(i);
     column.setHeaderValue(
      m_data.getColumnName(column.getModelIndex()));
    }
    m_table.getTableHeader().repaint();

    Collections.sort(m_data.m_vector, new UniqueRegionComparator(modelIndex, m_data.m_sortAsc));
    // A TableModelEvent carrying only its source signals that all rows changed, so the table
    // redraws every row in the new order.
    m_table.tableChanged(new TableModelEvent(m_data));
    m_table.repaint();
  }

  public JTable getTable() {
    return m_table;
  }
}
