package gui.align;

import ralvivik.GlobalConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;

import structure.PhyditDoc;
import structure.SecStruct;
import structure.SequenceArrayManager;

/**
 * SecStructPanel paints secondary structure and masking sequence.
 * @see AlignDisplayManager
 */
public class SecStructPanel extends JPanel
implements AdjustmentListener
{
	final int nHeightCoefficient=2;//aesthetics
	final int nMaskGap=-15;//aesthetics
	final int nHeightGap=5;//aesthetics parameter
	private AlignDisplayManager alignDisplayManager;
	private JphyditCaret ralvivikCaret;
	private SecStruct secondaryStructure;
	private SequenceArrayManager sam;
	private Point point, matchPoint;
	private int charWidth, charHeight;
	/**
	 * Creates a new SecStructPanel object.
	 * @param sec SecStruct (Secondary Structure) object
	 * @param a AlignDisplayManager object
	 * @param s SequenceArrayManager object
	 * @param car JphyditCaret object
	 */
    public SecStructPanel(SecStruct sec,
                          AlignDisplayManager a,
                          SequenceArrayManager s,
                          JphyditCaret car){
        super();
        setBackground(Color.white);
        setPreferredSize(new java.awt.Dimension(400,
                                                30));
        this.alignDisplayManager=a;
        this.secondaryStructure =sec;
        this.sam=s;
        this.ralvivikCaret =car;
        point=new Point();
        matchPoint=new Point();
    }
	/**
	 * Draws characters based on secondary structure and masking sequence.
	 * @param g Graphics Object
	 */
	public void paint(Graphics g){
		super.paint(g);
		if (secondaryStructure==null) return;
		// Draws on a copy, which is disposed at the end; the caller's Graphics stays usable.
		g = g.create();
		// The row comes from the caret, so the structure is shown for the caret's sequence. The
		// column is then reset to the first visible column.
		point.setLocation(ralvivikCaret.getLocation());
		int width=alignDisplayManager.getWidth();
		point.x=alignDisplayManager.getUpperLeftX();
		charWidth=alignDisplayManager.getCharWidth();
		charHeight=alignDisplayManager.getCharHeight();

		// Shrinks the row height by one for this panel only. It is read again on every paint, so
		// the change does not accumulate.
		charHeight--;

		// i is the screen column and point.x the matching absolute column, and both advance
		// together.
		for(int i=0; i<width;i++)
		{
			if(PhyditDoc.MASK_ADDED)
			{
				// Columns past the end of the masking sequence get no mask character.
				if (point.x < PhyditDoc.masking_sequence.sequence.length())  {
			    drawReference(g,i,PhyditDoc.masking_sequence.sequence.charAt(point.x));
			    } 
			}
			if(sam.isPointInSelectedSequences(point))
			{
				// A partner inside the selection draws that partner's base plus a pairing mark. -3
				// draws 'L', -2 draws 'U', and any other value draws nothing.
				findPair(point, matchPoint);
				if(sam.isPointInSelectedSequences(matchPoint))
				{
					char original = sam.getData(point);
					char matching = sam.getData(matchPoint);
					drawCharacter(g,i,matching);
					drawMatchingMark(g,i,original,matching);
				}
				else if(matchPoint.x==SecStruct.LOOP_CONST)
					drawCharacter(g,i,'L');
				else if(matchPoint.x==SecStruct.UNPAIRED_LOOP)
					drawCharacter(g,i,'U');
			}
			point.x++;
		}
		g.dispose();
	}
	/**
	 * Find the match using secondary structure.
	 * @param p1 Input point
	 * @param p2 Pair point
	 */
	public void findPair(Point p1, Point p2){
		p2.x=secondaryStructure.getMatch(p1.x);
		p2.y=p1.y;
	}
	/**
	 * Draws a mask base on a grey cell. With charHeight 14, the cell top is 14-15+2=1 and the
	 * baseline is 2*14-15=13. Characters other than A, C, G and T get only the grey cell.
	 */
	public void drawReference(Graphics g, int x, char c)
	{
		Character ch = new Character(c);
		g.setColor(Color.lightGray);
		g.fillRect(x*charWidth-1,charHeight+nMaskGap+nHeightCoefficient,charWidth,charHeight);
		g.setColor(Color.black);
		if(c=='A')
		{
			g.setColor(GlobalConfig.colorA);
			g.drawString("A",x*charWidth-1,nHeightCoefficient*charHeight+nMaskGap);
		}
		else if(c=='C')
		{
			g.setColor(GlobalConfig.colorC);
			g.drawString("C",x*charWidth-1,nHeightCoefficient*charHeight+nMaskGap);
		}
		else if(c=='G')
		{
			g.setColor(GlobalConfig.colorG);
			g.drawString("G",x*charWidth-1,nHeightCoefficient*charHeight+nMaskGap);
		}
		else if(c=='T')
		{
			g.setColor(GlobalConfig.colorT);
			g.drawString("T",x*charWidth-1,nHeightCoefficient*charHeight+nMaskGap);
		}
	}
	/**
	 * Draws a character on screen using base color scheme.
	 * Orange highlight indicates that the caret is on a basepair.
	 * @param g Graphics Object
	 * @param c Character to be painted
	 */
	public void drawCharacter(Graphics g, int x, char c)
	{
		Character ch = new Character(c);
		boolean paired=false;
		// Reads the paint loop's current column from the point field, so this only gives a correct
		// highlight while paint is running.
		if(point.x==ralvivikCaret.getLocation().x) paired=true;
		if(c=='A')
		{
			if(paired)
			{
				g.setColor(Color.orange);
				g.fillRect(x*charWidth-3,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			}
			g.setColor(GlobalConfig.colorA);
			g.drawString("A",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else if(c=='C')
		{
			if(paired)
			{
				g.setColor(Color.orange);
				g.fillRect(x*charWidth-3,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			}
			g.setColor(GlobalConfig.colorC);
			g.drawString("C",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else if(c=='G')
		{
			if(paired)
			{
				g.setColor(Color.orange);
				g.fillRect(x*charWidth-3,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			}
			g.setColor(GlobalConfig.colorG);
			g.drawString("G",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else if(c=='T')
		{
			if(paired)
			{
				g.setColor(Color.orange);
				g.fillRect(x*charWidth-3,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			}
			g.setColor(GlobalConfig.colorT);
			g.drawString("T",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else if(c=='U')
		{
			// U and L cells are always shaded, whether or not the caret is on them.
			g.setColor(Color.darkGray);
			g.fillRect(x*charWidth-1,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			g.setColor(Color.orange);
			g.drawString("U",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else if(c=='L')
		{
			g.setColor(Color.lightGray);
			g.fillRect(x*charWidth-1,charHeight+nHeightGap+nHeightCoefficient,charWidth,charHeight);
			g.setColor(Color.orange);
			g.drawString("L",x*charWidth-1,nHeightCoefficient*charHeight+nHeightGap);
		}
		else
		{
			// Any other character is drawn in black with no cell, one pixel to the right of the
			// coloured bases.
			g.setColor(Color.black);
			g.drawString(ch.toString(),x*charWidth,nHeightCoefficient*charHeight+nHeightGap);
		}


	}
	/**
	 * Draws the base-pairing mark between the original and the matching character.
	 * @param g Graphics Object
	 * @param original Original Character
	 * @param matching Matching Character
	 */
	public void drawMatchingMark(Graphics g, int x, char original, char matching)
	{

		g.setColor(Color.black);
		// Roughly centres the mark in the cell. With width 10 the offset is 4, so the mark is
		// drawn at x*10+2.
		int offset=charWidth*2/5;
		// "|" marks A-T and C-G, ":" marks G-T and "o" marks A-G, in either order. Every other
		// pair draws no mark.
		if(original=='A')
		{
			if((matching=='T')) g.drawString("|",x*charWidth+offset-2,3*charHeight+nHeightGap);
			else if((matching=='G')) g.drawString("o",x*charWidth,3*charHeight+nHeightGap);
		}
		else if(original=='C')
		{
			if((matching=='G')) g.drawString("|",x*charWidth+offset-2,3*charHeight+nHeightGap);
		}
		else if(original=='G')
		{
			if((matching=='C')) g.drawString("|",x*charWidth+offset-2,3*charHeight+nHeightGap);
			else if((matching=='A')) g.drawString("o",x*charWidth,3*charHeight+nHeightGap);
			else if((matching=='T')) g.drawString(":",x*charWidth+offset-2,3*charHeight+nHeightGap);
		}
		else if(original=='T')
		{
			if((matching=='A')) g.drawString("|",x*charWidth+offset-2,3*charHeight+nHeightGap);
			else if((matching=='G')) g.drawString(":",x*charWidth+offset-2,3*charHeight+nHeightGap);
		}

	}
	/**
	 * Sets SecStruct object.
	 * @param ss SecStruct object
	 */
	public void setSecStruct(SecStruct ss)
	{
		// Does not repaint. A null structure makes paint draw only the background.
		secondaryStructure=ss;
	}
        /**
         * Invoked when the value property adjusts.
         * @param adjustmentEvent AdjustmentEvent
         */
	public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent){
		// Repaints on every scroll adjustment so the shown columns follow the alignment.
		repaint();
	}
}
