/*
 * Paints one "name strain" label per visible alignment row, lined up with the rows that
 * AlignDisplayManager currently shows. Each paint reads the display's top row and row count,
 * fetches that slice of the selected sequences, and draws the caret's row in bold. In RNA align
 * mode the labels are pushed down by the height of the secondary-structure panel. That height is
 * updated whenever a component this panel listens to is resized, and the panel then repaints.
 */
package gui.align;

import ezdb.table.Entry;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

import structure.PhyditDoc;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

public class NamePanel extends JPanel 
implements ComponentListener {
	
	private static final long serialVersionUID = 1L;
    PhyditDoc pDoc;
    int nSecPanelHeight = 0;
    boolean isNuc = true;
    private AlignDisplayManager display;
    private SequenceArrayManager sam;
    private int heightOfSecondaryStructPanel;
    private int startSequence;
    private JphyditCaret caret;

    /**
     * h is the starting vertical offset reserved for the secondary-structure panel, and _isNuc
     * picks the nucleotide or protein row count and row height.
     */
    public NamePanel(AlignDisplayManager d, SequenceArrayManager s, int h, PhyditDoc pDoc, boolean _isNuc) {
 
        this.display=d;
            this.sam=s;
        this.heightOfSecondaryStructPanel=h;
        this.setBackground(AlignSetup.NBG_COLOR);
        this.pDoc = pDoc;
        isNuc = _isNuc;
    }
    
    public void setCaret(JphyditCaret c)
    {
        this.caret=c;
    }

    public void paint(Graphics g) {        
        super.paint(g);
        // Draws on a copy, which is disposed at the end; the caller's Graphics stays usable.
        g = g.create();
    	int nHeight = 0;
    	
		int charHeight=display.getCharHeight();
		int numberOfLines;
		if (isNuc)
		    numberOfLines = display.getHeight();   
		else
	        numberOfLines = display.getPHeight();   
		startSequence = display.getUpperLeftY();
	
		// Clamps the visible slice to the selected sequences, e.g. 10 selected, start 8 and 5
		// lines gives end 10, so only two names are drawn.
		int end = Math.min(sam.getSelectedSequenceSize(), startSequence+numberOfLines);
		SequenceArrayList sequences=sam.getSelectedSequences(startSequence, end);

		Entry seq=null;
		// Caret row relative to the first visible row; when the caret is above or below the view,
		// no drawn row matches and nothing is bold.
		int caretLocation=caret.getLocation().y - startSequence;

		// leave room for the secondary structure panel in RNA align mode
		if(pDoc.ALIGN_SEQUENCE_MODE==0 && pDoc.isRNA() && isNuc)
		{
			nHeight = heightOfSecondaryStructPanel;
		}
		
		// The row pitch is a fixed per-mode constant, so it matches the alignment rows regardless
		// of the display's current character height.
		if (isNuc)
		    charHeight = AlignDisplayManager.BASE_HEIGHT;
		else
		    charHeight = AlignDisplayManager.PROTEIN_HEIGHT;
		for (int i=0; i<sequences.size(); i++)
		{
			seq=sequences.getSequence(i);
                                                                                                                                                             
			// Baseline sits at the bottom of row i: with row height 15 and offset 30, row 0 is
			// drawn at y 45.
			if (i==caretLocation)
			{
                            Font f=g.getFont();
                            g.setFont(f.deriveFont(java.awt.Font.BOLD));
                            g.drawString(seq.name+" "+seq.strain, 0, (i+1)*charHeight + nHeight);
                            // Restores the regular font so the rows after the caret row are not
                            // bold.
                            g.setFont(f);
			}
			else
                                                                                                                                                             
                        g.drawString(seq.name+" "+seq.strain, 0, (i+1)*charHeight + nHeight);
		}
		g.dispose();
    }
                                                                                                                                                             
    public void componentHidden(ComponentEvent componentEvent) {}
    public void componentMoved(ComponentEvent componentEvent) {}
    @Override
    public void componentResized(ComponentEvent componentEvent) {
        // The resized panel's height becomes the new offset, which paint uses only when the RNA
        // align-mode condition holds.
        heightOfSecondaryStructPanel=((JPanel)componentEvent.getSource()).getHeight();
        repaint();
    }
    public void componentShown(ComponentEvent componentEvent) {
    }
}
