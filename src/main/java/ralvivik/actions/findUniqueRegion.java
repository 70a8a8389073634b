/*
 * Action that asks the main editor to find unique regions, with a findnext.gif icon loaded by
 * relative file path rather than from class resources; the tag and align branches make the same
 * call.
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

public class findUniqueRegion extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="findUniqueRegion";
	public findUniqueRegion(EditorMain ralviVik) {
		super(ralviVik, MY_ACTION_NAME,//Action name 
			new ImageIcon(new ImageIcon("images/findnext.gif").getImage().getScaledInstance(17,20, Image.SCALE_SMOOTH)), 
			ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			TagFrame tf = getCurrentTagFrame();
			if(tf==null){ // if current frame is align frame
				// Because af.doc is read before the call, no active frame at all makes af null and
				// throws here, so the catch shows the dialog instead of running the search.
				AlignFrame af = this.getCurrentAlignFrame();
				PhyditDoc doc = af.doc;
				this.getRalviVik().findUniqueRegion();
			}else{
				this.getRalviVik().findUniqueRegion();
			}
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate Select Window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
