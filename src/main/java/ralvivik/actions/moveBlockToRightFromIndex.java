/*
 * Registers an align-window action named moveBlockToRightFromIndex with no icon; its handler body
 * is empty, so firing it changes nothing.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

public class moveBlockToRightFromIndex extends AbstractActionDefault implements ActionConstants{
	public moveBlockToRightFromIndex(EditorMain ralviVik) {
		super(ralviVik, "moveBlockToRightFromIndex", null ,ACTION_ALIGN);
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
	}
}
