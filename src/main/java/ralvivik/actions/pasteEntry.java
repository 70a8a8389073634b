/*
 * Tag-window action, with a paste.png icon scaled to 17 by 20, that pastes an entry into the
 * active tag frame.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class pasteEntry extends AbstractActionDefault implements ActionConstants{
	public pasteEntry(EditorMain ralviVik) {
		super(ralviVik, "pasteEntry", 
				new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/paste.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
				ACTION_TAG);
	}
	public void actionPerformed(ActionEvent e) {
		try{
			// If getCurrentTagFrame returns null, this call throws, and the catch turns that into
			// the activation prompt.
			getCurrentTagFrame().pasteEntry();
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
		
	}
}
