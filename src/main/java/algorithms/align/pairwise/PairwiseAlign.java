package algorithms.align.pairwise;

/**
 * Global affine-gap alignment that keeps a memory-limited number of DP rows and recomputes the
 * others from checkpoints during traceback. Rows follow seq2, columns seq1.
 */
public class PairwiseAlign {
	/**
	 * Match, Gap-X(followed by a gap in seq1) and Gap-Y (followed by a gap in seq2) are the H(i,j)'s three constituents.
	 */
	private static final int MATCH=0;
	private static final int GAPX=1;
	private static final int GAPY=2;

	private int currentRow;//remembers the current row that the forward() method has just completed successfully.
	private int endingMemoryLocation;//memory location of the last row, set by forward().
	private int currentLocation;//the current location of the traceback process.
	private Trace currentTrace;

	private String seq1, seq2; //The shorter sequence must be assigned to seq1.

	private StringBuffer align1, align2;

	//these matrices will be reused between methods forward() and backward(). always have more space than necessary.
	private Trace[][][] traceMatrices;
	private Trace[][] matchMatrix; //[i][j] represents M(rowNumber[i],j)
	private Trace[][] gapXMatrix; //[i][j] represents Ix(rowNumber[i],j)
	private Trace[][] gapYMatrix; //[i][j] represents Iy(rowNumber[i],j)

	//these 2 arrays holds the rowNumber and levelNumber that arrayNumber i represents.
	//Note: if rowNumber[i] == 0, the array contains no useful info
	private int[] rowNumber;
	private int[] levelNumber;

	private float gapOp, gapEx;
	private boolean isAA;

	private boolean changeFlag = false;

	/**
	 * sets the gap open and gap extension penalties and whether the sequences are amino acids.
	 */
	public void setParameters(float gop, float gex, boolean aa){
		gapOp=gop;
		gapEx=gex;

		isAA = aa;
	}

	/**
	 * aligns s1 and s2; the shorter one is used as seq1.
	 */
	public void doAlign(String s1, String s2){
		System.gc();

		//reset all the stuff cuz we might be doing align more than once.
		endingMemoryLocation=1;

		align1 = new StringBuffer();
		align2 = new StringBuffer();


		// The swap keeps each stored row as short as possible. changeFlag lets getAlignedSequences
		// restore the caller's order.
		if(s1.length()>s2.length()){
			seq1=s2;
			seq2=s1;
			changeFlag = true;
		}
		else{
			seq1=s1;
			seq2=s2;
			changeFlag = false;
		}
		// Order matters: rows depend on seq2 after the swap, level depends on rows, and backward()
		// reads endingMemoryLocation set by forward().
		currentRow=0;
		int availableRows = calculateRows();
		int level = calculateLevel(availableRows,seq2.length());
		malloc(availableRows);
		forward(availableRows,level,seq2.length());
		backward(availableRows,seq2.length());
		//endingMemoryLocation has been set by forward() after executing, and is used by backward();
	}
	//calculates how many rows are available.
	private int calculateRows(){
		Runtime r = Runtime.getRuntime();
		int n =seq2.length();
		long mem=r.maxMemory()-r.totalMemory()+r.freeMemory();
		// 400*(n+1) is the space for mallocing rowNumber[] and levelNumber[]
		// 5M is the safety buffer.
		// 200*n is the space needed per row
		// 9 is the space for malloced row.
		int totalRows = (int) ((mem - 400*(n+1) - 5120000)/(200*n+9));
		//some small sequences may have lower number of rows than n+2 (i.e. all the rows are available)
		//so this step is needed.
		totalRows=Math.min(totalRows,n+2);
		// calculateLevel needs at least 2 rows (with 1 it never ends).
		if(totalRows<2){
			throw new OutOfMemoryError("No memory for 2 rows of "+n+" columns");
		}

		return totalRows;
	}
	/**
	 * Smallest i with C(r+i-1, i) >= n, e.g. r=3, n=10: 3, 6, 10 gives level 3.
	 */
	private int calculateLevel(int r,int n){

		int i=1;
		while(calRec(i,r)<n){
			i++;
		}

		return i;
	}

	//implements C(r+i-1,i)
	private long calRec(int i,int r){
		if(i==1){
			return r;
		}
		else{
			long nfact=1;//numerator's factorial
			// Multiplies r..r+i-1, then divides by i..1; each division is exact. For i=2, r=3:
			// 3*4=12, /2=6, /1=6. A zero result (overflow) throws.
			for(int j=i+r-1;j>r-1;j--){
				nfact=nfact*j;
			}
			for(int j=i;j>0;j--){
				nfact=nfact/j;
			}
			if(nfact==0){
				throw new ArithmeticException("Overflow!!");
			}
			return nfact;
		}
	}

