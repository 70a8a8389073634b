/*
 * Places every visible internal frame side by side at full height, using the first frame's
 * maximized bounds as the area to divide; hidden frames are skipped and take no share of the
 * width.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import gui.tag.Debug;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

public class tileVertical extends AbstractActionDefault implements Debug{
	public tileVertical(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame[] ajif = getRalviVik().getAllFrames();
		int iTileNum = 0;
		if(ajif.length==0) return;
		for(int i=0;i<ajif.length;i++) 
			if(ajif[i].isVisible())
				iTileNum++;
		// With no visible frame there is nothing to tile.
		if(iTileNum==0) return;
		try{
			// Maximizing the first frame makes its position and size match the desktop's usable
			// area, which the loop below then splits.
			ajif[0].setMaximum(true);
		}catch(java.beans.PropertyVetoException e1){}
		
		int desktopX = ajif[0].getX();
		int desktopY = ajif[0].getY();
		int desktopWidth = ajif[0].getWidth();
		int desktopHeight = ajif[0].getHeight();
		for(int i=0;i<ajif.length;i++){
			// For a 900-pixel width and 4 visible frames, each frame gets 225 pixels; with 902 the
			// last 2 pixels are left unused.
			int frmWidth = desktopWidth/iTileNum;
			int frmHeight= desktopHeight;
			if(ajif[i].isVisible()){
				try{
					ajif[i].setMaximum(false);
				}catch(java.beans.PropertyVetoException e1){}
				ajif[i].setLocation(desktopX, desktopY);
				ajif[i].setSize(frmWidth,frmHeight);
				ajif[i].toFront();
				try{
					ajif[i].setSelected(true);
				}catch(java.beans.PropertyVetoException e1){}
				desktopX+=frmWidth;
			}
		}
	}	
	public void debug(String msg){
	}
}
