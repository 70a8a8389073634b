package ralvivik.actions;

import ralvivik.EditorMain;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

public class windowCascade extends AbstractActionDefault {
	// Offset between two cascaded frames.
	private static final int STEP = 25;

	public windowCascade(EditorMain ralviVik) {
		super(ralviVik, ACTION_GLOBAL );
	}
	public void actionPerformed(ActionEvent e) {
		JInternalFrame[] ajif = getRalviVik().getAllFrames();
		// With no frames there is nothing to cascade.
		if(ajif.length==0) return;
		try{
			// Maximizing the first frame makes its bounds the desktop area used for cascading.
			ajif[0].setMaximum(true);
		}catch(java.beans.PropertyVetoException e1){}

		int desktopX = ajif[0].getX();
		int desktopY = ajif[0].getY();
		// Each frame takes two thirds of the desktop, shifted by STEP from the one before.
		int frmWidth = ajif[0].getWidth()*2/3;
		int frmHeight = ajif[0].getHeight()*2/3;
		int iPos = 0;
		// getAllFrames lists the front frame first, so going backwards leaves it in front.
		for(int i=ajif.length-1;i>=0;i--){
			if(ajif[i].isVisible()){
				try{
					ajif[i].setMaximum(false);
					ajif[i].setIcon(false);
				}catch(java.beans.PropertyVetoException e1){}
				ajif[i].setLocation(desktopX+iPos*STEP, desktopY+iPos*STEP);
				ajif[i].setSize(frmWidth,frmHeight);
				ajif[i].toFront();
				try{
					ajif[i].setSelected(true);
				}catch(java.beans.PropertyVetoException e1){}
				// Hidden frames are skipped and do not advance the offset.
				iPos++;
			}
		}
	}
}