	//you need "r" rows = "r" of each M, Ix and Iy.
	//you will use r+2 arrays: 2 for overlapping, and the rest for r.
	//each array supposed to have (n+1) traces.
	private void malloc(int r){
		traceMatrices = new Trace[3][r+3][seq1.length()+1];
		matchMatrix = traceMatrices[MATCH];
		gapXMatrix = traceMatrices[GAPX];
		gapYMatrix = traceMatrices[GAPY];

		for(int i=0; i<traceMatrices.length; i++){
			for(int j=0;j<traceMatrices[0].length;j++){
				for(int k=0;k<traceMatrices[0][0].length;k++){
					// currentMat is fixed here to the matrix index. rowCopy stays inside one
					// matrix, so it never changes.
					traceMatrices[i][j][k]=new Trace();
					traceMatrices[i][j][k].currentMat=i;
				}
			}
		}

		rowNumber= new int[r+3];
		levelNumber=new int[r+3];

	}
	//releases all the matrices.
	private void free(){
		for(int i=0; i<traceMatrices.length; i++){
			for(int j=0;j<traceMatrices[0].length;j++){
				for(int k=0;k<traceMatrices[0][0].length;k++){
					traceMatrices[i][j][k]=null;//have to give garbage collector a chance.
				}
			}
		}
		traceMatrices = null;
		matchMatrix = null; //[i][j] represents M(rowNumber[i],j)
		gapXMatrix = null; //[i][j] represents Ix(rowNumber[i],j)
		gapYMatrix = null; //[i][j] represents Iy(rowNumber[i],j)

		rowNumber = null;
		levelNumber = null;
		Runtime.getRuntime();
		System.gc();
	}
	private void forward(int r,int level,int n){

		//forward computes the alignment going from memory location 1. It could be called by doAlign() or backward().
		if(level==1){
			int bound=Math.min(currentRow+r,n);

			// Row k goes to location currentRow+1+r-k, so later rows sit lower and a row's
			// predecessor is always at memNum+1. With currentRow=0 and r=3, rows 0..3 land in 4,
			// 3, 2, 1.
			for(int k=currentRow;k<=bound;k++){
				computeAndSave(k,currentRow+1+r-k,r);
			}
			if(bound==n){
				endingMemoryLocation=currentRow+1+r-n;
			}
			currentRow=bound;

			return;
		}

		int temp=0;
		for(int i=r;i>=1;i--){
			temp=i;
			forward(i,level-1,n);//calls with i rows
			if(currentRow==n){//We made it down the bottom without making a mistake.
				break;
			}
			// The newest row ends at location 1. Copying it to i makes it the checkpoint and the
			// first row of the next pass with i-1 rows, which computeAndSave then skips.
			rowCopy(matchMatrix,1,i);// keep the row at location 1 in location i
			rowCopy(gapXMatrix,1,i);
			rowCopy(gapYMatrix,1,i);
			rowNumber[i]=rowNumber[1];
			levelNumber[i]=level;
		}
		return;

	}
	private void computeAndSave(int rowNum,int memNum,int r){
		try{



			// Already holds this row. Row 0 is always rebuilt.
			if(rowNumber[memNum]==rowNum && rowNum!=0){
				return;

			}
			rowNumber[memNum]=rowNum;

			if(rowNum==0){

				matchMatrix[memNum][0].score=0;
				for(int i=1;i<gapYMatrix[0].length;i++){
					// A leading gap of length i costs gapOp + gapEx*(i-1). Column 1 points back to
					// M(0,0) so traceback can reach the origin.
					gapYMatrix[memNum][i].score=gap_open()+gap_extention()*(i-1);
					gapYMatrix[memNum][i].k=GAPY;
				}
				gapYMatrix[memNum][1].k=MATCH;
				//give trace of [i][1], [0][0] doesn't have trace
				return;
			}

			gapXMatrix[memNum][0].score=gap_open()+gap_extention()*(rowNum-1);//initialize cells that are on the left unfilled columns.
			if(rowNum==1){
				gapXMatrix[memNum][0].k=MATCH;
			}
			else{
				gapXMatrix[memNum][0].k=GAPX;
			}


			int memNum1=memNum+1;

			for(int i=1;i<matchMatrix[0].length && rowNum>0;i++){


				// M comes diagonally from the previous row, Ix straight down from it, Iy from the
				// left in this row. Gap penalties are added, so they lower scores only when
				// negative.
				matchMatrix[memNum][i].score=max(matchMatrix[memNum1][i-1].score+score(rowNum,i),
						gapXMatrix[memNum1][i-1].score+score(rowNum,i),
						gapYMatrix[memNum1][i-1].score+score(rowNum,i),
						matchMatrix[memNum][i]);

				gapXMatrix[memNum][i].score=max(matchMatrix[memNum1][i].score+gap_open(),
						gapXMatrix[memNum1][i].score+gap_extention(),
						gapYMatrix[memNum1][i].score+gap_open(),
						gapXMatrix[memNum][i]);


				gapYMatrix[memNum][i].score=max(matchMatrix[memNum][i-1].score+gap_open(),
						gapXMatrix[memNum][i-1].score+gap_open(),
						gapYMatrix[memNum][i-1].score+gap_extention(),
						gapYMatrix[memNum][i]);

			}
		} catch (ArrayIndexOutOfBoundsException e){

		}
	}
	/**
	 * t.k records the winning predecessor matrix. Ties prefer MATCH, then GAPX, then GAPY.
	 */
	private float max(float m, float ix, float iy, Trace t){
		if(m>=ix){
			if(m>=iy){
				t.k=MATCH; return m;
			}
			else{
				t.k=GAPY; return iy;
			}
		}
		else{
			if(ix>=iy){
				t.k=GAPX; return ix;
			}
			else{
				t.k=GAPY; return iy;
			}
		}
	}

