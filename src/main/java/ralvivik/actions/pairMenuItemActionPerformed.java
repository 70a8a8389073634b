/*
 * Align-window action, with a pairwise.png icon scaled to 17 by 20, that delegates to the editor's
 * pairMenuItemActionPerformed. A NullPointerException from that call is treated as no active
 * window and produces the activation dialog.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class pairMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="pairMenuItemActionPerformed";
	public pairMenuItemActionPerformed(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/pairwise.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			getRalviVik().pairMenuItemActionPerformed();
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
