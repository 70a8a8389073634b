/*
 * Preallocates every node the joins need in one Vector: a tip per OTU, a ring of three for each
 * inferred index (stored at index - 1), and a two-member ring at the last index. Every node starts
 * with its own placeholder back node.
 */
package algorithms.tree.nj;

import java.io.Serializable;
import java.util.Vector;

public class Tree implements Serializable{

  Vector treeNodes;
  int nExistOtu = 0;
  int nInferedOtu = 0;
  int nIndex = 0;
  String[] arrNames;
  TreeOtu startNode;

  public Tree(int numOtu, int numTotalOtu, String[] aNames) {

    this.nExistOtu = numOtu;
    this.nInferedOtu = numTotalOtu;
    treeNodes = new Vector();
    treeNodes.setSize(numTotalOtu + 1);
    arrNames = aNames;

    initTree();
  }

  public void initTree() {


    TreeOtu p = null;
    TreeOtu q = null; //p[i], q[i-1]

    //treeNode construction
    for (int i = 0; i < nExistOtu; i++) {

      TreeOtu tree = new TreeOtu();
      tree.setAllowsChildren(false);
      tree.isTip = true;
      tree.setName(arrNames[i]);
      tree.setBack(new TreeOtu());
      tree.nIdx = i + 1;
      treeNodes.set(i, tree);
    }

    for (int i = nExistOtu + 1; i <= nInferedOtu; i++) {

      q = null;
      for (int j = 1; j <= 3; j++) {
        p = new TreeOtu();
        p.nIdx = i;
        p.setBack(new TreeOtu());
        p.isTip = false;
        p.setNext(q);

        q = p;
      }

      // Closes the ring: the first node made gets the stored one as next, so next cycles through
      // all three.
      p.getNext().getNext().setNext(p);
      treeNodes.set(i - 1, p);
    }

    q = null;
    for (int j = 1; j <= 2; j++) {
      p = new TreeOtu();
      p.setBack(new TreeOtu());
      p.isTip = false;
      p.nIdx = nInferedOtu + 1;
      p.setNext(q);

      q = p;
    }
    p.getNext().setNext(p);
    treeNodes.set(nInferedOtu, p);
    startNode = (TreeOtu) treeNodes.elementAt(0);

  }

}