	private void rowCopy(Trace[][] t, int from, int to){
		for(int i=0;i<t[from].length;i++){
			Trace.copy(t[from][i],t[to][i]);
		}
	}

	private float gap_open(){
		return gapOp;
	}

	private float gap_extention(){
		return gapEx;
	}

	private float score(int i, int j){
		if(seq2.charAt(i-1)==seq1.charAt(j-1))
			return 3;
		return -1;
	}


	//traces back from the last row, recomputing the rows that are no longer kept in memory.
	private void backward(int r, int n){
		int j=endingMemoryLocation;


		currentLocation=seq1.length();
		currentTrace=getStartingTrace(j);



		while(true){	//every pass of this loop handles one row

			// Row j's predecessor is not at j+1, so rows from the previous checkpoint are
			// recomputed, ending at location 1.
			if(j==r || rowNumber[j+1]!=rowNumber[j]-1){

				// Location r holds row 1: step into row 0, then follow row 0's leftward gaps to
				// the origin.
				if(rowNumber[r]==1){//rightmost row case
					traceback(r,r+1);
					traceback(r+1,r+2);//cuz r+1 row's trace are already defined
					break;
				}

				if(j==r){
					currentRow=0;//if r's array is not yet calculated
				}
				else{
					currentRow=rowNumber[j+1];
				}
				forward(j,levelNumber[j]-1,n);

				j=1;
				// Continue from the same matrix and column in the recomputed copy.
				currentTrace=traceMatrices[currentTrace.currentMat][1][currentLocation];
				continue;
			}

			//now we already have row j and j+1 in hand.
			traceback(j,j+1);
			j++;

		}
		return;

	}
	//this method returns one of the 3 array elements that has the maximum score for a given column.
	private Trace getStartingTrace(int i){
		int j=currentLocation;
		if(matchMatrix[i][j].score>=gapXMatrix[i][j].score){
			if(matchMatrix[i][j].score>=gapYMatrix[i][j].score){
				return matchMatrix[i][j];
			}
			else{
				return gapYMatrix[i][j];
			}
		}
		else{
			if(gapXMatrix[i][j].score>=gapYMatrix[i][j].score){
				return gapXMatrix[i][j];
			}
			else{
				return gapYMatrix[i][j];
			}

		}

	}

	//the heart of backward.
	//note: trace is not the arrow direction but rather what matrix had been used at that location.

	private void traceback(int i, int j){
		if (rowNumber[i]==0 && currentLocation==0){
			return;
		}


		if (currentTrace.currentMat==MATCH){
			align1.insert(0,seq1.charAt(currentLocation-1));
			align2.insert(0,seq2.charAt(rowNumber[i]-1));
			currentLocation--;
			currentTrace = traceMatrices[currentTrace.k][j][currentLocation];
		}

		else
			if (currentTrace.currentMat==GAPY){
				align1.insert(0,seq1.charAt(currentLocation-1));
				align2.insert(0,'-');
				currentLocation--;
				currentTrace = traceMatrices[currentTrace.k][i][currentLocation];
				traceback(i,j);
			}

			else
				if (currentTrace.currentMat==GAPX){
					align1.insert(0,'-');

					align2.insert(0,seq2.charAt(rowNumber[i]-1));
					currentTrace = traceMatrices[currentTrace.k][j][currentLocation];
				}
				else{System.out.println("This error message should not be seen!!");System.exit(1);}//something weird happened

	}

	/**
	 * Order follows the caller's s1, s2. Before any doAlign both entries stay null.
	 */
	public String[] getAlignedSequences(){
		String result[] = new String[2];
		try{
			if(!changeFlag){
				result[0] = align1.toString();
				result[1] = align2.toString();
			}
			else{
				result[0] = align2.toString();
				result[1] = align1.toString();
			}
		}
		catch(NullPointerException ex){
			ex.printStackTrace();
		}
		return result;
	}
}
