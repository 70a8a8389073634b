/*
 * Runs the main window of a sequence editor: a toolbar, a menu bar and a JDesktopPane that holds,
 * for each loaded data file, a select window (TagFrame) and an align window (AlignFrame) that
 * share one PhyditDoc. Files reach loadRalviVikFile from the Open dialog, the recent-file items,
 * the command line and drag-and-drop; the static FILE_OPENING flag and GlobalConfig's data-entry
 * list decide whether a load may start. Most menu handlers find the working document through
 * desktopPane's selected frame, then open a dialog or change the document's entries and repaint
 * its frames. The static defaultActionMap is built before the toolbar, which looks its buttons up
 * in it, and MyInternalFrameAdapter swaps the Edit menu and refreshes those actions as frames
 * open, activate, deactivate and close. Alignment writes the selected sequences to a temporary
 * FASTA file and runs an external aligner in a SwingWorker while a modal wait dialog blocks input.
 */
package ralvivik;

import bi.core.bioutil.domain.DnaSeqDomainList;
import bi.core.bioutil.seq.FastaSeq;
import bi.core.bioutil.seq.FastaSeqList;
import bi.core.bioutil.seq.Seqtools_prev;

import pelvedor.align.Aligntools;

import ezdb.table.Entry;

import ralvivik.actions.AbstractActionDefault;
import ralvivik.actions.alignMenuItemActionPerformed;
import ralvivik.actions.concatAllTagFrames;
import ralvivik.actions.copyEntry;
import ralvivik.actions.cutEntry;
import ralvivik.actions.deleteEntry;
import ralvivik.actions.extProgExecuteActionPerformed;
import ralvivik.actions.findNextTagByName;
import ralvivik.actions.findPrevTagByName;
import ralvivik.actions.findTagByName;
import ralvivik.actions.findUniqueRegion;
import ralvivik.actions.importFromFile;
import ralvivik.actions.invertAllMenuItemActionPerformed;
import ralvivik.actions.invertMenuItemActionPerformed;
import ralvivik.actions.openExampleAction;
import ralvivik.actions.openFileAction;
import ralvivik.actions.openIdentify;
import ralvivik.actions.openNj;
import ralvivik.actions.pairMenuItemActionPerformed;
import ralvivik.actions.pasteEntry;
import ralvivik.actions.saveMenuItemActionPerformed;
import ralvivik.actions.sumSeqenceMenuItemActionPerformed;
import ralvivik.actions.tagMenuItemActionPerformed;
import ralvivik.actions.tileHorizontal;
import ralvivik.actions.tileVertical;
import ralvivik.actions.windowCascade;
import ralvivik.actions.windowMaximize;
import ralvivik.actions.windowMinimize;
import ralvivik.actions.windowWindows;
import ralvivik.exception.EzException;

import gui.ConfigureFrame;
import gui.FileInfoFrame;
import gui.FindUniqueRegion;
import gui.JFileFilter;
import gui.JphyditInfo;
import gui.NJWindow;
import gui.NewData;
import gui.OutputDialog;
import gui.PairAlignWindow;
import gui.QualityEvaluationFrame;
import gui.ReplaceAccDialog;
import gui.ResultOutput;
import gui.align.AlignDisplayManager;
import gui.align.AlignFrame;
import gui.align.AlignPanelEventBinder;
import gui.align.Clustal;
import gui.tag.TagData;
import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import jc.db.RalviVikJDBC;

import pub.db.common.SQLiteJDBC;

import structure.LongTask;
import structure.MenuInfo;
import structure.PhyditDoc;
import structure.QualityDataModel;
import structure.QualityEvaluation;
import structure.References;
import structure.SecStruct;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

