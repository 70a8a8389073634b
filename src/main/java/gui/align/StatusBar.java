/*
 * Shows caret status in a row of labels. It gives the caret's 1-based column and its paired column
 * when the document uses secondary structure. It also shows how many letters lead up to the caret
 * in the caret's sequence, the flagged range, the edit or align mode, and the pairwise similarity.
 * The label texts are refreshed every time the bar paints. The pair lookup reads the document's
 * secInfo rather than the structure passed to the constructor.
 */
package gui.align;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import structure.SecStruct;
import structure.SequenceArrayManager;

public class StatusBar extends JPanel
{
    private JphyditCaret caret;	
    private SequenceArrayManager sam;
    private JLabel absoluteLabel, matchAbsoluteLabel, cumulativeLabel, flagLabel;
    private JLabel modeLabel,similarityLabel;
    private SecStruct secondaryStructure;
	
	
    public StatusBar(JphyditCaret c, SequenceArrayManager s, SecStruct sec)
    {
		super();
        setPreferredSize(new Dimension(500, 30));
        setBorder (BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.caret=c;
        this.sam=s;
        this.secondaryStructure=sec;
        initLabels();
    }
    
    /**
     * Lays the labels out left to right with 15-pixel gaps between them; they start with empty
     * text and are filled in by paint.
     */
    public void initLabels()
    {
        absoluteLabel=new JLabel();
        matchAbsoluteLabel=new JLabel();
        cumulativeLabel=new JLabel();
        flagLabel=new JLabel();
        modeLabel=new JLabel();
        similarityLabel=new JLabel();
        
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(absoluteLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
        this.add(matchAbsoluteLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
        this.add(cumulativeLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
        this.add(flagLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
        this.add(modeLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
        this.add(similarityLabel);
        this.add(Box.createRigidArea(new Dimension(15,0)));
    }
    
    public void paint(Graphics g) {
					
		// With no sequences loaded, nothing is painted at all, not even the background or the
		// labels.
		if(sam.size()>0){
            super.paint(g);
            
            int x=caret.getLocation().x;
            // Shown 1-based: caret column 0 reads "Abs # : 1".
            absoluteLabel.setText("Abs # : "+Integer.toString(x+1));
            
            if (sam.getDoc().getUsingSecFlag()) {
                // The match is either a partner column or a LOOP_CONST or UNPAIRED_CONST marker;
                // when the flag is off, the pair label keeps whatever text it last had.
                int pairX = sam.getDoc().secInfo.getMatch(x);
                if(pairX== SecStruct.LOOP_CONST)
                    matchAbsoluteLabel.setText("Pair. Abs # : LOOP");
                else if(pairX== SecStruct.UNPAIRED_CONST)
                    matchAbsoluteLabel.setText("Pair. Abs # : N/A");
                else
                    matchAbsoluteLabel.setText("Pair. Abs # : "+Integer.toString(pairX+1));
            }
            
            // Any exception here, such as a caret row outside the selected sequences, is ignored,
            // and the labels not yet updated keep their previous text.
            try
            {
				
                cumulativeLabel.setForeground(Color.red);
                cumulativeLabel.setText("Cum # : "+Integer.toString(calculateCumulativeNumber(sam.getSelectedSequence(caret.getLocation().y).sequence,x)));
                // The flagged range is shown only when both the start and stop flags are
                // non-negative.
                if(sam.getDoc().x_start_flag >-1 && sam.getDoc().x_stop_flag >-1){
                    flagLabel.setForeground(Color.red);
                    flagLabel.setText("Flagged From : "+sam.getDoc().x_start_flag+", To : "+sam.getDoc().x_stop_flag);
                }
                else flagLabel.setText("");
                if(sam.getDoc().bEdit)
                    modeLabel.setText("EDIT Mode (^M)");
                else
                    modeLabel.setText("Align Mode (^M)");
				
                // A similarity of -1.0 or below hides the label.
                if(sam.getDoc().qpSim > -1.0){
                    similarityLabel.setForeground(Color.blue);
                    similarityLabel.setText("Pairwise DNA Similarity "+sam.getDoc().qpSim);
                }
                else similarityLabel.setText("");
            }
            catch(NullPointerException e){}
            catch(Exception e){}
		}
    }
    /**
     * Counts the letters in s from 0 through index inclusive, so gap characters are skipped:
     * "A-CG" with index 2 gives 2. An index at or past the end throws
     * StringIndexOutOfBoundsException.
     */
    public int calculateCumulativeNumber(String s, int index)
    {
        int nLetters=0;
        for(int i=0;i<=index;i++){
            if(Character.isLetter(s.charAt(i)))
                nLetters++;
        }
        return nLetters;
    }
	
    /**
     * Does the reverse of calculateCumulativeNumber and returns the index of the nCum-th letter.
     * For "A-CG" and nCum 2, it steps past 'A' (count 1) and '-' and stops at 'C', returning 2.
     * With fewer letters than nCum, or nCum below 1, it returns s.length().
     */
    public int getAbsolutePosition(String s, int nCum)
    {
        int nAbsIdx = 0;
        int nLetterIdx=0;
	
        // The body runs before the length test, so an empty string throws at charAt(0).
        do{
            if (Character.isLetter(s.charAt(nAbsIdx)))
				
                if(++nLetterIdx == nCum)
                    break;
            ++nAbsIdx;
			
        } while (nAbsIdx < s.length());
        return nAbsIdx;	
	
    }	
	
}
