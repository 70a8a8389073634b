/*
 * Appends the sequences of each other open tag frame's document, row by row, onto those of the
 * first tag frame's document, then redraws that first frame. Frames are taken one at a time from
 * the front of the vector, and a frame is skipped when either document is null. The first
 * row-count mismatch stops the loop with an error dialog, but documents appended before it stay
 * changed.
 */
package ralvivik.actions;

import ezdb.table.Entry;

import ralvivik.EditorMain;

import gui.tag.TagFrame;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import structure.PhyditDoc;
import structure.SequenceArrayManager;

public class concatAllTagFrames extends AbstractActionDefault{
  
  public concatAllTagFrames(EditorMain editor)
  {
      super(editor,ACTION_GLOBAL);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    TagFrame tg;
    int i = 0;
    PhyditDoc doc1 = null;
    boolean bFail = false;
    TagFrame t = null;
    Vector v;
                
        v = getRalviVik().getAllTagFrames();
        if(!v.isEmpty())
        {   
        	t = (TagFrame)v.remove(i);
            doc1 = t.doc;
            while(!v.isEmpty())
            {
                tg = (TagFrame)v.remove(i);
                if((doc1 == null) || (tg.doc == null))continue; 
                else if(!concatDoc(doc1, tg.doc)){
                    bFail = true;
                    break;
                }
                            
            }
            if(bFail) JOptionPane.showMessageDialog(getRalviVik(),"Tag Concat Error!!","concat",JOptionPane.ERROR_MESSAGE,null);
            if(t != null) t.tagRedraw();
        }
        else JOptionPane.showMessageDialog(getRalviVik(),"Open tag frame first!!","concat",JOptionPane.ERROR_MESSAGE,null);
                    
  } //actionPerformed
            
    
  /**
   * Row i of d2 is added to the end of row i of d1, so rows "AC" and "GT" become "ACGT", and d2 is
   * left unchanged. Returns false with no changes when the two tag tables differ in row count.
   */
  protected boolean concatDoc(PhyditDoc d1, PhyditDoc d2){
	  int i = 0;
      SequenceArrayManager sqm1,sqm2;
      sqm1 = d1.getSequenceArrayManager();
      sqm2 = d2.getSequenceArrayManager();
      Entry seq1,seq2;
      
      if(d1.tagFrame.tagTable.getRowCount() != d2.tagFrame.tagTable.getRowCount()) return false;
      
   	  for(i = 0;i < d1.tagFrame.tagTable.getRowCount();i++)
      {
   		 seq1 = sqm1.getSequence(i);
         seq2 = sqm2.getSequence(i);
                
         seq1.sequence = seq1.sequence + seq2.sequence;
         seq1 = null;
         seq2 = null;
      }
   	  return true;
  } // concatDoc()
    
    
} //concatAllTagFrames
