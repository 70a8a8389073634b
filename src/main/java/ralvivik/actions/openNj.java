/*
 * Action with an nj.png icon scaled to 17 by 20, registered under ACTION_TAG_OR_ALIGN, that
 * delegates to the editor's openNj.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class openNj extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="openNj";
	public openNj(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/nj.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			getRalviVik().openNj();
		}catch(NullPointerException npe){
			// The stack trace is printed before the dialog so the real origin of the null still
			// reaches the console, since the dialog text only asks for an active window.
			npe.printStackTrace();
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
