/*
 * Keeps a Window menu that lists every internal frame by title and brings the chosen one to the
 * front. The constructor builds the menu. Each updateGlobalActions call clears and refills it with
 * one item per frame, disabling hidden frames, and a click finds the frame again through the
 * item's client property.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class windowWindows extends AbstractActionDefault {
	public static final String ITEM_KEY = "itemKey";
	JMenu menu = null;
	public windowWindows(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
		getMenuBarComponent();
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame iframe = (JInternalFrame)getSelectedItem(e);
		iframe.toFront();
		try{
			iframe.setSelected(true);
		}catch(java.beans.PropertyVetoException e1){}

	}
	public void updateGlobalActions() {
		super.updateGlobalActions();
		JInternalFrame[] iframes = ralviVik.getAllFrames();
		menu.removeAll();
		for( int i=0; i<iframes.length; ++i ) {
			JInternalFrame internalFrame = iframes[i];
			menu.add( getMenuComponent( internalFrame.getTitle(), internalFrame ) );
		}
	}
	protected Component getMenuComponent( String actionCommand, Object itemValue ) {
		JMenuItem item = new JMenuItem(this);
		if(!((JInternalFrame)itemValue).isVisible()) item.setEnabled(false);
		// The frame is stored under its title as the key, and getSelectedItem reads it back with
		// the event's action command. The lookup therefore works only while that command equals
		// the title set as the item's text.
		item.putClientProperty( actionCommand, itemValue );
		item.setText(actionCommand);
		return item;
	}
	protected JMenu getMenuBarComponent() {
		this.menu = new JMenu(this);
		menu.setName(this.getName());
		return menu;
	}
	protected Object getSelectedItem( ActionEvent e ) {
		if( e.getSource() instanceof JMenuItem )
			return ((JMenuItem)e.getSource()).getClientProperty(e.getActionCommand());
		return null;
	}
	public JMenu getMenu() {
		return menu;
	}
}
