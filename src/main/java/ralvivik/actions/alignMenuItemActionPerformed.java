/*
 * Toolbar and menu action that passes the align command to EditorMain with a null event; its
 * ACTION_TAG_OR_ALIGN type lets update() enable it only while a tag or align frame is current.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class alignMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants
{
    private static final String MY_ACTION_NAME = "alignMenuItemActionPerformed";

    public alignMenuItemActionPerformed(EditorMain editor)
    {
        super(editor,MY_ACTION_NAME, new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/align.gif")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG_OR_ALIGN);
    }

    public void actionPerformed(ActionEvent e)
    {
        try{
            getRalviVik().alignMenuItemActionPerformed(null);
        }
        catch(NullPointerException npe)
        {
            // A NullPointerException from anywhere in the call, including one inside the align
            // command itself, ends up as this message.
            JOptionPane.showMessageDialog(null, "First activate Select Window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
