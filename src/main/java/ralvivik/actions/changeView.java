package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import structure.PhyditDoc;

/**
 * Switches the work panel of the document given at construction, not of whichever frame is
 * current; as an ACTION_ALIGN action, update() enables it only while an align frame is current. A
 * null document raises NullPointerException, which shows the error dialog.
 */
public class changeView extends AbstractActionDefault implements ActionConstants
{
    PhyditDoc uDoc = null;
    
    public changeView(EditorMain editor, PhyditDoc doc)
    {
        super(editor,"changeView",null,ACTION_ALIGN);
        uDoc = doc;
    }

    public void actionPerformed(ActionEvent e)
    {
        try{ 
        	System.out.println("works change");
            uDoc.changeWorkPanel();
        }
        catch(NullPointerException npe)
        {
            JOptionPane.showMessageDialog(null, "This works only when AlignFrame gain forcus!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
