/*
 * Action built through the two-argument base constructor, with no explicit name or icon, that
 * delegates to the editor's sumSeqenceMenuItemActionPerformed. A NullPointerException from that
 * call is shown as a request to activate a tag or align window.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class sumSeqenceMenuItemActionPerformed extends AbstractActionDefault implements ActionConstants{
	private final static String MY_ACTION_NAME="sumSeqenceMenuItemActionPerformed";
	public sumSeqenceMenuItemActionPerformed(EditorMain ralviVik) {
		super(ralviVik, ACTION_TAG_OR_ALIGN );
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			getRalviVik().sumSeqenceMenuItemActionPerformed();
		}catch(NullPointerException npe){
			JOptionPane.showMessageDialog(null,"First activate tag or align window!!","Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
