/*
 * Global action that maximizes the editor's current internal frame, and does nothing when there is
 * none.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

public class windowMaximize extends AbstractActionDefault {
	public windowMaximize(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame iframe = getRalviVik().getCurrentFrame();
		// With no frames there is nothing to maximize.
		if(iframe==null) return;
		try{
			// A vetoed change is swallowed, leaving the frame at its size.
			iframe.setMaximum(true);
		}catch(java.beans.PropertyVetoException e1){}
	}
}
