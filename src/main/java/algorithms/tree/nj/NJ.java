/*
 * Builds an unrooted neighbour-joining tree from a distance matrix and writes it to a Newick file.
 * The constructor cleans the OTU names and works out the output path. It then calls getSum, which
 * repeatedly picks the pair of active slots with the lowest Q value, links both to a fresh
 * three-member ring in the Tree and merges their distances, until three slots remain and are
 * joined to the last ring. treeNodes maps each 1-based slot to the node that currently stands for
 * it. If getSum succeeds and the file opens, printTree walks the rings from cluster.startNode.
 */
package algorithms.tree.nj;

import ralvivik.GlobalConfig;
import ralvivik.exception.EzException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import structure.PhyditDoc;

public class NJ {
	/**
	 * Cleared by getSum when it fails; the constructor then stops before any file is opened.
	 */
	boolean TREE_NORMAL_END = true;
	static int INDEX = 0;
	int nOtus;
	int nOldOtu;
	int nNewNodeIdx;
	double dDistance[][];
	Tree objTree;
	Tree cluster;
	/**
	 * Slot table indexed by OTU number minus one: holds the tip or, after a join, the free member
	 * of the new ring standing for that slot; null marks a slot merged away.
	 */
	Vector treeNodes;
	double minSumValue = Double.MAX_VALUE;
	
	//index for cluster
	int nFirstNode = 0;
	int nSecondNode = 0;
	/**
	 * 1-based slot numbers in matrix order; the pair search pairs each slot only with those before
	 * it, so nFirstNode is always the lower number.
	 */
	int arrEnterOrder[];
	String[] arrOtuNames;
	/**
	 * Per slot, half the distance of the join that last merged into it; taken off that slot's next
	 * branch length.
	 */
	double arrDistance[];
	int nOutgroupIdx = -1;
	double dMat[][];
	String szTreeFileName = null;
	double nDenominator;
	/**
	 * The three slots still active after the loop, 1-based, lowest first.
	 */
	int arrLeftNodeIdx[];
	PhyditDoc pDoc;
	File file;
	FileWriter fileWriter = null;
	BufferedWriter bufWriter = null;
	PrintWriter writer = null;
	/*idx 0 -> n -1 of Otu */
	
