package gui.align;

import java.awt.Graphics;

import javax.swing.JPanel;

import structure.PhyditDoc;

/**
 * Panel on which the sequences are drawn.
 */

public class AlignPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private AlignDisplayManager displayManager;
	private PhyditDoc doc;
	private AlignPanelEventBinder eventBinder;
	private JphyditCaret caret;

	/**
	 * Constructor; sets the color and makes the panel opaque
	 * 
	 * @param d
	 *            PhyditDoc
	 */
	public AlignPanel(PhyditDoc d) {
		doc = d;
		setBackground(AlignSetup.ABG_COLOR);
		validate();
		setOpaque(true);
	}

	/**
	 * Sets the panel's display manager
	 * 
	 * @param manager
	 *            AlignDispalyManager
	 */

	public void setDisplayManager(AlignDisplayManager manager, JphyditCaret c) {
		caret = c;
		displayManager = manager;
		// The display manager receives this panel's resize events.
		addComponentListener(this.displayManager);
	}

	/**
	 * Sets the panel's event binder
	 * 
	 * @param binder
	 *            AlignPanel's event binder
	 */

	public void setEventBinder(AlignPanelEventBinder binder) {
		eventBinder = binder;
		// Only mouse events are bound here. Keys arrive through the frame's key listener.
		this.addMouseListener(eventBinder);
	}

	/**
	 * Calls the display manager's drawScreen method
	 * 
	 * @param g
	 *            The panal's graphics object
	 */

	public void update(Graphics g) {
		// Draws directly onto g without clearing it first. Clearing is left to paint.
		displayManager.drawScreen(g);
	}

	/**
	 * Calls the JPanel's paint() and then the update() method.
	 * 
	 * @param g
	 *            The panel's graphics object
	 */

	public void paint(Graphics g) {
		// super.paint fills the opaque background first and the manager draws on top. In the
		// reverse order the background would cover the sequences.
		super.paint(g);
		update(g);
	}

	/**
	 * Returns the caret.
	 * 
	 * @return The AlignPanel's caret.
	 */

	public JphyditCaret getCaret() {
		return caret;
	}

	/**
	 * Sets the caret.
	 * 
	 * @param c
	 *            The caret
	 */

	public void setCaret(JphyditCaret c) {
		caret = c;
	}

	/**
	 * Returns the panel's event binder
	 * 
	 * @return The panel's event binder
	 */

	public AlignPanelEventBinder getEventBinder() {
		return eventBinder;
	}
	
	/**
	 * Returns the panel's data object
	 * 
	 * @return The panel's data object
	 */

	public PhyditDoc getPhyditDoc() {
		return doc;
	}
	
	/**
	 * Sets the panel's data object and repaints the panel
	 * 
	 * @param pDoc
	 *            The PhyditDoc object
	 */

	public void setPhyditDoc(PhyditDoc pDoc) {
		doc = pDoc;
		repaint();
	}

}
