/*
 * Action with a tag.gif icon scaled to 17 by 20 that calls the editor's tagMenuItemActionPerformed
 * with a null argument. It shows the activation dialog if that call raises a NullPointerException.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class tagMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="tagMenuItemActionPerformed";
	public tagMenuItemActionPerformed(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/tag.gif")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			// No event object reaches the editor method from this path; it always receives null.
			getRalviVik().tagMenuItemActionPerformed(null);
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
