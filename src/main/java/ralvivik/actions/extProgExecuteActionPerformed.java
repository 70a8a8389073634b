/*
 * Runs EditorMain's external program command with the MEGA output type; as an ACTION_TAG_OR_ALIGN
 * action, update() enables it only while a tag or align frame is current.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import gui.ResultOutput;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class extProgExecuteActionPerformed extends AbstractActionDefault implements ActionConstants
{
    private static final String MY_ACTION_NAME = "extProgExecuteActionPerformed";

    public extProgExecuteActionPerformed(EditorMain editor)
    {
        // The icon is scaled to 17 by 20 pixels, the same size used by the other icon actions
        // here.
        super(editor,MY_ACTION_NAME, new ImageIcon(new ImageIcon(EditorMain.class.getResource(EditorMain.image_dir + "/mega.gif")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)),ACTION_TAG_OR_ALIGN);
    }

    public void actionPerformed(ActionEvent e)
    {
        try{
            // Opens the MEGA output dialog. A NullPointerException from this
            // call is shown as "no window selected".
            getRalviVik().extProgExecuteActionPerformed(e,ResultOutput.OUTPUT_MEGA);
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "First activate Select Window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
