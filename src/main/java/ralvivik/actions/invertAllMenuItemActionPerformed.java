/*
 * Align-window action, with an invertAll.png icon scaled to 17 by 20, that applies
 * invertComplAllSequences to the entry manager of the active align frame's document. It then
 * repaints that frame so the changed sequences show.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class invertAllMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="invertAllMenuItemActionPerformed";
	public invertAllMenuItemActionPerformed(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/invertAll.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			// If no align frame is active, the NullPointerException raised here is reported by the
			// catch, and the repaint below is skipped.
			this.getCurrentAlignFrame().doc.entryManager.invertComplAllSequences();
			this.getCurrentAlignFrame().repaint();
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
