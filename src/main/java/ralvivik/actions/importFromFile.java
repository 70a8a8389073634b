/*
 * Registers an action named "Import From File" with no icon under ACTION_TAG; firing it performs
 * no work.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

public class importFromFile extends AbstractActionDefault implements ActionConstants{
	
	public importFromFile(EditorMain ralviVik) {
		super(ralviVik, "Import From File", null,ACTION_TAG);
	}
	public void actionPerformed(ActionEvent e) {
		
	}
}
