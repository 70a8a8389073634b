/*
 * Shows a document's entries as rows of a checkbox table and lets the user tag, edit, reorder,
 * delete, search and export them, and open related web pages. The constructor builds the table
 * over TagTableModel, an EditEntryPane beside it and a status bar, then wires key bindings and
 * menus whose actions dispatch by name back into this frame's methods. Row i of the table is
 * treated as entry i of doc.entryManager, so moves and deletes change both together. Tag changes
 * go through setAllTaggedValue, which updates the entry manager and then refreshes the pane, the
 * status bar and the document's other frames. Long jobs run on a worker thread while a Swing Timer
 * polls LongTask for progress.
 */
package gui.tag;

import bi.core.bioutil.seq.Seqtools;
import bi.core.util.common.Tools;

import pelvedor.align.Aligntools;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import ralvivik.exception.EzException;

import gui.ConfigureFrame;
import gui.JFileFilter;
import gui.align.AlignFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.LongTask;
import structure.PhyditDoc;
import structure.SequenceArrayManager;

/**
 * Besides the menu actions, the frame is its own table's model, key and focus listener; of those
 * methods only keyPressed and keyReleased do any work, while tableChanged, keyTyped and the focus
 * methods have empty bodies.
 */
public class TagFrame extends JInternalFrame implements TableModelListener, KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * The document whose entry manager backs every row; assigned once by the constructor and set
	 * to null by ClosingActionPerformer when the frame closes, so nothing that reads it should run
	 * after close.
	 */
	public PhyditDoc doc = null;
	public SequenceArrayManager originalSeq = null;

	//menu
	private JMenu subMenu;
	/**
	 * Right-click menu shown by MyMouseAdapter; filled by createTagFrameMenuEnabled and, in admin
	 * mode, extended by addAdminMenu.
	 */
	private JPopupMenu popup;
	/**
	 * Scratch fields reused by every menu builder; each item is kept only by the menu it was added
	 * to, so these hold nothing meaningful once building is over.
	 */
	private JMenuItem menuItem;
	/**
	 * The frame's own Tag menu, handed out by getTagFrameMenuEnabled; it comes from the same
	 * builder as the popup but without Cut, Copy, Paste, Delete and Move.
	 */
	private JMenu tagMenu;
	/**
	 * Static disabled copies of the menus, shared by all frames and overwritten each time a
	 * create...Disabled method runs; their getters return null until then.
	 */
	private static JMenu subMenu2;
	private static JMenu popup2;
	private static JMenuItem menuItem2;
	/**
	 * Filled by createTagFrameMenuOfEdit and handed out by getTagFrameMenuOfEdit.
	 */
	public JMenu editMenu;
	private static JMenu editMenu2;
	private JMenu linkMenu;
	private static JMenu linkMenu2;
	//comp
	public EditEntryPane editEntryPane;
	/**
	 * The table whose row order mirrors doc.entryManager; every index-based method here relies on
	 * that match.
	 */
	public JTable tagTable;
	public TagTableModel tagModel;
	/**
	 * Serves Ctrl+X, Ctrl+C and Ctrl+V and the Cut, Copy and Paste menu items, since each of them
	 * fires the standard TransferHandler action with tagTable as its source.
	 */
	public TableTransferHandler handler;
	//
	private JScrollPane jScrollPane1;
	private JSplitPane splitPane;
	/**
	 * Reloaded with setTagInfo after each change to tags, rows or selection.
	 */
	public TagStatusBar statusBar;
	/**
	 * Time of the last single click in milliseconds; MyMouseAdapter compares the next click
	 * against it to detect a double click and resets it to 0 after one.
	 */
	public long firstClickTime = 0L;
	LongTask task = null;

	/**
	 * Needs a document that can name its data file, for the title. The rest of the frame is built
	 * by initComponents, and the admin menu is added here only when the static admin flag was
	 * already set; a later login adds it through AdminAction.
	 */
	public TagFrame(PhyditDoc Doc)
	{
		super(Doc.getDataFileName() + " - Select Window", true, true, true, true);
		doc = Doc;
		setName("TagFrame");
		setPreferredSize(new Dimension(800,500));
		// Closing is left to ClosingActionPerformer, which may ask to save and may keep the frame
		// open.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);	
		initComponents();
		addInternalFrameListener(new ClosingActionPerformer());
		if(PhyditDoc.admin)	addAdminMenu();	
	}

	/**
	 * Creation order matters: setKeyBinding creates the EditAction and OpenWebAction fields that
	 * the menu builders attach afterwards, and setTableModelInfo creates tagModel before
	 * EditEntryPane and the model listeners need it.
	 */
	private void initComponents()
	{
		tagTable = new JTable();

		//drag friendly
		tagTable.setDragEnabled(false);
		// Row dragging is off, but the handler still serves keyboard and menu cut, copy and paste.
		handler = new TableTransferHandler(doc);
		tagTable.setTransferHandler(handler);

		setKeyBinding(tagTable);

		// Columns are added by hand in setTableModelInfo; with auto-creation off, the table does
		// not rebuild them from the model when the model is set or its structure changes.
		tagTable.setAutoCreateColumnsFromModel(false);

		setTableModelInfo(); //table model setting

		//initialize pop up menu
		popup = new JPopupMenu();
		tagMenu = new JMenu();
		linkMenu = new JMenu();		
		
		editMenu = new JMenu();

		// The same builder runs twice: once to fill the popup, once to fill the frame's Tag menu.
		createTagFrameMenuEnabled(CREATE_MENU_POPUP);
		createTagFrameMenuEnabled(CREATE_MENU_GENERAL);
		createTagFrameMenuOfEdit();
		// These static builders replace the shared disabled menus each time a frame is
		// constructed.
		createTagFrameMenuOfEditDisabled();
		createTagFrameMenuOfLink();
		createTagFrameMenuOfLinkDisabled();

		JPanel	leftPanel;
		leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		// The table sits in a plain panel rather than directly in the scroll pane, so its header
		// is placed in the panel by hand; a JTable installs its header automatically only in a
		// scroll pane whose view it is.
		leftPanel.add(tagTable.getTableHeader(), BorderLayout.NORTH);
		leftPanel.add(tagTable, BorderLayout.CENTER);
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setToolTipText("null");
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setViewportView(leftPanel);

		// The entry pane gets the same model and is registered for its change events right after.
		editEntryPane = new EditEntryPane(doc,tagModel);
		tagModel.addTableModelListener(editEntryPane);
		tagModel.addTableModelListener(this);
		JScrollPane jsp = new JScrollPane();
		jsp.setToolTipText("entry info");
		jsp.setAutoscrolls(false);
		jsp.setViewportView(editEntryPane);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jScrollPane1, jsp);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(300);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		statusBar = new TagStatusBar(doc.entryManager,tagTable);
		getContentPane().add(statusBar,BorderLayout.PAGE_END);
		pack();
		tagTable.requestFocus();
		// keyPressed here handles Ctrl+A and Ctrl+U; keyReleased handles T, U, space, Home and End
		// and reloads the pane for the selected row.
		tagTable.addKeyListener(this);
		tagTable.addFocusListener(this);
		// One adapter serves as both mouse and mouse-motion listener.
		MyMouseAdapter mouseListener = new MyMouseAdapter();
		tagTable.addMouseListener(mouseListener);
		tagTable.addMouseMotionListener(mouseListener);

		//tag search
		tagTable.addKeyListener(new TagSearcher(tagTable));
	}

	/**
	 * Each binding maps a keystroke in the table's focused input map to an action name, and the
	 * action map maps that name to the action, so these keys act only while the table has focus.
	 * Besides binding keys, this creates the EditAction, OpenWebAction and AtopAlignedSequence
	 * fields that the menu builders later attach to items.
	 */
	public void setKeyBinding(JTable table)
	{
		InputMap imap = table.getInputMap();
		//cut copy paste
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK),TransferHandler.getCutAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK),TransferHandler.getCopyAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK),TransferHandler.getPasteAction().getValue(Action.NAME));
		//admin
		AdminAction aAction = new AdminAction("Admin");
		// Ctrl+F12 starts the admin login in AdminAction; Ctrl+K runs AdminAction_add_acc.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,InputEvent.CTRL_MASK),aAction.getValue(Action.NAME));
		AdminAction_add_acc aAction_add_Acc = new AdminAction_add_acc("Admin_add_acc");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K,InputEvent.CTRL_MASK),aAction_add_Acc.getValue(Action.NAME));
		//cut copy paste
		ActionMap map = table.getActionMap();
		map.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		map.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		map.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());
		map.put(aAction.getValue(Action.NAME),aAction);
		map.put(aAction_add_Acc.getValue(Action.NAME),aAction_add_Acc);
		//delete entry
		deleteEntry = new EditAction("deleteEntry");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),deleteEntry.getValue(Action.NAME));
		map.put(deleteEntry.getValue(Action.NAME),deleteEntry);
		//delete entry compulsory
		deleteEntryCompulsory = new EditAction("deleteEntryCompulsory");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK),deleteEntryCompulsory.getValue(Action.NAME));
		map.put(deleteEntryCompulsory.getValue(Action.NAME),deleteEntryCompulsory);
		//copy as fasta format(NT)
		copyAsFastaFormatNt = new EditAction("copyAsFastaFormatNt");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK),copyAsFastaFormatNt.getValue(Action.NAME));
		map.put(copyAsFastaFormatNt.getValue(Action.NAME),copyAsFastaFormatNt);
		//copy as fasta format(AA)
		copyAsFastaFormatAa = new EditAction("copyAsFastaFormatAa");
		new EditAction("copyAsActinoBase");
		new EditAction("copyTaggedToTempFile");
		new EditAction("pasteFromTempFile");
		//delete tagged entries
		deleteTaggedEntries = new EditAction("deleteTaggedEntries");
		//delete untagged entries
		deleteUnTaggedEntries = new EditAction("deleteUnTaggedEntries");
		//Move Before
		moveBefore=new EditAction("moveBefore");
		// Ctrl+Up and Ctrl+Down shift the selected block by one row; Ctrl+Home and Ctrl+End below
		// move it to the top or bottom.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.CTRL_MASK),moveBefore.getValue(Action.NAME));
		map.put(moveBefore.getValue(Action.NAME),moveBefore);
		//Move Next
		moveNext=new EditAction("moveNext");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.CTRL_MASK),moveNext.getValue(Action.NAME));
		map.put(moveNext.getValue(Action.NAME),moveNext);
		//Move First
		moveFirst=new EditAction("moveFirst");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,InputEvent.CTRL_MASK),moveFirst.getValue(Action.NAME));
		map.put(moveFirst.getValue(Action.NAME),moveFirst);
		//Move Last
		moveLast=new EditAction("moveLast");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END,InputEvent.CTRL_MASK),moveLast.getValue(Action.NAME));
		map.put(moveLast.getValue(Action.NAME),moveLast);
		//find
		findTagByName=new EditAction("findTagByName");
		// Ctrl+F opens the find dialog; F3 and Shift+F3 repeat the stored pattern forward and
		// backward.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK),findTagByName.getValue(Action.NAME));
		map.put(findTagByName.getValue(Action.NAME),findTagByName);
		//find next
		findNextTagByName=new EditAction("findNextTagByName");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),findNextTagByName.getValue(Action.NAME));
		map.put(findNextTagByName.getValue(Action.NAME),findNextTagByName);
		//find prev
		findPrevTagByName=new EditAction("findPrevTagByName");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK),findPrevTagByName.getValue(Action.NAME));
		map.put(findPrevTagByName.getValue(Action.NAME),findPrevTagByName);
		//open gene bank
		openGeneBank = new OpenWebAction("openGeneBank");
		// F9 and Alt+F9 open GenBank and EzBioCloud pages for the current entry.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),openGeneBank.getValue(Action.NAME));
		map.put(openGeneBank.getValue(Action.NAME),openGeneBank);
		//open ezbiocloud
		openEzbio = new OpenWebAction("openEzbiocloud");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.ALT_MASK),openEzbio.getValue(Action.NAME));
		map.put(openEzbio.getValue(Action.NAME),openEzbio);
		//open gene bank (export)
		openGeneBankExport = new OpenWebAction("openGeneBank");
		// This binding uses the same key and the same action name as openGeneBank, so it replaces
		// that entry in both maps; F9 still ends in openGeneBank, now through this instance.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),openGeneBankExport.getValue(Action.NAME));
		map.put(openGeneBankExport.getValue(Action.NAME),openGeneBankExport);
		//open strain (export)
		openStrainExport = new OpenWebAction("openStrain");
		// Ctrl+F9 opens the strain's culture collection page through openStrain.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.CTRL_MASK),openStrainExport.getValue(Action.NAME));
		map.put(openStrainExport.getValue(Action.NAME),openStrainExport);
		//Phylogenetic Analysis
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,0),"phylogeneticAnalysisMenuItemActionPerformedAction");
		// F8 reuses the main window's action stored under this name in
		// EditorMain.defaultActionMap.
		map.put("phylogeneticAnalysisMenuItemActionPerformedAction", EditorMain.defaultActionMap.get("phylogeneticAnalysisMenuItemActionPerformed"));
		//atopAlignedSeq
		atopAlignedSeq = new AtopAlignedSequence("atopAlignedSeq");
		// Ctrl+Alt+U moves tagged aligned entries to the top; keyPressed skips its Ctrl+U untag
		// when Alt is down, so the two keys do not overlap.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U,InputEvent.CTRL_MASK|InputEvent.ALT_MASK),atopAlignedSeq.getValue(Action.NAME));
		map.put(atopAlignedSeq.getValue(Action.NAME),atopAlignedSeq);
		
	}
	/**
	 * Replaces tagModel with a fresh TagTableModel and adds one column per entry of
	 * TagTableModel.m_columns: the tag column gets a checkbox renderer and a checkbox editor,
	 * every other column a text renderer aligned as its column spec says and a text field editor.
	 */
	public void setTableModelInfo()
	{
		// Create a new table instance
		tagModel = new TagTableModel(this, doc);

		tagTable.setModel(tagModel);
		tagTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		for (int k = 0; k < TagTableModel.m_columns.length; k++)
		{
			TableCellRenderer renderer = null;
			if(k == TagTableModel.COL_TAG)
				renderer = new CheckCellRenderer();
			else
			{	
				TagCellRenderer textRenderer = new TagCellRenderer();
				textRenderer.setHorizontalAlignment(TagTableModel.m_columns[k].m_alignment);
				renderer = textRenderer;
			}
			TableCellEditor editor = null;
			if(k == TagTableModel.COL_TAG)
			{	
				JCheckBox chkBox = new JCheckBox();
				chkBox.setHorizontalAlignment(JCheckBox.CENTER);
				// The checkbox editor starts only on a double click, so a single click just
				// selects the row; clicking to tag is handled in MyMouseAdapter.
				editor = new DefaultCellEditor(chkBox);
				((DefaultCellEditor)editor).setClickCountToStart(2);

			}
			else
			{
				JTextField tf = new JTextField();
				editor = new DefaultCellEditor(tf);	
			}

			// Model index k with the width from its column spec; columns are added in model order,
			// so view index and model index agree.
			TableColumn column = new TableColumn(k, TagTableModel.m_columns[k].m_width, renderer, editor);
			tagTable.addColumn(column);
		}

		tagTable.setDragEnabled(false);
		tagTable.doLayout();
		Dimension dim = new Dimension();
		dim.width = 10000;
		tagTable.setMinimumSize(dim);
		tagTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		JTableHeader th = tagTable.getTableHeader();
		TableColumnModel columnModel = th.getColumnModel();
		TableColumn column = columnModel.getColumn(TagTableModel.COL_TAG);
		// COL_TAG_WIDTH caps the checkbox column; the name and strain columns get preferred widths
		// that AUTO_RESIZE_ALL_COLUMNS then scales.
		column.setMaxWidth(TagTableModel.COL_TAG_WIDTH);

		column = columnModel.getColumn(TagTableModel.COL_NAME);
		column.setPreferredWidth(TagTableModel.COL_NAME_WIDTH);
		column = columnModel.getColumn(TagTableModel.COL_STRAIN);
		column.setPreferredWidth(TagTableModel.COL_STRAIN_WIDTH);

		th.setUpdateTableInRealTime(false);
		// Header clicks go to the model's inner ColumnListener, bound to this table.
		th.addMouseListener(tagModel.new ColumnListener(tagTable));
		// Reordering stays off because the getColumn(TagTableModel.COL_...) lookups on the column
		// model take view indexes and expect them to equal the model's COL_* indexes.
		th.setReorderingAllowed(false);
	}

	/**
	 * Target of createTagFrameMenuEnabled: 0 fills the popup, 1 fills tagMenu.
	 */
	private static final int CREATE_MENU_POPUP = 0;
	private static final int CREATE_MENU_GENERAL = 1;
	/**
	 * Builds the entry menu into the popup or into tagMenu. Add, Tag, Untag, View as FASTA, Find
	 * and Set Gi go into both; Cut, Copy, Paste, Delete and Move go only into the popup, and
	 * createTagFrameMenuOfEdit builds those for the Edit menu. initComponents calls it once per
	 * target, after setKeyBinding has made the actions it attaches.
	 */
	private void createTagFrameMenuEnabled(int menuType)
	{
		menuItem = new JMenuItem("Add New Entry");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addNewEntry(false);  // false suggests not filtered entry.
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		else tagMenu.add(menuItem);

		menuItem = new JMenuItem("Add FILTER Entry");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addNewEntry(true);  // true suggests assigning entry name as 'FILTER.TimeString'.
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		else tagMenu.add(menuItem);

		//sub menu
		subMenu = new JMenu("Tag");
		subMenu.setMnemonic('T');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("All entries");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagAllEntries();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Tag selected");
		menuItem.setMnemonic('+');
		// The accelerator is the typed '+' character; Untag selected below uses '-'.
		menuItem.setAccelerator(KeyStroke.getKeyStroke('+'));
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagSelectedEntries();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("By number of bases");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagByNumberOfBases();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Type strains");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagTypeStrains();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("String in name");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagStringName();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("From Names File");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tagNamesFile();
			}
		});
		subMenu.add(menuItem);
		// add to parent menu
		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);
		else tagMenu.add(subMenu);

		subMenu = new JMenu("Untag");
		subMenu.setMnemonic('U');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("All entries");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				untagAllEntries();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Untag selected");
		menuItem.setMnemonic('-');
		menuItem.setAccelerator(KeyStroke.getKeyStroke('-'));
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				untagSelectedEntries();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("By number of bases");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				untagByNumberOfBases();
			}
		});
		subMenu.add(menuItem);

		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);
		else tagMenu.add(subMenu);

		menuItem = new JMenuItem("View as FASTA");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				viewFASTA();
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		else tagMenu.add(menuItem);
		// Only the popup gets this separator; the Tag menu goes straight on to its Find section.
		if(menuType == CREATE_MENU_POPUP) popup.addSeparator();
		//pop menu
		menuItem = new JMenuItem("Cut");
		menuItem.setMnemonic('T');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cutEntry();
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		//pop menu
		subMenu = new JMenu("Copy");
		subMenu.setMnemonic('C');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("Entry");
		menuItem.setMnemonic('E');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				copyEntry();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("as FASTA format(NT)");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		// A fresh action replaces the field on each call; actions dispatch on their name, so any
		// instance behaves the same.
		copyAsFastaFormatNt = new EditAction("copyAsFastaFormatNt");
		menuItem.addActionListener(copyAsFastaFormatNt);
		subMenu.add(menuItem);

		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);
		//pop menu
		menuItem = new JMenuItem("Paste");
		menuItem.setMnemonic('P');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				pasteEntry();
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		//pop menu
		subMenu = new JMenu("Delete");
		subMenu.setMnemonic('D');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("Entry");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		// The item also binds Delete in its own input map to the same action that setKeyBinding
		// registered on the table.
		menuItem.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"deleteEntry");
		menuItem.getActionMap().put("deleteEntry",deleteEntry);
		menuItem.addActionListener(deleteEntry);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Entry(Compulsory)");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK),"deleteEntryCompulsory");
		menuItem.getActionMap().put("deleteEntryCompulsory",deleteEntryCompulsory);
		menuItem.addActionListener(deleteEntryCompulsory);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Tagged Entries");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(deleteTaggedEntries);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("UnTagged Entries");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(deleteUnTaggedEntries);
		subMenu.add(menuItem);
		
		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);
		//pop menu
		subMenu = new JMenu("Move");
		subMenu.setMnemonic('M');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("Move Before");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('B');
		// The menu shows the keypad arrows with Ctrl, while the table's own bindings from
		// setKeyBinding use the main Up and Down keys with Ctrl.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveBefore);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move Next");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('N');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveNext);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move First");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('F');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveFirst);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move Last");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('L');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveLast);
		subMenu.add(menuItem);
		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);

		if(menuType == CREATE_MENU_POPUP) popup.addSeparator();
		else tagMenu.addSeparator();
		subMenu = new JMenu("Find");
		subMenu.setMnemonic('F');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		menuItem = new JMenuItem("Find");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('F');
		// The item shows Alt+F3; the table binding for the same action is Ctrl+F.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.ALT_MASK));
		menuItem.addActionListener(findTagByName);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Find Next");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('N');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0));
		menuItem.addActionListener(findNextTagByName);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Find Previous");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('P');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK));
		menuItem.addActionListener(findPrevTagByName);
		subMenu.add(menuItem);
		if(menuType == CREATE_MENU_POPUP) popup.add(subMenu);
		else tagMenu.add(subMenu);
		
		menuItem = new JMenuItem("Set Gi number from Accession no");
		menuItem.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent e)
			{	
				// Starts the background lookup that fills GenBank ids of the selected rows from
				// their accessions.
				setGiFromAccno();
			}
		});
		if(menuType == CREATE_MENU_POPUP) popup.add(menuItem);
		else tagMenu.add(menuItem);
		
	}
	
	/**
	 * Appends an Admin submenu to the popup only, with labels naming PhyditDoc.database_name as it
	 * is at the time of the call. Its items call the empty handler methods further down, so their
	 * effect comes only from an override. Each call appends another submenu; the constructor and a
	 * successful AdminAction login both call it.
	 */
	private void addAdminMenu()
	{
		subMenu = new JMenu("Admin");
		menuItem = new JMenuItem("Replace from " + PhyditDoc.database_name + " db");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				eztaxMenuItemActionPerformed(evt);
			}
		});
		subMenu.add(menuItem);

		menuItem = new JMenuItem("Retrieve from " + PhyditDoc.database_name + " using taxonomy");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				retrieveEztaxMenuItemActionPerformed(evt);
			}
		});

		subMenu.add(menuItem);

		menuItem = new JMenuItem("Retrieve from " + PhyditDoc.database_name + " using taxonomy(aligned)");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				retrieveEztaxMenuItemActionPerformed_aligned(evt);
			}
		});

		subMenu.add(menuItem);

		menuItem = new JMenuItem("Retrieve from " + PhyditDoc.database_name + " using taxonomy(aligned + non chimera)");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				retrieveEztaxMenuItemActionPerformed_aligned_non_chimera(evt);
			}
		});

		subMenu.add(menuItem);

		menuItem = new JMenuItem("Retrieve from " + PhyditDoc.database_name + " using taxonomy(aligned-cultured)");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				retrieveEztaxMenuItemActionPerformed_aligned_cultured(evt);
			}
		});

		subMenu.add(menuItem);

		menuItem = new JMenuItem("Import from Newick Tree");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				importFromTreeMenuItemActionPerformed(evt);
			}
		});
		subMenu.add(menuItem);

		menuItem = new JMenuItem("Import from Accession List");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				importFromAccessionMenuItemActionPerformed(evt);
			}
		});
		subMenu.add(menuItem);

		// The Ctrl+L in the label is text only; no binding for it is made here.
		menuItem = new JMenuItem("Export to " + PhyditDoc.database_name + "\tCtrl+L");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				exportToEzTaxonMenuItemActionPerformed(evt);
			}
		});

		subMenu.add(menuItem);

		//identify by blast
		menuItem = new JMenuItem("Retrieve neighbors using Blastn");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				importBlastMenuItemActionPerformed(evt);
			}
		});

		subMenu.add(menuItem);

		//auto align from acc
		menuItem = new JMenuItem("Auto align from acc");
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				auto_align_from_acc(evt);
			}
		});

		subMenu.add(menuItem);		
		popup.add(subMenu);
	}


	/**
	 * Fills this frame's editMenu, which the main window shows as Edit while the frame is active.
	 */
	private JMenu createTagFrameMenuOfEdit()
	{
		menuItem = new JMenuItem("Cut");
		menuItem.setMnemonic('T');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Fires the standard cut action with tagTable as its source so
				// TableTransferHandler acts on the selected rows, then revalidates the table and
				// repaints every frame of the document so all views agree.
				TransferHandler.getCutAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
				tagTable.revalidate();
				doc.repaintFrames();
			}
		});
		editMenu.add(menuItem);
		//pop menu
		subMenu = new JMenu("Copy");
		subMenu.setMnemonic('C');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("Entry");
		menuItem.setMnemonic('E');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("copy action");
				TransferHandler.getCopyAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
				tagTable.revalidate();
				doc.repaintFrames();
			}
		});
		subMenu.add(menuItem);
		menuItem = new JMenuItem("as FASTA format(NT)");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Each call makes a new action and replaces the field; the popup builder did the same
		// before this runs.
		copyAsFastaFormatNt = new EditAction("copyAsFastaFormatNt");
		menuItem.addActionListener(copyAsFastaFormatNt);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("as FASTA format(AA)");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		copyAsFastaFormatAa = new EditAction("copyAsFastaFormatAa");
		menuItem.addActionListener(copyAsFastaFormatAa);
		subMenu.add(menuItem);
		editMenu.add(subMenu);
		//pop menu
		menuItem = new JMenuItem("Paste");
		menuItem.setMnemonic('P');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TransferHandler.getPasteAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
				tagTable.revalidate();
				doc.repaintFrames();
			}
		});
		editMenu.add(menuItem);

		subMenu = new JMenu("Delete");
		subMenu.setMnemonic('D');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem = new JMenuItem("Entry");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"deleteEntry");
		menuItem.getActionMap().put("deleteEntry",deleteEntry);
		menuItem.addActionListener(deleteEntry);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Entry(Compulsory)");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK));
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK),"deleteEntryCompulsory");
		menuItem.getActionMap().put("deleteEntryCompulsory",deleteEntryCompulsory);
		menuItem.addActionListener(deleteEntryCompulsory);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("Tagged Entries");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(deleteTaggedEntries);
		subMenu.add(menuItem);
		menuItem = new JMenuItem("UnTagged Entries");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(deleteUnTaggedEntries);
		subMenu.add(menuItem);
		editMenu.add(subMenu);

		subMenu = new JMenu("Move");
		subMenu.setMnemonic('M');
		subMenu.setAlignmentX(Component.CENTER_ALIGNMENT);
		menuItem = new JMenuItem("Move Before");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('B');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveBefore);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move Next");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('N');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveNext);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move First");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('F');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveFirst);
		subMenu.add(menuItem);
		//
		menuItem = new JMenuItem("Move Last");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.setMnemonic('L');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END,InputEvent.CTRL_MASK));
		menuItem.addActionListener(moveLast);
		subMenu.add(menuItem);
		editMenu.add(subMenu);
		
		return editMenu;
	}

	/**
	 * Fills linkMenu with GenBank, EzBioCloud and BLAST items. The EzBioCloud item first calls
	 * openMedline, whose only effect is to prompt for a browser path when none is set, and then
	 * openEzBio(false), which opens the accession search.
	 */
	private void createTagFrameMenuOfLink()
	{
		//sub menu item
		menuItem = new JMenuItem("Link to GenBank");
		// F9 on the item matches the table binding, which also ends in openGeneBank.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0));
		menuItem.setMnemonic('G');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openGeneBank();
			}
		});
		linkMenu.add(menuItem);

		//sub menu item
		menuItem = new JMenuItem("Link to Ezbiocloud");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.ALT_MASK));
		menuItem.setMnemonic('E');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openMedline();
				openEzBio(false);
			}
		});
		linkMenu.add(menuItem);

		//sub menu item
		menuItem = new JMenuItem("Link to Blast at NCBI");
		// Shift+F9 is shown on the item only; setKeyBinding makes no table binding for it.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.SHIFT_MASK));
		menuItem.setMnemonic('B');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openBlastAtNcbi();
			}
		});
		linkMenu.add(menuItem);

	}

	/**
	 * Builds a disabled menu with the labels of the Tag menu and no listeners, stores it in a
	 * static field and returns it. It also lists two items, 'Redundant entries' and 'Identifiy',
	 * that the enabled builder does not create.
	 */
	public static JMenu createTagFrameMenuDisabled()
	{
		popup2 = new JMenu();

		menuItem2 = new JMenuItem("Add New Entry");
		menuItem2.setEnabled(false);
		popup2.add(menuItem2);
		//pop menu
		subMenu2 = new JMenu("Tag");
		subMenu2.setMnemonic('T');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem2 = new JMenuItem("All entries");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Tag selected");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("By number of bases");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Type strains");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("String in name");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("From Names File");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		// add to parent menu
		popup2.add(subMenu2);

		subMenu2 = new JMenu("Untag");
		subMenu2.setMnemonic('U');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem2 = new JMenuItem("All entries");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Untag selected");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("By number of bases");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Redundant entries");
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		popup2.add(subMenu2);

		menuItem2 = new JMenuItem("View as FASTA");
		menuItem2.setEnabled(false);
		popup2.add(menuItem2);

		popup2.addSeparator();

		//pop menu
		subMenu2 = new JMenu("Find");
		subMenu2.setMnemonic('F');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		menuItem2 = new JMenuItem("Find Tag By Name");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('F');
		menuItem2.setEnabled(false);
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.ALT_MASK));
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Find Next");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('N');
		menuItem2.setEnabled(false);
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0));
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Find Previous");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('P');
		menuItem2.setEnabled(false);
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK));
		subMenu2.add(menuItem2);
		popup2.add(subMenu2);

		menuItem2 = new JMenuItem("Identifiy");
		menuItem2.setEnabled(false);
		popup2.add(menuItem2);

		menuItem2 = new JMenuItem("Set Gi number from Accession no");
		menuItem2.setEnabled(false);
		popup2.add(menuItem2);

		return popup2;

	}

	/**
	 * Disabled twin of the Edit menu, titled Edit and built only from static fields, so it exists
	 * without any frame.
	 */
	public static JMenu createTagFrameMenuOfEditDisabled()
	{
		editMenu2 = new JMenu("Edit");
		editMenu2.setMnemonic('E');
		editMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);

		menuItem2 = new JMenuItem("Cut");
		menuItem2.setMnemonic('T');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		editMenu2.add(menuItem2);

		//pop menu
		subMenu2 = new JMenu("Copy");
		subMenu2.setMnemonic('C');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem2 = new JMenuItem("Entry");
		menuItem2.setMnemonic('E');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("as FASTA format(NT)");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("as FASTA format(AA)");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		//
		editMenu2.add(subMenu2);
		//pop menu
		menuItem2 = new JMenuItem("Paste");
		menuItem2.setMnemonic('P');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		editMenu2.add(menuItem2);
		//pop menu
		subMenu2 = new JMenu("Delete");
		subMenu2.setMnemonic('D');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem2 = new JMenuItem("Entry");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Entry(Compulsory)");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK));
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("Tagged Entries");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		menuItem2 = new JMenuItem("UnTagged Entries");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		editMenu2.add(subMenu2);

		subMenu2 = new JMenu("Move");
		subMenu2.setMnemonic('M');
		subMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		menuItem2 = new JMenuItem("Move Before");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('B');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP,InputEvent.CTRL_MASK));
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		//
		menuItem2 = new JMenuItem("Move Next");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('N');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN,InputEvent.CTRL_MASK));
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		//
		menuItem2 = new JMenuItem("Move First");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('F');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,InputEvent.CTRL_MASK));
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		//
		menuItem2 = new JMenuItem("Move Last");
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setMnemonic('L');
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END,InputEvent.CTRL_MASK));
		menuItem2.setEnabled(false);
		subMenu2.add(menuItem2);
		editMenu2.add(subMenu2);

		return editMenu2;
	}

	/**
	 * Disabled twin of the Link menu, with the same accelerators shown but no listeners.
	 */
	public static JMenu createTagFrameMenuOfLinkDisabled()
	{
		linkMenu2 = new JMenu("Link");
		linkMenu2.setMnemonic('L');
		linkMenu2.setAlignmentX(Component.CENTER_ALIGNMENT);
		//sub menu item
		menuItem2 = new JMenuItem("Link to GenBank");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0));
		menuItem2.setMnemonic('G');
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		linkMenu2.add(menuItem2);
		//sub menu item
		menuItem2 = new JMenuItem("Link to EzBiocloud");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.ALT_MASK));
		menuItem2.setMnemonic('M');
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		linkMenu2.add(menuItem2);
		//sub menu item
		menuItem2 = new JMenuItem("Link to Blast at NCBI");
		menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.SHIFT_MASK));
		menuItem2.setMnemonic('B');
		menuItem2.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem2.setEnabled(false);
		linkMenu2.add(menuItem2);
		return linkMenu2;
	}
	/**
	 * Returns null until createTagFrameMenuDisabled has run; the other static getters below behave
	 * the same way for their builders.
	 */
	public static JMenu getTagFrameMenuDisabled()
	{
		return popup2;
	}

	public JMenu getTagFrameMenuEnabled()
	{
		return tagMenu;
	}

	public JMenu getTagFrameMenuOfEdit()
	{
		return editMenu;
	}

	public static JMenu getTagFrameMenuOfEditDisabled()
	{
		return editMenu2;
	}

	public JMenu getTagFrameMenuOfLink()
	{
		return linkMenu;
	}

	public static JMenu getTagFrameMenuOfLinkDisabled()
	{
		return linkMenu2;
	}
	
	/**
	 * Scratch holders reused by addNewEntry and addSummedEntry; each call overwrites them.
	 */
	private TagData tagData;
	private Entry newSeq;

	/**
	 * Inserts a new, tagged, empty entry at the selected row, pushing that row down. A filter
	 * entry is named 'FILTER.' plus a timestamp and gets delete_flag 1; a normal one is 'NoName'
	 * plus the timestamp. The accession is the timestamp as text, so two entries made with the
	 * same timestamp share it. After the insert the new row is selected and loaded into the entry
	 * pane.
	 */
	public void addNewEntry(boolean isFilter)
	{
		int row = tagTable.getSelectedRow(); // returns -1 when no row is selected
		// With nothing selected the new entry goes first.
		if(row<0) row = 0;
		newSeq = Entry.getInstance(doc);
		if(isFilter)
		{
			tagData = new TagData(-1, 1, "FILTER."+Tools.getTimeStampNow(), "");
			newSeq.delete_flag = 1;
		}
		else
		{	tagData = new TagData(-1, 1, "NoName"+Tools.getTimeStampNow(), "");
		}
		tagData.setSeqRef(newSeq);
		newSeq.is_tagged = 1;
		newSeq.name = tagData.getName();
		newSeq.strain = tagData.getStrain();
		newSeq.accession = String.valueOf(Tools.getTimeStampNow());
		newSeq.sshortid = "No name ";
		newSeq.sequence = "";
		tagModel.insertImportedTagRow(row, tagData, newSeq);
		// The model insert is announced to the table directly so its row count has grown before
		// the row is selected below.
		tagTable.tableChanged(new TableModelEvent(tagModel, row, row, -1, TableModelEvent.INSERT));
		tagRedraw();
		tagTable.setRowSelectionInterval(row,row);
		statusBar.setTagInfo(doc.entryManager, tagTable);
		editEntryPane.initSequenceInfo(row,newSeq);

		// Clears the model's replace_all flag after each insert.
		tagModel.replace_all = false;
	}

	public void setAllTaggedValue(int row)
	{
		setAllTaggedValue(row, TAG_TOGGLE);
	}

	/**
	 * Sets the tag of one row. TAG_TOGGLE flips it; TAG_TRUE and TAG_FALSE return at once when the
	 * row already has that value, so nothing goes to the document and nothing repaints; any other
	 * type keeps the value and sends it again. The change goes to doc.entryManager by row index,
	 * and only when that call returns true are the pane, status bar and other frames refreshed and
	 * the document marked changed. Example: a tagged row with TAG_FALSE calls
	 * deselectByTagFrame(row).
	 */
	public void setAllTaggedValue(int row, int type)
	{
		int iRow = row;
		int iCol = TagTableModel.COL_TAG;
		TagTableModel model = (TagTableModel)tagTable.getModel();
		Object data = model.getValueAt(iRow, iCol);
		Boolean tagged = ((Boolean)data).booleanValue();

		if(type == TAG_TOGGLE)
		{
			if(tagged)
				tagged = Boolean.FALSE;
			else
				tagged = Boolean.TRUE;
		}
		else if(type == TAG_TRUE)
		{
			if(tagged) return;
			else tagged = Boolean.TRUE;
		}
		else if(type == TAG_FALSE)
		{
			if(tagged == false) 
			{
				return;
			}
			else tagged = Boolean.FALSE;
		}

		boolean bDocReturn = false;
		if (tagged.booleanValue())
		{
			bDocReturn = doc.entryManager.selectByTagFrame(iRow, (TagTableModel)tagTable.getModel());
		}
		else
		{
			bDocReturn = doc.entryManager.deselectByTagFrame(iRow, (TagTableModel)tagTable.getModel());
		}

		if(bDocReturn)
		{
			editEntryPane.revalidate();
			statusBar.setTagInfo(doc.entryManager, tagTable);
			doc.repaintFrames();
			doc.isDocumentChanged = true;
		}
	}

	/**
	 * Tags every row one at a time; each row that changes refreshes all frames, so the work grows
	 * with the row count, while already-tagged rows return early in setAllTaggedValue.
	 */
	public void tagAllEntries() 
	{
		for (int i = 0; i < tagTable.getRowCount(); i++)
		{
			setAllTaggedValue(i, TAG_TRUE);
		}
	}
	
	/**
	 * Tags each selected row; rows already tagged are skipped inside setAllTaggedValue.
	 */
	public void tagSelectedEntries()
	{
		int[] iSelectedRows = tagTable.getSelectedRows();
		for(int i=0;i<iSelectedRows.length;i++)
		{
			setAllTaggedValue(iSelectedRows[i],TAG_TRUE);

		}

	}
	/**
	 * Tags rows whose entry has is_type 1 and leaves all others as they are; row i is read from
	 * doc.entryManager as entry i.
	 */
	public void tagTypeStrains()
	{
		for (int i = 0; i < tagModel.getRowCount(); i++)
		{
			if(doc.entryManager.getSequence(i).is_type == 1)
			{
				setAllTaggedValue(i,TAG_TRUE);
			}
		}
	}
	/**
	 * Applies the same is_type test as tagTypeStrains.
	 */
	public void tagTypeSpecies()
	{
		for (int i = 0; i < tagModel.getRowCount(); i++)
		{
			if(doc.entryManager.getSequence(i).is_type ==1)
			{
				setAllTaggedValue(i,TAG_TRUE);
			}
		}

	}
	/**
	 * Asks for a threshold n and sets every row: tagged when the sequence, after Seqtools.unAlign,
	 * has more than n characters, untagged otherwise. Example with n = 1000: an entry of 1200
	 * characters is tagged and one of exactly 1000 is untagged. Cancel returns null, which
	 * Integer.parseInt rejects, so the not-a-number message appears and no tag changes.
	 */
	public void tagByNumberOfBases()
	{
		String Message = "Input a value";
		int iBase = 0;
		String baseNumber = (String) JOptionPane.showInputDialog(
				this,"Tag entries with over" ,Message,
				JOptionPane.QUESTION_MESSAGE, null, null,"0" );
		try
		{
			iBase = Integer.parseInt(baseNumber);
		}
		catch(NumberFormatException nfe)
		{
			Message = baseNumber + " is not number.\n";
			JOptionPane.showMessageDialog(this,Message);
			return;
		}

		for (int i = 0; i< tagModel.getRowCount(); i++)
		{
				if (Seqtools.unAlign(doc.entryManager.getSequence(i).sequence).length() > iBase)
				{
					setAllTaggedValue(i, TAG_TRUE);
				}
				else if(Seqtools.unAlign(doc.entryManager.getSequence(i).sequence).length() <= iBase)
				{
					setAllTaggedValue(i, TAG_FALSE);
				}
		}
	}
	/**
	 * Tags rows whose name starts with the typed string, comparing case exactly; other rows keep
	 * their tag. Example: 'Bacillus' tags 'Bacillus subtilis' but not 'bacillus sp.'. Cancel or an
	 * empty string does nothing.
	 */
	public void tagStringName()
	{
		String Message = "Tag entries with name like";
		String nameString = (String)JOptionPane.showInputDialog(this, Message,
			"Input a string", JOptionPane.QUESTION_MESSAGE, null, null, "");
		if(nameString != null && nameString.length() > 0)
		{
			for(int i = 0; i< tagModel.getRowCount();i++)
			{
				String seqName = doc.entryManager.getSequence(i).name;
				// Names shorter than the prefix are skipped, which also keeps the substring call
				// in range.
				if(nameString.length() <= seqName.length())
				{
					if(nameString.equals(seqName.substring(0, nameString.length())))
					{
						setAllTaggedValue(i,TAG_TRUE);
					}
				}
			}
		}
	}
	/**
	 * Lets the user pick a names file, opening in ./data relative to the working directory with a
	 * .nms filter offered. Each remaining line is split on runs of whitespace or '^', and every
	 * piece goes to tagByOneName. A read error is ignored and leaves the tags set before it;
	 * Cancel returns with nothing changed.
	 */
	public void tagNamesFile()
	{
	JFileChooser fc = new JFileChooser("./data");
		
		JFileFilter filter = new JFileFilter();
		filter.addType("nms");
		filter.setDescription("jPHYDIT names file");
		fc.addChoosableFileFilter(filter);
		int iReturnVal = fc.showOpenDialog(this);
		if(iReturnVal == JFileChooser.CANCEL_OPTION)
		{
			return;
		}
		else if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			try
			{
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = br.readLine()) != null)
				{
					// lines starting with ' are comments
					if (line.startsWith("'")) continue;
					// Example: the line 'Bacillus_a^Bacillus_b' gives the two names Bacillus_a and
					// Bacillus_b.
					String nameArr[] = line.split("[\\s^ ]+");
					for(int i=0; i<nameArr.length; i++)
					{
						
						tagByOneName(nameArr[i]);
					}
				}
			}
			catch (IOException e)
			{
			}
		}
	}
	/**
	 * Tags every row whose name column equals the given string exactly, case included; duplicate
	 * names are all tagged, and a string matching no row changes nothing.
	 */
	public void tagByOneName(String tagNameString){
		for(int i=0; i<tagModel.getRowCount();i++)
		{
			String seqName = (String)tagModel.getValueAt(i,TagTableModel.COL_NAME);
			if(tagNameString.length() <= seqName.length())
			{
				if(tagNameString.equals(seqName))
				{
					setAllTaggedValue(i,TAG_TRUE);
				}
			}
				
		}
	}
		
	//
	public void untagAllEntries()
	{
		for(int i=0;i<tagTable.getRowCount();i++)
		{
			setAllTaggedValue(i, TAG_FALSE);
		}
	}
	public void untagSelectedEntries()
	{
		int[] iSelectedRows = tagTable.getSelectedRows();
		for(int i=0;i<iSelectedRows.length;i++)
		{
			setAllTaggedValue(iSelectedRows[i], TAG_FALSE);
		}
	}
	/**
	 * Sets every row from a threshold n: untagged when the unaligned sequence has fewer than n
	 * characters, tagged otherwise, so long entries get tagged too. Example with n = 500: 499
	 * characters untags, 500 tags. Cancel or non-numeric input shows a message and changes
	 * nothing.
	 */
	public void untagByNumberOfBases()
	{
		String Message = "Input a value";
		int iBase = 0;
		String baseNumber = (String) JOptionPane.showInputDialog(
				this,"Untag entries with less than" ,Message,
				JOptionPane.QUESTION_MESSAGE, null, null,"0" );
		try
		{
			iBase = Integer.parseInt(baseNumber);
		}
		catch(NumberFormatException nfe)
		{
			Message = baseNumber + " is not number.\n";
			JOptionPane.showMessageDialog(this,Message);
			return;
		}

		for (int i = 0; i< tagModel.getRowCount(); i++)
		{
				if (Seqtools.unAlign(doc.entryManager.getSequence(i).sequence).length() < iBase)
				{
					setAllTaggedValue(i, TAG_FALSE);
				}
				else
				{
					setAllTaggedValue(i, TAG_TRUE);
				}
		}
	}
	/**
	 * Untags the idx-th tagged row, counting from 0 over tagged rows in table order. Example:
	 * tagged rows 2, 5 and 9 with idx 1 untag row 5. An idx at or beyond the number of tagged rows
	 * changes nothing.
	 */
	public void untagSelectedEntry(int idx)
	{
		int tagged = 0;
		for(int i = 0;i< tagTable.getRowCount() ;i++)
		{
			TagData tData = tagModel.m_vector.elementAt(i);
			if(tData.getTag() == 1)
			{
				if(tagged == idx)
				{
					setAllTaggedValue(i, TAG_FALSE);
					break;
				}
				else tagged++;
			}
		}
	}
	/**
	 * Opens an editable internal frame with the nucleotide FASTA text of all selected rows, titled
	 * with the first selected row's GenBank id, name and sshortid. Edits in that frame are not
	 * written back to any entry.
	 */
	public void viewFASTA()
	{
		Entry seq = doc.entryManager.get(tagTable.getSelectedRow());
		String fastaTitle = ">" + seq.genbank_id + "|" + seq.name + "|" + seq.sshortid;
		JEditorPane ep = new JEditorPane("text",getFastaFormatAa(true));
		ep.setFont(Font.getFont("Tahoma"));
		JInternalFrame jf = new JInternalFrame(fastaTitle, true, true, true, true);

		ep.setEditable(true);

		JScrollPane scroller = new JScrollPane(ep);
		jf.getContentPane().add(scroller);
		getDesktopPane().add(jf);
		jf.pack();
		jf.setSize(550,500);
		jf.setVisible(true);
	}

	/**
	 * Does nothing on an empty table; otherwise fires the standard cut action on tagTable so
	 * TableTransferHandler handles the selected rows, then refreshes all frames.
	 */
	public void cutEntry()
	{
		if(tagModel.getRowCount() > 0)
		{
			TransferHandler.getCutAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
			tagTable.revalidate();
			doc.repaintFrames();
		}
	}
	public void copyEntry()
	{
		if(tagModel.getRowCount() > 0)
		{
			TransferHandler.getCopyAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
			tagTable.revalidate();
			doc.repaintFrames();
		}
	}
	/**
	 * Unlike cut and copy, paste also runs on an empty table, so entries can be pasted into it.
	 */
	public void pasteEntry()
	{
		//paste
		TransferHandler.getPasteAction().actionPerformed(new ActionEvent(tagTable,ActionEvent.ACTION_PERFORMED,null));
		tagTable.revalidate();
		doc.repaintFrames();
	}
	/**
	 * Asks before deleting the selected rows through deleteEntryCompulsory; YES_OPTION and
	 * OK_OPTION share the value 0, so Yes proceeds.
	 */
	public void deleteEntry()
	{
		int iResult;
		if(tagModel.getRowCount() > 0)
		{
			iResult = JOptionPane.showConfirmDialog(null,"Delete entry?", "Delete", JOptionPane.YES_NO_OPTION);
			if(iResult == JOptionPane.OK_OPTION)
			{
				deleteEntryCompulsory();
			}
		}
	}

	/**
	 * Walks from the last row up so deleting row i never shifts a row still to be visited.
	 * Example: with rows 1 and 3 tagged, row 3 goes first and row 1 is still row 1; walking up
	 * from 0 would move old row 3 to index 2 and skip it. The entry manager's cut store is emptied
	 * after each deletion, and one redraw happens at the end.
	 */
	public void deleteTaggedEntries()
	{
		for(int i = tagModel.getRowCount()-1; i>=0; i--)
		{
			if( (Boolean)tagModel.getValueAt(i,TagTableModel.COL_TAG))
			{
				tagModel.deleteTagRow(i);
				doc.entryManager.removeAllCuttedSequences();
			}
		}
		tagRedraw();

	}

	/**
	 * Same backward walk as deleteTaggedEntries, keeping only the tagged rows.
	 */
	public void deleteUnTaggedEntries()
	{
		for(int i = tagModel.getRowCount()-1; i>=0; i--)
		{
			if( !(Boolean)tagModel.getValueAt(i,TagTableModel.COL_TAG))
			{			
				tagModel.deleteTagRow(i);
				doc.entryManager.removeAllCuttedSequences();
			}
		}
		tagRedraw();

	}

	/**
	 * Deletes the selected rows without asking, from the highest index down so lower indexes stay
	 * valid, then redraws and reselects. With c the first deleted index and m the new row count: c
	 * below m - 1 selects row c, now holding the row after the deleted block; c equal to m selects
	 * c - 1, the new last row. Example: 10 rows, deleting 3 and 4 gives m = 8 and selects row 3.
	 * Index errors while reselecting are ignored.
	 */
	public void deleteEntryCompulsory()
	{
		int[] row = tagTable.getSelectedRows();
		if(tagTable.getSelectedRowCount() <= 0)
			return;

		for(int i=row.length-1;i>=0; i--)
		{
			tagModel.deleteTagRow(row[i]);
			doc.entryManager.removeAllCuttedSequences();
		}
		tagRedraw();
		try
		{
			int iMax = tagTable.getModel().getRowCount();
			int iCurr = row[0];
			if(iMax>0)
			{
				if(iCurr<iMax-1 && iCurr>=0)
					tagTable.setRowSelectionInterval(iCurr,iCurr);
				else if(iCurr == iMax && iCurr >=  1)
					tagTable.setRowSelectionInterval(iCurr-1,iCurr-1);
			}
		}
		catch(IndexOutOfBoundsException e)
		{
			// do nothing
		}

	}
	/**
	 * Moves one entry in doc.entryManager so it ends at index iTo. Downward it inserts at iTo + 1
	 * first and then removes the original, which lies before the insert point and keeps its index;
	 * upward it removes first and then inserts. Example: 2 to 5 inserts at 6, removes 2, and the
	 * entry sits at 5; 5 to 2 removes 5 and inserts at 2. Equal indexes do nothing; an
	 * out-of-range index shows a warning.
	 */
	public void movePhyditDocRow(int iStart, int iTo)
	{
		try
		{	
			if(iStart < iTo)
			{
				Entry s = null;
				s = doc.entryManager.getSequence(iStart);
				doc.entryManager.add(iTo +1, s, false);
				doc.entryManager.removeSequence(iStart);
			}
			else if(iStart > iTo)
			{
				Entry s = null;
				s = doc.entryManager.getSequence(iStart);
				doc.entryManager.removeSequenceBackward(iStart);
				doc.entryManager.add(iTo, s, false);
			}
		}
		catch(ArrayIndexOutOfBoundsException aie)
		{	JOptionPane.showMessageDialog(doc.mainFrame,"Array Index Out of Bounds","Warning",JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	 * Moves a contiguous selected block up one row. In the entry manager this is done by moving
	 * the single row above the block down to the block's last index, while the table model moves
	 * the block itself. Example: block 4..6 moves entry 3 to 6, leaving the block at 3..5, which
	 * is then selected. A block already at row 0 stays, and checkMove refuses a broken selection.
	 */
	public void moveBefore(){
		if(Common.debug) System.out.println("moveBefore()");
		if(!checkMove())	return;
		int iRowArr[] = tagTable.getSelectedRows();
		int iStart = iRowArr[0];
		int iEnd = iRowArr[iRowArr.length-1];
		int iTo = iStart -1;
		if(iTo >= 0)
		{

			movePhyditDocRow(iStart-1,iEnd);
			tagModel.moveRow(iStart,iEnd,iTo);
			tagTable.setRowSelectionInterval(iTo,iTo+iEnd-iStart);

			tagRedraw();
		}
	}
	/**
	 * Moves a contiguous block down one row by moving the row just below it up to the block's
	 * first index. Example with 10 rows: block 4..6 moves entry 7 to 4 and selects 5..7. Nothing
	 * happens when the block already ends on the last row.
	 */
	public void moveNext(){
		if(!checkMove())	return;
		int iRowArr[] = tagTable.getSelectedRows();
		int iStart = iRowArr[0];
		int iEnd = iRowArr[iRowArr.length-1];
		int iTo = iStart + 1;
		if(iEnd + 1 < tagTable.getRowCount())
		{
			movePhyditDocRow(iEnd+1,iStart);
			tagModel.moveRow(iStart,iEnd,iTo);
			tagTable.setRowSelectionInterval(iTo, iTo+iEnd-iStart);
			tagRedraw();
		}
	}
	/**
	 * Moves the block to the top by moving its last row to 0 once per block row; each move brings
	 * the next block row into position iEnd. Example: block 4..6 moves 6, then old 5, then old 4
	 * to the top, which leaves 4, 5, 6 in their old order at rows 0..2, which are then selected.
	 */
	public void moveFirst(){
		if(!checkMove())	return;
		int iRowArr[] = tagTable.getSelectedRows();
		int iStart = iRowArr[0];
		int iEnd = iRowArr[iRowArr.length-1];
		int iTo = 0;
		for(int i=iEnd;i>=iStart;i--){
			movePhyditDocRow(iEnd,iTo);
			tagModel.moveRow(iEnd,iEnd,iTo);
		}

		tagTable.setRowSelectionInterval(iTo,iTo+iEnd-iStart);
		tagTable.changeSelection(iTo,iTo+iEnd-iStart, true, true);
		tagRedraw();
	}
	
	/**
	 * Moves every tagged entry whose sequence Aligntools.isAlignSeq accepts to the top. It selects
	 * all rows, then for each index i reads entry i and moves it to row 0; only rows above i
	 * shift, so index i + 1 is still the next unvisited entry. Example: matches at rows 2 and 5
	 * end as 5, 2 at the top, later matches above earlier ones. Each move leaves row 0 selected.
	 */
	public void atopAlignedSeq()
	{
		if(!checkMove())	return;
		tagTable.selectAll();
		int iRowArr[] = tagTable.getSelectedRows();
		
		for(int i=0;i< iRowArr.length;i++)
		{
			Entry seq = doc.entryManager.get(i);
			if(seq.is_tagged == 1 && Aligntools.isAlignSeq(seq.sequence))
			{
				int iStart = iRowArr[i];
				int iEnd = iRowArr[i];
				int iTo = 0;
				movePhyditDocRow(iEnd,iTo);
				tagModel.moveRow(iEnd,iEnd,iTo);
				tagTable.setRowSelectionInterval(iTo,iTo+iEnd-iStart);
				tagTable.changeSelection(iTo,iTo+iEnd-iStart, true, true);
				tagRedraw();
			}			
		}
	}
	
	
	
	/**
	 * Moves the block to the bottom by moving its first row to the last index once per block row;
	 * each move brings the next block row to iStart. Example with 10 rows: block 2..4 ends as 2,
	 * 3, 4 at rows 7..9, and 9 - (4 - 2) = 7 starts the selection.
	 */
	public void moveLast(){
		if(!checkMove())	return;
		int iRowArr[] = tagTable.getSelectedRows();
		int iStart = iRowArr[0];
		int iEnd = iRowArr[iRowArr.length-1];
		int iTo = tagTable.getRowCount()-1;
		for(int i=0;i<iRowArr.length;i++)
		{
			movePhyditDocRow(iStart,iTo);
			tagModel.moveRow(iStart,iStart,iTo);
		}
		tagTable.setRowSelectionInterval(iTo-(iEnd-iStart),iTo);
		tagTable.changeSelection(iTo-(iEnd-iStart),iTo, true, true);
		tagRedraw();
	}

	/**
	 * Despite the name, only the selection moves: row 0 is selected and the pane reloaded, and no
	 * entry changes place. It returns early unless getIndexStatusInfo reports INDEX_ALL_RIGHT,
	 * which needs a selected row.
	 */
	public void moveSelectedToFirst()
	{
		int iCurrRow = tagTable.getSelectedRow();
		if(getIndexStatusInfo()!=INDEX_ALL_RIGHT) return;

		try
		{
			tagTable.setRowSelectionInterval(0,0);
			tagTable.changeSelection(0,0, true, true);
			Entry seq = doc.entryManager.get(tagTable.getSelectedRow());
			editEntryPane.initSequenceInfo(iCurrRow,seq);
			statusBar.setTagInfo(doc.entryManager, tagTable);
			tagRedraw();
		}
		catch(IndexOutOfBoundsException ibe)
		{
			String msg = "Index Error Occurred";
			javax.swing.JOptionPane.showInternalMessageDialog(this,msg);
		}

	}

	/**
	 * Selects the last row in the same way; no entry moves.
	 */
	public void moveSelectedToLast()
	{
		int iTotRow = tagTable.getModel().getRowCount();
		int iCurrRow = tagTable.getSelectedRow();
		if(getIndexStatusInfo()!=INDEX_ALL_RIGHT) return;
		try
		{

			tagTable.setRowSelectionInterval(iTotRow-1,iTotRow-1);
			tagTable.changeSelection(iTotRow-1,iTotRow-1, true, true);
			Entry seq = doc.entryManager.get(tagTable.getSelectedRow());
			editEntryPane.initSequenceInfo(iCurrRow,seq);
			statusBar.setTagInfo(doc.entryManager, tagTable);

			tagRedraw();
		}
		catch(IndexOutOfBoundsException ibe)
		{
			String msg = "Index Error Occurred";
			javax.swing.JOptionPane.showInternalMessageDialog(this,msg);
		}

	}

	/**
	 * True when no row or one row is selected, or when the selected indexes, which getSelectedRows
	 * lists ascending, are consecutive. Example: [3, 4, 5] passes and [3, 4, 6] fails, so the move
	 * methods act only on one unbroken block.
	 */
	protected boolean checkMove()
	{
		int iRowArr[] = tagTable.getSelectedRows();
		if(iRowArr.length <=1) return true;
		for(int i=0; i<iRowArr.length-1;i++)
			if(iRowArr[i] != iRowArr[i+1]-1) return false;
		return true;
	}

	/**
	 * Puts the FASTA text of the selected rows on the system clipboard; with no selection
	 * getFastaFormatAa returns null and the clipboard keeps its old content.
	 */
	public void copyAsFastaFormatNt()
	{
		Clipboard clipboard = getToolkit().getSystemClipboard();
		String sFasta = getFastaFormatAa(true);
		if (sFasta != null)
		{
			StringSelection data = new StringSelection(sFasta);
			clipboard.setContents(data, data);
		}
	}

	/**
	 * Same as the nucleotide copy but asks for amino acids; in an RNA document getFastaFormatAa
	 * gives nucleotides anyway.
	 */
	public void copyAsFastaFormatAa()
	{
		Clipboard clipboard = getToolkit().getSystemClipboard();
		String sFasta = getFastaFormatAa(false);
		if (sFasta != null)
		{
			StringSelection data = new StringSelection(sFasta);
			clipboard.setContents(data, data);
		}
	}


	/**
	 * Builds one FASTA record per selected row, in selection order, or returns null when nothing
	 * is selected. The header is '>gi' plus the GenBank id, name and sshortid joined by '|' when
	 * the id is positive, otherwise '>' plus name and sshortid. isNT picks gap-free nucleotides or
	 * amino acids, but an RNA document always gets nucleotides. Each record ends with a blank
	 * line.
	 */
	public String getFastaFormatAa(boolean isNT)
	{
		final int FASTA_ROW_LENGTH = 60;
		StringBuffer sbAll = new StringBuffer();
		int rows[] = tagTable.getSelectedRows();
		if(rows == null || rows.length <= 0)
			return null;
		for(int i=0; i< rows.length; i++)
		{
			StringBuffer sb = new StringBuffer();
			Entry s = doc.entryManager.getSequence(rows[i]);
			String header = null;
			if(s.genbank_id > 0)
				header = ">gi" + s.genbank_id + "|" + s.name + "|" + s.sshortid;
			else
				header = ">"+s.name + "|" + s.sshortid;
			if(doc.isRNA())
				sb.append(Seqtools.unAlign(s.sequence));
			else
			{
				if(isNT)
					sb.append(Seqtools.unAlign(s.sequence));
				else
					// Gaps go, and the run of X that the end filler translates to.
					sb.append(doc.entryManager.unAlign(s.amino_acid).replaceFirst("X+$", ""));
			}
			// Inserts a newline after every 60 characters; after the first, each step adds 61 to
			// pass the newline already inserted. Example: 130 characters get newlines at 60 and
			// 121, giving lines of 60, 60 and 10. The loop bound is re-read as insertions lengthen
			// the buffer, and the break stops at the end.
			int offset = 0;
			for(int k=0; k< sb.length()/FASTA_ROW_LENGTH; k++)
			{
				if(k == 0)
					offset += FASTA_ROW_LENGTH;
				else
					offset += FASTA_ROW_LENGTH + 1; // includes \n character

				if(offset > sb.length())
					break;
				sb.insert(offset, "\n");
			}
			sb.insert(0, header + "\n");
			sb.append("\n\n");
			sbAll.append(sb);
		}
		return sbAll.toString();
	}
	
	/**
	 * Pattern saved by findTagByName for Find Next and Find Previous; both fields hold the same
	 * text, and while they are null those two searches do nothing.
	 */
	private String strfindNextTagByName=null;
	private String strfindPrevTagByName=null;
	/**
	 * Searches forward from the selected row, including it, or from the first row when none is
	 * selected. A match is the first entry whose name, strain and accession, joined and stripped of
	 * whitespace, contain the pattern, ignoring case.
	 * The pattern is stored for Find Next and Find Previous. When another frame is selected, the
	 * search runs over the align frame's selected sequences from the caret row instead.
	 */
	public void findTagByName()
	{
    boolean find=false;
    // The dialog is placed from the frame's screen position.
    Point pnt = getLocationOnScreen();
	FindOptionPane fop = new FindOptionPane(this, FindOptionPane.TYPE_EZE);
	String ptn = fop.showOptionDialog(pnt);
	// A null result means the dialog was cancelled.
	if(ptn == null) return;

	// The option pane's result is "<field>_<pattern>". The field letter is discarded and the rest,
	// '_' included, is the pattern.
		String tagNameString = ptn.substring(ptn.indexOf(FindOptionPane.DELIMITER)+1);
		
		if(tagNameString != null && tagNameString.length() > 0)
		{
			String seqName=null;
			// The table branch runs when the desktop's selected frame is a TagFrame; any other
			// selected frame leads to the align frame search below.
			if(getDesktopPane().getSelectedFrame() instanceof TagFrame == true)
			{
				for(int i = Math.max(tagTable.getSelectedRow(), 0); i< tagModel.getRowCount(); i++)
				{
					seqName = doc.entryManager.getSequence(i).name;
					seqName = seqName +doc.entryManager.getSequence(i).strain;
					seqName = seqName +doc.entryManager.getSequence(i).accession;
					
					// Name, strain and accession are joined with no separator and stripped of
					// whitespace, so a pattern can span fields. Example: 'sp. 12' becomes 'sp.12'
					// and matches name 'Bacillus sp.' with strain '12'.
					seqName = seqName.replaceAll("\\s", "");
					tagNameString = tagNameString.replaceAll("\\s", "");
					strfindNextTagByName=tagNameString;
					strfindPrevTagByName=tagNameString;
					
					if(tagNameString.length() <= seqName.length())
					{
						if (seqName.toUpperCase().indexOf(tagNameString.toUpperCase())!=-1) 
						{ 	tagTable.setRowSelectionInterval(i,i);
							tagTable.changeSelection(i,i,true,true);
							find=true;
							break;
						}
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
				// Scrolls the table back to its left edge after the search, found or not.
				jScrollPane1.getHorizontalScrollBar().setValue(0);
			}
			else
			{System.out.println("non tag");
				// The caret's y coordinate is used as an index into getSelectedSequences(), and a
				// match moves the caret to that index.
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				for(int i = p.y; i<doc.entryManager.getSelectedSequences().length; i++)
				{
					Entry seq = doc.entryManager.getSelectedSequences()[i];
						
					seqName = seq.name;
					seqName = seqName +seq.strain;
					seqName = seqName +seq.accession;

					seqName = seqName.replaceAll("\\s", "");
					tagNameString = tagNameString.replaceAll("\\s", "");
					strfindNextTagByName=tagNameString;
					strfindPrevTagByName=tagNameString;
					
					if(tagNameString.length() <= seqName.length())
					{
						if(seqName.toUpperCase().indexOf(tagNameString.toUpperCase())!=-1) 
						{ 	p.y=i;
							doc.alignFrame.textPane.getEventBinder().caretJumpToPoint(p);
							doc.alignFrame.textPane.getCaret().setLocation(p);
							find=true;
							break;
						}
							
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
			}
		}
	}
	/**
	 * Searches forward from the row after the selection with the stored pattern; with no selection
	 * getSelectedRow is -1 and the search starts at row 0. It stops at the last row without
	 * wrapping and reports when nothing matches. The pattern was stripped of whitespace when
	 * stored, so only the joined entry fields are stripped here.
	 */
	public void findNextTagByName()
	{
	    boolean find=false;
		if(strfindNextTagByName != null && strfindNextTagByName.length() > 0)
		{
			String seqName=null;
			if(getDesktopPane().getSelectedFrame() instanceof TagFrame == true )
			{
				//find next when frame is TagFrame
				for(int i = tagTable.getSelectedRow()+1; i< tagModel.getRowCount(); i++)
				{
					seqName = doc.entryManager.getSequence(i).name;
					seqName = seqName +doc.entryManager.getSequence(i).strain;
					seqName = seqName +doc.entryManager.getSequence(i).accession;

					seqName = seqName.replaceAll("\\s", "");
					if(strfindNextTagByName.length() <= seqName.length())
					{
						if(seqName.toUpperCase().indexOf(strfindNextTagByName.toUpperCase())!=-1) 
						{ 	tagTable.setRowSelectionInterval(i,i);					
							tagTable.changeSelection(i,i, true, true);
							find = true;
							break;
						}
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
				jScrollPane1.getHorizontalScrollBar().setValue(0);

			}
			else
			{
				//find next when frame is AlignFrame
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				for(int i = p.y+1; i<doc.entryManager.getSelectedSequences().length; i++)
				{
					Entry seq = doc.entryManager.getSelectedSequences()[i];
						
					seqName = seq.name;
					seqName = seqName +seq.strain;
					seqName = seqName +seq.accession;

					seqName = seqName.replaceAll("\\s", "");
						if(strfindNextTagByName.length() <= seqName.length())
					{
						if(seqName.toUpperCase().indexOf(strfindNextTagByName.toUpperCase())!=-1) 
						{ 	p.y=i;
							doc.alignFrame.textPane.getEventBinder().caretJumpToPoint(p);
							doc.alignFrame.textPane.getCaret().setLocation(p);
							find=true;
							break;
						}
							
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
				
			}
		}
	}
	
	/**
	 * Searches backward from the row before the selection without wrapping; with no selection the
	 * start is -2, so no row is tested and 'Entry not found' appears. The align frame branch tests
	 * strfindNextTagByName, which holds the same text as strfindPrevTagByName.
	 */
	public void findPrevTagByName()
	{
    boolean find=false;
		if(strfindPrevTagByName != null && strfindPrevTagByName.length() > 0)
		{
			String seqName = null;
			if(getDesktopPane().getSelectedFrame() instanceof TagFrame == true)
			{
				//find prev when frame is TagFrame
				for(int i = tagTable.getSelectedRow()-1; i>=0 ; i--)
				{
					
					seqName = doc.entryManager.getSequence(i).name;
					seqName = seqName +doc.entryManager.getSequence(i).strain;
					seqName = seqName +doc.entryManager.getSequence(i).accession;

					seqName = seqName.replaceAll("\\s", "");
					if(strfindPrevTagByName.length() <= seqName.length())
					{				
						if(seqName.toUpperCase().indexOf(strfindPrevTagByName.toUpperCase())!=-1) 
						{ 	
							tagTable.setRowSelectionInterval(i,i);
							tagTable.changeSelection(i,i, true, true);
							find = true;
							break;
						}
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
				jScrollPane1.getHorizontalScrollBar().setValue(0);
			}
			else
			{
				//find prev when frame is AlignFrame
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				for(int i = p.y-1 ;i>=0; i--)
				{
					Entry seq = doc.entryManager.getSelectedSequences()[i];
						
					seqName = seq.name;
					seqName = seqName +seq.strain;
					seqName = seqName +seq.accession;

					seqName = seqName.replaceAll("\\s", "");
					if(strfindNextTagByName.length() <= seqName.length())
					{
						if(seqName.toUpperCase().indexOf(strfindNextTagByName.toUpperCase())!=-1) 
						{ 	p.y=i;
							doc.alignFrame.textPane.getEventBinder().caretJumpToPoint(p);
							doc.alignFrame.textPane.getCaret().setLocation(p);
							find=true;
							break;
						}
							
					}
				}
				if(!find) JOptionPane.showMessageDialog(this,"Entry not found");
			}
		}
	}
	
	/**
	 * Progress widgets shared by setGiFromAccno and identifyByEztaxon; starting either replaces
	 * them, and the timer and the worker reach them through these fields.
	 */
	private JProgressBar progressBar = null;
	JInternalFrame intFrame = null;
	Timer timer = null;
	
	/**
	 * Shows a progress frame sized to the selected row count, starts a Timer that every
	 * TIMER_DELAY ms copies LongTask's current value to the bar, and starts MyThread, which runs
	 * runGiFromAccno. When LongTask reports done, the timer beeps, stops, restores the cursor and
	 * disposes the frame. LongTask is static, so two such jobs at once share one counter. The
	 * document is marked changed at once, before the worker ends.
	 */
	public void setGiFromAccno()
	{
				progressBar = new JProgressBar();						
				
				int iMax = getTagTable().getSelectedRowCount();
	
			progressBar.setMinimum(0);
			progressBar.setMaximum(iMax);
			LongTask.init(iMax);
			// Create the dialog.
			intFrame = new JInternalFrame("set genebank id",true,true,false);
			JPanel pnlPgb = new JPanel(new BorderLayout());
			pnlPgb.add(new JLabel("Progress"),BorderLayout.NORTH);
			progressBar.setPreferredSize( new Dimension( 250, 40 ) );
			progressBar.setMaximumSize( new Dimension( 250, 40 ) );
			pnlPgb.add(progressBar,BorderLayout.CENTER);
			pnlPgb.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder( 10, 10, 10, 10),
							BorderFactory.createCompoundBorder(
								BorderFactory.createEtchedBorder(),
								BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) )));
			pnlPgb.setPreferredSize(new Dimension(300, 100));
			pnlPgb.setMinimumSize(new Dimension(350, 100));
			pnlPgb.add(new JLabel("   "),BorderLayout.SOUTH);
			intFrame.getContentPane().add(pnlPgb);
			intFrame.pack();
			intFrame.moveToFront();
			intFrame.setVisible(true);
			getDesktopPane().add(intFrame);
			// Selecting may be vetoed; the frame then stays unselected.
			try { intFrame.setSelected(true); } catch(PropertyVetoException pve){}
			// timer
			timer = new Timer(TagFrame.TIMER_DELAY, new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					progressBar.setValue(LongTask.getCurrent());
					if (LongTask.isDone()) {
						Toolkit.getDefaultToolkit().beep();
						timer.stop();
						setCursor(null); //turn off the wait cursor
						progressBar.setValue(progressBar.getMinimum());
						try { intFrame.setSelected(false); } catch(PropertyVetoException pve){}
						intFrame.dispose();
					}

				}
			});
			// Wait cursor on this frame until the timer sees the job done.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			timer.start();
			MyThread th = new MyThread();
			th.start();
			doc.isDocumentChanged=true;
				
	}
	
	/**
	 * Treats the selection as one block: it starts at the first selected row and covers as many
	 * rows as are selected. Example: with rows 5, 6 and 7 selected, i runs 5..7. Rows whose
	 * trimmed accession Accno2Gi.access accepts get genbank_id parsed from getGi; a GI that is
	 * absent or not an int leaves it as it is. The document is saved once at the end.
	 */
	public void runGiFromAccno()
	{
						
				SequenceArrayManager seq =doc.getSequenceArrayManager();
				String sAccNo = "";
				// The pattern is prepared once, before the loop's access calls.
				Accno2Gi.initPattern();
							
				int iStart = getTagTable().getSelectedRow();
				int iCount = getTagTable().getSelectedRowCount();
				for(int i=iStart; i<iStart+iCount; i++)
				{
					progressBar.setValue(i);
					LongTask.setCurrent(i);		
					Entry s = seq.getSequence(i);
					sAccNo = s.accession.trim();
					if( Accno2Gi.access(sAccNo) )
					{
						try {
							s.genbank_id=Integer.parseInt(Accno2Gi.getGi());
						} catch (NumberFormatException e) {
						}
					}
				}
				try 
				{
					// Saves the document once after all rows; a save error is only printed.
					doc.save();
				} catch (IOException ie)
				{
					ie.printStackTrace();
				}
				// Setting the current value to the task length is what the timer waits for through
				// LongTask.isDone, so this runs even when no row matched.
				LongTask.setCurrent(LongTask.getLengthOfTask());
				progressBar.setValue(LongTask.getLengthOfTask());
	}
	/**
	 * Same progress scaffold as setGiFromAccno, but the worker is EztaxonThread running
	 * doIdentifyByEztaxon.
	 */
	public void identifyByEztaxon()
	{
				progressBar = new JProgressBar();						
				
				int iMax = getTagTable().getSelectedRowCount();
				progressBar.setMinimum(0);
				progressBar.setMaximum(iMax);
				LongTask.init(iMax);
				// Create the dialog.
				intFrame = new JInternalFrame("Getting information from EzTaxon-e",true,true,false);
				JPanel pnlPgb = new JPanel(new BorderLayout());
				pnlPgb.add(new JLabel("Progress"),BorderLayout.NORTH);
				progressBar.setPreferredSize( new Dimension( 250, 40 ) );
				progressBar.setMaximumSize( new Dimension( 250, 40 ) );
				pnlPgb.add(progressBar,BorderLayout.CENTER);
				pnlPgb.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createEmptyBorder( 10, 10, 10, 10),
								BorderFactory.createCompoundBorder(
									BorderFactory.createEtchedBorder(),
									BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) )));
				pnlPgb.setPreferredSize(new Dimension(300, 100));
				pnlPgb.setMinimumSize(new Dimension(350, 100));
				pnlPgb.add(new JLabel("   "),BorderLayout.SOUTH);
				intFrame.getContentPane().add(pnlPgb);
				intFrame.pack();
				intFrame.moveToFront();
				intFrame.setVisible(true);
				getDesktopPane().add(intFrame);
				try { intFrame.setSelected(true); } catch(PropertyVetoException pve){}
				// timer
				timer = new Timer(TagFrame.TIMER_DELAY, new ActionListener()
				{
					public void actionPerformed(ActionEvent evt) {
						progressBar.setValue(LongTask.getCurrent());
						if (LongTask.isDone()) {
							Toolkit.getDefaultToolkit().beep();
							timer.stop();
							setCursor(null); //turn off the wait cursor
							progressBar.setValue(progressBar.getMinimum());
							try { intFrame.setSelected(false); } catch(PropertyVetoException pve){}
							intFrame.dispose();
						}

					}
				});
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				timer.start();
				EztaxonThread th = new EztaxonThread();
				th.start();
				doc.isDocumentChanged=true;
				
		}
		
		/**
		 * For each selected row it opens a stream to the site address and reopens it while the
		 * reader reports not ready, at most three extra times. Errors are printed and the loop
		 * goes on to the next row. At the end it sets LongTask to its length so the timer closes
		 * the progress frame.
		 */
		public void doIdentifyByEztaxon()
		{
			int iStart = getTagTable().getSelectedRow();
			int iCount = getTagTable().getSelectedRowCount();
			BufferedReader br = null;
			for(int i=iStart; i<iStart+iCount; i++)
			{
				progressBar.setValue(i);
				LongTask.setCurrent(i);		
				String conStr = "http://www.ezbiocloud.net";
				try
									{
										URL url = new URL(conStr);
										br = new BufferedReader(new InputStreamReader(url.openStream()));
										int tryindex=0;
										while(!br.ready())
										{
											
											url = new URL(conStr);
											br = new BufferedReader(new InputStreamReader(url.openStream()));
											
											tryindex++;
											if(tryindex==3)
											{
												break;
											}
										}
									
										br.ready();
									}
									catch (MalformedURLException e)
									{
										e.printStackTrace();
									}
									
									catch (IOException e)
									{
										e.printStackTrace();
									}
			}
			
			LongTask.setCurrent(LongTask.getLengthOfTask());
			progressBar.setValue(LongTask.getLengthOfTask());
		}
		
		/**
		 * Worker threads keep the slow loops off the Swing event thread while the timer updates
		 * the bar.
		 */
		public class MyThread extends Thread{
	        public void run() {
	        runGiFromAccno();
	    	}
	    }
		
		public class EztaxonThread extends Thread{
	        public void run() {
	        doIdentifyByEztaxon();
	    	}
	    }
		/**
		 * Timer period in milliseconds for both progress frames.
		 */
		private static final int TIMER_DELAY = 100;
		
	/**
	 * Public no-op hooks called by the admin menu items; their effect comes only from an override
	 * in a subclass.
	 */
	public void eztaxMenuItemActionPerformed(ActionEvent evt){}
	public void retrieveEztaxMenuItemActionPerformed(ActionEvent evt){}
	public void retrieveEztaxMenuItemActionPerformed_aligned(ActionEvent evt){}
	public void retrieveEztaxMenuItemActionPerformed_aligned_non_chimera(ActionEvent evt){}
	public void retrieveEztaxMenuItemActionPerformed_aligned_cultured(ActionEvent evt){}
	public void importFromTreeMenuItemActionPerformed(ActionEvent evt){}
	public void importFromAccessionMenuItemActionPerformed(ActionEvent evt){}
	public void exportToEzTaxonMenuItemActionPerformed(ActionEvent evt){}
	public void addPyroSeqMenuItemActionPerformed(ActionEvent evt){}
	public void importBlastMenuItemActionPerformed(ActionEvent evt){}	
	public void auto_align_from_acc(ActionEvent evt){}
	
	/**
	 * idx is not read; both openIdentify overloads do the same. doc.motherFrame records the frame
	 * selected before the identify frame is added and selected.
	 */
	public void openIdentify(int idx)
	{
			doc.motherFrame = getDesktopPane().getSelectedFrame();
			String title = "Identify Entry";
			IdentifyInternalFrame identify = new IdentifyInternalFrame(title, this);
			identify.addInternalFrameListener(EditorMain.getIntFrameAdapter());
			identify.setVisible(true);
			getDesktopPane().add(identify);
			try
			{
				identify.setSelected(true);
			}
			catch(PropertyVetoException pve){}
	}
	
	public void openIdentify()
	{
		
			doc.motherFrame = getDesktopPane().getSelectedFrame();
			String title = "Identify Entry";
			IdentifyInternalFrame identify = new IdentifyInternalFrame(title, this);
			identify.addInternalFrameListener(EditorMain.getIntFrameAdapter());
			identify.setVisible(true);
			getDesktopPane().add(identify);
			try
			{
				identify.setSelected(true);
			}
			catch(PropertyVetoException pve){}
	}
	
	/**
	 * Opens the configuration frame on its program page and returns at once; it does not wait for
	 * the user to change the settings.
	 */
	public void openConfigureFrame()
	{
		ConfigureFrame confFrame =new ConfigureFrame(getDesktopPane(), ConfigureFrame.SHOW_PROGRAM);
		getDesktopPane().add(confFrame);
		confFrame.addInternalFrameListener(EditorMain.getIntFrameAdapter());
		confFrame.setVisible(true);
	}
	
	/**
	 * Opens the current entry's GenBank record at NCBI, by GI when genbank_id is positive and
	 * otherwise by an accession search. The entry is the caret row of the align frame or the
	 * selected row of this table, depending on which frame is selected; if neither, seq stays null
	 * and the NullPointerException is caught silently, while other errors are printed. A browser
	 * path shorter than 4 characters counts as unset and prompts for configuration first.
	 */
	public void openGeneBank()
	{
		if(Common.debug) System.out.println("openGeneBank()");
		String HTMLbrowser = GlobalConfig.BROWSER_PATH; 
				
		if(HTMLbrowser == null || HTMLbrowser == "null" || HTMLbrowser == "" || HTMLbrowser.length() <4)
		{
			int iRet=JOptionPane.showConfirmDialog(this,
					"You must set the path of web browser.\nDo you want to specify that path?",
					"openGeneBank",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if(iRet != JOptionPane.OK_OPTION) return;
			openConfigureFrame();
		}
	
		Entry seq = null; 
		try {
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}
            Runtime r = Runtime.getRuntime();
			String url = null;
			if(seq.genbank_id > 0){
			url="http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=nucleotide&list_uids="+seq.genbank_id+"&dopt=GenBank";
			}else{
				url="http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=search&term="+seq.accession;
			}
			// The browser is started directly with the configured command's tokens and the URL as
			// the last argument.
			r.exec(browserCommand(HTMLbrowser, url));
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
   }
	
	/**
	 * Opens the EzBioCloud 16S page for the current entry's accession through
	 * Common.launchWebsite, with no browser path check; the entry is picked as in openGeneBank.
	 */
	public void openAccession()
	{
		Entry seq = null; 
		try {
			
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}

			Common.launchWebsite("http://www.ezbiocloud.net/16SrRNA?ac="+seq.accession);
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
	}
		
	
	/**
	 * Opens a culture collection page chosen by the strain's prefix, 'DSM' or 'DSMZ', 'JCM' or
	 * 'ATCC'; other prefixes and strains under 3 characters open nothing. This method needs a
	 * browser path of at least 5 characters.
	 */
	public void openStrain()
	{	
		//open the strain page at jcm, dsmz or atcc
		String strainNumber = "";
		String url="";
		String browser = GlobalConfig.BROWSER_PATH;		
		if( browser==null || browser.length() <5){
			int iRet=JOptionPane.showConfirmDialog(this,
					"You must set the path of web browser.\nDo you want to specify that path?",
					"openStrain",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if(iRet != JOptionPane.OK_OPTION) return;
			openConfigureFrame();
		}
		
		System.out.println("Browser path : " + GlobalConfig.BROWSER_PATH);		
		boolean bOpen =false;
		Entry seq = null;
		try{
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame){
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame){
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}
		}catch (NullPointerException npe){}
		if(seq.strain.length() <3 ) return;
	
		// The number starts after 4 characters and is trimmed, then zero-padded to 6 digits.
		// Example: 'DSM 1234' gives '001234'. A non-numeric number raises EzException(6), whose
		// alert is shown instead of opening a page.
		if(seq.strain.substring(0,3).equals("DSM") || seq.strain.startsWith("DSMZ")){			
			try{
				strainNumber = seq.strain.substring(4);
				strainNumber = strainNumber.trim();
				try{
						Integer.parseInt(strainNumber);
						while(strainNumber.length()<6){ strainNumber = "0"+strainNumber; }
						url="http://www.dsmz.de/strains/no"+ strainNumber +".htm";
						bOpen=true;				
				}catch (NumberFormatException nfex){throw new EzException(6); }
			}catch (EzException jex){ jex.showAlertMessage(); }
		}else if(seq.strain.substring(0,3).equals("JCM")){
			// The number follows the 3-character prefix and is trimmed: 'JCM 5678' gives '5678'.
			strainNumber = seq.strain.substring(3);
			strainNumber = strainNumber.trim();
			url="http://www.jcm.riken.go.jp/cgi-bin/jcm/jcm_number?JCM="+ strainNumber;
			bOpen=true;
		}else if(seq.strain.startsWith("ATCC")){
			// ATCC numbers follow the 4-character prefix and are trimmed; they are neither padded
			// nor checked.
			strainNumber = seq.strain.substring(4);
			strainNumber = strainNumber.trim();
			url="http://phage.atcc.org/cgi-bin/searchengine/sfld.cgi?1=" + strainNumber +"&2=&3=&4=&5=&6=&7=&8=&9=&10=&max=20&collection=ba&start=1&tmpnatexp=+&fieldNo=10&Submit=Field+Search";
			bOpen=true;
		}
			
		if(bOpen) {
			try
	        {
	        	Runtime r = Runtime.getRuntime();
				r.exec(browserCommand(browser, url));
			}
			catch (NullPointerException ne){}
			catch (Exception e){ System.err.println(e);}
		}
	}

	/**
	 * Splits the configured browser command on whitespace and appends the URL as one extra
	 * argument, so the URL itself is never split. Example: '/usr/bin/browser --new-window' gives
	 * [/usr/bin/browser, --new-window, url]. A path whose directory names contain spaces is split
	 * as well.
	 */
	private String[] browserCommand(String browser, String url)
	{
		StringTokenizer st = new StringTokenizer(browser);
		String[] cmd = new String[st.countTokens() + 1];
		int i = 0;
		while (st.hasMoreTokens()) cmd[i++] = st.nextToken();
		cmd[i] = url;
		return cmd;
	}

	/**
	 * Its only effect is the browser-path prompt when the path is under 4 characters; the frame
	 * checks after it do nothing. The EzBioCloud link item calls it before openEzBio.
	 */
	public void openMedline()
	{
		String HTMLbrowser = GlobalConfig.BROWSER_PATH; 
				
		if(HTMLbrowser == null || HTMLbrowser == "null" || HTMLbrowser == "" || HTMLbrowser.length() <4)
		{
			int iRet=JOptionPane.showConfirmDialog(this,
					"You must set the path of web browser.\nDo you want to specify that path?",
					"openMedline",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if(iRet != JOptionPane.OK_OPTION) return;
			openConfigureFrame();
		}
		
		
		try {
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
			}
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
			}
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
	}

	
	/**
	 * Opens the EzBioCloud genome page for the current entry's project_acc when
	 * Tools.getNullString returns it non-null; the entry is picked as in openGeneBank. It prompts
	 * when the browser path is under 5 characters, although the page opens through
	 * Common.launchWebsite.
	 */
	public void openNcbiBioproject()
	{	
		String HTMLbrowser = GlobalConfig.BROWSER_PATH; 
			
		if(HTMLbrowser == null || HTMLbrowser.length() <5)
		{
			int iRet=JOptionPane.showConfirmDialog(this,
					"You must set the path of web browser.\nDo you want to specify that path?",
					"openMedline",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if(iRet != JOptionPane.OK_OPTION) return;
			openConfigureFrame();
		}
	
		Entry seq = null; 
		try
		{
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}	
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}
			if(Tools.getNullString(seq.project_acc) != null)
			{						
				
				String ezbio_search = "http://www.ezbiocloud.net/genome/explore?pacc="+seq.project_acc;
				Common.launchWebsite(ezbio_search);
			}
		}
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
	}
	
	/**
	 * Opens an EzBioCloud search for the current entry's accession, or for its project_acc when
	 * isGenome is true; a missing entry ends in a silently caught NullPointerException.
	 */
	public void openEzBio(boolean isGenome)
	{
		Entry seq= null; 
		try{
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}
			
			String url = "http://www.ezbiocloud.net/search?tn="+seq.accession;
			if(isGenome) url = "http://www.ezbiocloud.net/search?tn="+seq.project_acc;
			Common.launchWebsite(url);
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e); }
	}
	/**
	 * Opens an EzBioCloud search for the current entry's strain, with the entry picked as in
	 * openEzBio.
	 */
	public void openEzBioStrain()
	{
		Entry seq= null; 
		try {
			if(this.getDesktopPane().getSelectedFrame() instanceof AlignFrame)
			{
				Point p = new Point (doc.alignFrame.textPane.getCaret().getLocation());
				seq = doc.entryManager.getSelectedSequence(p.y);
			}
			else if(this.getDesktopPane().getSelectedFrame() instanceof TagFrame)
			{
				seq = doc.entryManager.get(tagTable.getSelectedRow());
			}

		
			String ezbio_search = "http://www.ezbiocloud.net/search?tn="+seq.strain;
			Common.launchWebsite(ezbio_search);
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
	}	
	
	/**
	 * Opens the NCBI BLAST page; no entry is needed.
	 */
	public void openBlastAtNcbi()
	{		
		try {		
			String url = "http://www.ncbi.nlm.nih.gov/blast/Blast.cgi";
			Common.launchWebsite(url);
        }
		catch (NullPointerException ne){}
		catch (Exception e){ System.err.println(e);}
	}
	
	/**
	 * Checks that the table, its model and doc.entryManager have the same row count and that the
	 * selected-sequence count does not exceed it, else INDEX_TOT_ROW_CNT_ERR. Then it checks the
	 * selected row: -1 gives INDEX_CURR_ROW_UNDERFLOW_ERR, a row past the end gives
	 * INDEX_CURR_ROW_OVERFLOW_ERR, and any other row INDEX_ALL_RIGHT. Example: 5 rows everywhere
	 * and no selection give underflow, so keyReleased and mouseClicked return early.
	 */
	public int getIndexStatusInfo()
	{
		int tRowCnt = tagTable.getRowCount();
		int mRowCnt = tagTable.getModel().getRowCount();
		int pRowCnt = doc.entryManager.size();
		int psRowCnt = doc.entryManager.getSelectedSequenceSize();
		doc.entryManager.getCuttedSequenceSize();

		if(tRowCnt == mRowCnt && mRowCnt == pRowCnt && pRowCnt == tRowCnt
			&& psRowCnt <= pRowCnt) 
		{
			int tCurrSelCnt = tagTable.getSelectedRow();
			if(tCurrSelCnt <= tRowCnt-1 && tCurrSelCnt <= mRowCnt-1 && tCurrSelCnt <= pRowCnt-1 || tCurrSelCnt ==0)
			{
				if(tCurrSelCnt <0)
				{
					return INDEX_CURR_ROW_UNDERFLOW_ERR;
				}
			
				return INDEX_ALL_RIGHT;
			}
			else
				return INDEX_CURR_ROW_OVERFLOW_ERR;
		}
		else
		{
			return INDEX_TOT_ROW_CNT_ERR;
		}			
	}

	/**
	 * Modes for setAllTaggedValue: flip, set, clear.
	 */
	public static final int TAG_TOGGLE = 0;
	public static final int TAG_TRUE = 1;
	public static final int TAG_FALSE = -1;
	/**
	 * Results of getIndexStatusInfo; callers here go on only with INDEX_ALL_RIGHT.
	 */
	public static final int INDEX_TOT_ROW_CNT_ERR = 1;	
	public static final int INDEX_CURR_ROW_OVERFLOW_ERR = 2;
	public static final int INDEX_CURR_ROW_UNDERFLOW_ERR = 3;
	
	public static final int INDEX_CURR_ROW_NOT_EXIST_IN_DOC_ERR = 4;		
	public static final int INDEX_ALL_RIGHT = 0;
	
	/**
	 * Appends a tagged entry named 'Summed sequence' after the last row, with its sequence from
	 * doc.entryManager.makeSummedEntry(), then selects it and loads it into the pane. It inserts
	 * through the model's insertSumEntryImportedTagRow, not the insert addNewEntry uses.
	 */
	public void addSummedEntry()
	{
		int nAt = tagTable.getRowCount();
		tagData = new TagData(-1, 1,
				"Summed sequence", "");

		newSeq = Entry.getInstance(doc);
		tagData.setSeqRef(newSeq);
		newSeq.is_tagged = 1;
		newSeq.name = tagData.getName();
		newSeq.strain = tagData.getStrain();
		newSeq.accession ="";
		newSeq.sshortid = "summed_Seq";
		newSeq.sequence = doc.entryManager.makeSummedEntry();


		tagModel.insertSumEntryImportedTagRow(nAt, tagData, newSeq);
		tagTable.tableChanged(new TableModelEvent(tagModel, nAt, nAt, -1, TableModelEvent.INSERT));
		tagRedraw();
	
		tagTable.setRowSelectionInterval(nAt,nAt);
		
		statusBar.setTagInfo(doc.entryManager, tagTable);
		editEntryPane.initSequenceInfo(nAt,newSeq);
		
	}
	
	/**
	 * Decides whether the frame closes. With needUpdate, isDocumentChanged and isDNAEditted all
	 * false it closes at once; otherwise it asks Yes, No or Cancel. Yes saves first and closes
	 * only if the save succeeds, No closes without saving, and Cancel keeps the frame and clears
	 * EditorMain.GLOBAL_EXIT. Closing the dialog itself matches none of the three, so the frame
	 * stays and GLOBAL_EXIT keeps its value.
	 */
	private class ClosingActionPerformer extends InternalFrameAdapter
	{
		int valueFromDialog;
		int nSafeSaveFlag= 0;
		public void internalFrameClosing(InternalFrameEvent e)
		{
			if ( ((TagFrame)e.getInternalFrame()).doc.needUpdate == false
				&& ((TagFrame)e.getInternalFrame()).doc.isDocumentChanged == false
				&& ((TagFrame)e.getInternalFrame()).doc.entryManager.isDNAEditted == false )
			{
				// Close sequence, repeated in each closing branch: drop the file from
				// GlobalConfig, close the align frame and its pair dialog, free it, clear doc and
				// dispose; doc is set to null only after its last use, just before dispose.
				GlobalConfig.removeDataEntry( ((TagFrame)e.getInternalFrame()).doc.getDataFileName() );
				doc.closeAlignFrame();
				
				// A missing align frame or pair dialog raises NullPointerException, which is
				// ignored so closing goes on.
				try{
					doc.alignFrame.pairdial.dispose();
					doc.alignFrame.pairdial = null;
				}catch(NullPointerException npe){}
				
				doc.freeAlignFrame();
				doc = null;
				
				dispose();
			}
			else
			{
				valueFromDialog =
					JOptionPane.showInternalConfirmDialog(e.getInternalFrame(),
						"'" + ((TagFrame)e.getInternalFrame()).doc.getDataFileName() + "'"
						+ " has been Changed.\nWould you like to save?", "Save Changed",
						JOptionPane.YES_NO_CANCEL_OPTION);

				if (valueFromDialog==JOptionPane.YES_OPTION)
				{
			
					try
					{
						((TagFrame)e.getInternalFrame()).doc.save();
						GlobalConfig.removeDataEntry( ((TagFrame)e.getInternalFrame()).doc.getDataFileName() );
						doc.closeAlignFrame();
						
						try{
							doc.alignFrame.pairdial.dispose();
							doc.alignFrame.pairdial = null;
						}catch(NullPointerException npe){}
						doc.freeAlignFrame();
						doc=null;
						dispose();
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
						// As with Cancel, an exit is called off: the old file is already gone.
						JOptionPane.showMessageDialog(null, "Can not save file: " + ioe);
						EditorMain.GLOBAL_EXIT = false;
					}
				}
				else if(valueFromDialog == JOptionPane.NO_OPTION)
				{
					GlobalConfig.removeDataEntry( ((TagFrame)e.getInternalFrame()).doc.getDataFileName() );
					doc.closeAlignFrame();
					
					try{
						doc.alignFrame.pairdial.dispose();
						doc.alignFrame.pairdial = null;
					}catch(NullPointerException npe){}
					doc.freeAlignFrame();
					doc=null;
					
					dispose();
				}
				else if(valueFromDialog == JOptionPane.CANCEL_OPTION)
				{
					//didn't quit
					EditorMain.GLOBAL_EXIT = false;
					return;
				}
			}
		}
	}
	public void keyTyped(KeyEvent e)
	{ }
	/**
	 * Ctrl+A tags and Ctrl+U untags every row. The Alt check leaves Ctrl+Alt+U to atopAlignedSeq,
	 * which setKeyBinding binds to it.
	 */
	public void keyPressed(KeyEvent e)
	{
		if(e.isControlDown())
		{
			if(e.getKeyCode() == KeyEvent.VK_A)
			{
				tagAllEntries();
			}
			else if(e.getKeyCode() == KeyEvent.VK_U && !e.isAltDown())
			{
				untagAllEntries();
			}
		}
	}
	/**
	 * Runs on every key release on the table, arrows included, and returns early unless
	 * getIndexStatusInfo gives INDEX_ALL_RIGHT, which needs a selected row. T and U set the
	 * selected row's tag, space toggles it, and plain Home or End select the first or last row;
	 * Ctrl+Home and Ctrl+End carry modifiers and are left to the move bindings. Afterwards the
	 * selected row is loaded into the pane and status bar, which is how arrow-key moves update the
	 * pane.
	 */
	public void keyReleased(KeyEvent e)
	{
		int iTotRow = tagTable.getModel().getRowCount();
		int iCurrRow = tagTable.getSelectedRow();
		if(getIndexStatusInfo()!=INDEX_ALL_RIGHT) return;

				/***Get info from KeyEvent Object***/
		char c = e.getKeyChar();
		int keyCode = e.getKeyCode();
		int modifiers = e.getModifiers();

		try
		{
			/***Key input logic***/
			if( c=='T' || c=='t' ){
				setAllTaggedValue(tagTable.getSelectedRow(), TAG_TRUE);
			}
  	
			else if( c=='U' || c=='u' ){
				setAllTaggedValue(tagTable.getSelectedRow(), TAG_FALSE);
			}
			else if(c == KeyEvent.VK_SPACE){
				// VK_SPACE has the same value as the ' ' character, so comparing it with the typed
				// char catches the space bar.
				setAllTaggedValue(tagTable.getSelectedRow(), TAG_TOGGLE);
			}
		
			else if(keyCode == KeyEvent.VK_HOME && modifiers == 0){
				tagTable.setRowSelectionInterval(0,0);
				tagTable.changeSelection(0,0,true, true);
			 	}
  	
			else if(keyCode == KeyEvent.VK_END && modifiers == 0){
				tagTable.setRowSelectionInterval(iTotRow-1,iTotRow-1);
				tagTable.changeSelection(iTotRow-1,iTotRow-1, true, true);
			 	}

			if(doc.entryManager.size() > 0)
			{	
				Entry seq = doc.entryManager.get(tagTable.getSelectedRow());
				editEntryPane.initSequenceInfo(tagTable.getSelectedRow(),seq);
				statusBar.setTagInfo(doc.entryManager, tagTable);
			}
			tagRedraw();
		}
		catch(IndexOutOfBoundsException ibe)
		{
			String msg = "Index Error Occurred";
			javax.swing.JOptionPane.showMessageDialog(this,msg);
		}
	}

	public void tableChanged(TableModelEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * Repaints and revalidates the table, refreshes the status bar and repaints every frame of the
	 * document so other views show the new tags or order.
	 */
	public void tagRedraw()
	{
		tagTable.repaint();

		tagTable.revalidate();
		statusBar.setTagInfo(doc.entryManager, tagTable);

		doc.repaintFrames();
	}

	/** process a mouse click event */
	public class MyMouseAdapter extends MouseInputAdapter {
		private MouseEvent firstMouseEvent = null;

		public void mouseExited(MouseEvent e) {
			firstMouseEvent = e;
			e.consume();
		}
		public void mouseEntered(MouseEvent e) {
			firstMouseEvent = e;
			e.consume();
		}

		public void mouseMoved(MouseEvent e) {

			firstMouseEvent = e;
			e.consume();
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		/**
		 * The right button shows the popup at the click point. For other buttons, a click within
		 * 300 ms of the last single click counts as a double click and resets firstClickTime to 0,
		 * so a third quick click starts a new pair. Example: clicks at 1000, 1200 and 1350 ms
		 * count as single, double, single. A double click anywhere, or a single click in the tag
		 * column, toggles the selected row's tag, and the row is then loaded into the pane.
		 */
		public void mouseClicked(MouseEvent e)
		{
			boolean doubleClicked = false;
			if (e.getButton() == MouseEvent.BUTTON3) {
				popup.show(e.getComponent(), e.getX(), e.getY());
				firstMouseEvent=null;
				return;
			}

			long clickTime = System.currentTimeMillis();
			long clickInterval = clickTime - firstClickTime;
			if (clickInterval < 300)
			{
				doubleClicked = true;
				firstClickTime = 0;
			}
			else
			{
				doubleClicked = false;
				firstClickTime = clickTime;
			}
			
			// Uses the table's selection rather than the click point; the table has already
			// updated it from the press that comes before the click.
			int iRow = tagTable.getSelectedRow();
			int iCol = tagTable.getSelectedColumn();
			if(getIndexStatusInfo()!=INDEX_ALL_RIGHT) return; // 'return', if there has error in tag frame
			Entry seq = doc.entryManager.getSequence(iRow);
			
			// A null entry ends the handler without touching tags.
			if(seq == null) return; // 'return', if there has no seq in doc
			
			if(doubleClicked) iCol=TagTableModel.COL_TAG;
			if(doc.entryManager.size() > 0)
			{
				if(iCol==TagTableModel.COL_TAG)
				{
				setAllTaggedValue(iRow);
				// The document is marked changed here even when the entry manager reported no
				// change.
				doc.isDocumentChanged=true;
				}
				
				editEntryPane.initSequenceInfo(iRow,seq);
				statusBar.setTagInfo(doc.entryManager, tagTable);
			}

		}
		public void mousePressed(MouseEvent e)
		{
			firstMouseEvent = e;
			e.consume();
		}
	}
	public JTable getTagTable()
	{
		return tagTable;
	}
	
	/**
	 * Actions made in setKeyBinding and attached by the menu builders; each dispatches on its
	 * NAME, so a later replacement instance behaves the same.
	 */
	private OpenWebAction openGeneBank;
	private OpenWebAction openEzbio;
	private OpenWebAction openGeneBankExport;
	private OpenWebAction openStrainExport;
	private OpenWebAction openMedlineExport;
	
	private AtopAlignedSequence atopAlignedSeq;
	private EditAction copyAsFastaFormatNt;
	private EditAction copyAsFastaFormatAa;
	private EditAction deleteEntry;
	private EditAction deleteEntryCompulsory;
	private EditAction deleteTaggedEntries;
	private EditAction deleteUnTaggedEntries;
	private EditAction findTagByName;
	private EditAction findNextTagByName;
	private EditAction findPrevTagByName;
	private EditAction moveBefore;
	private EditAction moveNext;
	private EditAction moveLast;
	private EditAction moveFirst;
	
	/**
	 * Turns on admin mode. It first reads two lines from a fixed key file; if they equal the
	 * expected pair it sets PhyditDoc.admin, takes the first line as database_name and adds the
	 * admin menu. Any failure there, such as a missing file or too few lines, falls through to a
	 * dialog asking for a database name and password, checked against fixed pairs. A match sets
	 * the same fields and adds the menu; Cancel or a wrong pair returns with admin unchanged.
	 */
	public class AdminAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public AdminAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e)
		{
			
			try{
				System.out.println("Auto admin login initiated.");
				FileReader fr=new FileReader(new File("/ssu_prok.key"));
				BufferedReader br = new BufferedReader(fr);
				String line1 = br.readLine();
				String line2 = br.readLine();
				if(line1.equals("ssu_prok") && line2.equals("ADMIN_KEY_PLACEHOLDER"))
				{
					PhyditDoc.admin =true;
					PhyditDoc.database_name = line1;
					TagFrame.this.addAdminMenu();
					System.out.println("Auto admin login -> Done");
					fr.close();
					return;
				}
				fr.close();
				
			}catch(Exception me1){
			}
			new JDialog();
			JTextField db_field = new JTextField();
			new JTextField();
			String password = null;
			JPasswordField passwordField = new JPasswordField();
	        passwordField.setEchoChar('*');
	        
			Object[] obj={"Enter a database name:\n",db_field, "Please enter the password:\n",passwordField};
			Object[] stringArray = {"OK", "Cancel"};

			int option = JOptionPane.showOptionDialog(
				null, obj, "Need password", 
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, stringArray, obj);
				if(option == 0)
				{
					char[] charPwd = null;
					charPwd = passwordField.getPassword();
					// The password characters are joined into a String for comparison; the
					// database name is matched ignoring case and stored as typed.
					StringBuffer buf = new StringBuffer();
					for(int i=0; i< charPwd.length; i++)
					{
						buf.append(charPwd[i]);
					}
					if((db_field.getText().equalsIgnoreCase("ssu_prok") && buf.toString().equals("PASSWORD_PLACEHOLDER_1" ))
							|| (db_field.getText().equalsIgnoreCase("ssu_prok") && buf.toString().equals("PASSWORD_PLACEHOLDER_2" ))
							|| (db_field.getText().equalsIgnoreCase("lsu_d1d2") && buf.toString().equals("PASSWORD_PLACEHOLDER_3" )))
					{
						PhyditDoc.admin =true;
						PhyditDoc.database_name = db_field.getText();
						if(PhyditDoc.database_name != null && PhyditDoc.database_name.length() !=0)
						{
							JOptionPane.showMessageDialog(null,"You can use admin menu with database "+ PhyditDoc.database_name);												
							TagFrame.this.addAdminMenu();												
						}else{
							JOptionPane.showMessageDialog(null,"Database is not specified.");
							PhyditDoc.admin =false;
							return;
						}
					}else
					{
						JOptionPane.showMessageDialog(null,"Incorrect Password.");
						return;
					}
				}else{
					return;
				}
						
			
		}
	}
	public class AdminAction_add_acc extends AbstractAction
	{
		private static final long serialVersionUID = 1L;	
		public AdminAction_add_acc(String name){super(name); }
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	/**
	 * Dispatches on its NAME: openGeneBank, openStrain, or openEzBio(false) for 'openEzbiocloud';
	 * any other name does nothing.
	 */
	public class OpenWebAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public OpenWebAction(String name){super(name); }
		public void actionPerformed(ActionEvent e)
		{
			String name =(String)getValue(Action.NAME);
     		if(name.equals("openGeneBank")) {openGeneBank(); }
     		else if(name.equals("openStrain")){	openStrain(); }
			else if(name.equals("openEzbiocloud")) {	openEzBio(false); }
		}
	}

	/**
	 * Dispatches on its NAME to the method of the same name in this frame; names with no branch,
	 * such as 'copyAsActinoBase', do nothing.
	 */
	public class EditAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public EditAction(String name){super(name); }
		public void actionPerformed(ActionEvent e)
		{
			String name =(String)getValue(Action.NAME);
            if(name.equals("copyAsFastaFormatNt")) {copyAsFastaFormatNt(); }
			else if(name.equals("copyAsFastaFormatAa")) {copyAsFastaFormatAa(); }
			else if(name.equals("deleteTaggedEntries")){	deleteTaggedEntries();  }
			else if(name.equals("deleteUnTaggedEntries")){	deleteUnTaggedEntries();  }
            else if(name.equals("deleteEntry")){	deleteEntry();  }
            else if(name.equals("deleteEntryCompulsory")) {deleteEntryCompulsory(); }
			else if(name.equals("moveBefore")) {moveBefore(); }
            else if(name.equals("moveNext")) {moveNext(); }
            else if(name.equals("moveFirst")) {moveFirst(); }
            else if(name.equals("moveLast")) {moveLast(); }
			else if(name.equals("findTagByName")) { findTagByName(); }
			else if(name.equals("findNextTagByName")) {findNextTagByName();	}
			else if(name.equals("findPrevTagByName")) {findPrevTagByName();	}
		}
	}

	/**
	 * Calls tagSelectedEntries for the name 'tagSelected' and untagSelectedEntries for
	 * 'untagSelected'.
	 */
	public class TagHandle extends AbstractAction
	{
		private static final long serialVersionUID = -8177670750120815175L;
		public TagHandle(String name){super(name); }
		public void actionPerformed(ActionEvent e)
		{	String name =(String)getValue(Action.NAME);
			if(name.equals("tagSelected"))
			{
				TagFrame.this.tagSelectedEntries();
			}
			else if(name.equals("untagSelected"))
			{
				TagFrame.this.untagSelectedEntries();
			}
        }
	}
	/**
	 * Runs atopAlignedSeq only when created under the name 'atopAlignedSeq', as setKeyBinding
	 * does.
	 */
	public class AtopAlignedSequence extends AbstractAction
	{
		private static final long serialVersionUID = -8177670750120815175L;
		public AtopAlignedSequence(String name)
		{
			super(name);
		}
		public void actionPerformed(ActionEvent e)
		{
			String name =(String)getValue(Action.NAME);
			if(name.equals("atopAlignedSeq"))
			{
				TagFrame.this.atopAlignedSeq();
			}
		}
	}
	
	//	for key board searching
		class TagSearcher extends KeyAdapter
		{
			/**
			 * Type-ahead search: letters and digits typed within CHAR_DELTA ms of each other build
			 * a lowercase prefix, and the first row whose name starts with it is selected.
			 */
			protected JTable m_table;
			protected String m_key = "";
			protected long m_time = 0;
			/**
			 * One second in milliseconds; a longer pause starts a new prefix.
			 */
			final int CHAR_DELTA = 1000;

			public TagSearcher(JTable table)
			{
				m_table = table;
			}

			/**
			 * Example: 'b' then 'a' within a second search for 'ba' and select the first row named
			 * like 'Bacillus ...'; after a pause of 1.5 seconds, 's' searches for 's' alone. When
			 * no row matches, the selection stays while the prefix still keeps the typed
			 * character.
			 */
			public void keyTyped(KeyEvent e)
			{
				char ch = e.getKeyChar();
				if(!Character.isLetterOrDigit(ch))
					return;
				if(m_time + CHAR_DELTA < System.currentTimeMillis())
					m_key = "";
				m_time = System.currentTimeMillis();
				m_key += Character.toLowerCase(ch);
				for(int i=0 ; i < tagModel.getRowCount(); i++)
				{
					String str = ((String)tagModel.getValueAt(i,TagTableModel.COL_NAME)).toLowerCase(); //name should be fixed column
					if(str.startsWith(m_key))
					{
						m_table.setRowSelectionInterval(i, i);
						m_table.changeSelection(i, i, true, true);
						break;
					}
				}
			}
		}

}
