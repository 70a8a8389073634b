/*
 * Align-window action with no icon that forwards a block move to the event binder of the active
 * align frame's text pane. It uses the direction and split flags fixed when the action is
 * constructed.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class moveBlock extends AbstractActionDefault implements ActionConstants{
	/**
	 * Set once from the constructor's dir argument and passed unchanged as moveBlock's first
	 * argument.
	 */
	boolean direction = true;
	/**
	 * Set once from new_block and passed as moveBlock's second argument.
	 */
	boolean split_block = false;
	public moveBlock(EditorMain ralviVik, boolean dir, boolean new_block) {
		super(ralviVik, "moveBlock", null ,ACTION_ALIGN);
		direction = dir;
		split_block = new_block;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			this.getCurrentAlignFrame().textPane.getEventBinder().moveBlock(direction, split_block);
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
