/*
 * Runs cutEntry() on the current tag frame, and update() enables it only while one is current
 * (ACTION_TAG). With no tag frame, the call throws NullPointerException, which shows the error
 * dialog.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class cutEntry extends AbstractActionDefault implements ActionConstants
{
 
    public cutEntry(EditorMain editor)
    {
        super(editor,"cutEntry", new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/cut.png")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG);
    }
  
    public void actionPerformed(ActionEvent e)
    {
        try{
            getCurrentTagFrame().cutEntry();
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "First activate Select Window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
