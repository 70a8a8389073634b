package algorithms.align.pairwise;

/**
 * Trace is kept at every cell of H.
 * it is used for the traceback process in PairwiseAlign.backward(). Trace tells what array of "Match, Gap-X, Gap-Y" to move to
 * next by storing its subscript("k") and array name("currentMat")
 */

class Trace{

	final static int m=0;// array index  m(match), ix(gap-x), iy(gap-y)
	final static int ix=1;
	final static int iy=2;

	//in here, only the cell with max. score needs to be kept.
	float score=Float.NEGATIVE_INFINITY;//alignment score for this cell
	/**
	 * Stays -1 until max() or row-0 setup assigns it. Traceback uses it as the matrix of the next
	 * cell.
	 */
	int k=-1;
	//k - 0: m ,
	//	1: gap-x ,
	//  2: gap-y
	//this field points to the one of the 3 previous cells that achieves the maximum score in max().

	int currentMat=-1;
	//currentMat (i.e. current Matrix) is used by backward() to know what mat it used previously.

	static void copy(Trace from, Trace to){
		to.score=from.score;
		to.currentMat=from.currentMat;
		to.k=from.k;
	}

}
