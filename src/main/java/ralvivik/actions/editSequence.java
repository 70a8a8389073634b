/*
 * Forwards an edit to the event binder of the current align frame's text pane, using three flags
 * fixed at construction: indel becomes insert, gap_char becomes delete_current and only_gap
 * becomes gap_only. A NullPointerException, for example when no align frame is current, is shown
 * with its own message.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class editSequence extends AbstractActionDefault implements ActionConstants
{
    boolean insert = true;
    boolean delete_current = false;
    boolean gap_only = true;
 
    public editSequence(EditorMain editor, boolean indel,boolean gap_char,boolean only_gap)
    {
        super(editor,"editSequence", null,ACTION_ALIGN);
        insert = indel;
        delete_current = gap_char;
        gap_only = only_gap;       
    }
  
    public void actionPerformed(ActionEvent e)
    {
        try{
    	getCurrentAlignFrame().textPane.getEventBinder().editSequence(insert,delete_current,gap_only);
    }
    catch(NullPointerException npe)
    {
        JOptionPane.showMessageDialog(null, npe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    }
}
