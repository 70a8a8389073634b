/*
 * Global action that iconifies the editor's current internal frame, and does nothing when there is
 * none.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

public class windowMinimize extends AbstractActionDefault {
	public windowMinimize(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame iframe = getRalviVik().getCurrentFrame();
		// With no frames there is nothing to minimize.
		if(iframe==null) return;
		try{
			// A vetoed change is swallowed, and the frame stays open at its size.
			iframe.setIcon(true);
		}catch(java.beans.PropertyVetoException e1){}
	}
}