public class EditorMain extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Result slot of runClustalo. The background worker assigns a new list parsed from the
	 * aligner's standard output, and runClustalo returns this field after its modal wait dialog
	 * closes. Because it is an instance field, it holds the previous run's list until a worker
	 * replaces it.
	 */
	public DnaSeqDomainList clustaloList = null;
	/**
	 * Classpath folder for icons. addButtons resolves files under it with getResource. The
	 * constructor passes a path under it to Toolkit.getImage(String), which treats the string as a
	 * file name rather than as a resource.
	 */
	public static String image_dir = "/ralvivik/images";
	/**
	 * Mid grey, RGB 128/128/128, painted behind the internal frames on desktopPane.
	 */
	static Color bgColor = new Color(128, 128, 128);
	/**
	 * Set by openMenuItemActionPerformed and addTagFrame before a load starts; both throw
	 * EzException(31) while it is already set. It is cleared on cancel, when GlobalConfig refuses
	 * the data entry, at the end of loadRalviVikFile and in the callers' error paths, so the next
	 * open can proceed.
	 */
	public static boolean FILE_OPENING = false;   // jphydit OR ralvivik (flag)
	public static boolean RUN_BLAST = false;
	/**
	 * Read by exitMenuItemActionPerformed after it runs each TagFrame's default close action. If
	 * it is found false, the exit stops and the flag is set back to true, so the next exit attempt
	 * starts clean.
	 */
	public static boolean GLOBAL_EXIT = true;
	public static final int TAG_FRAME_ON = 0;
	public static final int ALN_FRAME_ON = 1;
	/**
	 * Width and height in pixels of every toolbar button, applied as both preferred and maximum
	 * size. The icons, scaled to 17x20, fit inside a 30x30 button.
	 */
	private static int JPHYDIT_BUTTON_WIDTH = 30;
	private static int JPHYDIT_BUTTON_HEIGHT = 30;
	/**
	 * Static so that the action classes and inner listeners reach the same desktop. It is created
	 * in initComponents, and most windows this class opens are added to it. Handlers find the
	 * working document through its getSelectedFrame().
	 */
	public static JDesktopPane desktopPane;

	private JMenuItem aboutMenuItem;
	private JMenuItem newMenuItem;
	private JMenuItem openMenuItem;
	private JMenuItem optionMenuItem;
	private JMenuItem exampleMenuItem1;
	private JMenuItem exampleMenuItem2;
	private JMenuItem infoMenuItem;
	private static JMenu fileMenu;
	private static JMenu recentMenu;
	private static JMenu exampleMenu;
	private JMenuBar menuBar;
	private JMenuItem saveMenuItem;
	private JMenuItem contentMenuItem;
	private JMenuItem exitMenuItem;
	private JMenu seqMenu = null;
	private JMenu editMenu;
	private JMenuItem saveAsMenuItem;
	private JMenu helpMenu;
	private JMenuItem pairMenuItem;
	private JMenuItem maMenuItem;
	private JMenu secondaryMenu;
	private JMenuItem secondaryLoadMenuItem;
	private JMenuItem secondarySaveMenuItem;
	private JMenuItem secondaryChckMenuItem;
	private JMenuItem secondaryEditMenuItem;
	private JMenu exportMenu;
	private JMenu importMenu;
	private JMenuItem megaMenuItem;
	private JMenuItem replAccMenuItem;
	private JMenuItem fastaMenuItem;
	private JMenuItem importEditorMenuItem;
	private JMenuItem importRawMenuItem;
	private JMenuItem importFASTAMenuItem;
	private JMenuItem exportToEztaxonMenuItem;
	private JMenuItem moveUnalignedBottomItem;
	private JMenu phylogenyMenu;
	private JMenu treeMenu;
	private JMenuItem njMenuItem;
	private JMenuItem upgmaMenuItem;
	private JMenu analysisMenu;
	private JMenuItem sumSeqsMenuItem;
	private JMenuItem quaEvalMenuItem;
	private JMenuItem pairingRatioMenuItem;
	private JMenu tagFrameMainMenuDisabled;
	private JMenu linkMenu;
	/**
	 * The "Align Window" menu, built once in initComponents. Its constructor also fills the outer
	 * pairMenuItem and maMenuItem fields.
	 */
	private static AlignMenu alignFrameMainMenu;
	/**
	 * A single listener shared by TagFrames, AlignFrames, NJWindows and some OutputDialogs. It is
	 * null until the constructor's finally block creates it.
	 */
	public static MyInternalFrameAdapter intFrameAdapter;
	private Thread thread;
	/**
	 * Starting folder for the Open and Newick file choosers. It is updated to the folder of each
	 * file the user picks, and openFileV2 updates it too.
	 */
	private String szWorkingDir = new String("./data");
	/**
	 * Actions keyed by each action's getName(). addButtons and the Panels menu fetch actions by
	 * these string keys, so createDefaultActions has to run first; until then the map is null and
	 * a lookup throws NullPointerException.
	 */
	public static ActionMap defaultActionMap = null;
	/**
	 * Recent-file items as last rebuilt by addRecentFileMenuItem. Each rebuild replaces the list,
	 * so it only holds paths that existed at that moment.
	 */
	public static ArrayList<JMenuItem> rFileMenuItems = null;
	Files files = null;
	/**
	 * Static reference to the one editor window, handed to openExampleAction and openFileAction,
	 * which are built from static code.
	 */
	static EditorMain ralviVik = null;
	/**
	 * Report frame from the most recent pairing legality check. Each check replaces it, and the
	 * ESC binding disposes it and sets it back to null.
	 */
	JInternalFrame pairingInfo = null;

	/**
	 * Positions in the menu bar. initComponents adds File first and Edit second, so index 1 is the
	 * slot where setTagFrameMainMenuEnabled and setTagFrameMainMenuDisabled swap the Edit menu.
	 */
	private static final int MENU_IDX_FILE = 0;
	private static final int MENU_IDX_EDIT = 1;
	private static final int MENU_IDX_SEQ = 2;
	private static final int MENU_IDX_SEC = 3;
	private static final int MENU_IDX_IMPORT = 4;
	private static final int MENU_IDX_EXPORT = 5;
	private static final int MENU_IDX_PHYLOGENY = 6;
	private static final int MENU_IDX_HELP = 7;

	private static final boolean DEBUG = true;

	boolean bBlastAll = true;

	/**
	 * Progress widgets created by prepareQualityEvaluation and updated by its timer. Each
	 * evaluation replaces them, so they refer to the latest run.
	 */
	public JProgressBar pgb;
	public JInternalFrame intFrame;
	public JPanel pnlPgb;
	public JLabel labelPgb;
	public int nDataFileSize;
	/**
	 * Last progress count copied from LongTask by the quality-evaluation timer, shown as "count /
	 * maximum" in labelPgb.
	 */
	public int nReadData;
	/**
	 * Swing timer that polls LongTask every 50 ms; it stops itself when the task reports done.
	 */
	private Timer readTimer;
	QualityEvaluation qualEvaluation;
	/**
	 * Model that QualityEvaluation fills. It is kept in a field because the timer in
	 * prepareQualityEvaluation passes it to QualityEvaluationFrame after the task ends.
	 */
	QualityDataModel qModel;

	/**
	 * Runs the Windows reg query command for one value and returns the text after the first
	 * "REG_SZ" marker in the output, trimmed. Output such as "    Key    REG_SZ    value" yields
	 * "value". Empty output, output without the marker (the index 1 lookup then throws) and any
	 * process failure all return null.
	 */
	public static final String readRegistry(String location, String key) {
		try {
			// Run reg query, then read output with StreamReader (internal
			// class)
			String query = new StringBuilder("reg query ").append(location).append(" -v ").append(key).toString();
			Process process = Runtime.getRuntime().exec(query);
			// The reader thread starts before waitFor so that the child's output pipe is drained
			// while the child runs. join afterwards makes sure every byte has been copied before
			// getResult is read.
			StreamReader reader = new StreamReader(process.getInputStream());
			reader.start();
			process.waitFor();
			reader.join();

			// Parse out the value
			String output = reader.getResult();
			// Only whitespace means the query printed nothing useful, so the caller gets null
			// instead of an empty string.
			if (output.trim().length() == 0)
				return null;
			return output.split("REG_SZ")[1].trim();

		} catch (Exception e) {
			return null;
		}
	}

	// Inner class to read InputStream
	static class StreamReader extends Thread {
		private InputStream is;
		/**
		 * Collects the child's output. The text is complete only after the thread has finished,
		 * which readRegistry ensures with join().
		 */
		private StringWriter sw = new StringWriter();

		public StreamReader(InputStream is) {
			this.is = is;
		}

		/**
		 * Copies the stream one byte at a time until end of stream, and each byte becomes one
		 * char. An IOException silently ends the copy and keeps whatever was read so far.
		 */
		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1)
					sw.write(c);
			} catch (IOException e) {
				; // just exit
			}
		}

		public String getResult() {
			return sw.toString();
		}
	}

	/**
	 * Setup runs in a fixed order: config setup, title, icon, home folder, close policy, the
	 * static self reference, then config loading. Any exception in that part is printed and
	 * swallowed, and the finally block still builds the whole window.
	 */
	public EditorMain() {
		System.out.println(Common.PROGRAM + " is lauching...");

		try {
			GlobalConfig.setup();
			nDataFileSize = -1;
			this.setTitle(Common.PROGRAM + " version "	+ Common.VERSION);
			Toolkit toolkit = Toolkit.getDefaultToolkit();

			/* RalviVik Image --- 시작 */

			Image image = toolkit.getImage(image_dir + "/ralvivik-256.png");
			this.setIconImage(image);

			/* RalviVik Image --- 끝*/

			System.getProperty("java.vm.name");
			// The home folder is the JVM's working directory, so relative paths such as ./data and
			// ./sec resolve against where the program was started.
			GlobalConfig.RALVIVIK_HOME = System.getProperty("user.dir");
			System.out.println("GlobalConfig.RALVIVIK_HOME=" + GlobalConfig.RALVIVIK_HOME);

			// Closing the window does nothing by itself. The window listener added in
			// initComponents routes the close to exitMenuItemActionPerformed, which can cancel the
			// exit.
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			// Must be set before initComponents, because the example actions and the recent-file
			// items are built with ralviVik.
			ralviVik = this;
			// Runs before initComponents, which reads GlobalConfig's recent file list when it
			// builds the Recent Files menu.
			GlobalConfig.loadConfig();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			// In the finally block so that the window, menus and desktop exist even when config
			// setup or loading threw.
			initComponents();
			setSize(1200, 700);
			this.setLocation(200, 200);
			// Created after initComponents. loadRalviVikFile attaches it to every new frame, so no
			// file can be opened before this line runs.
			intFrameAdapter = new MyInternalFrameAdapter();
			try {
				// The Metal look and feel is set here, after main has already set the system look
				// and feel, and updateComponentTreeUI re-skins this frame. Windows created later
				// use Metal.
				UIManager
						.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * szFile is opened only after this() has built the desktop and the frame adapter that
	 * loadRalviVikFile needs.
	 */
	public EditorMain(String szFile) {
		this();
		this.openFileV2(new File(szFile));
	}

	/**
	 * Builds the toolbar. New and Open call methods of this class directly; every other button
	 * takes an Action from defaultActionMap, so its enabled state follows that action's updates.
	 */
	protected void addButtons(JToolBar toolBar) {
		JButton button = null;
		Dimension dimButtonSize = new Dimension(JPHYDIT_BUTTON_WIDTH, JPHYDIT_BUTTON_HEIGHT);

		// Both direct buttons load their icon as a classpath resource under image_dir and scale it
		// to 17x20 with smooth scaling.
		button = new JButton(new ImageIcon(	new ImageIcon(EditorMain.class.getResource(image_dir + "/new.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		button.setToolTipText("Create a new RalviVik file");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newMenuItemActionPerformed();
			}
		});
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton(new ImageIcon(new ImageIcon(EditorMain.class
				.getResource(image_dir + "/open.png")).getImage()
				.getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		button.setToolTipText("Open a RalviVik file");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openMenuItemActionPerformed();
			}
		});
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		// Action-backed buttons are not focusable, so a click leaves keyboard focus in the
		// internal frame that was being edited.
		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("saveMenuItemActionPerformed"));
		// setAction copies the action's name into the button text; clearing the text afterwards
		// leaves only the icon, and the tooltip carries the label.
		button.setText(null);
		button.setToolTipText("Save");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("copyEntry"));
		button.setText(null);
		button.setToolTipText("Copy");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("cutEntry"));
		button.setText(null);
		button.setToolTipText("Cut");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("pasteEntry"));
		button.setText(null);
		button.setToolTipText("Paste");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("deleteEntry"));
		button.setText(null);
		button.setToolTipText("Delete entry");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("tagMenuItemActionPerformed"));
		button.setText(null);
		button.setToolTipText("Go to Select Window");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("alignMenuItemActionPerformed"));
		button.setText(null);
		button.setToolTipText("Go to Align Wndow");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("pairMenuItemActionPerformed"));
		button.setText(null);
		button.setToolTipText("Pairwise Alignment");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("invertMenuItemActionPerformed"));
		button.setText(null);
		button.setToolTipText("Reverse Complement");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("invertAllMenuItemActionPerformed"));
		button.setText(null);
		button.setToolTipText("Reverse Complement All");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("openIdentify"));
		button.setText(null);
		button.setToolTipText("Identify");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("openNj"));
		button.setText(null);
		button.setToolTipText("Neighbor Joining");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("findUniqueRegion"));
		button.setText(null);
		button.setToolTipText("Find Unique Region");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton();
		button.setFocusable(false);
		button.setAction(defaultActionMap.get("extProgExecuteActionPerformed"));
		button.setText(null);
		button.setToolTipText("Run MEGA program");
		button.setPreferredSize(dimButtonSize);
		button.setMaximumSize(dimButtonSize);
		toolBar.add(button);
	}

	/**
	 * Order matters here: createDefaultActions fills the map that addButtons and the Panels menu
	 * read. The desktop is then made a file drop target before the menus are assembled.
	 */
	private void initComponents() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		createDefaultActions();

		addButtons(toolBar);

		desktopPane = new JDesktopPane();
		desktopPane.setBackground(bgColor);
		// Files dropped on the desktop go to FileDropper, which opens each one through
		// addTagFrame.
		new DropTarget(desktopPane, new FileDropper());

		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		recentMenu = new JMenu();
		newMenuItem = new JMenuItem();
		openMenuItem = new JMenuItem();
		saveMenuItem = new JMenuItem();
		saveAsMenuItem = new JMenuItem();
		optionMenuItem = new JMenuItem();
		infoMenuItem = new JMenuItem();
		exitMenuItem = new JMenuItem();

		fileMenu.setText("File");
		fileMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fileMenuActionPerformed(evt);
			}
		});

		newMenuItem
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
		newMenuItem.setText("New");
		newMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newMenuItemActionPerformed();
			}
		});
		fileMenu.add(newMenuItem);

		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				Event.CTRL_MASK));
		openMenuItem.setText("Open");
		openMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openMenuItemActionPerformed();
			}
		});
		fileMenu.add(openMenuItem);

		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				Event.CTRL_MASK));
		saveMenuItem.setMnemonic('S');
		saveMenuItem.setText("Save");
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveMenuItemActionPerformed();
			}
		});
		fileMenu.add(saveMenuItem);

		saveAsMenuItem.setText("Save As ...");
		saveAsMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				saveAsMenuItemActionPerformed(evt);
			}

		});
		fileMenu.add(saveAsMenuItem);

		optionMenuItem.setText("Option");
		optionMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				optionMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(optionMenuItem);

		infoMenuItem.setText("File Information");
		infoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fileInfoMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(infoMenuItem);

		// Examples
		exampleMenu = new JMenu("Examples");
		exampleMenuItem1 = new JMenuItem("Example - SSU Bacteria");
		// The four example items each get the static ralviVik and their own index, 0 to 3.
		exampleMenuItem1.setAction(new openExampleAction(ralviVik,0));
		exampleMenu.add(exampleMenuItem1);
		
		exampleMenuItem2 = new JMenuItem("Example - SSU Archaea");
		exampleMenuItem2.setAction(new openExampleAction(ralviVik,1));
		exampleMenu.add(exampleMenuItem2);
		
		exampleMenuItem2 = new JMenuItem("Example - rpoB");
		exampleMenuItem2.setAction(new openExampleAction(ralviVik,2));
		exampleMenu.add(exampleMenuItem2);
		
		exampleMenuItem2 = new JMenuItem("Example - rpoB-unalign");
		exampleMenuItem2.setAction(new openExampleAction(ralviVik,3));
		exampleMenu.add(exampleMenuItem2);

		recentMenu.setText("Recent Files");
		// Rebuilds recentMenu and rFileMenuItems from GlobalConfig's recent list and skips paths
		// that no longer exist on disk.
		addRecentFileMenuItem();

		if ((rFileMenuItems != null) && (rFileMenuItems.size() > 0)) {
			for (int i = 0; i < rFileMenuItems.size(); i++) {
				recentMenu.add(rFileMenuItems.get(i));
			}
		}

		fileMenu.add(exampleMenu);
		fileMenu.add(recentMenu);
		
		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
				Event.ALT_MASK));
		exitMenuItem.setMnemonic('X');
		exitMenuItem.setText("Exit");
		exitMenuItem.setToolTipText("null");
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitMenuItemActionPerformed();
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);

		menuBar.add(fileMenu);

		// Starts with the disabled Edit menu. The frame adapter swaps in a TagFrame's own Edit
		// menu at index 1 when that frame opens or activates.
		editMenu = TagFrame.createTagFrameMenuOfEditDisabled();
		menuBar.add(editMenu);

		// ///////////////////////////////////////////////////////////////

		seqMenu = new JMenu("Sequence");
		// Aligns the selected DNA sequences with the external aligner; see
		// alignByClustaloMenuItemActionPerformed.
		JMenuItem alignByClustaloMenu = new JMenuItem(
				"Align by Clustal-omega (DNA sequence)");
		alignByClustaloMenu.setMnemonic('A');
		alignByClustaloMenu.setAlignmentY(Component.CENTER_ALIGNMENT);

		alignByClustaloMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				alignByClustaloMenuItemActionPerformed();
			}
		});
		seqMenu.add(alignByClustaloMenu);

		JMenuItem alignByCodonMenu = new JMenuItem(
				"Align by Clustal-omega using codons");
		alignByCodonMenu.setMnemonic('C');
		alignByCodonMenu.setAlignmentY(Component.CENTER_ALIGNMENT);

		alignByCodonMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				alignByCodonMenuItemActionPerformed();
			}
		});
		seqMenu.add(alignByCodonMenu);

		seqMenu.addSeparator();

		JMenuItem menuItem = null;

		menuItem = new JMenuItem("Link to GenBank");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		menuItem.setMnemonic('G');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each Link item works on a selected TagFrame directly, or on the TagFrame of a
				// selected AlignFrame's document. With any other frame, or none, the item does
				// nothing.
				JInternalFrame intFrame = desktopPane.getSelectedFrame();
				if (intFrame instanceof TagFrame) {
					((TagFrame) intFrame).openGeneBank();
				} else if (intFrame instanceof AlignFrame) {
					((AlignFrame) intFrame).doc.tagFrame.openGeneBank();
				}
			}
		});
		seqMenu.add(menuItem);

		menuItem = new JMenuItem("Link to EzBioCloud.net");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,
				Event.ALT_MASK));
		menuItem.setMnemonic('E');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JInternalFrame intFrame = desktopPane.getSelectedFrame();
				if (intFrame instanceof TagFrame) {
					((TagFrame) intFrame).openEzBio(false);
				} else if (intFrame instanceof AlignFrame) {
					((AlignFrame) intFrame).doc.tagFrame.openEzBio(false);
				}
			}
		});
		seqMenu.add(menuItem);

		menuItem = new JMenuItem("Link to Blast at NCBI");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,
				Event.SHIFT_MASK));
		menuItem.setMnemonic('B');
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JInternalFrame intFrame = desktopPane.getSelectedFrame();
				if (intFrame instanceof TagFrame) {
					((TagFrame) intFrame).openBlastAtNcbi();
				} else if (intFrame instanceof AlignFrame) {
					((AlignFrame) intFrame).doc.tagFrame.openBlastAtNcbi();
				}
			}
		});
		seqMenu.add(menuItem);

		// ///////////////////////////////////////////////////////////////

		moveUnalignedBottomItem = new JMenuItem();
		// Reorders entries: '@' entries first, then aligned ones, then unaligned ones; see
		// sortUnalignedActionPerformed.
		moveUnalignedBottomItem.setText("Move all unaligned sequences to bottom");
		moveUnalignedBottomItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sortUnalignedActionPerformed();
			}
		});
		seqMenu.add(moveUnalignedBottomItem);

		// ///////////////////////////////////////////////////////////////

		menuItem = new JMenuItem("Identify");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openIdentify();
			}
		});
		seqMenu.add(menuItem);

		menuItem = new JMenuItem("Unselect");
		menuItem.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unSelect();
			}
		});
		seqMenu.add(menuItem);

		menuBar.add(seqMenu);

		// ///////////////////////////////////////////////////////////////

		secondaryMenu = new JMenu();
		// Pairing Info menu: load, export, check and edit of the secondary-structure pairing. The
		// quality-evaluation item sits here as well.
		secondaryMenu.setText("Pairing Info");
		secondaryLoadMenuItem = new JMenuItem();
		secondarySaveMenuItem = new JMenuItem();
		secondaryChckMenuItem = new JMenuItem();
		secondaryEditMenuItem = new JMenuItem();

		secondaryLoadMenuItem
				.setText("Load Secondary Structure File");
		secondaryLoadMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				secondaryLoadMenuItemActionPerformed(evt);
			}
		});

		secondarySaveMenuItem
				.setText("Export Secondary Structure as File");
		secondarySaveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				secondarySaveMenuItemActionPerformed();
			}
		});

		secondaryChckMenuItem.setText("Check Pairing Legality");
		secondaryChckMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				secondaryCheckMenuItemActionPerformed();
			}
		});

		secondaryEditMenuItem.setText("Edit Pairing Structure");
		secondaryEditMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pairingInfoEditMenuItemActionPerformed();
			}
		});

		// The field is reassigned for the Analysis menu further down. After initComponents it
		// refers to that second item, and both items run the same handler.
		quaEvalMenuItem = new JMenuItem();
		quaEvalMenuItem.setText("Quality Evaluation by Intra-strand pairing ratio");
		quaEvalMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				qualEvalMenuItemActionPerformed();
			}
		});

		secondaryMenu.add(secondaryLoadMenuItem);
		secondaryMenu.add(secondarySaveMenuItem);
		secondaryMenu.add(secondaryChckMenuItem);
		secondaryMenu.add(quaEvalMenuItem);
		secondaryMenu.add(secondaryEditMenuItem);
		menuBar.add(secondaryMenu);

		// ///////////////////////////////////////////////////////////////

		exportMenu = new JMenu();
		importMenu = new JMenu();
		fastaMenuItem = new JMenuItem();
		exportToEztaxonMenuItem = new JMenuItem();
		importFASTAMenuItem = new JMenuItem();
		importEditorMenuItem = new JMenuItem();
		importRawMenuItem = new JMenuItem();

		exportMenu.setText("Export");
		// Opens the export dialog for the selected document in FASTA format.
		fastaMenuItem.setText("FASTA format");
		fastaMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						// The ResultOutput.OUTPUT_* constant tells OutputDialog which format to
						// write.
						exportMenuActionPerformed(ResultOutput.OUTPUT_FASTA);
					}
				});
		exportMenu.add(fastaMenuItem);

		exportToEztaxonMenuItem.setText("to EzTaxon");
		exportToEztaxonMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			}
		});

		JMenuItem pMenu = new JMenuItem("PHYLIP");
		pMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportMenuActionPerformed(ResultOutput.OUTPUT_PHYLIP);
			}
		});
		JMenuItem nMenu = new JMenuItem("NEXUS");
		nMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportMenuActionPerformed(ResultOutput.OUTPUT_NEXUS);
			}
		});

		// import menu =================================
		importMenu.setText("Import");
		// The importFromFile action supplies this item's label and behaviour.
		importEditorMenuItem.setAction(new importFromFile(this));

		importMenu.add(importEditorMenuItem);

		JMenuItem accessMenu = new JMenuItem("By NCBI accession");
		// Fetches one sequence by accession from NCBI and inserts it into the selected TagFrame.
		accessMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				importByNcbiAccession();
			}
		});
		importMenu.add(accessMenu);

		menuBar.add(exportMenu);
		// ///////////////////////////////////////////////////////////////

		phylogenyMenu = new JMenu();
		// Phylogeny menu: the Treeing submenu, an item that runs an external program through the
		// export dialog, and accession replacement in a Newick file.
		phylogenyMenu.setText("Phylogeny");

		treeMenu = new JMenu();
		treeMenu.setText("Treeing");
		njMenuItem = new JMenuItem();
		njMenuItem.setText("Neighbor Joining");
		njMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				njMenuItemActionPerformed();
			}
		});
		treeMenu.add(njMenuItem);

		upgmaMenuItem = new JMenuItem();
		upgmaMenuItem.setText("UPGMA");
		upgmaMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				upgmaMenuItemActionPerformed();
			}
		});

		// Reuses the export dialog with the OUTPUT_MEGA format code instead of opening a separate
		// window.
		megaMenuItem = new JMenuItem();
		megaMenuItem.setText("Run MEGA program");
		megaMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportMenuActionPerformed(ResultOutput.OUTPUT_MEGA);
			}
		});
		replAccMenuItem = new JMenuItem();
		replAccMenuItem
				.setText("Replace accessions in a newick file");
		replAccMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						replaceAccessionActionPerformed();
					}
				});

		phylogenyMenu.add(treeMenu);
		phylogenyMenu.add(megaMenuItem);
		phylogenyMenu.add(replAccMenuItem);

		menuBar.add(phylogenyMenu);

		// ///////////////////////////////////////////////////////////////

		analysisMenu = new JMenu();
		analysisMenu.setText("Analysis");

		sumSeqsMenuItem = new JMenuItem();
		sumSeqsMenuItem.setText("Summed Entry");
		sumSeqsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD,
				Event.CTRL_MASK));
		sumSeqsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sumSeqenceMenuItemActionPerformed();
			}
		});

		quaEvalMenuItem = new JMenuItem();
		quaEvalMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8,
				0));
		quaEvalMenuItem.setText("Quality Evaluation by Intra-strand pairing ratio");
		quaEvalMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				qualEvalMenuItemActionPerformed();
			}
		});

		pairingRatioMenuItem = new JMenuItem();
		pairingRatioMenuItem.setText("Pairing Ratio");
		pairingRatioMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pairingRatioMenuItemActionPerformed();
			}
		});

		analysisMenu.add(pairingRatioMenuItem);
		analysisMenu.add(sumSeqsMenuItem);
		analysisMenu.add(quaEvalMenuItem);
		menuBar.add(analysisMenu);
		// Builds the Align Window menu. Its commands act on the selected AlignFrame's caret.
		menuBar.add(alignFrameMainMenu = new AlignMenu());

		// ///////////////////////////////////////////////////////////////

		JMenu windowMenu = new JMenu("Panels");
		JMenuItem cascadeMenuItem = new JMenuItem();
		JMenuItem tileVerticalMenuItem = new JMenuItem();
		JMenuItem tileHorizontalMenuItem = new JMenuItem();
		// The cast works only if the action stored under "windowWindows" is a windowWindows
		// instance. createDefaultActions stores it under its getName(). Its getMenu() supplies the
		// "Move to front" submenu.
		AbstractActionDefault winWins = (AbstractActionDefault) EditorMain.defaultActionMap.get("windowWindows");
		JMenu winWinsMenu = ((windowWindows) winWins).getMenu();

		cascadeMenuItem.setText("Cascade");
		cascadeMenuItem.addActionListener(EditorMain.defaultActionMap.get("windowCascade"));

		tileVerticalMenuItem.setText("Tile Vertically");
		tileVerticalMenuItem.addActionListener(EditorMain.defaultActionMap.get("tileVertical"));

		tileHorizontalMenuItem.setText("Tile Horizontally");
		tileHorizontalMenuItem.addActionListener(EditorMain.defaultActionMap.get("tileHorizontal"));

		winWinsMenu.setText("Move to front");
		windowMenu.add(cascadeMenuItem);
		windowMenu.add(tileVerticalMenuItem);
		windowMenu.add(tileHorizontalMenuItem);
		windowMenu.add(winWinsMenu);

		menuBar.add(windowMenu);

		// ///////////////////////////////////////////////////////////////

		helpMenu = new JMenu();
		contentMenuItem = new JMenuItem();
		aboutMenuItem = new JMenuItem();

		helpMenu.setText("Help");

		contentMenuItem.setText("Contents");
		contentMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						contentMenuItemActionPerformed(evt);
					}
				});
		
		JMenuItem RalviVikHomeMenuItem = new JMenuItem("Go to website of RalviVik2 for EzBioCloud.net");
		RalviVikHomeMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						editorHomeMenuItemActionPerformed(evt);
					}
				});

		aboutMenuItem.setText("About");
		aboutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(contentMenuItem);
		helpMenu.add(RalviVikHomeMenuItem);
		
		// Opens the tutorial page through Common.launchWebsite.
		Action manualAction = new AbstractAction("Tutorials") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String RalviVikTutorial = "https://tutorials.example/ralvivik2-tutorials";
				Common.launchWebsite(RalviVikTutorial);
			}
		};
		JMenuItem manualShow = new JMenuItem(manualAction);
		helpMenu.add(manualShow);

		Action infoAction = new AbstractAction("Key Codes") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Shows the key-code reference as an internal frame, raised and selected.
				MenuInfo mInfo = new MenuInfo();
				desktopPane.add(mInfo);
				mInfo.toFront();
				try {
					mInfo.setSelected(true);
				} catch (PropertyVetoException e1) {
					e1.printStackTrace();
				}
			}
		};
		JMenuItem menuInfo = new JMenuItem(infoAction);
		helpMenu.add(menuInfo);
		
		helpMenu.add(aboutMenuItem);
		menuBar.add(helpMenu);

		// Routes the title-bar close to the same path as File > Exit, because the default close
		// operation does nothing.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitMenuItemActionPerformed();
			}
		});
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(desktopPane, BorderLayout.CENTER);
		setJMenuBar(menuBar);

		// Packs to preferred sizes. The constructor then sets 1200x700, which overrides the packed
		// size.
		pack();
	}

	private void fileMenuActionPerformed(ActionEvent evt) {
	}

	/**
	 * Opens the NewData form for a new PhyditDoc as a blocking internal frame. The form goes onto
	 * the shared glass pane, so it covers the whole window and blocks clicks on the desktop until
	 * it closes.
	 */
	public void newMenuItemActionPerformed() {
		try {
			PhyditDoc pDoc = new PhyditDoc(this);
			pDoc.mainFrame = this;
			NewData nd = new NewData(pDoc);

			desktopPane.add(nd);
			nd.show();
			try {
				nd.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			nd.toFront();
			// Strips the title bar's label and system-menu mouse handlers so the form cannot be
			// managed from that menu while it is modal.
			removeSystemMenuListener(nd);
			// On close, the glass pane is emptied, hidden and detached, which gives input back to
			// the desktop.
			nd.addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameClosed(InternalFrameEvent e) {
					glass.removeAll();
					glass.setVisible(false);
					glass.getParent().remove(glass);
				}
			});
			// A component has only one parent, so adding nd to the glass pane takes it off
			// desktopPane, where it was added above.
			glass.add(nd);
			desktopPane.getRootPane().setGlassPane(glass);
			glass.setVisible(true);

			nd.setVisible(true);
		}

		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, ex.getMessage());
		}
	}

	/**
	 * Needs a selected TagFrame; getCurrentTagFrame returns null for any other selection, and the
	 * warning is then shown in a temporary internal frame. The accession is fetched from the NCBI
	 * efetch service as FASTA text and turned into an Entry inserted at the table's selected row.
	 */
	public void importByNcbiAccession() {
		TagFrame tag = getCurrentTagFrame();
		if (tag == null) {
			JInternalFrame tmpInt = new JInternalFrame();
			desktopPane.add(tmpInt);
			JOptionPane.showInternalMessageDialog(tmpInt,
					"Either Select Window or Align Window must be activated",
					"Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// An internal input dialog on the TagFrame returns null on Cancel, and the method stops
		// there.
		String accession = JOptionPane.showInternalInputDialog(tag,
				"Enter NCBI accession", "Retrieve sequence from NCBI",
				JOptionPane.PLAIN_MESSAGE);
		// dialog was cancelled
		if (accession == null) {
			return;
		}
		// Surrounding blanks are trimmed, and the accession is URL-encoded in UTF-8 before it
		// becomes the id parameter.
		accession = accession.trim();

		String input = "cs=utf8&query=un&x=0&y=0";

		try {
			URL naver = new URL(
					"http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=nucleotide&rettype=fasta&retmode=text&id="
							+ URLEncoder.encode(accession, "UTF-8"));
			HttpURLConnection urlConn = (HttpURLConnection) naver
					.openConnection();
			urlConn.setDoOutput(true);
			BufferedWriter bw = new BufferedWriter(
					new OutputStreamWriter(urlConn.getOutputStream()));
			bw.write(input);
			bw.flush();
			bw.close();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer buf = new StringBuffer();
			String title = null;
			String inputLine;
			// Each '>' header line replaces title, so the last header is kept. Every other line is
			// appended without line breaks, so the sequence is one continuous string.
			while ((inputLine = br.readLine()) != null) {
				if (inputLine.startsWith(">")) {
					title = inputLine;
					continue;
				}
				buf = buf.append(inputLine);
			}

			Entry newEntry = new Entry(); // 시퀀스 테이블에 삽입할 형식
			// The header is split on '|': field 3 is the accession and field 4 the name, with
			// parentheses replaced by '_'. For ">gi|123|gb|AB1.1| Foo (x)" the name is "Foo _x_"
			// and the accession "AB1.1". A header with fewer fields, or no header, throws and ends
			// in the warning below.
			String[] tmpSplit = title.split("\\|");
			// The imported entry starts with type 0 and is tagged (1); taxinfo is the literal
			// "NA".
			newEntry.is_type = 0;
			newEntry.is_tagged = 1;
			newEntry.name = tmpSplit[4].trim().replaceAll("\\(", "_").replaceAll("\\)", "_");
			newEntry.accession = tmpSplit[3].trim();
			newEntry.taxinfo = "NA";
			newEntry.sequence = buf.toString();
			TagData tag_row = new TagData(newEntry.is_type, newEntry.is_tagged,
					newEntry.name, newEntry.strain);
			tag_row.setSeqRef(newEntry);
			tag.tagModel.insertImportedTagRow(tag.tagTable.getSelectedRow(),
					tag_row, newEntry);
			
			JOptionPane.showInternalMessageDialog(tag, newEntry.name + " has been imported!", "Done",
					JOptionPane.INFORMATION_MESSAGE);
			br.close();
		} catch (Exception e) {
			JOptionPane.showInternalMessageDialog(tag,
					"No matching sequence is found or network connection error",
					"Warning", JOptionPane.WARNING_MESSAGE);
			System.out.println("Exception : " + e.toString());
		}

	}

	/**
	 * Resolves the select window for either frame kind: the TagFrame itself, or the TagFrame of an
	 * AlignFrame's document. In any other case it shows a warning and returns null.
	 */
	public TagFrame currentTagFrame() {
		JInternalFrame curIntFrame = desktopPane.getSelectedFrame();
		TagFrame tagFrame = null;
		if (curIntFrame instanceof TagFrame) {
			tagFrame = (TagFrame) curIntFrame;
		} else if (curIntFrame instanceof AlignFrame) {
			tagFrame = ((AlignFrame) curIntFrame).doc.tagFrame;
		} else {
			JOptionPane
					.showInternalMessageDialog(curIntFrame,
							"Either 'Select Window' or 'Align Window' must be activated.",
							"Warning", JOptionPane.WARNING_MESSAGE);
		}

		return tagFrame;
	}

	/**
	 * Copy works with both 'Select' and 'Align'.
	 */
	public void copyAction() {
		TagFrame selPanel = currentTagFrame();
		System.out.println("copy action");

		// Runs Swing's shared copy action with tagTable as the event source, so the table's own
		// TransferHandler does the copy. Revalidating and repainting then show the result in both
		// frames.
		TransferHandler.getCopyAction().actionPerformed(
				new ActionEvent(selPanel.tagTable, ActionEvent.ACTION_FIRST,
						null));
		selPanel.tagTable.revalidate();
		selPanel.doc.repaintFrames();
	}

	/**
	 * Paste works with both 'Select' and 'Align'.
	 */
	public void pasteAction() {
		TagFrame selPanel = currentTagFrame();
		System.out.println("paste action");

		TransferHandler.getPasteAction().actionPerformed(
				new ActionEvent(selPanel.tagTable, ActionEvent.ACTION_FIRST,
						null));
		selPanel.tagTable.revalidate();
		selPanel.doc.repaintFrames();
	}

	/**
	 * 폴더 경로를 기억하고, Recent File에 경로와 이름을 저장한다. openMenuItemActionPerformed와 같은 일을 한다.
	 */
	public void openFileV2(File file) {
		System.out.println("openFileV2() with " + file.getAbsolutePath());

		// Records the file's folder as the next chooser start and adds the path to the recent
		// list. This happens before the data-entry check, so a refused file still becomes recent.
		File dirFile = file.getAbsoluteFile().getParentFile();
		szWorkingDir = dirFile.getAbsolutePath();
		String szAbsPath = file.getAbsolutePath();
		GlobalConfig.addRecentFileList(szAbsPath);


		// GlobalConfig.addDataEntry returning false means the path is refused, and nothing is
		// loaded.
		if(!GlobalConfig.addDataEntry(szAbsPath)){
			FILE_OPENING = false;
			return;
		}

		try{
			loadRalviVikFile(szAbsPath);
		}catch(Exception e){
			JOptionPane.showMessageDialog(null, "Can not load file: "
					+ e.getMessage());
			return;
		}finally{
			// Clears FILE_OPENING after success or failure, although this path never set it.
			FILE_OPENING = false;
		}
	}

	/**
	 * Builds one document from a data file. Headers are read first, then the TagFrame is attached
	 * to the document, and only then are entries read into it. The database is closed before any
	 * frame is shown. The returned document has both frames on the desktop, and only the TagFrame
	 * is visible and selected.
	 */
	public PhyditDoc loadRalviVikFile(String fileName){
		PhyditDoc uniqueDoc = new PhyditDoc(this);
		uniqueDoc.setDataFileName(fileName);
		// Any failure to open or read the database propagates to the caller, which reports "Can
		// not load file".
		RalviVikJDBC jdbc = new RalviVikJDBC(fileName);
		Statement st = jdbc.getStatement();
		uniqueDoc.loadHeaders(st);
		TagFrame tf = new TagFrame(uniqueDoc);
		uniqueDoc.setTagFrame(tf);
		// Entries are loaded after setTagFrame, so the document already holds its TagFrame while
		// it reads them. The status bar is then filled from the loaded entries.
		uniqueDoc.loadEntries(st);
		tf.statusBar.setTagInfo(uniqueDoc.entryManager, tf.tagTable);
		jdbc.close();

		// Attaching the shared adapter makes the Edit menu and actions follow this frame's open,
		// activate and close events.
		tf.addInternalFrameListener(intFrameAdapter);

		uniqueDoc.setTagFrame(tf);
		tf.setVisible(true);
		desktopPane.add(tf);

		try {
			tf.setSelected(true);
		} catch (PropertyVetoException pex) {
			pex.printStackTrace();
		}

		// Create Align Window
		AlignFrame af = new AlignFrame(uniqueDoc);
		// The align window is added to the desktop but not shown. Its frame is the one
		// showAlignFrame later switches to.
		desktopPane.add(af);
		uniqueDoc.setAlignFrame(af);
		// For RNA documents, the pairing read with the headers is handed to the align window's
		// structure panel, and use of secondary structure is switched on.
		if(uniqueDoc.isRNA()){
			af.getSecStructPanel().setSecStruct(uniqueDoc.secInfo);
			uniqueDoc.setUsingSecFlag(true);
		}

		af.addInternalFrameListener(intFrameAdapter);

		// Registers the document with GlobalConfig and refreshes the Recent Files menu so the new
		// path appears.
		GlobalConfig.addPdocEntry(uniqueDoc);
		addRecentFileMenuItem();

		tf.show();
		tf.toFront();
		tf.revalidate();
		// Clears the guard at the end of a successful load, so a drag-and-drop of several files
		// can open them one after another.
		FILE_OPENING = false;


		return uniqueDoc;
	}

	/**
	 * openFileV2 method와 같은 일을 한다.
	 */
	public void openMenuItemActionPerformed() {
		try {
			// A second open while one is in progress is refused with EzException(31), which the
			// outer catch shows as an alert.
			if (FILE_OPENING) {
				throw new EzException(31);
			}
			FILE_OPENING = true;

			JFileChooser chooser = new JFileChooser(szWorkingDir);
			JFileFilter filter = new JFileFilter();
			// Offers only .ezb files, with szWorkingDir as the starting folder.
			filter.addType("ezb");
			filter.setDescription("RalviVik data file for EzBioCloud");
			chooser.setFileFilter(filter);

			int result = chooser.showOpenDialog(this);
			// A cancelled chooser clears the guard; otherwise the next open would be refused.
			if (result == JFileChooser.CANCEL_OPTION) {
				FILE_OPENING = false;
				return;
			}
			// The folder the chooser ended in becomes the next starting folder.
			File file = chooser.getSelectedFile();
			File dirFile = chooser.getCurrentDirectory();
			szWorkingDir = dirFile.getAbsolutePath();

			String szAbsPath = file.getAbsolutePath();
			GlobalConfig.addRecentFileList(szAbsPath);

			if(!GlobalConfig.addDataEntry(szAbsPath)){
				FILE_OPENING = false;
				return;
			}

			try{
				loadRalviVikFile(szAbsPath);
			}catch(Exception e){
				JOptionPane.showMessageDialog(null, "Can not load file: "	+ e.getMessage());
				return;
			}finally{
				FILE_OPENING = false;
			}
		} catch (EzException jex) {
			jex.showAlertMessage();
		}
	}

	/**
	 * Saves the selected document under a new name. ".ezb" is appended when missing, so "/x/run"
	 * becomes "/x/run.ezb". If that file exists the user must confirm; on Yes, the recent list and
	 * the data entries are moved from the old path to the new one.
	 */
	private void saveAsMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc doc = null;
		String szFileName = null;
		String szOldFileName = null;
		if (intFrame != null) {
			if (intFrame instanceof TagFrame) {
				doc = ((TagFrame) intFrame).doc;
			} else if (intFrame instanceof AlignFrame) {
				doc = ((AlignFrame) intFrame).doc;
			}

			if (doc == null) {
				return;
			}

			szOldFileName = doc.getDataFileName();

			// The chooser starts in ./data under the working directory, not in szWorkingDir.
			JFileChooser chooser = new JFileChooser("./data");
			JFileFilter filter = new JFileFilter();
			filter.addType("ezb");
			filter.setDescription("RalviVik data file for EzBioCloud");
			chooser.addChoosableFileFilter(filter);

			int result = chooser.showSaveDialog(intFrame);

			try {
				if (result == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					String szPath = file.getAbsolutePath();
					szFileName = szPath;
					szFileName = (szFileName.endsWith(".ezb")) ? szFileName : szFileName + ".ezb";
					// The document takes the new name and file before the overwrite question, so
					// doc.save() writes to the new path.
					doc.setDataFileName(szFileName);
					file = new File(szFileName);
					doc.setDataFile(file);

					if (file.exists()){
						int nOpt = 0;
						nOpt = JOptionPane.showInternalConfirmDialog(
								doc.tagFrame,
								"'" + doc.getDataFileName() + "'"
										+ " is exists.\nWould you like to overwrite?",
								"Overwrite?", JOptionPane.YES_NO_CANCEL_OPTION);
						if (nOpt == JOptionPane.YES_OPTION) {
							
							// - 현재 RECENT FILE LIST에 파일 명을 수정
							GlobalConfig.replaceRecentFileList(szOldFileName, szFileName);
							System.out.println(szOldFileName + " -> " + szFileName);
							doc.save();
							
							GlobalConfig.removeDataEntry(szOldFileName);
							GlobalConfig.addDataEntry(szFileName);
						} else
							doc.setDataFileName(szOldFileName);
					} else {
						// - 현재 RECENT FILE LIST에 파일 명을 수정
						GlobalConfig.replaceRecentFileList(szOldFileName, szFileName);
						System.out.println("Replace : " + szOldFileName + "\t" + szFileName);
						doc.save();
						GlobalConfig.removeDataEntry(szOldFileName);
						GlobalConfig.addDataEntry(szFileName);
					}
					// Rebuilds Recent Files so the renamed path shows up.
					addRecentFileMenuItem();
				}
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(null, "Can not save file: " + ioe);
			}
		}
	}

	/**
	 * 현재 선택된 프레임의 doc을 저장한다. 자세한 내용은 doc 내에 정의 된 save method 참고
	 */
	
	public void saveMenuItemActionPerformed() {
		// Saves the document of the selected TagFrame or AlignFrame. With no selected frame, or a
		// frame of any other kind, nothing happens.
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc doc = null;

		try {

			if (intFrame != null) {
				if (intFrame instanceof TagFrame) {
					doc = ((TagFrame) intFrame).doc;
				} else if (intFrame instanceof AlignFrame) {
					doc = ((AlignFrame) intFrame).doc;
				}
			} else {
				return;
			}

			if (doc != null) {
				doc.save();
			}
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(null, "Can not save file: " + ioe);
			return;
		}
	}

	/**
	 * The cast assumes a look and feel built on BasicInternalFrameUI; any other UI throws
	 * ClassCastException, which newMenuItemActionPerformed catches and reports. It removes every
	 * mouse listener from the title pane's labels and from its system-menu button.
	 */
	private static void removeSystemMenuListener(JInternalFrame modal) {
		BasicInternalFrameUI ui = ((BasicInternalFrameUI) modal.getUI());
		JComponent titleBar = ui.getNorthPane();
		for (Component c : titleBar.getComponents()) {
			if ((c instanceof JLabel)
					|| ("InternalFrameTitlePane.menuButton".equals(c.getName()))) {

				for (MouseListener ml : c.getMouseListeners())
					c.removeMouseListener(ml);
			}
		}
	}

	/**
	 * Shared glass pane that newMenuItemActionPerformed installs on the root pane while the
	 * NewData form is open.
	 */
	private final JPanel glass = new PrintGlassPane();

	/**
	 * Opens the configuration frame on its display page.
	 */
	public void optionMenuItemActionPerformed(ActionEvent evt) {
		ConfigureFrame confFrame = new ConfigureFrame(desktopPane,
				ConfigureFrame.SHOW_DISPLAY);
		desktopPane.add(confFrame);
		confFrame.setVisible(true);
		confFrame.setVisible(true);
	}

	/**
	 * Opens FileInfoFrame for the selected document. When no document frame is selected, it warns
	 * in a temporary internal frame and returns.
	 */
	public void fileInfoMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame instanceof AlignFrame) {
			pDoc = ((AlignFrame) intFrame).doc;
		} else if (intFrame instanceof TagFrame) {
			pDoc = ((TagFrame) intFrame).doc;
		} else {
			JInternalFrame tmpInt = new JInternalFrame();
			desktopPane.add(tmpInt);
			JOptionPane.showInternalMessageDialog(tmpInt,
					"Either Select Window or Align Window should be activated.",
					"Warning", JOptionPane.INFORMATION_MESSAGE);
			tmpInt = null;
			return;
		}

		FileInfoFrame fif = new FileInfoFrame(pDoc);
		desktopPane.add(fif);
		fif.show();
		try {
			fif.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		fif.toFront();
	}

	public void exampleMenuItemActionPerformed(ActionEvent ae) {
	}

	/**
	 * Runs each TagFrame's default close action. If GLOBAL_EXIT is false afterwards, the exit is
	 * abandoned and the remaining frames stay open. Otherwise the config is saved and the JVM
	 * exits with status 0.
	 */
	private void exitMenuItemActionPerformed() {
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof TagFrame) {
				try {
					frames[i].doDefaultCloseAction();
					// An exception from one frame's close is printed, and the loop goes on with
					// the next frame.
					if (GLOBAL_EXIT) {
						continue;
					} else {
						GLOBAL_EXIT = true;
						return;
					}
				} catch (Exception e) {
					System.err.println(e);
				}
			}
		}

		if (thread != null) {
			while (thread.isAlive()) {
				thread.interrupt();
				thread = null;
			}
		}
		// Saves the config last, after the frames have closed, so that state they changed is
		// included.
		GlobalConfig.saveConfig();
		System.exit(0);
	}

	/**
	 * getPhyditDoc falls back to the only open document when the selected frame is not a document
	 * window.
	 */
	public void openIdentify() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = getPhyditDoc(intFrame);
		if (pDoc != null) {
			pDoc.tagFrame.openIdentify();
		} else {
			JOptionPane.showMessageDialog(this, "First activate Select window");
		}
	}

	/**
	 * Clears the tag on the current entry. In a TagFrame this is the table's selected row; in an
	 * AlignFrame it is the caret's row (caret y).
	 */
	public void unSelect() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = getPhyditDoc(intFrame);
		if (pDoc != null) {
			if (intFrame instanceof TagFrame) {
				System.out.println("select raw tag: "
						+ ((TagFrame) intFrame).tagTable.getSelectedRow());
				pDoc.tagFrame.setAllTaggedValue(((TagFrame) intFrame).tagTable
						.getSelectedRow(), TagFrame.TAG_FALSE);
			} else if (intFrame instanceof AlignFrame) {
				System.out.println("select raw align: "
						+ pDoc.alignFrame.displayManager.getCaret()
								.getLocation().y);
				pDoc.tagFrame.untagSelectedEntry(pDoc.alignFrame.displayManager
						.getCaret().getLocation().y);
			}
		} else {
			JOptionPane.showMessageDialog(this, "First activate Select window");
		}
	}

	/**
	 * Opens a neighbour-joining window for the selected document. It warns in a temporary internal
	 * frame when no frame, or the wrong kind, is selected.
	 */
	public void openNj() {
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				JInternalFrame tmpInt = new JInternalFrame();
				desktopPane.add(tmpInt);
				JOptionPane
						.showInternalMessageDialog(tmpInt,
								"Either TagFrame or AlignFrame should be selected",
								"Warning", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			NJWindow njw = new NJWindow(pDoc);
			desktopPane.add(njw);
			njw.addInternalFrameListener(intFrameAdapter);
			njw.show();
			njw.toFront();
			try {
				njw.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		} else {
			JInternalFrame tmpInt = new JInternalFrame();
			desktopPane.add(tmpInt);
			JOptionPane
					.showInternalMessageDialog(tmpInt,
							"Either TagFrame or AlignFrame should be selected",
							"Warning", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}

	/**
	 * 선택된 프레임을 Select -> Align 으로 전환한다.
	 */
	public void alignMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof TagFrame) {
				// A document with no entries is ignored, so the align window only opens when there
				// is something to show.
				if (((TagFrame) intFrame).doc.getSequenceArrayManager().size() <= 0) {
					return;
				} else {
					System.out.println("Align Window starts!");
					((TagFrame) intFrame).doc.showAlignFrame();
				}
			}
		}
	}

	/**
	 * Switches the align view of a non-empty document in the selected AlignFrame; any other
	 * selection is ignored.
	 */
	public void proteinMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null && intFrame instanceof AlignFrame &&
			((AlignFrame) intFrame).doc.getSequenceArrayManager().size() > 0) {
			((AlignFrame) intFrame).doc.showAlignViewChange();
		}
	}

	/**
	 * Goes back from an AlignFrame to its document's select window; any other selection is
	 * ignored.
	 */
	public void tagMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				((AlignFrame) intFrame).doc.showTagFrame();
			}
		}
	}

	public void nomenMenuItemActionPerformed(ActionEvent evt) {
	}

	/**
	 * Loads pairing data into an RNA document, from a .sec text file or from the header table of a
	 * .ezb/.eze database. The document's SecStruct is created on first use and attached to the
	 * align window's structure panel. On success the panel is repainted and the document marked
	 * changed.
	 */
	private void secondaryLoadMenuItemActionPerformed(ActionEvent evt) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc doc = null;
		AlignDisplayManager adp = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				adp = ((AlignFrame) intFrame).getDisplayManager();
				doc = ((AlignFrame) intFrame).doc;
			} else {
				doc = ((TagFrame) intFrame).doc;
				adp = doc.alignFrame.getDisplayManager();
			}

			// Pairing only applies to RNA documents; coding-sequence documents get a notice.
			if (!doc.isRNA()) {
				JOptionPane.showInternalMessageDialog(doc.alignFrame,
						"This function is not available for coding sequence",
						" Function Not Available", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// The chooser starts in ./sec relative to the working directory.
			JFileChooser fileChooser = new JFileChooser("./sec");
			JFileFilter filter = new JFileFilter();
			filter.addType("sec");
			filter.addType("ezb");
			filter.setDescription("EzRNAEditor Pairing Iniformation / RalviVikFile");
			fileChooser.addChoosableFileFilter(filter);
			File f = null;
			String line = null;
			try {
				int result = fileChooser.showDialog(this, "Select");
				if (result == JFileChooser.APPROVE_OPTION) {
					f = fileChooser.getSelectedFile();

					if (f.getName().endsWith(".sec")) {
						BufferedReader br = new BufferedReader(new FileReader(f));
						line = br.readLine();
						if (line.equals("!StartSec")) {
						}

						// The SecStruct is created only if the document has none yet. Without a
						// structure panel, EzException(1) is thrown and shown.
						if (doc.secInfo == null) {
							doc.secInfo = new SecStruct(doc);
							if (doc.alignFrame.getSecStructPanel() == null)
								throw new EzException(1);
							doc.alignFrame.getSecStructPanel().setSecStruct(doc.secInfo);
						}

						// Marks the stream so the next line can be put back: a line containing
						// ONOFF (in any case) is skipped, and any other line is re-read by
						// setPairingData. reset only works while that line is shorter than the
						// 1000-character mark limit.
						br.mark(1000);

						// skip an optional ONOFF header line
						if (br.readLine().toUpperCase().contains("ONOFF")) {

						} else {
							br.reset();
						}

						doc.secInfo.setPairingData(br);	
					}		
					else if(f.getName().endsWith(".eze") || f.getName().endsWith(".ezb")) {
						SQLiteJDBC jdbc = new SQLiteJDBC(f.getAbsolutePath());
						
						ResultSet rs = jdbc.query("select * from header");
						String pairingBuf = null;
						while(rs.next()){
							// Field names are compared case-insensitively with "pairing"; if
							// several rows match, the last one's value is used.
							String tmpField = rs.getString("field_name");
							if(tmpField.toUpperCase().equals("pairing".toUpperCase())) pairingBuf = rs.getString("value");						
						}
						
						if(pairingBuf != null) {
							if (doc.secInfo == null) {
								doc.secInfo = new SecStruct(doc);
								doc.alignFrame.getSecStructPanel().setSecStruct(doc.secInfo);
							}
							doc.secInfo.setPairingData(pairingBuf);						
						}
							
					}

					adp.repaint();

					doc.isDocumentChanged = true;
				}
			} catch (EzException ex) {
				ex.showAlertMessage();
			} catch (IOException ioException) {
				new EzException(2).showAlertMessage();
			} catch (NullPointerException npe) {
				new EzException(1).showAlertMessage();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (desktopPane.getSelectedFrame() != null) {
			JOptionPane.showInternalMessageDialog(desktopPane.getSelectedFrame(),
					"Align frame must be activated first!!", "Alert",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JInternalFrame tmpIntFrame = new JInternalFrame();
			desktopPane.add(tmpIntFrame);
			JOptionPane.showInternalMessageDialog(tmpIntFrame,
					"Align frame must be activated first!!", "Alert",
					JOptionPane.INFORMATION_MESSAGE);
			tmpIntFrame.dispose();
		}
	}

	/**
	 * Exports the pairing of an RNA document. EzException(9) means no SecStruct exists and
	 * EzException(10) means it exists but holds no pairing data.
	 */
	private void secondarySaveMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;

		try {
			if (intFrame != null) {
				if (intFrame instanceof AlignFrame) {
					pDoc = ((AlignFrame) intFrame).doc;
				} else if (intFrame instanceof TagFrame) {
					pDoc = ((TagFrame) intFrame).doc;
				} else {
					return;
				}
			} else {
				return;
			}

			if (pDoc != null) {
				if (pDoc.isRNA()) {
					if (pDoc.secInfo != null) {
						if (pDoc.secInfo.getHasSecData())
							pDoc.secInfo.saveSecondary();
						else
							throw new EzException(10);
					} else {
						throw new EzException(9);
					}
				} else {
					JOptionPane.showInternalMessageDialog(pDoc.alignFrame,
							"This function is not available for coding sequence",
							" Function Not Available", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		} catch (EzException jex) {
			jex.showAlertMessage();
		}
	}

	/**
	 * Reports pairings that are not mutual. Val holds each position's partner index. Position i
	 * with partner ti > 0 is listed when Val[ti] is not i. Positions whose partner is 0 or
	 * negative are skipped.
	 */
	private void secondaryCheckMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		int nMisPaired = 0;

		try {
			if (intFrame != null) {
				if (intFrame instanceof AlignFrame) {
					pDoc = ((AlignFrame) intFrame).doc;
				} else if (intFrame instanceof TagFrame) {
					pDoc = ((TagFrame) intFrame).doc;
				} else {
					return;
				}
			} else {
				return;
			}

			if (pDoc != null) {
				if (pDoc.isRNA()) {
					String pairedInfo = "";
					this.pairingInfo = new JInternalFrame(
							"Incorrect pairing report.", true, true, false);
					Object column[] = { "Mismatch" };
					Object data[][] = null;
					ArrayList<Object> dataArr = new ArrayList<Object>();

					if (pDoc.secInfo != null) {
						if (pDoc.secInfo.getHasSecData()) {
							// Rows use 1-based positions. With Val[4]=9 and Val[9]=6 the row is "5
							// -> 10 -> 7". With Val[9]=-1 it is "5 -> 10 -> -1", because the -1 is
							// printed raw.
							for (int i = 0; i < pDoc.secInfo.Val.length; i++) {
								int ti = pDoc.secInfo.Val[i];

								if (ti > 0) {
									if (i != pDoc.secInfo.Val[ti]) {
										if (pDoc.secInfo.Val[ti] == -1) {
											if (nMisPaired < 5)
												pairedInfo += (i + 1) + " -> "
														+ (ti + 1) + " -> "
														+ pDoc.secInfo.Val[ti]
														+ "\n";
											dataArr.add(new StringBuffer()
													.append(
															(i + 1) + " -> "
																	+ (ti + 1)
																	+ " -> "
																	+ pDoc.secInfo.Val[ti])
													.toString());
										} else {
											if (nMisPaired < 5)
												pairedInfo += (i + 1) + " -> "
														+ (ti + 1) + " -> "
														+ (pDoc.secInfo.Val[ti] + 1)
														+ "\n";
											dataArr.add(new StringBuffer()
													.append(
															(i + 1) + " -> "
																	+ (ti + 1)
																	+ " -> "
																	+ (pDoc.secInfo.Val[ti] + 1))
													.toString());
										}

										nMisPaired++;
									}
								}
							}

							// Copies the collected rows into a one-column table; an empty list
							// gives an empty table.
							data = new Object[dataArr.size()][1];
							for (int i = 0; i < dataArr.size(); i++)
								data[i][0] = dataArr.get(i);

							DefaultTableModel model = new DefaultTableModel(
									data, column);
							JTable table = new JTable(model);
							JScrollPane sPanel = new JScrollPane(table);
							pairingInfo.getContentPane().setLayout(
									new BorderLayout());
							pairingInfo.getContentPane().add(sPanel,
									BorderLayout.CENTER);
							pairingInfo.setSize(300, 300);
							pairingInfo.setVisible(true);
							desktopPane.add(pairingInfo);
							pairingInfo.setSelected(true);
							pairingInfo.toFront();

							// :: Escape 버튼
							pairingInfo
									.getRootPane()
									.getInputMap(
											JComponent.WHEN_IN_FOCUSED_WINDOW)
									.put(KeyStroke.getKeyStroke("ESCAPE"),
											"Cancel");

							// ESC deselects and disposes the report and clears the field, so the
							// next check starts with a new frame.
							pairingInfo
									.getRootPane()
									.getActionMap()
									.put("Cancel", new AbstractAction() {
										private static final long serialVersionUID = 1L;

										@Override
										public void actionPerformed(
												ActionEvent e) {
											try {
												pairingInfo
														.setSelected(false);
											} catch (PropertyVetoException e1) {
												e1.printStackTrace();
											}
											pairingInfo.dispose();
											pairingInfo = null;
										}
									});
						} else {
							throw new EzException(10);
						}
					} else {
						throw new EzException(9);
					}
				} else { // AMINO ACID SEQ
					JOptionPane.showInternalMessageDialog(pDoc.alignFrame,
							"This function is not available for coding sequence",
							" Function Not Available", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		} catch (EzException jex) {
			jex.showAlertMessage();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the export dialog for format code nIdx on the selected document. It warns in a
	 * temporary internal frame when no document frame is selected.
	 */
	public void exportMenuActionPerformed(int nIdx) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				JInternalFrame tmpFrame = new JInternalFrame();
				desktopPane.add(tmpFrame);
				JOptionPane.showInternalMessageDialog(tmpFrame,
						"Either Select Window or Align Window must be activated",
						"Warning", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} else {
			JInternalFrame tmpFrame = new JInternalFrame();
			desktopPane.add(tmpFrame);
			JOptionPane.showInternalMessageDialog(tmpFrame,
					"Either Select Window or Align Window must be activated",
					"Warning", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Equalises entry lengths before the dialog is built.
		pDoc.entryManager.setLengthEqual();

		OutputDialog outputDialog = new OutputDialog(pDoc, nIdx, true);
		desktopPane.add(outputDialog);
		outputDialog.show();
		outputDialog.toFront();
		try {
			outputDialog.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	public void sortUnalignedActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				return;
			}
		} else {
			return;
		}

		SequenceArrayManager sam = pDoc.getSequenceArrayManager();
		Vector<Entry> tmpAligned = new Vector<Entry>();
		Vector<Entry> tmpSeqs = new Vector<Entry>();

		for (int i = 0; i < sam.size(); i++) {
			if (sam.get(i).name.startsWith("@")) {
				tmpAligned.insertElementAt(sam.get(i), 0);
			} else {
				boolean isAligned = Aligntools.isAlignSeq(sam.get(i).sequence);
				if (isAligned) {
					tmpAligned.add(sam.get(i));
				} else {
					tmpSeqs.add(sam.get(i));
				}
			}
		}

		tmpAligned.addAll(tmpSeqs);

		// 모두 지우기
		for (int i = sam.size() - 1; i >= 0; i--) {
			// Removal runs from the last index down, so the indexes still to be removed keep their
			// meaning.
			sam.removeSequence(i);
		}

		for (int i = 0; i < tmpAligned.size(); i++) {
			// Re-adds entries in the new order at positions 0, 1, 2 and so on.
			sam.add(i, tmpAligned.elementAt(i), true);
		}

		// 정렬까지 되었으니, update
		pDoc.tagFrame.tagModel.setDoc(pDoc);
		// Rebinds the table model to the document before redrawing, so the table shows the new
		// order.
		pDoc.tagFrame.tagRedraw();
	}

	/**
	 * Builds FASTA records from entry 0's selection set: the accession as title and the
	 * right-trimmed sequence. A record is kept only if trimming left the unaligned sequence
	 * unchanged; otherwise it counts as a failure.
	 */
	public void export2EztaxonMenuActionPerformed() {
		// convert to fasta
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				return;
			}
		} else {
			return;
		}

		SequenceArrayManager sam = pDoc.getSequenceArrayManager();
		SequenceArrayList sal = sam.getSelectedSequences(0);
		FastaSeqList fal = new FastaSeqList();
		int no_success = 0;
		int no_fail = 0;
		for (int i = 0; i < sal.size(); i++) {
			Entry seq = sal.getSequence(i);
			FastaSeq fa = new FastaSeq();
			fa.title = seq.accession;
			fa.sequence = new String(Seqtools_prev
					.trimSequenceRight(seq.sequence));
			if (Seqtools_prev.unAlign(seq.sequence)
					.equals(Seqtools_prev.unAlign(fa.sequence))) {
				fal.add(fa);
			} else {
				System.out
						.println(seq.accession
								+ " error -> processed seq was not macthed");
				no_fail++;
			}
		}

		System.out.println("Exported = " + no_success);
		JOptionPane.showMessageDialog(null, "Success=" + no_success + ", fail="
				+ no_fail);
		return;
	}

	/**
	 * Applies protein alignment gaps to a gapless DNA sequence. Each '-' at protein column i
	 * inserts "---" at DNA offset i*3. Insertions run left to right, so earlier gaps are already
	 * in place. For dna "ATGAAA" and protein "M-K" the result is "ATG---AAA".
	 */
	String synchWithProteinAlignment(String dna, String protein) {
		StringBuffer sb = new StringBuffer(dna);
		for (int i = 0; i < protein.length(); i++) {
			char c = protein.charAt(i);
			if (c == '-') {
				System.out.println("c=" + i + "\t" + sb);
				sb.insert(i * 3, "---");
				System.out.println(sb);
			}
		}

		return new String(sb);
	}

	/**
	 * align selected sequences
	 */
	public void alignByClustaloMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			// The exact class name is compared, so only a plain AlignFrame passes; subclasses go
			// to the notice below.
			if (intFrame.getClass().getName().equals("gui.align.AlignFrame")) {
				PhyditDoc doc = ((AlignFrame) intFrame).doc;
				doc.motherFrame = intFrame;
				try {
					// Sequences are keyed by their index as a string, so the aligner's output can
					// be matched back to the same entries by position.
					Entry[] entries = doc.getSequenceArrayManager().getSelectedSequences();
					DnaSeqDomainList seqList = new DnaSeqDomainList();
					for (int i = 0; i < entries.length; i++)
						seqList.add(new Integer(i).toString(), entries[i].sequence);
					DnaSeqDomainList unalignList = seqList.unalign();

					// The temporary FASTA file "tmp" is created in the working directory and
					// deleted after the run.
					String tmpFileName = "tmp";
					File f = new File(tmpFileName);

					unalignList.writeAsFasta(f);
					// Returns null when the aligner path is missing. The first use of finalList
					// then throws, and the catch below reports it.
					DnaSeqDomainList finalList = runClustalo(f.getAbsolutePath());
					
					f.delete();
					
					// An aligned sequence replaces the entry only if removing its gaps gives back
					// the input, compared case-insensitively. Otherwise the entry is left as it
					// was and the index is logged.
					for (int i = 0; i < seqList.getListSize(); i++) {
						// clustalo를 통해 얻은 서열의 unalign된 값이 초기 unalign값과 같은지 확인
						if( unalignList.getList().get(i).getSequence().equalsIgnoreCase(
							Seqtools_prev.unAlign(finalList.getList().get(i).getSequence())) ){
							entries[i].sequence = finalList.getList().get(i).getSequence();
						}else{
							System.out.println(i + "->seq. altered while alignment");
						}
						
					}

					finalList.printAsFastaNoTitle();
					System.out.println("Clustalo -> Done.");

					// For DNA documents (not RNA), amino acids are translated again from the newly
					// aligned sequences, and lengths are equalised before the repaint.
					doc.getSequenceArrayManager().setLengthEqual();

					if(!doc.isRNA())
					for (int i = 0; i < seqList.getListSize(); i++)
						entries[i].amino_acid = Seqtools_prev
								.translate_bacteria(entries[i].sequence);

					doc.getSequenceArrayManager().isDNAEditted = true;
					doc.getSequenceArrayManager().makeLengthEqual();
					doc.repaintFrames();
					doc.isDocumentChanged = true;

				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showInternalMessageDialog(intFrame,
							e.getMessage(), "Notice!!", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showInternalMessageDialog(intFrame,
						"Select align window first!!", "Notice",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Runs CLUSTAL-omega on the given file while a modal wait dialog is shown.
	 * 
	 * @param fileName input file
	 * @return DNA sequence list which has been aligned, or null if CLUSTAL-omega is not found
	 */
	public DnaSeqDomainList runClustalo(String fileName){
		// A null or missing aligner path gives a warning and null without starting anything.
		if (GlobalConfig.CLUSTALO_PATH == null || !(new File(GlobalConfig.CLUSTALO_PATH)).exists()) {
			JOptionPane
					.showInternalMessageDialog(
							getCurrentFrame(),
							"CLUSTAL-omega is not found at "
									+ GlobalConfig.CLUSTALO_PATH,
							"Not available", JOptionPane.WARNING_MESSAGE);
			return null;
		}

		// The wait dialog cannot be closed by the user. Being modal, setVisible(true) blocks this
		// thread while the worker runs in the background.
		final JDialog d = new JDialog(); // 새로운 다이얼로그 프레임을 띄워
		JPanel waitPanel = new JPanel(new GridBagLayout()); // 아래와 같이 waitPanel이 추가된다.
		waitPanel.add(new JLabel("Please Wait..."), new GridBagConstraints()); // 여기에는 GridbagLayout에 메시지를 추가한다.
		d.setTitle("Running CLUSTAL-omega");
		d.getContentPane().add(waitPanel);
		d.setSize(200, 100);
		d.setLocationRelativeTo(getCurrentFrame());
		d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		d.setModal(true);
		
		SwingWorker<?, ?> worker = new SwingWorker<Void,Integer>(){
			protected Void doInBackground() throws InterruptedException {
				// Runs the aligner with the input file and automatic settings. Only standard
				// output is read, line by line, until the process closes it, and then waitFor
				// collects the exit.
				ProcessBuilder probuilder = new ProcessBuilder(GlobalConfig.CLUSTALO_PATH, "-i", fileName, "--auto");
		    	Process process = null;
		    	StringBuffer sb = null;
			    try {
					process = probuilder.start();
					InputStream is = process.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);
					sb = new StringBuffer();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					
					process.waitFor();
					System.out.println("Clustalo finished.");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
				// The result field is replaced on every run and filled by parsing the captured
				// output as a sequence list.
				clustaloList = new DnaSeqDomainList();
				try {
					clustaloList.importString(new String(sb));
				} catch (IOException e) {
					e.printStackTrace();
				}
				clustaloList.printAsFastaNoTitle();
				
				return null;
			}
			
			 @Override
		     protected void process(List<Integer> chunks) {
		            int number = chunks.get(chunks.size() - 1);
		     }
			 
			 @Override
			 protected void done(){
				 // Disposing the dialog in done(), on the event thread, ends the blocking
				 // setVisible call, so runClustalo returns after the worker has finished.
				 d.dispose();
			 }
		};
		worker.execute();
		d.setVisible(true);

		return clustaloList;
	}

	/**
	 * Codon-aware alignment. DNA is unaligned and translated, the proteins are aligned externally,
	 * and each protein's gaps are copied back as triplets onto the gapless DNA. The amino acids
	 * are then translated again.
	 */
	public void alignByCodonMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				// WORK_PANEL false means the align frame is in protein display mode, where this
				// function is refused.
				boolean bDnaMode = ((AlignFrame) intFrame).doc.WORK_PANEL;
				if (!bDnaMode) {
					JOptionPane
							.showInternalMessageDialog(
									intFrame,
									"This function is available only at the DNA display mode.",
									"Not available", JOptionPane.WARNING_MESSAGE);

					return;
				}
			}
			
			if (intFrame.getClass().getName().equals("gui.align.AlignFrame")) {

				PhyditDoc doc = ((AlignFrame) intFrame).doc;
				doc.motherFrame = intFrame;
				try {
					Entry[] entries = doc.getSequenceArrayManager()
							.getSelectedSequences();

					DnaSeqDomainList seqList = new DnaSeqDomainList();

					for (int i = 0; i < entries.length; i++) {
						System.out.println(entries[i].idx);
						seqList.add(new Integer(i).toString(),
								entries[i].sequence);
					}

					DnaSeqDomainList unalignList = seqList.unalign();
					// Alignment works on proteins translated from the unaligned DNA, so each
					// protein column matches exactly one codon.
					DnaSeqDomainList protList = unalignList.getProteinFromDNA();

					String tmpFileName = "tmp";
					File f = new File(tmpFileName);

					protList.writeAsFasta(f);

					protList = runClustalo(f.getAbsolutePath());
					f.delete();

					// Relies on the aligner keeping the input order; entry i takes the gaps of
					// result i.
					for (int i = 0; i < seqList.getListSize(); i++) {
						entries[i].sequence = synchWithProteinAlignment(
								unalignList.getList().get(i)
										.getSequence(),
								protList.getList().get(i)
										.getSequence());
					}

					for (int i = 0; i < seqList.getListSize(); i++)
						entries[i].amino_acid = Seqtools_prev
								.translate_bacteria(entries[i].sequence);

					doc.getSequenceArrayManager().setLengthEqual();
					doc.getSequenceArrayManager().makeLengthEqual();

					doc.getSequenceArrayManager().isDNAEditted = true;
					doc.repaintFrames();
					doc.isDocumentChanged = true;

				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showInternalMessageDialog(intFrame,e.getMessage(), 
							"Notice!!", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showInternalMessageDialog(intFrame,
						"Select align window first!!", "Notice",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Opens the pairwise-alignment window for the selected AlignFrame. It is refused in protein
	 * display mode.
	 */
	public void pairMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				boolean bDnaMode = ((AlignFrame) intFrame).doc.WORK_PANEL;
				if (!bDnaMode) {
					JOptionPane
							.showInternalMessageDialog(
									intFrame,
									"This function is available only at the DNA display mode.",
									"Not available", JOptionPane.WARNING_MESSAGE);

					return;
				}
			}

			if (intFrame.getClass().getName().equals(
					"gui.align.AlignFrame")) {
				PhyditDoc doc = ((AlignFrame) intFrame).doc;

				doc.motherFrame = intFrame;

				try {
					Point p = (((AlignFrame) intFrame).textPane
							.getCaret().getLocation());
					// The window is created once per AlignFrame and cached in pairdial. Later
					// calls show the same window again, so the caret row passed at creation stays
					// fixed.
					if (((AlignFrame) intFrame).pairdial == null) {
						((AlignFrame) intFrame).pairdial = new PairAlignWindow(
								((AlignFrame) intFrame).doc, p.y);
						desktopPane
								.add(((AlignFrame) intFrame).pairdial);
					}
					((AlignFrame) intFrame).pairdial.show();
					((AlignFrame) intFrame).pairdial.toFront();
					try {
						((AlignFrame) intFrame).pairdial.setSelected(true);
					} catch (PropertyVetoException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showInternalMessageDialog(intFrame,
							e.getMessage(), "Notice!!",
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showInternalMessageDialog(intFrame,
						"Select  Align Window first!!", "Notice",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Protein multiple alignment of a coding-sequence document with the Clustal class. In edit
	 * mode it switches the mode off and returns, so the user must run it again.
	 */
	public void multipleMenuItemActionPerformed() {
		if (!desktopPane.getSelectedFrame().getClass().getName().equals(
				"gui.align.AlignFrame")) {
			JOptionPane.showInternalMessageDialog(desktopPane
					.getSelectedFrame(), "Select  Align Window first!!",
					"Notice", JOptionPane.ERROR_MESSAGE);
			return;
		}
		PhyditDoc doc = getPhyditDoc(desktopPane.getSelectedFrame());

		if (doc.bEdit) {
			doc.bEdit = !doc.bEdit;

			JOptionPane
					.showInternalConfirmDialog(
							doc.alignFrame,
							"Currently in Edit Mode. Alignment run only in Align Mode. RalviVik automatically change the mode",
							"Warning", JOptionPane.OK_CANCEL_OPTION);
			return;
		}

		String binary = null;
		binary = GlobalConfig.CLUSTALO_PATH;
		// An aligner path shorter than five characters counts as not configured.
		if ((binary == null) || (binary.length() < 5)) {
			JOptionPane.showInternalMessageDialog(doc.alignFrame,
					"ClustalW path is not specified",
					"Warning", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		PrintWriter writer = null;
		// Input and output files sit in the working directory under fixed names, so each run
		// overwrites the previous one.
		String tmpInFile = System.getProperty("user.dir") + System
				.getProperty("file.separator") + "tmp.fasta";
		String tmpOutFile = System.getProperty("user.dir") + System
				.getProperty("file.separator") + "tmp.aligned.fasta";
		try {
			writer = new PrintWriter(new FileWriter(new File(tmpInFile)));
			Entry[] entries = doc.entryManager
					.getSelectedSequences();

			boolean doDNA = false;
			if (!doc.isRNA()) {
				doDNA = false;
				int option = -1;
				option = JOptionPane
						.showInternalConfirmDialog(
								doc.alignFrame,
								"Protein Multiple Alignment is followed by unaligning (remove all gaps within " +
										"the sequence) all protein sequence and thus modify the corresponding " +
										"DNA sequence. Continue?",
								"Warning", JOptionPane.YES_NO_CANCEL_OPTION);

				if (option != JOptionPane.OK_OPTION) // 0이 OK(Yes) 버튼.
					return;

				// Entries named with '@' and entries with delete_flag 1 are left out. Each protein
				// is cut at the first run of ten 'X', or else at a long run of '.', or else kept
				// whole, has its gaps removed, and is titled by seq_order.
				for (int i = 0; i < entries.length; i++) {
					if (entries[i].name.startsWith("@"))
						continue;

					if (entries[i].delete_flag == 1)
						continue;

					int end = entries[i].amino_acid.indexOf("XXXXXXXXXX");
					if (end < 0)
						end = entries[i].amino_acid
								.indexOf(".....................................");
					if (end < 0)
						end = entries[i].amino_acid.length();
					writer.write(">" + entries[i].seq_order + "\n"
							+ doc.entryManager
									.unAlign(entries[i].amino_acid.substring(0,
											end)) + "\n");
				}

				writer.flush();
				writer.close();
				// Clustal receives the binary, both file paths and the document; the file is
				// flushed and closed first so it sees the complete input.
				new Clustal(binary, tmpInFile, tmpOutFile, doc, true);

			} else {
				JOptionPane
						.showInternalMessageDialog(
								doc.alignFrame,
								"Multiple Alignment works only with the coding sequences",
								"Warning", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the export dialog for format code nIdx with the frame adapter attached. No frame, or
	 * the wrong kind, returns silently.
	 */
	public void extProgExecuteActionPerformed(ActionEvent evt, int nIdx) {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				return;
			}
		} else {
			return;
		}

		if (pDoc != null) {
			OutputDialog outputDialog = new OutputDialog(pDoc, nIdx, true);
			desktopPane.add(outputDialog);
			outputDialog.show();
			outputDialog.addInternalFrameListener(intFrameAdapter);
			outputDialog.toFront();
			try {
				outputDialog.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}
	}

	/**
	 * Adds a summed entry through the document's TagFrame; any other selection is ignored.
	 */
	public void sumSeqenceMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				return;
			}
		} else {
			return;
		}

		pDoc.tagFrame.addSummedEntry();
	}

	/**
	 * Starts quality evaluation of an RNA document that has pairing loaded. The work runs on
	 * QualEvalThread while prepareQualityEvaluation shows progress and opens the result frame when
	 * it ends.
	 */
	public void qualEvalMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		int nMaxVal = 0;
		if (intFrame != null) {
			if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else {
				return;
			}
		} else {
			return;
		}

		if (!pDoc.isRNA()) {
			JOptionPane.showInternalMessageDialog(pDoc.alignFrame,
					"This function is not available for coding sequence",
					" Function Not Available", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (!pDoc.getUsingSecFlag()) {
			JOptionPane.showInternalMessageDialog(intFrame,
					"No secondary pairing information loaded.", "Warning!",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Entry[] seqs = pDoc.entryManager.getSelectedSequences();

		// The progress maximum is the total length of the selected sequences whose names do not
		// start with '@'. Lengths 1500 and 1480 plus an '@' entry give 2980.
		for (int i = 0; i < seqs.length; i++) {
			if (!seqs[i].name.startsWith("@")) {
				nMaxVal += seqs[i].sequence.length();
			}
		}
		
		// qModel must be assigned before prepareQualityEvaluation, because its timer reads the
		// field when the task is done.
		qModel = new QualityDataModel();
		QualityEvaluation qualEvaluation = new QualityEvaluation(pDoc, qModel);
		prepareQualityEvaluation(nMaxVal);

		// The thread starts after LongTask.init has reset the progress counter in
		// prepareQualityEvaluation.
		QualEvalThread qEvalThread = new QualEvalThread(qualEvaluation);
		qEvalThread.start();
	}

	/**
	 * pairing edit 메뉴를 실행시키는 메서드이다.
	 */
	public void pairingInfoEditMenuItemActionPerformed() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else {
				JInternalFrame tmpIntFrame = new JInternalFrame();
				desktopPane.add(tmpIntFrame);
				JOptionPane.showInternalMessageDialog(tmpIntFrame,
						"No target frame is selected",
						"Select either Select of Align window",
						JOptionPane.WARNING_MESSAGE);
				tmpIntFrame.dispose();
				return;
			}
		} else {
			return;
		}

		// Opens the secondary-structure editor through the align window's event binder, even when
		// the select window is the one selected.
		pDoc.alignFrame.textPane.getEventBinder().showSecondaryEditor();
	}
	
	/**
	 * Builds a table of pairing ratios for the selected entries, using the document's SecStruct
	 * partner map; it stops with a warning when no pairing is loaded.
	 */
	public void pairingRatioMenuItemActionPerformed() {
		
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = null;
		int nEnd = 0;
		int nStart = 0;
		
		try{
			
			if (intFrame != null) {
				if (intFrame instanceof TagFrame) {
					pDoc = ((TagFrame) intFrame).doc;
				} else if (intFrame instanceof AlignFrame) {
					pDoc = ((AlignFrame) intFrame).doc;
				} else {
					JOptionPane.showInternalMessageDialog(intFrame,
							"Activate Tag or Align frame first.",
							"Warning!", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			
			if (pDoc.secInfo == null) {
				JOptionPane.showInternalMessageDialog(intFrame,
						"No secondary pairing information loaded.", "Warning!",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
	
			Entry[] seqs = pDoc.entryManager.getSelectedSequences();
			String[] columns = {"Strain", "No. of Pairing Position", "Pairing Ratio"};
			Object[][] objs = new Object[seqs.length][3];
			JInternalFrame ratioFrame = new JInternalFrame("Pairing Ratio", true, true, true);
			DefaultTableModel tableModel = null;
			
			for(int i = 0; i < seqs.length; i++){
				nStart = 0;
				nEnd = 0;
				
				// Leading and trailing runs of '-' or '.' are counted, so only the span [nStart,
				// nEnd) between them is scored.
				for(int j = 0; j < seqs[i].sequence.length(); j++){
					if(seqs[i].sequence.charAt(j) == '-' || seqs[i].sequence.charAt(j) == '.') {
						nStart++;
					}else break;
				}
			
				for(int j = seqs[i].sequence.length()-1; j >= 0; j--){
					if(seqs[i].sequence.charAt(j) == '-' || seqs[i].sequence.charAt(j) == '.') {
						nEnd++;
					}else break;
				}
				
				// Turns the trailing count into an exclusive end. Length 100 with 5 trailing gaps
				// gives nEnd 95.
				nEnd = seqs[i].sequence.length() - nEnd;
				
				int pairedNo = 0, totalNo = 0;
				// A position is scored when it has a partner index above 0 and both it and its
				// partner are not '-'. pairedNo counts the scored positions that
				// Seqtools_prev.isPaired_RNA accepts.
				for(int j = nStart; j < nEnd; j++){
					if(pDoc.secInfo.getMatch(j) > 0){
						
						char counter = seqs[i].sequence.charAt(pDoc.secInfo.getMatch(j));
						
						if(seqs[i].sequence.charAt(j) != '-' && counter != '-'){
							totalNo++;
							
							if(Seqtools_prev.isPaired_RNA(seqs[i].sequence.charAt(j), counter)){
								pairedNo++;
							}
						}
					}
				}
						
				double pairingRatio = 0.0;
				
				if(totalNo == 0) {
					pairingRatio = 0.0;
				}else {
					// Integer arithmetic truncates to a whole percent before the value becomes a
					// Double: 7 of 9 gives 700/9 = 77, shown as 77.0.
					pairingRatio = (pairedNo * 100) / totalNo;
				}
				
				objs[i][0] = seqs[i].name;
				objs[i][1] = new Integer(pairedNo);
				objs[i][2] = new Double(pairingRatio);
			}
			
			tableModel = new DefaultTableModel(objs, columns);
			JTable table = new JTable(tableModel);
			JScrollPane scroll = new JScrollPane(table);
			ratioFrame.add(scroll);
			desktopPane.add(ratioFrame);
			ratioFrame.setSize(500, 500);
			ratioFrame.show();
			ratioFrame.toFront();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the About frame on the desktop and selects it.
	 */
	private void aboutMenuItemActionPerformed(ActionEvent evt) {
		JphyditInfo info = new JphyditInfo();
		desktopPane.add(info);
		info.show();
		info.toFront();
		try {
			info.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Checks that a web browser path is configured.
	 * 
	 * @param evt
	 */
	private void contentMenuItemActionPerformed(ActionEvent evt) {
		// Checks only the configured browser path: null, shorter than four characters, or the
		// literal text "null" raises EzException(16) as an alert.
		try {
			if (GlobalConfig.BROWSER_PATH == null
				|| GlobalConfig.BROWSER_PATH.length() < 4
				|| GlobalConfig.BROWSER_PATH.equals("null")) {
				throw new EzException(16);
			}
		} 
		catch(EzException jex){
			jex.showAlertMessage();
		}
	}

	/**
	 * Opens the RalviVik home page in the browser.
	 * 
	 * @param evt
	 */
	private void editorHomeMenuItemActionPerformed(ActionEvent evt) {
		// Opens the program's home page through Common.launchWebsite.
		String link = "http://www.ezbiocloud.net/tools/ralvivik";
		Common.launchWebsite(link);
	}

	/**
	 * Same steps as openNj: an NJWindow for the selected document, with the frame adapter
	 * attached.
	 */
	public void njMenuItemActionPerformed() {
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				JInternalFrame tmpInt = new JInternalFrame();
				desktopPane.add(tmpInt);
				JOptionPane
						.showInternalMessageDialog(tmpInt,
								"Either TagFrame or AlignFrame should be selected",
								"Warning", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			NJWindow njw = new NJWindow(pDoc);
			desktopPane.add(njw);
			njw.addInternalFrameListener(intFrameAdapter);
			njw.show();
			njw.toFront();
			try {
				njw.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		} else {
			JInternalFrame tmpInt = new JInternalFrame();
			desktopPane.add(tmpInt);
			JOptionPane
					.showInternalMessageDialog(tmpInt,
							"Either TagFrame or AlignFrame should be selected",
							"Warning", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}

	/**
	 * Asks for a Newick file and opens ReplaceAccDialog with the selected document and that path.
	 * The chosen folder becomes the next starting folder.
	 */
	public void replaceAccessionActionPerformed() {
		System.out.println("replaceAccessionActionPerformed()");
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				JOptionPane.showMessageDialog(null,
						"Open a data file first!");
				return;
			}

			JFileChooser chooser = new JFileChooser(szWorkingDir);
			JFileFilter filter = new JFileFilter();
			filter.addType("nwk");
			filter.setDescription("Newick file");
			chooser.setFileFilter(filter);

			int result = chooser.showOpenDialog(this);
			if (result == JFileChooser.CANCEL_OPTION) {
				return;
			}
			File file = chooser.getSelectedFile();
			File dirFile = chooser.getCurrentDirectory();
			szWorkingDir = dirFile.getAbsolutePath();

			String szAbsPath = file.getAbsolutePath();

			ReplaceAccDialog dia = new ReplaceAccDialog(pDoc, szAbsPath);
			desktopPane.add(dia);
			dia.show();
			dia.toFront();
		} else {
			JOptionPane.showMessageDialog(null,
					"Open a data file first!");
			return;
		}
	}

	/**
	 * Opens the same NJWindow as the neighbour-joining item. A missing or unrelated selection
	 * returns silently.
	 */
	public void upgmaMenuItemActionPerformed() {
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			} else {
				return;
			}

			NJWindow njw = new NJWindow(pDoc);
			desktopPane.add(njw);
			njw.addInternalFrameListener(intFrameAdapter);
			njw.show();
			njw.toFront();
			try {
				njw.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		} else {
			return;
		}
	}

	/**
	 * Falls back when the frame is not a document window. If the desktop holds at most one
	 * AlignFrame and at most one TagFrame, that document is returned, with the AlignFrame's doc
	 * preferred. With two or more of either kind, or with no frames, it returns null. Short.MAX_VALUE
	 * marks "none seen".
	 */
	private PhyditDoc getPhyditDoc(JInternalFrame intFrame) {
		PhyditDoc pDoc = null;
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			} else if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			}
		}

		/**
		 * internal frame count & return value
		 */
		
		if (pDoc == null) {
			JInternalFrame[] arrJf = desktopPane.getAllFrames();
			int iAlign = 0;
			int iTag = 0;
			int iFrame = 0;
			int iFrameIdxAlign = Short.MAX_VALUE;
			int iFrameIdxTag = Short.MAX_VALUE;

			for (int i = 0; i < arrJf.length; i++) {
				if (arrJf[i] instanceof AlignFrame) {
					iAlign++;
					iFrameIdxAlign = i;
					continue;
				} else if (arrJf[i] instanceof TagFrame) {
					iTag++;
					iFrameIdxTag = i;
					continue;
				}
			}

			// The larger of the two counts decides. One AlignFrame and one TagFrame give 1, and
			// the AlignFrame's document is returned. Two TagFrames and one AlignFrame give 2, and
			// null is returned.
			iFrame = Math.max(iAlign, iTag);
			if (iFrame == 1) {
				if (iFrameIdxAlign != Short.MAX_VALUE) {
					pDoc = ((AlignFrame) arrJf[iFrameIdxAlign]).doc;
					return pDoc;
				} else if (iFrameIdxTag != Short.MAX_VALUE) {
					pDoc = ((TagFrame) arrJf[iFrameIdxTag]).doc;
					return pDoc;
				}
			} else {
				return pDoc;
			}
		}
		return pDoc;
	}

	/**
	 * Returns the align frame of the selected AlignFrame's document, or null for any other
	 * selection.
	 */
	public AlignFrame getCurrentAlignFrame() {
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof AlignFrame) {
				pDoc = ((AlignFrame) intFrame).doc;
			}
		}

		if (pDoc != null) {
			return pDoc.alignFrame;
		}

		return null;
	}

	/**
	 * Returns the TagFrame of the selected TagFrame's document, or null for any other selection,
	 * including an AlignFrame.
	 */
	public TagFrame getCurrentTagFrame() {
		PhyditDoc pDoc = null;
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		if (intFrame != null) {
			if (intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
			}
		}

		if (pDoc != null) {
			return pDoc.tagFrame;
		}

		return null;
	}

	/**
	 * The selected frame, or else the first one getAllFrames lists; null only when the desktop is
	 * empty. Used as the parent of aligner dialogs.
	 */
	public JInternalFrame getCurrentFrame() {
		JInternalFrame internalFrame = desktopPane.getSelectedFrame();
		if (internalFrame == null) {
			JInternalFrame[] frames = desktopPane.getAllFrames();
			if (frames.length > 0)
				internalFrame = frames[0];
		}
		if (internalFrame == null) {
			return null;
		} else {
			return internalFrame;
		}
	}

	/**
	 * Rebuilds the Recent Files menu from GlobalConfig. The menu is emptied first, so repeated
	 * calls do not duplicate entries.
	 */
	public static void addRecentFileMenuItem() {

		// File | Recent 메뉴 중복 방지
		recentMenu.removeAll();

		// A new list on each call, so items from an earlier build are not kept.
		rFileMenuItems = new ArrayList<JMenuItem>();
		if (GlobalConfig.getRecentFileList().size() > 0) {
			for (int i = 0; i < GlobalConfig.getRecentFileList()
					.size(); i++) {
				String fileName = GlobalConfig.getRecentFileList()
						.get(i);

				File f = new File(fileName);
				// Paths that no longer exist are skipped; a moved or deleted file disappears from
				// the menu.
				if (!f.exists())
					continue;

				JMenuItem recentFileMenuItem = new JMenuItem(fileName);
				recentFileMenuItem.setText(fileName);

				// Uses the static ralviVik, so it has to be set before this runs.
				recentFileMenuItem.setAction(new openFileAction(ralviVik, false, fileName));
				
				rFileMenuItems.add(recentFileMenuItem);
				recentMenu.insert(recentFileMenuItem, i);
			}
		}
	}

	public JInternalFrame[] getAllFrames() {
		return desktopPane.getAllFrames();
	}

	/**
	 * The drop path uses the same guard as Open. On success loadRalviVikFile clears FILE_OPENING,
	 * so the next dropped file can open; on failure the catch clears it.
	 */
	public void addTagFrame(File file) {

		// Same guard as Open: a drop while a load is running raises EzException(31).
		try {
			if (FILE_OPENING) {
				throw new EzException(31);
			}

			FILE_OPENING = true;

			String szAbsPath = file.getAbsolutePath();
			// A refused data entry clears the guard and loads nothing, and in that case the path
			// is not added to the recent list either.
			if(!GlobalConfig.addDataEntry(szAbsPath)){
				FILE_OPENING = false;
				return;
			}

			GlobalConfig.addRecentFileList(szAbsPath);

			loadRalviVikFile(szAbsPath);
			
		} catch (EzException jex) {
			jex.showAlertMessage();
		} catch (Exception e) {
			FILE_OPENING = false;
			JOptionPane.showMessageDialog(null,
					"Can not load file: (drop) " + e);
		}

	}

	/**
	 * Opens the unique-region finder on the document's select window, using getPhyditDoc's
	 * fallback to the only open document.
	 */
	public void findUniqueRegion() {
		JInternalFrame intFrame = desktopPane.getSelectedFrame();
		PhyditDoc pDoc = getPhyditDoc(intFrame);

		if (pDoc != null) {
			FindUniqueRegion fur = new FindUniqueRegion("Find Unique Region",
					pDoc.tagFrame);
			desktopPane.add(fur);
			try {
				fur.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		} else {
			JOptionPane.showMessageDialog(this, "First activate Select Window");
		}
	}

	/**
	 * Puts the shared disabled Edit menu in slot 1. Repaint and revalidate make the menu bar show
	 * the change at once.
	 */
	public void setTagFrameMainMenuDisabled(TagFrame tf) {
		menuBar.remove(MENU_IDX_EDIT);
		JMenu tagE = TagFrame.getTagFrameMenuOfEditDisabled();
		tagE.setText("Edit");
		menuBar.add(tagE, MENU_IDX_EDIT);
		menuBar.repaint();
		menuBar.revalidate();
	}

	/**
	 * Puts the given TagFrame's own Edit menu in slot 1, with mnemonic E.
	 */
	public void setTagFrameMainMenuEnabled(TagFrame tf) {
		menuBar.remove(MENU_IDX_EDIT);
		JMenu tagE = tf.getTagFrameMenuOfEdit();
		tagE.setText("Edit");
		tagE.setMnemonic('E');
		menuBar.add(tagE, MENU_IDX_EDIT);
		menuBar.repaint();
		menuBar.revalidate();
	}

	/**
	 * Selects frames from the end of getAllFrames backwards and stops after the first visible one.
	 * An empty desktop instead refreshes every action, so they can react to having no frames.
	 */
	private void checkSelectedFrame() {
		JInternalFrame[] intFrameAll = desktopPane.getAllFrames();
		if (intFrameAll.length > 0) {
			for (int i = intFrameAll.length; i > 0; i--) {
				try {
					intFrameAll[i - 1].setSelected(true);
				} catch (PropertyVetoException e) {
				}
				if (intFrameAll[i - 1].isVisible()) {
					break;
				}
			}
		} else {
			updateActions();
		}
	}

	public static MyInternalFrameAdapter getIntFrameAdapter() {
		return intFrameAdapter;
	}

	/**
	 * Centres the window on the screen. A 1920x1080 screen and a 1200x700 window give the location
	 * (360, 190).
	 */
	public void setScreenCenter() {
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameDim = getBounds();
		setLocation((screenDim.width - frameDim.width) / 2,
				(screenDim.height - frameDim.height) / 2);
	}

	/**
	 * Creates one instance of each action with this editor and stores it under its getName().
	 * Finally every AbstractActionDefault is disabled until frame events call updateActions.
	 */
	private void createDefaultActions() {
		defaultActionMap = new ActionMap();

		copyEntry copyEntryAction = new copyEntry(this);
		cutEntry cutEntryAction = new cutEntry(this);
		pasteEntry pasteEntryAction = new pasteEntry(this);
		deleteEntry deleteEntryAction = new deleteEntry(this);
		findTagByName findTagByNameAction = new findTagByName(this);
		findNextTagByName findNextTagByNameAction = new findNextTagByName(this);
		findPrevTagByName findPrevTagByNameAction = new findPrevTagByName(this);
		windowCascade windowCascadeAction = new windowCascade(this);
		windowMaximize windowMaximizeAction = new windowMaximize(this);
		windowMinimize windowMinimizeAction = new windowMinimize(this);
		tileVertical tileVerticalAction = new tileVertical(this);
		tileHorizontal tileHorizontalAction = new tileHorizontal(this);
		windowWindows windowWindowsAction = new windowWindows(this);
		saveMenuItemActionPerformed saveMenuItemActionPerformedAction = new saveMenuItemActionPerformed(this);
		alignMenuItemActionPerformed alignMenuItemActionPerformedAction = new alignMenuItemActionPerformed(this);
		tagMenuItemActionPerformed tagMenuItemActionPerformedAction = new tagMenuItemActionPerformed(this);
		pairMenuItemActionPerformed pairMenuItemActionPerformedAction = new pairMenuItemActionPerformed(this);
		invertAllMenuItemActionPerformed invertAllMenuItemActionPerformedAction = new invertAllMenuItemActionPerformed(this);
		invertMenuItemActionPerformed invertMenuItemActionPerformedAction = new invertMenuItemActionPerformed(this);
		openIdentify openIdentifyAction = new openIdentify(this);
		openNj openNjAction = new openNj(this);
		extProgExecuteActionPerformed extProgExecuteActionPerformedAction = new extProgExecuteActionPerformed(this);
		sumSeqenceMenuItemActionPerformed sumSeqenceMenuItemActionPerformedAction = new sumSeqenceMenuItemActionPerformed(this);
		findUniqueRegion findUniqueRegionAction = new findUniqueRegion(this);
		concatAllTagFrames concatAllTagFramesAction = new concatAllTagFrames(this);

		defaultActionMap.put(copyEntryAction.getName(), copyEntryAction);
		defaultActionMap.put(cutEntryAction.getName(), cutEntryAction);
		defaultActionMap.put(pasteEntryAction.getName(), pasteEntryAction);
		defaultActionMap.put(deleteEntryAction.getName(), deleteEntryAction);
		defaultActionMap.put(findTagByNameAction.getName(), findTagByNameAction);
		defaultActionMap.put(findNextTagByNameAction.getName(), findNextTagByNameAction);
		defaultActionMap.put(findPrevTagByNameAction.getName(), findPrevTagByNameAction);
		defaultActionMap.put(windowCascadeAction.getName(), windowCascadeAction);
		defaultActionMap.put(windowMaximizeAction.getName(), windowMaximizeAction);
		defaultActionMap.put(windowMinimizeAction.getName(), windowMinimizeAction);
		defaultActionMap.put(tileVerticalAction.getName(), tileVerticalAction);
		defaultActionMap.put(tileHorizontalAction.getName(), tileHorizontalAction);
		defaultActionMap.put(windowWindowsAction.getName(), windowWindowsAction);
		defaultActionMap.put(saveMenuItemActionPerformedAction.getName(), saveMenuItemActionPerformedAction);
		defaultActionMap.put(alignMenuItemActionPerformedAction.getName(), alignMenuItemActionPerformedAction);
		defaultActionMap.put(tagMenuItemActionPerformedAction.getName(), tagMenuItemActionPerformedAction);
		defaultActionMap.put(pairMenuItemActionPerformedAction.getName(), pairMenuItemActionPerformedAction);
		defaultActionMap.put(invertAllMenuItemActionPerformedAction.getName(), invertAllMenuItemActionPerformedAction);
		defaultActionMap.put(invertMenuItemActionPerformedAction.getName(), invertMenuItemActionPerformedAction);
		defaultActionMap.put(openIdentifyAction.getName(), openIdentifyAction);
		defaultActionMap.put(openNjAction.getName(), openNjAction);
		defaultActionMap.put(extProgExecuteActionPerformedAction.getName(), extProgExecuteActionPerformedAction);
		defaultActionMap.put(sumSeqenceMenuItemActionPerformedAction.getName(), sumSeqenceMenuItemActionPerformedAction);
		defaultActionMap.put(findUniqueRegionAction.getName(), findUniqueRegionAction);
		defaultActionMap.put(concatAllTagFramesAction.getName(), concatAllTagFramesAction);

		initActions(false);
	}

	/**
	 * Lets each AbstractActionDefault recompute its own state; called when a document frame opens,
	 * activates or deactivates, and when the desktop empties.
	 */
	private void updateActions() {
		Object[] keys = defaultActionMap.keys();
		for (int i = 0; i < keys.length; i++) {
			Action a = defaultActionMap.get(keys[i]);
			if (a instanceof AbstractActionDefault) {
				((AbstractActionDefault) a).update();
			}
		}
	}

	/**
	 * Same loop as updateActions, calling updateGlobalActions on each action; the frame adapter
	 * runs it after every frame event it handles.
	 */
	private void updateGlobalActions() {
		Object[] keys = defaultActionMap.keys();
		for (int i = 0; i < keys.length; i++) {
			Action a = defaultActionMap.get(keys[i]);
			if (a instanceof AbstractActionDefault) {
				((AbstractActionDefault) a).updateGlobalActions();
			}
		}
	}

	/**
	 * Sets the enabled state of every AbstractActionDefault in the map to the given flag; other
	 * actions are left as they are.
	 */
	private void initActions(boolean flag) {
		Object[] keys = defaultActionMap.keys();
		for (int i = 0; i < keys.length; i++) {
			Action a = defaultActionMap.get(keys[i]);
			if (a instanceof AbstractActionDefault) {
				a.setEnabled(flag);
			}
		}
	}

	/**
	 * Collects the registered TagFrame of each document that has a TagFrame on the desktop.
	 */
	public Vector<TagFrame> getAllTagFrames() {
		PhyditDoc pDoc = null;
		JInternalFrame[] intFrames = desktopPane.getAllFrames();
		Vector<TagFrame> allTs = new Vector<TagFrame>();
		for (int i = 0; i < intFrames.length; i++) {
			JInternalFrame intFrame = intFrames[i];
			if (intFrame != null && intFrame instanceof TagFrame) {
				pDoc = ((TagFrame) intFrame).doc;
				if (pDoc != null) {
					allTs.add(pDoc.tagFrame);
				}
			}
		}
		return allTs;
	}

	/**
	 * Shows a progress frame and polls LongTask until the evaluation is done, then opens
	 * QualityEvaluationFrame with qModel. nEntries is the progress maximum;
	 * qualEvalMenuItemActionPerformed passes the summed sequence length.
	 */
	public void prepareQualityEvaluation(int nEntries) {
		nReadData = 0;
		pgb = new JProgressBar();
		pgb.setMinimum(0);
		pgb.setMaximum(nEntries);
		// The label shows "done / maximum", starting at "0 / maximum".
		labelPgb = new JLabel(nReadData + " / " + nEntries);
		intFrame = new JInternalFrame("Calculating Structure", false, false, false);
		pnlPgb = new JPanel(new BorderLayout());
		pnlPgb.add(labelPgb, BorderLayout.NORTH);
		pgb.setPreferredSize(new Dimension(250, 40));
		pgb.setMaximumSize(new Dimension(250, 40));
		pnlPgb.add(pgb, BorderLayout.CENTER);
		pnlPgb.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
						BorderFactory.createEmptyBorder(10, 10, 10, 10))));
		pnlPgb.setPreferredSize(new Dimension(300, 100));
		pnlPgb.setMinimumSize(new Dimension(350, 100));
		pnlPgb.add(new JLabel("   "), BorderLayout.SOUTH);
		intFrame.getContentPane().add(pnlPgb);
		intFrame.pack();
		intFrame.setVisible(true);
		desktopPane.add(intFrame);
		intFrame.toFront();
		try {
			intFrame.setSelected(true);
		} catch (PropertyVetoException e) {
		}

		// Resets the shared task counter to the new maximum before the timer starts reading it.
		LongTask.init(nEntries);
		// poll the task progress and show the result frame once it is done
		readTimer = new Timer(50, new ActionListener() {
			// A Swing timer fires on the event dispatch thread, so the progress widgets are
			// updated there while QualEvalThread does the work elsewhere.
			public void actionPerformed(ActionEvent evt) {
				pgb.setValue(nReadData = LongTask.getCurrent());
				labelPgb.setText(nReadData + " / " + nEntries);
				intFrame.repaint();
				// When done, the timer stops, the bar resets, the progress frame closes and the
				// result frame is added and selected.
				if (LongTask.isDone()) {
					readTimer.stop();
					pgb.setValue(pgb.getMinimum());
					intFrame.dispose();
					QualityEvaluationFrame qef = new QualityEvaluationFrame(null, qModel);
					qef.setVisible(true);
					desktopPane.add(qef);
					try {
						qef.setSelected(true);
					} catch (PropertyVetoException e) {
					}
				}
			}
		});
		readTimer.start();
	}

	/**
	 * Checks for a newer version, sets the system look and feel, builds the window (opening
	 * args[0] when given), centres it, sets a 300x300 icon and shows it.
	 */
	public static void main(String[] args) {
		try {
			// check for a newer version
			try {
				// The version check reads one line from a fixed web address. Any failure (network,
				// empty reply, a line that is not a number) is only logged, and start-up
				// continues.
				URL url = new URL("http://www.ezbiocloud.net/ralvivik_version");
				InputStream is = url.openStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				if ((line = br.readLine()) != null) {
					System.out.println("line from http://www.ezbiocloud.net/ralvivik_version=" + line);
					Double ver = Double.valueOf(line.trim());
					// A published version number above 2.0 makes the check show the out-of-date
					// notice.
					if (ver > 2.0) {
						JOptionPane.showMessageDialog(null,
								"Your RalviVik2 copy is out of date.\nPlease download updated version at\nhttp://www.ezbiocloud.net/tools/ralvivik.");
					}
				}
				br.close();
			} catch (Exception e) {
				System.out.println("Error while accessing http://www.ezbiocloud.net/ralvivik_version");
			}

			try {
				// Set before the window is built, but the constructor afterwards switches to
				// Metal.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EditorMain main;
		// With an argument, the first one is opened as a data file once the window exists.
		if (args.length > 0) {
			main = new EditorMain(args[0]);
		} else {
			main = new EditorMain();
		}
		// Constructs a References object and does not keep it.
		new References();
		main.setScreenCenter();
		// Replaces the icon set by the constructor with a 300x300 smooth scaled one from the
		// classpath.
		main.setIconImage(new ImageIcon(EditorMain.class
				.getResource("/ralvivik/images/ralvivik.png")).getImage()
				.getScaledInstance(300, 300, Image.SCALE_SMOOTH));
		main.setVisible(true);
	}

	/**
	 * Keeps the Edit menu and the shared actions in step with document frames. It is attached to
	 * several frame kinds, but only TagFrame and AlignFrame events change the menu.
	 */
	class MyInternalFrameAdapter extends InternalFrameAdapter {
		/**
		 * After a frame has closed, another frame is selected and global actions are refreshed.
		 */
		public void internalFrameClosed(InternalFrameEvent e) {
			checkSelectedFrame();
			updateGlobalActions();
		}

		/**
		 * Closing a TagFrame removes its path from GlobalConfig's data entries, so the same file
		 * can be opened again, and puts back the disabled Edit menu.
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			PhyditDoc pDoc = getPhyditDoc(e.getInternalFrame());
			if (pDoc != null) {
				if (e.getInternalFrame() instanceof TagFrame) {
					GlobalConfig.removeDataEntry(pDoc.getDataFileName());
					
					setTagFrameMainMenuDisabled(pDoc.tagFrame);
				}
			}
			checkSelectedFrame();
		}

		/**
		 * A TagFrame losing focus gets the disabled Edit menu, so Edit commands do not act on a
		 * window that is not in front.
		 */
		public void internalFrameDeactivated(InternalFrameEvent e) {
			PhyditDoc pDoc = getPhyditDoc(e.getInternalFrame());
			if (pDoc != null) {
				if (e.getInternalFrame() instanceof TagFrame) {
					setTagFrameMainMenuDisabled(pDoc.tagFrame);
					updateActions();
				}
			}
			updateGlobalActions();
		}

		/**
		 * A TagFrame shows its own Edit menu; both document frame kinds refresh the actions.
		 */
		public void internalFrameOpened(InternalFrameEvent e) {
			PhyditDoc pDoc = getPhyditDoc(e.getInternalFrame());
			if (pDoc != null) {
				if (e.getInternalFrame() instanceof TagFrame) {
					setTagFrameMainMenuEnabled(pDoc.tagFrame);
					updateActions();
				} else if (e.getInternalFrame() instanceof AlignFrame) {
					updateActions();
				}
			}

			updateGlobalActions();

		}

		/**
		 * Same handling as internalFrameOpened, for a frame that becomes active again.
		 */
		public void internalFrameActivated(InternalFrameEvent e) {
			PhyditDoc pDoc = getPhyditDoc(e.getInternalFrame());
			if (pDoc != null) {
				if (e.getInternalFrame() instanceof TagFrame) {
					setTagFrameMainMenuEnabled(pDoc.tagFrame);
					updateActions();
				} else if (e.getInternalFrame() instanceof AlignFrame) {
					updateActions();
				}
			}

			updateGlobalActions();

		}

	}

	/**
	 * Accepts files dropped on the desktop and opens each one through addTagFrame.
	 */
	class FileDropper extends DropTargetAdapter {
		public void drop(DropTargetDropEvent e) {
			try {
				DropTargetContext context = e.getDropTargetContext();
				// The drop must be accepted before getTransferData may be called.
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				Transferable t = e.getTransferable();
				// Only the file-list flavor is read. Each File in the list is loaded in turn on
				// the event thread, and any other item is skipped.
				Object data = t.getTransferData(DataFlavor.javaFileListFlavor);
				if (data instanceof List) {
					List<?> list = (List<?>) data;
					for (int k = 0; k < list.size(); k++) {
						Object dataLine = list.get(k);
						if (dataLine instanceof File) {
							addTagFrame((File) dataLine);
						}
					}
				}
				// Reports success to the drag source. On an exception the stack trace is printed
				// and dropComplete is not called.
				context.dropComplete(true);
			} catch (UnsupportedFlavorException usfe) {
				usfe.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The "Align Window" menu of the main window. Its items carry action command strings that
	 * actionPerformed dispatches on, acting at the selected AlignFrame's caret.
	 */
	class AlignMenu extends JMenu implements ActionListener {
		private static final long serialVersionUID = 1L;

        /**
         * Context of the current command: event binder, caret point, document and entry manager of
         * the AlignFrame that was selected when a command last ran.
         */
        AlignPanelEventBinder apev;
		Point point;
		PhyditDoc pDoc;
		SequenceArrayManager sam;

		JMenuItem entryMenuItem;
		JMenuItem fastaMenuItem;
		JMenuItem linkGeneBank;
		JMenuItem beforeMenuItem;
		JMenuItem afterMenuItem;
		JMenuItem tightenBeforeMenuItem;
		JMenuItem tightenAfterMenuItem;
		JMenuItem unAlignMenuItem;
		JMenuItem unAlignAllMenuItem;
		JMenuItem unAlignAfterCursorMenuItem;
		JMenuItem absPosMenuItem;
		JMenuItem prdPosMenuItem;
		JMenuItem toHomeMenuItem;
		JMenuItem toEndMenuItem;
		JMenuItem toNextN;
		JMenuItem toNextBase;
		JMenuItem addGap;
		JMenuItem removeGap;
		JMenuItem addMultipleGap;
		JMenuItem removeMultipleGap;
		JMenuItem moveToLeft;
		JMenuItem moveToRight;
		JMenuItem cmplNInvMenuItem;
		JMenuItem cmplNInvAllMenuItem;
		JMenuItem cmpUpMenuItem;
		JMenuItem findOligoMenuItem;
		JMenuItem insertOligoMenuItem;
		JMenuItem ssMenuItem;
		JMenuItem aminoMenuItem;

		/**
		 * Builds the item tree: pairwise and multiple alignment, then the Delete, Jump to, Gap,
		 * Move block and Manipulation submenus, then single items.
		 */
		public AlignMenu() {
			super("Align Window");

			this.linkGeneBank = new JMenuItem("Link to Gene Bank");
			// The item sets command "GNBANK" and this listener, but it is not added to the menu
			// here.
			linkGeneBank.setActionCommand("GNBANK");
			linkGeneBank.addActionListener(this);
			linkGeneBank.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));

			pairMenuItem = new JMenuItem();
			pairMenuItem.setText("DNA Pairwise alignment");
			pairMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.ALT_MASK));
			pairMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					pairMenuItemActionPerformed();
				}
			});
			add(pairMenuItem);

			maMenuItem = new JMenuItem();
			maMenuItem.setText("Multiple alignment (by ClustalW)");
			// Ctrl+Shift+M, built by adding the two InputEvent masks together.
			maMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK));
			maMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					multipleMenuItemActionPerformed();
				}
			});
			add(maMenuItem);

			JMenu delPopup = new JMenu("Delete");
			beforeMenuItem = new JMenuItem("Before Cursor");
			beforeMenuItem.setActionCommand("BFRCSR");
			beforeMenuItem.addActionListener(this);
			afterMenuItem = new JMenuItem("After Cursor");
			afterMenuItem.setActionCommand("AFTCSR");
			afterMenuItem.addActionListener(this);

			JMenu tightenMenu = new JMenu("Tighten");
			tightenBeforeMenuItem = new JMenuItem("Before Cursor");
			tightenBeforeMenuItem.setActionCommand("TITNBFRE");
			tightenBeforeMenuItem.addActionListener(this);
			tightenAfterMenuItem = new JMenuItem("After Cursor");
			tightenAfterMenuItem.setActionCommand("TITNAFTR");
			tightenAfterMenuItem.addActionListener(this);

			unAlignMenuItem = new JMenuItem("Delete All Gaps(Unalign)");
			unAlignMenuItem.setActionCommand("DELGAP");
			unAlignMenuItem.addActionListener(this);

			unAlignAllMenuItem = new JMenuItem(
					"Delete All Gaps of All Sequences(Unalign All)");
			unAlignAllMenuItem.setActionCommand("DELGAPALL");
			unAlignAllMenuItem.addActionListener(this);

			unAlignAfterCursorMenuItem = new JMenuItem("Delete All Gaps After Cursor");
			unAlignAfterCursorMenuItem.setActionCommand("DELGAPAFTSCR");
			unAlignAfterCursorMenuItem.addActionListener(this);

			delPopup.add(beforeMenuItem);
			delPopup.add(afterMenuItem);
			tightenMenu.add(tightenBeforeMenuItem);
			tightenMenu.add(tightenAfterMenuItem);
			delPopup.add(tightenMenu);
			delPopup.add(unAlignMenuItem);
			delPopup.add(unAlignAllMenuItem);
			delPopup.add(unAlignAfterCursorMenuItem);
			add(delPopup);

			JMenu jmpPopup = new JMenu("Jump to");
			absPosMenuItem = new JMenuItem("Absolute Position");
			absPosMenuItem.setActionCommand("ABSPOS");
			absPosMenuItem.addActionListener(this);
			prdPosMenuItem = new JMenuItem("Paired Position");
			prdPosMenuItem.setActionCommand("PRDPOS");
			prdPosMenuItem.addActionListener(this);
			toHomeMenuItem = new JMenuItem("To Home");
			toHomeMenuItem.setActionCommand("TOHOME");
			toHomeMenuItem.addActionListener(this);
			toEndMenuItem = new JMenuItem("To End");
			toEndMenuItem.setActionCommand("TOEND");
			toEndMenuItem.addActionListener(this);
			toNextN = new JMenuItem("To Next 'N'");
			toNextN.setActionCommand("TON");
			toNextN.addActionListener(this);
			toNextBase = new JMenuItem("To Next Base");
			toNextBase.setActionCommand("TONEXTBASE");
			toNextBase.addActionListener(this);
			jmpPopup.add(absPosMenuItem);
			jmpPopup.add(prdPosMenuItem);
			jmpPopup.add(toHomeMenuItem);
			jmpPopup.add(toEndMenuItem);
			jmpPopup.add(toNextN);
			jmpPopup.add(toNextBase);
			add(jmpPopup);

			JMenu gapPopup = new JMenu("Gap");
			addGap = new JMenuItem("add");
			addGap.setActionCommand("ADGAP");
			addGap.addActionListener(this);
			removeGap = new JMenuItem("remove");
			removeGap.setActionCommand("REMGAP");
			removeGap.addActionListener(this);
			addMultipleGap = new JMenuItem("multiple add ");
			addMultipleGap.setActionCommand("MULTIADGAP");
			addMultipleGap.addActionListener(this);
			removeMultipleGap = new JMenuItem("multiple remove");
			removeMultipleGap.setActionCommand("MULTIREMGAP");
			removeMultipleGap.addActionListener(this);

			gapPopup.add(addGap);
			gapPopup.add(removeGap);
			gapPopup.add(addMultipleGap);
			gapPopup.add(removeMultipleGap);
			add(gapPopup);

			JMenu movePopup = new JMenu("Move block to");
			moveToLeft = new JMenuItem("to Left");
			moveToLeft.setActionCommand("MBLOCKLEFT");
			moveToLeft.addActionListener(this);
			moveToRight = new JMenuItem("to Right");
			moveToRight.setActionCommand("MBLOCKRIGHT");
			moveToRight.addActionListener(this);
			movePopup.add(moveToLeft);
			movePopup.add(moveToRight);
			add(movePopup);

			JMenu manPopup = new JMenu("Manipulation");
			cmplNInvMenuItem = new JMenuItem("Complementary & Reverse");
			cmplNInvMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK + Event.ALT_MASK));
			cmplNInvMenuItem.setActionCommand("CMPNINV");
			cmplNInvMenuItem.addActionListener(this);
			cmplNInvAllMenuItem = new JMenuItem("Complementary & Reverse All");
			cmplNInvAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK + Event.ALT_MASK));
			cmplNInvAllMenuItem.setActionCommand("CMPNINVALL");
			cmplNInvAllMenuItem.addActionListener(this);

			manPopup.add(cmplNInvMenuItem);
			manPopup.add(cmplNInvAllMenuItem);
			add(manPopup);

			// These items get this menu as their listener only after the add calls below.
			cmpUpMenuItem = new JMenuItem("Compare Up");
			cmpUpMenuItem.setActionCommand("CMPUP");
			ssMenuItem = new JMenuItem("Set Secondary Structure Position");
			ssMenuItem.setActionCommand("SSTP");
			ssMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
			findOligoMenuItem = new JMenuItem("Find sequence");
			findOligoMenuItem.setActionCommand("FNDOLIGO");
			insertOligoMenuItem = new JMenuItem("Insert Oligo");
			insertOligoMenuItem.setActionCommand("INSERTOLIGO");

			add(cmpUpMenuItem);

			// Finding Oligo code start...
			add(findOligoMenuItem);
			// Finding Oligo code end...

			add(ssMenuItem);
			cmpUpMenuItem.addActionListener(this);
			findOligoMenuItem.addActionListener(this);
			insertOligoMenuItem.addActionListener(this);
			ssMenuItem.addActionListener(this);
		}

		/**
		 * Switches all command items off at once; pairMenuItem and maMenuItem are not part of this
		 * set.
		 */
		public void setAllMenusDisabled() {
			beforeMenuItem.setEnabled(false);
			afterMenuItem.setEnabled(false);
			tightenBeforeMenuItem.setEnabled(false);
			tightenAfterMenuItem.setEnabled(false);
			unAlignMenuItem.setEnabled(false);
			unAlignAllMenuItem.setEnabled(false);
			unAlignAfterCursorMenuItem.setEnabled(false);
			absPosMenuItem.setEnabled(false);
			prdPosMenuItem.setEnabled(false);
			toHomeMenuItem.setEnabled(false);
			toEndMenuItem.setEnabled(false);
			toNextN.setEnabled(false);
			toNextBase.setEnabled(false);
			addGap.setEnabled(false);
			removeGap.setEnabled(false);
			addMultipleGap.setEnabled(false);
			removeMultipleGap.setEnabled(false);
			moveToLeft.setEnabled(false);
			moveToRight.setEnabled(false);
			cmplNInvMenuItem.setEnabled(false);
			cmplNInvAllMenuItem.setEnabled(false);
			cmpUpMenuItem.setEnabled(false);
			findOligoMenuItem.setEnabled(false);
			insertOligoMenuItem.setEnabled(false);
			ssMenuItem.setEnabled(false);
		}

		public void setAllMenusEnabled() {
			beforeMenuItem.setEnabled(true);
			afterMenuItem.setEnabled(true);
			tightenBeforeMenuItem.setEnabled(true);
			tightenAfterMenuItem.setEnabled(true);
			unAlignMenuItem.setEnabled(true);
			unAlignAllMenuItem.setEnabled(true);
			unAlignAfterCursorMenuItem.setEnabled(true);
			absPosMenuItem.setEnabled(true);
			prdPosMenuItem.setEnabled(true);
			toHomeMenuItem.setEnabled(true);
			toEndMenuItem.setEnabled(true);
			toNextN.setEnabled(true);
			toNextBase.setEnabled(true);
			addGap.setEnabled(true);
			removeGap.setEnabled(true);
			addMultipleGap.setEnabled(true);
			removeMultipleGap.setEnabled(true);
			moveToLeft.setEnabled(true);
			moveToRight.setEnabled(true);
			cmplNInvMenuItem.setEnabled(true);
			cmplNInvAllMenuItem.setEnabled(true);
			cmpUpMenuItem.setEnabled(true);
			findOligoMenuItem.setEnabled(true);
			insertOligoMenuItem.setEnabled(true);
			ssMenuItem.setEnabled(true);
		}

		/**
		 * Dispatches one command on the current AlignFrame. When that frame is selected, the
		 * stored context is refreshed from it and the Paired Position item is enabled only if the
		 * document has a SecStruct.
		 */
		public void actionPerformed(ActionEvent ae) {
			JInternalFrame internalFrame = desktopPane.getSelectedFrame();

			// With any other selection the fields keep their earlier values, so a command acts on
			// the document of the last AlignFrame used.
			if (internalFrame != null && internalFrame instanceof AlignFrame) {
				this.pDoc = ((AlignFrame) internalFrame).doc;
				this.apev = pDoc.alignFrame.textPane.getEventBinder();
				this.sam = pDoc.getSequenceArrayManager();
				this.point = pDoc.alignFrame.textPane.getCaret()
						.getLocation();

				if (pDoc.secInfo == null) {
					System.out.println("pDoc.secInfo == null");
					this.prdPosMenuItem.setEnabled(false);
				} else {
					this.prdPosMenuItem.setEnabled(true);
				}
			}

			System.out.println("action performed");
			// Nothing happens before any AlignFrame has been selected, because pDoc is still null.
			if (pDoc != null) {
				String szAction = null;
				szAction = ae.getActionCommand().trim();

				// The entry is taken from the caret's row (point.y), and point.x is the caret
				// column.
				Entry seq = sam.getSelectedSequence(point.y);

				if (szAction.equals("BFRCSR")) {
					apev.changeAllToGapBeforeCursor();
				} else if (szAction.equals("AFTCSR")) {
					apev.changeAllToGapAfterCursor();
				} else if (szAction.equals("TITNBFRE")) {
					apev.pushToLeftBlock();
				} else if (szAction.equals("TITNAFTR")) {
					apev.pullRightBlock();
				} else if (szAction.equals("DELGAP")) {
					// Removes gaps from the whole entry, then passes it through
					// SequenceArrayManager.fixFrame.
					seq.sequence = SequenceArrayManager.fixFrame(Seqtools_prev.unAlign(seq.sequence));
				} else if (szAction.equals("DELGAPALL")) {
					sam.unAlignAll();
				} else if (szAction.equals("DELGAPAFTSCR")) {
					// Keeps the first point.x characters as they are and applies unAlign only to
					// the rest. With x=3 the first three characters stay unchanged, and the result
					// goes through fixFrame.
					seq.sequence = SequenceArrayManager.fixFrame(seq.sequence.substring(0, point.x)
							+ Seqtools_prev.unAlign(seq.sequence.substring(point.x)));
				} else if (szAction.equals("ABSPOS")) {
					apev.moveToAbsPosition();
				} else if (szAction.equals("PRDPOS")) {
					apev.moveToSecPairedPosition();
				} else if (szAction.equals("TONEXTBASE")) {
					apev.moveToNextNucleotide();
				} else if (szAction.equals("TON")) {
					apev.moveToNextN();
				} else if (szAction.equals("TOHOME")) {
					apev.goToHome();
				} else if (szAction.equals("TOEND")) {
					apev.goToEnd();
				} else if (szAction.equals("CMPNINV")) {
					System.out.println("complementary");
					sam.invertComplSequences();
				} else if (szAction.equals("CMPNINVALL")) {
					sam.invertComplAllSequences();
				} else if (szAction.equals("CMPUP")) {
					apev.compareToUpperEntry();
				} else if (szAction.equals("SSTP")) {
					apev.showSecondaryEditor();
				} else if (szAction.equals("ADGAP") && pDoc.bEdit) {
					apev.addGap();
				} else if (szAction.equals("REMGAP") && pDoc.bEdit) {
					apev.removeGap();
				} else if (szAction.equals("MULTIADGAP") && pDoc.bEdit) {
					apev.multipleAddGap();
				} else if (szAction.equals("MULTIREMGAP")
						&& pDoc.bEdit) {
					apev.multipleDeleteGap();
				} else if (szAction.equals("MBLOCKLEFT")) {
					apev.moveBlock(false, false);
				} else if (szAction.equals("MBLOCKRIGHT")) {
					apev.moveBlock(true, false);
				} else if (szAction.equals("FNDOLIGO")) {
					apev.showFindOligo();
				} else if (szAction.equals("INSERTOLIGO")) {
					apev.showInsertOligo();
				}
				else {
					// Unknown commands, and gap commands outside edit mode, are logged and return
					// without a repaint.
					System.out.println("RETURN : " + szAction);
					return;
				}

				// Every handled command ends with a repaint of the document's frames.
				pDoc.repaintFrames();
			}
		}
	}

	/**
	 * Runs QualityEvaluation.getQuality off the event dispatch thread so that the progress timer
	 * can keep updating the interface.
	 */
	class QualEvalThread extends Thread {
		PhyditDoc pDoc;
		File file;
		QualityEvaluation qEvaluation;

		public QualEvalThread(QualityEvaluation qEval) {
			qEvaluation = qEval;
		}

		/**
		 * Exceptions are printed and end the thread.
		 */
		public void run() {
			try {
				qEvaluation.getQuality();
			} catch (Exception iex) {
				iex.printStackTrace();
			}
		}
	}
}