	public NJ(String[] arrNames, int nOgIdx, double[][] arrMatrix, PhyditDoc doc){
		
		//whitespace and Newick special characters > replace with "_"
		for(int i = 0; i < arrNames.length; i++) {
			arrNames[i] = arrNames[i].replaceAll("\\s+", "_");
			arrNames[i] = arrNames[i].replaceAll("\\(", "_");
			arrNames[i] = arrNames[i].replaceAll("\\)", "_");
			arrNames[i] = arrNames[i].replaceAll(",", "_");
			arrNames[i] = arrNames[i].replaceAll(":", "_");
			arrNames[i] = arrNames[i].replaceAll("\\(T\\)", "TYPE");
		}
		
		arrOtuNames = arrNames;
		dMat = arrMatrix;		
		nOutgroupIdx = nOgIdx;
		pDoc = doc;
		nOtus = dMat.length;
		arrEnterOrder = new int[nOtus];
		arrDistance = new double[nOtus];
		szTreeFileName = pDoc.getDataFileName();
		String szCwd = GlobalConfig.RALVIVIK_HOME; 
		String szSep = GlobalConfig.SEPARATOR;
		
		StringTokenizer st = new StringTokenizer(szTreeFileName, szSep);
		String szTempName = null;
		
		File file = new File(szCwd+szSep+"output");
		if (!file.exists()){
			// If this File does not exists, create it.
			file.mkdir();
		}
		
		// keep only the last path component of the data file name
		while (st.hasMoreTokens()){
			szTempName = st.nextToken();
			szTreeFileName = szTempName;
		}
		// For a data file named seq.fas the path becomes RALVIVIK_HOME, then output, then
		// seq.fas.tre.
		szTreeFileName += ".tre";
		szTreeFileName = szCwd+szSep+"output"+szSep+szTreeFileName;
		// Gives Tree room for nOtus - 2 three-member rings, one per join, at vector indices nOtus
		// to 2*nOtus - 3.
		nOldOtu = 2 * nOtus - 2;
		// 1-based number of the next unused ring; its vector index is nNewNodeIdx - 1, starting at
		// nOtus.
		nNewNodeIdx = nOtus + 1;
		arrLeftNodeIdx = new int[3];
		arrLeftNodeIdx[0] = -1;
		arrLeftNodeIdx[1] = -1;
		arrLeftNodeIdx[2] = -1;
		
		
		for(int i = 0; i < nOtus; i++){
			arrEnterOrder[i] = i+1;
			arrDistance[i] = 0d;
		}
		
		cluster = new Tree(nOtus, nOldOtu, arrNames);
		treeNodes = new Vector();
		// At the start each of the first nOtus slots holds its own tip.
		treeNodes.setSize(nOtus+1);
		/* idx 1 ->  tree array index */
		for(int i = 0; i < nOtus; i++)
		  treeNodes.setElementAt(cluster.treeNodes.elementAt(i), i);
		// Runs all joins and sets cluster.startNode; on failure it has already shown an alert.
		getSum();
		
		if(!TREE_NORMAL_END) { return; }
		
		try{
			fileWriter = new FileWriter(szTreeFileName);
			bufWriter = new BufferedWriter(fileWriter);
			writer = new PrintWriter(bufWriter);
		} catch (FileNotFoundException ex) {
			new EzException(3).showAlertMessage();
		} catch (IOException ex) {
			new EzException(2).showAlertMessage();
		}
		
		// Either exception leaves writer null after its alert, so no tree is written and no
		// message shown.
		if(writer == null) { return; }
		
		printTree(cluster.startNode);
		writer.close();
		
		JOptionPane.showInternalMessageDialog(pDoc.tagFrame,
				szTreeFileName+" is created", "Tree file generated", 
                JOptionPane.INFORMATION_MESSAGE);
		
		// Only the tree file path is passed to rundll32's FileProtocolHandler, which opens it with
		// the program Windows has registered for its type; MEGA_PATH itself only gates this step.
		if (GlobalConfig.MEGA_PATH != null && GlobalConfig.MEGA_PATH.length() > 10){ // mega path is not default, mega path exists
			try{
				try {
					if(GlobalConfig.MEGA_PATH != null) {
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + szTreeFileName);
					} else {
						throw new EzException(21);
					}
				} catch(IOException iex) {
					// A launch failure becomes EzException 21 so both paths share the alert below.
					throw new EzException(21);
				}
			} catch(EzException jex) {
				jex.showAlertMessage();
			}
		}
		
		
		
	}
	/**
	 * Runs nOtus - 3 joining steps, then joins the last three slots, so at least three OTUs are
	 * needed. A NullPointerException from the linking becomes EzException 20, which is caught
	 * here, shown and recorded in TREE_NORMAL_END instead of reaching the caller.
	 */
	public void getSum() {
		
		double dSummedVal = 0d;
		int nIteration = 0;
		int nIter;
		double dDstnce = 0d; /* intermediate distance calculation*/
		double bi = 0d; /* phylogentic distance b/w node i and vi */
		double bj = 0d; /* phylogentic distance b/w node j and vi */
		double bk = 0d; /* phylogentic distance b/w node k and vi */
		double btnFisrt = 0d; /* sum of the distance b/w node i */
		double btnSecond = 0d; /* sum of the distance b/w node j */
		double dMin = 0d; /* min distance value */
		
		try{
			try{			
				// nDenominator is r - 2 for r active slots; it drops by one after each join.
				nDenominator = nOtus - 2;
				nIteration = nOtus - 3;
				
				/* matrix initiate - half to full */
				for(int i = 0; i <= nOtus - 2; i++){
					for(int j = i + 1; j < nOtus; j++){
						// Each pair gets the mean of its two entries, so both triangles agree
						// before the first search.
						dDstnce = ( dMat[i][j] + dMat[j][i] ) / 2;
						dMat[i][j] = dDstnce;
						dMat[j][i] = dDstnce;
					}			
				}
				
				for(nIter = 1; nIter <= nIteration; nIter++) {			
					/* matrix initiate - half to full */
					for(int j = 2; j <= nOtus; j++){
						for(int i = 0; i <= j - 2; i++){
							// The distance update writes only the upper triangle, so the lower one
							// is refreshed from it here; the column sums need the full matrix.
							dMat[j - 1][i] = dMat[i][j - 1];
						}			
					}
					
					minSumValue = Double.MAX_VALUE;
					for(int l = 2; l <= nOtus; l++){
						int ii = arrEnterOrder[l - 1];
						dSummedVal = 0f;
		   				// A slot set to null was merged away and is skipped as a pair member.
		   				if(treeNodes.elementAt(ii-1) == null) { continue; }
						for(int a = 0; a <= l - 2; a++){
							int jj = arrEnterOrder[a];
							
							double diq = 0d;
							double djq = 0d;
							double dij = dMat[ii-1][jj-1];
							
		   					if(treeNodes.elementAt(jj-1) == null) { continue; }
		   					

		   					//calculate value
							for(int e = 0; e < nOtus; e++) {
								// Sums run over all nOtus rows; merged slots add nothing because
								// their rows and columns are zeroed.
								diq += dMat[e][ii-1];
								djq += dMat[e][jj-1];
							}
							
							// Example, r = 4 with AB = CD = 2 and other pairs 4: every column sums
							// to 10, Q(A,B) = 2*2 - 10 - 10 = -16, Q(A,C) = -12; A,B is seen first
							// and the strict test keeps it over the tied C,D.
							dSummedVal = nDenominator * dij - diq - djq;

							if(dSummedVal < minSumValue) {
								minSumValue = dSummedVal;
								nFirstNode = jj;
								nSecondNode = ii;
							}						
							
						} //for(int a = 0; a <= l - 2; a++)
					} // for(int l = 2; l <= nOtus; l++)
					
					btnFisrt = 0.0d;
					btnSecond = 0.0d;
					dMin = 0d;
					bi = 0.0d;
					bj = 0.0d;
					bk = 0.0d;
					

					for(int i = 0; i < nOtus; i++){
						btnFisrt += dMat[i][nFirstNode - 1];
						btnSecond += dMat[i][nSecondNode - 1];
					}
					
					dMin = dMat[nFirstNode - 1][nSecondNode - 1];
					// Removing d_ij leaves each node's mean distance to the rest; their difference
					// shifts the split of d_ij. In the example both are (10 - 2)/2 = 4, so bi = bj
					// = 1.
					btnFisrt = (btnFisrt - dMin) / nDenominator;
					btnSecond = (btnSecond - dMin) / nDenominator;
					bi = 0.5 * (dMin + btnFisrt - btnSecond); //d_i
					bj =  dMin - bi; //d_j
					double nbj = 0.5 * (dMin + btnSecond - btnFisrt); //d_j
					// A slot made by an earlier join still carries half that join's distance in
					// its merged distances, so it is taken off here.
					bi = bi - arrDistance[nFirstNode - 1];
					bj = bj - arrDistance[nSecondNode - 1];
					
					// The ring's second and third members take the two chosen slots; its head
					// stays free and becomes the first slot's representative.
					relateOtusViaNumber(
							((TreeOtu)cluster.treeNodes.get(nNewNodeIdx- 1)).getNext(), 
							nFirstNode - 1);
					relateOtusViaNumber(
							((TreeOtu)cluster.treeNodes.get(nNewNodeIdx-1)).getNext().getNext(), 
							nSecondNode - 1);				
					((TreeOtu)treeNodes.elementAt(nFirstNode-1)).dEvolutionaryRatio = bi;
					((TreeOtu)treeNodes.elementAt(nSecondNode-1)).dEvolutionaryRatio = bj;
					((TreeOtu)treeNodes.elementAt(nFirstNode - 1)).getBack().dEvolutionaryRatio= bi;
					((TreeOtu)treeNodes.elementAt(nSecondNode-1)).getBack().dEvolutionaryRatio= bj;
					
					// Branch lengths sit on both ends of each edge, so printTree can read them
					// from either side.
					treeNodes.setElementAt(
							cluster.treeNodes.elementAt(nNewNodeIdx -1), nFirstNode - 1);
					treeNodes.setElementAt(null, nSecondNode -1);
					nNewNodeIdx += 1;
					nDenominator -= 1;
					// The update below averages without subtracting d_ij, so half of it stays in
					// every merged distance; it is kept here for later. In the example
					// arrDistance[0] = 1.
					arrDistance[nFirstNode - 1] = (0.5 * dMin);
					
					/** inserting new distance into the distance matrix */
					
					
					for(int k = 0; k < nOtus; k++){
						if(treeNodes.elementAt(k) == null) continue;
						
						// In the example C and D each get (4 + 4)/2 = 4 to the merged A slot.
						dDstnce = 0.5 
							* (dMat[nFirstNode-1][k] + dMat[nSecondNode-1][k]);
						// Only the upper-triangle cell of each pair is written; when k is the
						// merged slot itself neither test holds, so its diagonal is untouched.
						if(nFirstNode - k - 1 < 0) {
							dMat[nFirstNode - 1][k] = dDstnce;
						} 
						if(nFirstNode - k - 1 > 0) {
							dMat[k][nFirstNode - 1] = dDstnce;
						}
					}
					
					// Zeroing the retired slot keeps it out of every later column sum.
					for(int k = 0; k < nOtus; k++){
						dMat[nSecondNode - 1][k] = 0d;
						dMat[k][nSecondNode - 1] = 0d;
					}
					
				} // iteration
				int n = 1;
				
				for(int i = 1; i <= nOtus; i++){
					if(treeNodes.elementAt(i - 1) != null) {
						arrLeftNodeIdx[n - 1] = i;
						n += 1;
					}
				}
				// Example continued: slots 1, 3, 4 with distances 4, 4 and 2 give bi = (4 + 4 -
				// 2)/2 = 3 and bj = bk = 1, then bi - arrDistance[0] = 2.
				bi = (dMat[arrLeftNodeIdx[0]-1][arrLeftNodeIdx[1]-1] 
						+ dMat[arrLeftNodeIdx[0]-1][arrLeftNodeIdx[2]-1] 
						- dMat[arrLeftNodeIdx[1]-1][arrLeftNodeIdx[2]-1]) 
						* 0.5;
				bj =  dMat[arrLeftNodeIdx[0]-1][arrLeftNodeIdx[1]-1] - bi;
				bk = dMat[arrLeftNodeIdx[0]-1][arrLeftNodeIdx[2]-1] - bi;
		
				bi = bi - arrDistance[arrLeftNodeIdx[0]-1];
				bj = bj - arrDistance[arrLeftNodeIdx[1]-1];
				bk = bk - arrDistance[arrLeftNodeIdx[2]-1];
				
				// After the loop nNewNodeIdx - 1 is 2*nOtus - 3, the last three-member ring; all
				// three members get linked.
				relateOtusViaNumber(
						(TreeOtu) cluster.treeNodes.elementAt(nNewNodeIdx - 1), 
						arrLeftNodeIdx[0]-1);
				relateOtusViaNumber(
						((TreeOtu)cluster.treeNodes.elementAt(nNewNodeIdx - 1)).getNext(), arrLeftNodeIdx[1]-1);
				relateOtusViaNumber(
						((TreeOtu)cluster.treeNodes.elementAt(nNewNodeIdx - 1)).getNext().getNext(), arrLeftNodeIdx[2]-1);
					
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[0]-1)).dEvolutionaryRatio = bi;
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[1]-1)).dEvolutionaryRatio = bj;
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[2]-1)).dEvolutionaryRatio = bk;
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[0]-1)).getBack().dEvolutionaryRatio = bi;
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[1]-1)).getBack().dEvolutionaryRatio = bj;
				((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[2]-1)).getBack().dEvolutionaryRatio = bk;
				
		
				// An outgroup index (0 or above) roots the output at the ring member the outgroup
				// tip hangs from. Otherwise (-1) the output is rooted at the final ring.
				if(nOutgroupIdx >= 0){
					cluster.startNode = ((TreeOtu)cluster.treeNodes.elementAt(nOutgroupIdx)).getBack();
				} else {
					// The root is the final ring member joined to the lowest remaining slot;
					// printTree prints that slot as the third branch.
					cluster.startNode = ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[0]-1)).getBack();
				}
				
				
			} catch(NullPointerException ex) {
				ex.printStackTrace();
				throw new EzException(20);
			}
		} catch(EzException jex) {
			TREE_NORMAL_END = false;
			jex.showAlertMessage();
		}
	} //getSum
	
	/**
	 * Points fOtu and the node now standing for 0-based slot nIndex at each other through back,
	 * replacing the placeholder back each had.
	 */
	public void relateOtusViaNumber(TreeOtu fOtu, int nIndex) {
		int nLinkingIdx = nIndex;
		TreeOtu node = (TreeOtu) cluster.treeNodes.get(nLinkingIdx);
		TreeOtu nodeCopy = (TreeOtu) treeNodes.get(nLinkingIdx);
		
		fOtu.setBack(nodeCopy);
		nodeCopy.setBack(fOtu);		
	}
	
	int n = 0;
	/**
	 * A ring member reached through back prints its other two members' subtrees; the root member
	 * also prints its own back. The example yields (C:1.0,D:1.0,(A:1.0,B:1.0):2.0); with the root
	 * ending in ';' instead of a length.
	 */
	public void printTree(TreeOtu tNode){
		double x = 0.0d;
		double w = 0.0d;
		if (tNode.isTip) {
			if(nOutgroupIdx >= 0 && tNode.getName().equals(arrOtuNames[nOutgroupIdx]))
				writer.write(tNode.getName());
			else
				writer.write(tNode.getName());
		} else {
			writer.write("(");
			printTree(tNode.getNext().getBack());
			writer.write(",");
			printTree(tNode.getNext().getNext().getBack());
			if(tNode == cluster.startNode) {
				writer.write(",");
				printTree(tNode.getBack());
			}		
			writer.write(")");
		}
		x = tNode.dEvolutionaryRatio;
		if(tNode == cluster.startNode) {
			writer.write(";");
		} else {
			writer.write(":" + x);
		}
		writer.flush();
	}

	/**
	 * Mean distance from the pair to the other slots: both column sums minus the four cells among
	 * the pair, over 2*nDenominator. In the example (10 + 10 - 2 - 2)/4 = 4.
	 */
	private double getDstnceBtnOthers(int nIdx1, int nIdx2) {
		double dRetVal = 0.0d;
		
		for(int i = 0; i < nOtus; i++) {
			dRetVal += dMat[i][nIdx1];
			dRetVal += dMat[i][nIdx2];
		}
		
		dRetVal -= dMat[nIdx1][nIdx1];
		dRetVal -= dMat[nIdx1][nIdx2];
		dRetVal -= dMat[nIdx2][nIdx1];
		dRetVal -= dMat[nIdx2][nIdx2];
		
		dRetVal /= 2.0 * nDenominator;
		
		return dRetVal;
	}

	/**
	 * Rounds to five decimals: 0.1234567 becomes 12345.67, then 12346, then 0.12346.
	 */
	public double doRound(double dInput) {
		double dRetVal = 0d;
		dRetVal = dInput * 100000d;
		dRetVal = Math.round(dRetVal);
		dRetVal = dRetVal / 100000d;
		return dRetVal;
	}
	
	/**
	 * Prints to standard output, for each of the first six cluster entries whose back is set, the
	 * number of that back node and of the next two ring members after it, each minus one.
	 */
	public void printHierachy() {
		for(int i = 0; i < 6; i++) {
			if(cluster.treeNodes.elementAt(i) != null 
					&& ((TreeOtu)cluster.treeNodes.elementAt(i)).getBack() != null) {
				if(cluster.treeNodes.elementAt(i) != null) {
					System.out.print("" 
							+ (((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().nIdx - 1)
							+ " node back Idx ");
				}
				if(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext() != null) {
					System.out.print("" 
							+ (((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().nIdx - 1)
							+ " node back next Idx ");
					if(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().getNext() != null) {
						System.out.print("" 
								+ (((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().getNext().nIdx - 1)
								+ " node back next next Idx ");
					}
				}
			}
			System.out.println();
		}
	}

}
