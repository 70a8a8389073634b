/*
 * Holds base, gap and N counts for one alignment column, which the caller fills through the public
 * fields, and derives a GC percentage or a consensus character from them.
 */
package bi.core.bioutil.seq;

public class Nucleotide {
	public int A=0;
	public int C=0;
	public int G=0;
	public int T=0;
	public int Gap=0;
	public int endGap=0;
	public int N=0;
	public int total=0;

	public Double getGC_percent()
	{
		// Gaps and N are left out of the denominator; with all four bases at zero the result is
		// NaN.
		return (this.G + this.C)*100.0/(double)(this.A+this.C+this.G+this.T);
		
	}
	
	public char getMajority_pyro()
	{
		int MinOccurence=3;
		
		double sum = A+C+G+T+Gap;
		double AA = A/sum;
		double CC = C/sum;
		double GG = G/sum;
		double TT = T/sum;
		double vGap = Gap/sum;
		
		
			
		if(sum < 10) 
		{
			MinOccurence = 1;  //minimum occurence of reads 
		}
		
		// A base needs at least half of the sum, with ties going to the first one tested in the
		// order A, C, G, T, while gaps need a strict majority; e.g. A=2, C=2 gives sum 4,
		// MinOccurence 1 and 'A'.
		if (AA>=0.5) {
			
			if(A>=MinOccurence)return 'A'; 
			else return '-';
			}
		if (CC>=0.5) {
			
			if(C>=MinOccurence)return 'C'; 
			else return '-';
		}
		if (GG>=0.5) {
			
			if(G>=MinOccurence)return 'G'; 
			else return '-';
		}
		if (TT>=0.5) {
			
			if(T>=MinOccurence)return 'T'; 
			else return '-';
		}
		if (vGap>0.5) 
		
		{
			if(Gap>=MinOccurence)return '-'; 
			else return 'N';
		}
		
		return 'N';
	}
	public char getMajority_normal()
	{
		// With all counts zero every ratio is NaN, no test passes and 'N' is returned; a base here
		// needs a strict majority.
		double sum = A+C+G+T+Gap;
		double AA = A/sum;
		double CC = C/sum;
		double GG = G/sum;
		double TT = T/sum;
		double vGap = Gap/sum;
		
		// a base seen only once is reported in lower case
		if (AA>0.5) {
			
			if(A==1)return 'a'; 
			else return 'A';
		}
		if (CC>0.5) {
			
			if(C==1)return 'c'; 
			else return 'C';
		}
		if (GG>0.5) {
			
			if(G==1)return 'g'; 
			else return 'G';
		}
		if (TT>0.5) {
			
			if(T==1)return 't'; 
			else return 'T';
		}
		if (vGap>0.5) {

			return '-';
		}
		
		return 'N';
	}
	
}
