/*
 * Shows the protein alignment. The panel holds the document, and all drawing is handed to
 * AlignDisplayManager's three-letter protein screen. The display manager and caret must be set
 * before the first paint, and the event binder supplies mouse handling.
 */
package gui.align;

import java.awt.Graphics;

import javax.swing.JPanel;

import structure.PhyditDoc;

public class ProteinPanel extends JPanel{

	private static final long serialVersionUID = 1L;
   private AlignDisplayManager displayManager;
   private PhyditDoc doc;
   private AlignPanelEventBinder eventBinder;
   private JphyditCaret caret;
 
    public ProteinPanel(PhyditDoc d)
    {
        super();
                                                                                                                                                             
        this.doc=d;
        this.setBackground(AlignSetup.ABG_COLOR);
                                                                                                                                                             
        this.validate();
        this.setOpaque(true);
    }

    /**
     * Also registers the display manager for this panel's resize events; calling this twice
     * registers it twice.
     */
    public void setDisplayManager(AlignDisplayManager a, JphyditCaret c)
    {
        this.caret=c;
        this.displayManager=a;
        this.addComponentListener(displayManager);
    }

    /**
     * Mouse clicks on the panel go to the binder; each call adds another listener without removing
     * the earlier one.
     */
    public void setEventBinder(AlignPanelEventBinder binder)
    {
        eventBinder=binder;
        this.addMouseListener(eventBinder);
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
         
        displayManager.draw3LProteinScreen(g);
	}
	
    public JphyditCaret getCaret() {
        return caret;
    }

    public void setCaret(JphyditCaret c) {
        this.caret = c;
    }

    public AlignPanelEventBinder getEventBinder() {
        return eventBinder;
    }

    public PhyditDoc getPhyditDoc() {
        return doc;
    }
}
