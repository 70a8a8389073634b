/*
 * Runs copyEntry() on the current tag frame. As an ACTION_TAG action, update() enables it only
 * while a tag frame is current; with none, the call on a null frame throws NullPointerException,
 * which shows the error dialog.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class copyEntry extends AbstractActionDefault implements ActionConstants
{   
	private static final long serialVersionUID = 1L;

	public copyEntry(EditorMain editor)
    {
        super(editor,"copyEntry", new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/copy.png")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG);
    }
  
    public void actionPerformed(ActionEvent e)
    {
        try{
        	getCurrentTagFrame().copyEntry();
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "First activate Select Window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
