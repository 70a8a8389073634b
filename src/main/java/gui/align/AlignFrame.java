package gui.align;

import ezdb.table.Entry;

import ralvivik.GlobalConfig;

import gui.PairAlignWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import structure.PhyditDoc;

/**
 * Frame to show the sequence alignment.
 */

@SuppressWarnings("serial")
public class AlignFrame extends JInternalFrame implements
		InternalFrameListener, ComponentListener {

	private JPanel dnaMainPanel = null;
	private JPanel editorPane = null;

	public AlignPanel textPane;
	public ProteinPanel aminoPanel;
	private NamePanel namePanel, aNamePanel;
	private SecStructPanel secStructPanel;

	public AlignDisplayManager displayManager;
	public PairAlignWindow pairdial;
	private JPanel mainPanel;
	private StatusBar statusBar;

	private JSplitPane splitPane, aSplitPane, uSplitPane;

	public PhyditDoc doc;
	private JScrollBar horBar, verBar, aVerBar;

	private AlignPanelEventBinder eventBinder;
	private JphyditCaret caret;
	private ProteinFrame proteinFrame;

	/**
	 * Constructor; arranges the components.
	 * 
	 * @param d
	 *            PhyditDoc
	 */

	public AlignFrame(PhyditDoc d) {
		// The four true flags make the frame resizable, closable, maximizable and iconifiable. The
		// title is built from the document's data file name.
		super(d.getDataFileName() + " - Align Window", true, true, true, true);
		dnaMainPanel = new JPanel();
		editorPane = new JPanel();
		doc = d;
		getContentPane().setLayout(new BorderLayout());
		// Registers this frame on the document before the panels are built, so code holding only
		// the document can reach the frame.
		doc.setAlignFrame(this);

		this.addInternalFrameListener(this);
		// Closing only hides the frame, so this instance and its panels survive and can be shown
		// again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(AlignSetup.FRAME_WIDTH, AlignSetup.FRAME_HEIGHT);

		// initialize editor pane
		textPane = new AlignPanel(doc);
		textPane.setBackground(AlignSetup.FOCUSED_BG_COLOR);
		textPane.setPreferredSize(new Dimension(1000, 300));

		// initialize display manager
		caret = new JphyditCaret();
		displayManager = new AlignDisplayManager(caret,
				doc.getSequenceArrayManager());
		// One caret instance is shared: the display manager gets it here, and the other panels get
		// it through textPane.getCaret(). All views therefore track the same position.
		textPane.setDisplayManager(displayManager, caret);

		dnaMainPanel = new JPanel();
		dnaMainPanel.setLayout(new BorderLayout());

		secStructPanel = new SecStructPanel(doc.secInfo, displayManager,
				doc.getSequenceArrayManager(), textPane.getCaret());
		// The secondary structure panel is built for every document, but it is added to the layout
		// only for RNA (see below). Its preferred height of 55 is still passed to both name
		// panels.
		secStructPanel.setPreferredSize(new Dimension(1000, 55));
		displayManager.setSecondaryStructurePanel(secStructPanel);
		displayManager.setAlignPanel(textPane);
		displayManager.setAminoPanel(aminoPanel);
		// event binder for edior
		eventBinder = new AlignPanelEventBinder(
				doc.getSequenceArrayManager(), textPane.getCaret(),
				displayManager, doc.secInfo);
		textPane.setEventBinder(eventBinder);
		textPane.setBackground(GlobalConfig.ABG_COLOR);

		horBar = new JScrollBar(JScrollBar.HORIZONTAL);
		verBar = new JScrollBar(JScrollBar.VERTICAL);
		displayManager.setHorizontalScrollBar(horBar);
		displayManager.setVerticalScrollBar(verBar);
		verBar.setPreferredSize(new Dimension(20, 300));
		horBar.setPreferredSize(new Dimension(200, 20));
		horBar.setMinimum(0);
		verBar.setMinimum(0);
		// The scroll ranges run from 0 to the display manager's current extents at construction
		// time.
		horBar.setMaximum(displayManager.getMaximumWidth());
		verBar.setMaximum(displayManager.getMaximumHeight());

		// initialize namePanel
		namePanel = new NamePanel(displayManager,
				doc.getSequenceArrayManager(), (int) secStructPanel
						.getPreferredSize().getHeight(), doc, true);
		namePanel.setCaret(textPane.getCaret());
		namePanel.setBackground(GlobalConfig.NBG_COLOR);
		displayManager.registerNamePanel(namePanel);

		dnaMainPanel.add(textPane, BorderLayout.CENTER);
		dnaMainPanel.add(verBar, BorderLayout.EAST);
		dnaMainPanel.add(horBar, BorderLayout.SOUTH);

		// Only RNA documents show the secondary structure strip above the sequences.
		if (doc.isRNA())
			dnaMainPanel.add(secStructPanel, BorderLayout.NORTH);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, namePanel,
				dnaMainPanel);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(170);
		splitPane
				.setPreferredSize(new Dimension(800, 300));

		// The display manager listens to both bars, so moving either one redraws the view.
		horBar.addAdjustmentListener(displayManager);
		verBar.addAdjustmentListener(displayManager);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		// status bar initialization
		statusBar = new StatusBar(textPane.getCaret(),
				doc.getSequenceArrayManager(), doc.secInfo);
		displayManager.setStatusBar(statusBar);
		namePanel.setPreferredSize(new Dimension(300, 30));

		setFocusable(true);
		// Keys typed while the frame has focus go to the same binder that receives the text
		// panel's mouse events.
		addKeyListener(textPane.getEventBinder());

		// For RNA the lower half of the vertical split is null. The split is still created so that
		// uSplitPane is never null when it is used after this branch.
		if (doc.isRNA())
			uSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane,
					null);
		else { // add protein sequence panel
			aminoPanel = new ProteinPanel(doc);
			aminoPanel.setDisplayManager(displayManager, caret);
			displayManager.setAminoPanel(aminoPanel);

			aminoPanel.setCaret(textPane.getCaret());
			aminoPanel.setEventBinder(eventBinder);
			aNamePanel = new NamePanel(displayManager,
					doc.getSequenceArrayManager(), (int) secStructPanel
							.getPreferredSize().getHeight(), doc, false);
			aNamePanel.setCaret(textPane.getCaret());
			aNamePanel.setBackground(GlobalConfig.NBG_COLOR);
			displayManager.registerNamePanel(aNamePanel);
			aNamePanel.setPreferredSize(new Dimension(300, 30));

			aVerBar = new JScrollBar(JScrollBar.VERTICAL);
			displayManager.setVerticalScrollBarProtein(aVerBar);
			aVerBar.setPreferredSize(new Dimension(20, 300));
			aVerBar.addAdjustmentListener(displayManager);

			editorPane.setLayout(new BorderLayout());
			editorPane.add(aminoPanel, BorderLayout.CENTER);
			editorPane.add(aVerBar, BorderLayout.EAST);
			aSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aNamePanel,
					editorPane);
			aSplitPane.setContinuousLayout(true);
			aSplitPane.setOneTouchExpandable(true);
			// Copies the DNA divider position (170) so both name columns start at the same width.
			aSplitPane.setDividerLocation(splitPane.getDividerLocation());

			// A Swing component has only one parent, so this moves the shared horizontal bar out
			// of dnaMainPanel. One bar then sits below the protein view and scrolls both.
			editorPane.add(horBar, BorderLayout.SOUTH);

			uSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane,
					aSplitPane);

		}

		uSplitPane.setContinuousLayout(true);
		// Runs only after the split panes and the status bar exist, because doLocate adds them.
		doLocate();

		textPane.getEventBinder().registerKeyEvent();

		// pack resizes the frame to its children's preferred sizes, replacing the size set
		// earlier.
		pack();

	}

	/**
	 * Modifies the UI of {@code jSplitPane} so that the divider appears with
	 * zero thickness, in spot looking flat (since its border is also removed).
	 */
	public static void flattenSplitPane(JSplitPane jSplitPane) {
		jSplitPane.setUI(new BasicSplitPaneUI() {
			public BasicSplitPaneDivider createDefaultDivider() {
				return new BasicSplitPaneDivider(this) {
					// An empty override makes the divider ignore any border the UI tries to
					// install.
					public void setBorder(Border b) {
					}
				};
			}
		});
		jSplitPane.setBorder(null);
	}

	/**
	 * {@code setDividerLocation} for {@code JSplitPane} does not work if called
	 * from {@code JSplitPane}'s constructor because the component hierarchy has
	 * to be set up before a {@code JSplitPane} can tell it how to divide
	 * itself. Hence this will first ensure that the component is ready for
	 * {@code setDividerLocation}.
	 */
	public static void setJSplitPaneDividerLocation(final JSplitPane jsplitpane,
			final double proportionalLocation) {
		if (jsplitpane.isShowing()) {
			// A pane can be showing but still have zero size before its first layout, and a
			// proportional location needs a real size. In that case it waits for the first resize.
			if (jsplitpane.getWidth() > 0 && jsplitpane.getHeight() > 0) {
				jsplitpane.setDividerLocation(proportionalLocation);
			} else {
				jsplitpane.addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent ce) {
						// Removes itself before retrying, so it fires only once. The retry
						// re-checks every condition.
						jsplitpane.removeComponentListener(this);
						setJSplitPaneDividerLocation(jsplitpane,
								proportionalLocation);
					}
				});
			}
		} else {
			jsplitpane.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					// Reacts only to a change in showing state that leaves the pane visible.
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
							&& jsplitpane.isShowing()) {
						jsplitpane.removeHierarchyListener(this);
						setJSplitPaneDividerLocation(jsplitpane,
								proportionalLocation);
					}
				}
			});
		}
	}

	/**
	 * Returns the frame's event binder.
	 * 
	 * @return The frame's event binder as an AlignPanelEventBinder
	 */

	public AlignPanelEventBinder getEventBinder() {
		return eventBinder;
	}

	/**
	 * Adds all components to the frame.
	 */

	public void doLocate() {
		int mode = doc.ALIGN_SEQUENCE_MODE;

		// RNA shows only the DNA split pane. Otherwise the vertical split holding both the DNA and
		// protein views is used.
		if (doc.isRNA())
			mainPanel.add(BorderLayout.CENTER, splitPane);
		else
			mainPanel.add(BorderLayout.CENTER, uSplitPane);

		mainPanel.add(BorderLayout.SOUTH, statusBar);
		getContentPane().add(BorderLayout.CENTER, mainPanel);
		displayManager.repaint();
	}

	/**
	 * Assigns a new data object to the AlignFrame.
	 * 
	 * @param pDoc
	 *            PhyditDoc
	 */

	public void setPhyditDoc(PhyditDoc pDoc) {
		doc = pDoc;
	}

	/**
	 * Moves the caret to the first sequence, starting at the caret's row,
	 * whose name begins with a fixed prefix.
	 */

	public void findByName() {
		boolean find = false;
		String alignNameString = "Bac";
		Entry[] arrSeq = doc.entryManager.getSelectedSequences();

		Point currPoint = textPane.getCaret().getLocation();
		if (alignNameString != null && alignNameString.length() > 0) {
			// The search starts at the caret's row (y), not its column. A row past the end of the
			// selected sequences finds nothing and shows the dialog.
			for (int i = currPoint.y; i < arrSeq.length; i++) {
				String seqName = arrSeq[i].name;
				// The length check keeps substring from failing on names shorter than the prefix.
				if ((alignNameString.length() <= seqName.length())
						&& alignNameString.equals(seqName.substring(0,
								alignNameString.length()))) {
					// Keeps the caret's column and moves only to the matching row.
					currPoint = new Point(currPoint.x, i);
					textPane.getEventBinder().caretJumpToPoint(currPoint);
					displayManager.repaint();
					textPane.setCaret(textPane.getCaret());
					find = true;
					break;
				}
			}
			if (!find) {
				JOptionPane.showMessageDialog(this, "Entry not found");
			}
		}
	}

	/**
	 * Returns the frame's status bar.
	 * 
	 * @return The frame's status bar.
	 */

	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Returns the frame's secondary structure panel.
	 * 
	 * @return The frame's secondarystructure panel.
	 */

	public SecStructPanel getSecStructPanel() {
		return secStructPanel;
	}

	/**
	 * Returns the frame's name panel
	 * 
	 * @return The nanme panel
	 */

	public NamePanel getNamePanel() {
		return namePanel;
	}

	/**
	 * Returns the frame's display manager.
	 * 
	 * @return The frame's display manager.
	 */
	public AlignDisplayManager getDisplayManager() {
		return displayManager;
	}

	/***************************************************************************
	 * Interface implementations
	 **************************************************************************/

	/**
	 * Repaints the screen when the frame is selected.
	 */

	public void internalFrameActivated(InternalFrameEvent e) {
		displayManager.repaint();
	}

	/**
	 * Do nothing.
	 */

	public void internalFrameClosed(InternalFrameEvent e) {
	}

	/**
	 * Disposes the PairAlignWindow.
	 */

	public void internalFrameClosing(InternalFrameEvent e) {
		// closes pair align dialog if showing
		try {
			// pairdial is null unless a pair-align dialog was set. The caught exception makes
			// closing the frame without one do nothing.
			pairdial.dispose();
			pairdial = null;
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Does nothing for now.
	 */

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	/**
	 * Does nothing for now.
	 */

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	/**
	 * Does nothing for now.
	 */

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	/**
	 * Does nothing for now.
	 */
	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
		System.out.println("component hidden");
	}

	public void componentMoved(ComponentEvent e) {
		System.out.println("component move");
	}

	public void componentResized(ComponentEvent e) {
		System.out.println("component resize : "
				+ e.getComponent().getSize().width / 10);
	}

	public void componentShown(ComponentEvent e) {
		System.out.println("component shown : "
				+ e.getComponent().getSize().toString());
	}
}
