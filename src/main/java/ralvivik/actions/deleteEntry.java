/*
 * Runs deleteEntry() on the current tag frame, and update() enables it only while a tag frame is
 * current (ACTION_TAG). Any NullPointerException, whether from a missing frame or from inside the
 * delete, is reported as a delete error.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class deleteEntry extends AbstractActionDefault implements ActionConstants
{
 
    public deleteEntry(EditorMain editor)
    {
        super(editor,"deleteEntry", new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/delete.gif")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG);
    }
  
    public void actionPerformed(ActionEvent e)
    {
        try{
            getCurrentTagFrame().deleteEntry();
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "Error while delete action performed!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
