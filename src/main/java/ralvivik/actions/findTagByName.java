/*
 * Toolbar action with a find.gif icon scaled to 17 by 20 pixels that starts a tag search by name.
 * The search goes to the active tag frame or, when an align frame is active instead, to the tag
 * frame held by that frame's document.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import structure.PhyditDoc;

public class findTagByName extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="findTagByName";
	public findTagByName(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir+"/find.gif")).getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			TagFrame tf = getCurrentTagFrame();
			if(tf==null){ // if current frame is align frame
				// With no active frame of either kind af is null, so reading af.doc throws a
				// NullPointerException and the catch shows the activation dialog.
				AlignFrame af = this.getCurrentAlignFrame();
				PhyditDoc doc = af.doc;
				doc.tagFrame.findTagByName();
			}else{
				tf.findTagByName();
			}
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
