/*
 * Tag-window action, with an identify.png icon scaled to 17 by 20, that hands control straight to
 * the editor's openIdentify. Any NullPointerException escaping that call is caught and reported in
 * an error dialog instead of leaving the event handler.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class openIdentify extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="openIdentify";
	public openIdentify(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/identify.png")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			getRalviVik().openIdentify();
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"Null pointer exception. Open Identify!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
