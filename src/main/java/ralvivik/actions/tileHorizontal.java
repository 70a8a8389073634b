/*
 * Stacks every visible internal frame top to bottom, each spanning the full desktop width. It
 * maximizes the first frame to read the desktop area from that frame's bounds. It then
 * un-maximizes each visible frame, places it in its own band, and brings it to the front selected.
 */
package ralvivik.actions;

import ralvivik.EditorMain;

import gui.tag.Debug;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

public class tileHorizontal extends AbstractActionDefault implements Debug{
	public tileHorizontal(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame[] ajif = getRalviVik().getAllFrames();
		int iTileNum = 0;
		if(ajif.length<=0) return;
		for(int i=0;i<ajif.length;i++) 
			if(ajif[i].isVisible())
				iTileNum++;
		// With no visible frame there is nothing to tile either.
		if(iTileNum==0) return;
		debug("tile num :"+iTileNum);
		try{
			ajif[0].setMaximum(true);
		}catch(java.beans.PropertyVetoException e1){}
		
		int desktopX = ajif[0].getX();
		int desktopY = ajif[0].getY();
		int desktopWidth = ajif[0].getWidth();
		int desktopHeight = ajif[0].getHeight();
		for(int i=0;i<ajif.length;i++){
			int frmWidth = desktopWidth;
			// Integer division: a 600-pixel-high area with 3 visible frames gives bands of 200 at
			// offsets 0, 200 and 400, and any remainder pixels stay empty at the bottom.
			int frmHeight= desktopHeight/iTileNum;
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
				desktopY+=frmHeight;
			}
		}
	}
	public void debug(String msg){
	}
}
