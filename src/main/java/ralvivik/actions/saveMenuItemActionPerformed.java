/*
 * Action with a save.png icon scaled to 17 by 20, available from tag or align windows, that
 * delegates saving to the editor's saveMenuItemActionPerformed.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class saveMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="saveMenuItemActionPerformed";
	public saveMenuItemActionPerformed(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/save.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			getRalviVik().saveMenuItemActionPerformed();
		}catch(NullPointerException npe){
			// Unlike the activation prompt in the other actions, a null here is reported as a save
			// failure, with the stack trace printed first for diagnosis.
			npe.printStackTrace();
			JOptionPane.showMessageDialog(null,"Error occurred while save file.","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
