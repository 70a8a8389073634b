/*
 * Finds the next tag by name, always in a tag frame. When a tag frame is current it searches
 * there; otherwise it takes the current align frame's document and searches that document's tag
 * frame. When neither is current, af is null and the resulting NullPointerException shows the
 * error dialog.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import structure.PhyditDoc;

public class findNextTagByName extends AbstractActionDefault implements ActionConstants
{
    private static final String MY_ACTION_NAME = "findNextTagByName";

    public findNextTagByName(EditorMain editor)
    {
        super(editor,MY_ACTION_NAME, new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/findnext.gif")).
        getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG_OR_ALIGN);
    }

    public void actionPerformed(ActionEvent e)
    {	
        try{ 
            TagFrame tf = getCurrentTagFrame();
            
            if(tf==null){
		    	AlignFrame af = getCurrentAlignFrame();
		        PhyditDoc doc = af.doc;
       
                doc.tagFrame.findNextTagByName();
            }
            else tf.findNextTagByName();
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "First activate Select Window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
