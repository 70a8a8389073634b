/*
 * Node of the tree: next links members of one internal node's ring, back links across an edge, and
 * dEvolutionaryRatio holds that edge's length, which NJ writes on both ends.
 */
package algorithms.tree.nj;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeOtu extends DefaultMutableTreeNode implements Serializable{
  String strName = null;
  boolean isTip;
  private TreeOtu next = null;
  private TreeOtu back = null;
  /**
   * 1-based slot number; all members of one ring share it.
   */
  int nIdx;
  String[] strConnectedOtuNames;
  double dEvolutionaryRatio = 0f;

  public TreeOtu() {
    strConnectedOtuNames = new String[2];
  }

  public TreeOtu(String szName) {
    strName = szName;
    strConnectedOtuNames = new String[2];
  }

  public void setName(String szName){
    strName = szName;
  }

  public void setOtuName(String szFirst, String szSecond){

    strConnectedOtuNames[0] = szFirst;
    strConnectedOtuNames[1] = szSecond;
  }

  public String getName(){
    return strName;
  }

  public void setNext(TreeOtu treeUnit){
    next = treeUnit;
  }

  public void setBack(TreeOtu treeUnit){
    back = treeUnit;
  }

  public TreeOtu getNext() {
    return next;
  }

  public TreeOtu getBack() {
    return back;
  }


}
