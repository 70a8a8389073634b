package structure;

import ezdb.table.Entry;

/**
 * Computes, for each selected sequence, how well its bases agree with the document's secondary
 * structure, and adds one row per sequence to qModel.
 */
public class QualityEvaluation {

	Quality quality; //Quality checking frame
	PhyditDoc pDoc; //PhyditDoc
	SecStruct sec; //Secondary Structure data
	QualityDataModel qModel; //QualityDataModel
	
	public QualityEvaluation(PhyditDoc doc, QualityDataModel qDataModel){
			
			qModel = qDataModel;
			pDoc = doc;
			sec = pDoc.secInfo;
			
	}
	
	public void getQuality (){
		
		//Step 1. Get sequences.
		Entry[] seqs = pDoc.entryManager.getSelectedSequences();
		int nTotalProcessedBases = 0;
		
		//Step 2. Iterate for each sequence and check matching.
		for(int i=0; i < seqs.length; i++) {
			
			// Entries whose name starts with "@" are skipped and get no row.
			if(!seqs[i].name.startsWith("@")){
				
				/* Check Pairs */
				String szSequence = seqs[i].sequence;
				int nNs = 0;
				int nMatch = 0;
				int nMisMatch = 0;
				for (int j=0; j<szSequence.length(); j++) {
					int n = sec.getMatch(j);
					// The progress counter runs over all bases of all sequences and is not reset
					// per sequence.
					LongTask.setCurrent(nTotalProcessedBases++);
					// Only positions paired within the sequence are checked
					if (n < szSequence.length() && n >= 0) {
						// A counts as matched with T or G and as mismatched with A or C. Any other
						// partner character, such as a gap or N, counts as neither.
						if(szSequence.charAt(j) == 'A'){
							if(szSequence.charAt(n) == 'T'|| szSequence.charAt(n) == 'G'){
								nMatch++;
							}else if(szSequence.charAt(n) == 'A'|| szSequence.charAt(n) == 'C'){
								nMisMatch++;
							}
						}else if(szSequence.charAt(j) == 'G'){
							if(szSequence.charAt(n) == 'C'|| szSequence.charAt(n) == 'A' || szSequence.charAt(n) == 'T'){
								nMatch++;	
							}else if(szSequence.charAt(n) == 'G'){
								nMisMatch++;
							}
						}else if(szSequence.charAt(j) == 'C'){
							if(szSequence.charAt(n) == 'G'){
								nMatch++;
							}else if(szSequence.charAt(n) == 'A' || szSequence.charAt(n) == 'T' || szSequence.charAt(n) == 'C'){
								nMisMatch++;
							}
						}else if(szSequence.charAt(j) == 'T'){
							if(szSequence.charAt(n) == 'A'|| szSequence.charAt(n) == 'G'){
								nMatch++;
							}else if(szSequence.charAt(n) == 'T'|| szSequence.charAt(n) == 'C'){
								nMisMatch++;
							}
						}
					}
					
					// N is counted at every position, whether paired or not.
					if ( szSequence.charAt(j) == 'N' )
						nNs++;					
				}
				
				String name = seqs[i].name;
				// The strain is appended with no separator.
				name += seqs[i].strain;
				
				// Each pair is visited once from each end, so the counts are halved. For example,
				// one A-T pair gives nMatch 2 and nTP 1.
				Integer nTP = new Integer((nMatch + nMisMatch)/2); // number of bases evaluated
				Integer nPP = new Integer(nMatch/2); // number of paired bases
				// A row with no pair to evaluate, such as a new blank entry, has no ratio and gets
				// no row.
				if (nTP == 0)
					continue;
				
				// The integer division runs before doRound. For example, nPP 2 and nTP 3 give
				// 200000/3 = 66666, then 66.666.
				Double dDP = new Double(this.doRound(nPP*100000/nTP)/(double)1000); //Double PP
				Double dDN = new Double(this.doRound(nNs*100000 / nTP)/(double)1000);
				
				//Data row addition.
				qModel.addRowData(name, nTP, nPP, dDP, dDN);
				
			}
			
		}
		
		LongTask.setDone(true);
		
		
	}
	
	/**
	 * Rounds to four decimal places, for example 1.23456 becomes 1.2346.
	 */
	public double doRound(double dInput){
		
		double dRetVal = 0;
		
		dRetVal = dInput * 10000;
		dRetVal = Math.round(dRetVal);
		dRetVal /= 10000;
		
		return dRetVal;
	}
	

	
}
