package gui.align;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import structure.SequenceArrayManager;

/**
 * Base class of all mouse/key event handlers for jphyditAlign.
 */

public abstract class EventBinder implements MouseInputListener, KeyListener {
	// for phydit Editor
	protected JphyditCaret caret;

	protected SequenceArrayManager sequences;

	/**
	 * Leaves caret and sequences null. Subclasses using this constructor must set both themselves.
	 */
	public EventBinder() {

	}
	
	public EventBinder(SequenceArrayManager sam, JphyditCaret c) {
		sequences = sam;
		caret = c;

	}


	// for MouseListener
	public abstract void mouseClicked(MouseEvent e);

	public abstract void mouseDragged(MouseEvent e);

	public abstract void mouseEntered(MouseEvent e);

	public abstract void mouseExited(MouseEvent e);

	public abstract void mouseMoved(MouseEvent e);

	public abstract void mousePressed(MouseEvent e);

	public abstract void mouseReleased(MouseEvent e);

	// for KeyListener
	public abstract void keyPressed(KeyEvent e);

	public abstract void keyReleased(KeyEvent e);

	public abstract void keyTyped(KeyEvent e);

	/**
	 * Transforms the given coordinates into a point.
	 */
	public abstract Point transform(int x, int y);
}
