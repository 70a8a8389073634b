/*
 * Builds and shows an internal progress frame for an import, with a progress bar, a value label
 * and a stop button, on the desktop pane of the given document's tag frame. The constructor stores
 * the document and then calls initComponent(), which resets the shared LongTask counter and
 * bThreadStop before laying out the frame. The stop button marks LongTask as finished and sets
 * bThreadStop, so code that checks either one sees the import as ended.
 */
package ralvivik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import structure.LongTask;
import structure.PhyditDoc;

/*
 * Shows a progress frame for importing ralvivik data
 */
public class ReadData implements Runnable
{
    /**
     * Progress frame for importing ralvivik data, placed on the desktop pane of the document's tag
     * frame.
     */
    private JProgressBar pgb = null;
    JInternalFrame intFrame = null;
    private JLabel lblCurrVal , lblTotVal;

    /**
     * Still 0 when initComponent() runs from the constructor, so the bar and LongTask both start
     * with a length of 0.
     */
    int iMax = 0;
    /**
     * Cleared in initComponent() and set to true only by the stop button.
     */
    boolean bThreadStop = false;
    PhyditDoc pDoc = null ;
  
  
    /*
     * Constructor
     * 
     * @param f File Path for Phy Entry
     */
    public ReadData(File f , PhyditDoc doc) 
    {
        // Must be assigned before initComponent(), which reads pDoc.tagFrame to place the frame; a
        // null document or tag frame there throws NullPointerException.
        pDoc = doc;
    	initComponent();
    }	// ReadData()

    /*
     * initialize member component
     * 
     */
    public void initComponent()
    {    
    	pgb = new JProgressBar();
        pgb.setMinimum(0);
        pgb.setMaximum(iMax);
        
        this.bThreadStop = false;
        LongTask.init(iMax);
        // Resizable and closable, but not maximizable.
        intFrame = new JInternalFrame("Import ralvivik data",true,true,false);

        // 1st panel
        JPanel pnlPgb = new JPanel(new BorderLayout());
        lblCurrVal = new JLabel();
        JPanel pnlTitle = new JPanel();
        pnlTitle.setLayout(new BoxLayout(pnlTitle,BoxLayout.LINE_AXIS));		
        pnlTitle.add(new JLabel("Progress : "));
        pnlTitle.add(Box.createRigidArea(new Dimension(5,0)));
        pnlTitle.add(lblCurrVal);
        pnlTitle.add(Box.createHorizontalGlue());
        
        JButton btnStop = new JButton(new ImageIcon(new ImageIcon(EditorMain.class.getResource("images/stop.gif")).getImage().getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH)));
        btnStop.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// Moving the current value up to the task length makes LongTask report done;
        		// bThreadStop is set even when the task was already done.
        		if(!LongTask.isDone())
        			LongTask.setCurrent(LongTask.getLengthOfTask());
        		bThreadStop = true;
        	}
        });
        btnStop.setPreferredSize(new Dimension(65,30));
        btnStop.setBorder( BorderFactory.createRaisedBevelBorder());
        pnlTitle.add(btnStop);        
        
        pnlPgb.add(pnlTitle , BorderLayout.NORTH);
        pgb.setPreferredSize(new Dimension(250,40));
        pgb.setMaximumSize(new Dimension(250,40));      
        pnlPgb.add(pgb , BorderLayout.CENTER);
        pnlPgb.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10,10,10,10),
                 BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(10,10,10,10))));
        pnlPgb.setPreferredSize(new Dimension(350,105));
        pnlPgb.setMinimumSize(new Dimension(350,105));
        pnlPgb.add(new JLabel("   ") , BorderLayout.SOUTH);
       
        intFrame.getContentPane().add(pnlPgb);
        // Clicking the close box does nothing, so the frame stays open.
        intFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);     
        // pack() sizes the frame from the 350x105 panel before it is shown.
        intFrame.pack();
        intFrame.moveToFront();
        intFrame.setVisible(true);

        //add taskFrame to current TagFrame DesktopPane
        pDoc.tagFrame.getDesktopPane().add(intFrame);
        // Selection can be vetoed; the veto is ignored and the frame just stays unselected.
        try { intFrame.setSelected(true);}
        catch(PropertyVetoException ex){}        
    }
    
    
    public void run()
    {
        
       
    } // run()
    
}	// class ReadData
