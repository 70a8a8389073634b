/*
 * Scores two aligned sequences column by column. It counts matches, mismatches, gaps and end gaps
 * into public fields, which each call resets and refills, then returns matches over matches plus
 * mismatches. The String overloads convert their input and delegate to the char[] versions. The
 * fields outlive the call, so print and getSimilarity report on the most recent comparison.
 */
package bi.core.bioutil.seq;

import bi.core.util.common.Tools;

public class CompareSeq {
	public int insertion=0;
	public int deletion=0;
	public int gap;
	public int match;
	public int mismatch;
	public int endgap;
	public int sum_match_mismatch;

	public double calculate(String s1, String s2)
	{
		return calculate(s1.toCharArray(),s2.toCharArray());
		
	}

	public double calculate(char[] s1, char[] s2)
	{
		// Unequal lengths return -1 before the counters are reset, so the fields keep the previous
		// call's values; an empty array instead fails at s1[0] below.
		if (s1.length != s2.length) 
		{
			return -1;
		}

		// leading and trailing gaps become end gaps ('.')
		if((s1[0] =='-') || (s1[s1.length-1]=='-'))
		{
			s1 = Tools.padEndGaps(s1, '.');
		}
		if((s2[0] =='-') || (s2[s2.length-1]=='-'))
		{
			s2 = Tools.padEndGaps(s2, '.');
		}

		 
		endgap=0;
		mismatch=0;
		match=0;
		gap=0;
		insertion=0;
		deletion=0;
		for(int i=0; i<s1.length; i++)
		{			
			if(			
					(s1[i] == '-' && s2[i] == '-') || 
					(s1[i] == '.' && s2[i] == '.') ||
					(s1[i] == '.' && s2[i] == '-') ||
					(s1[i] == '-' && s2[i] == '.')
				)
			{
				// columns with gaps in both sequences are skipped
			}
			else
			{				
				// End gaps are tested first, so a '.' facing a base is never an insertion or
				// deletion; a '-' in s1 is an insertion, a '-' in s2 a deletion, and both also add
				// to gap.
				if(s1[i] == '.') {endgap++;}
				else if(s2[i] == '.') {endgap++;}				  			 			
				else if(s1[i] == '-') {gap++;insertion++;}
				else if(s2[i] == '-') {gap++;deletion++;}
				////////A///////////////////////////////////////////
				else if(s1[i] == 'A')
				{
					// Only A, C, G and T on both sides are scored; any other pair, such as N or a
					// lower-case base, falls through every branch and counts nowhere.
					if (s2[i]=='A') {match++; 				}
					else if (s2[i]=='C') {mismatch++; 				}
					else if (s2[i]=='G') {mismatch++; 				}
					else if (s2[i]=='T') {mismatch++; 				}
				}
				////////C////////////////////////////////////////////
				else if(s1[i] == 'C')
				{
					if (s2[i]=='A'){ mismatch++;		}
					else if (s2[i]=='C'){ match++;		}
					else if (s2[i]=='G'){ mismatch++;		}
					else if (s2[i]=='T'){ mismatch++;		}
				}
				////////G////////////////////////////////////////////
				else if(s1[i] == 'G')
				{
					if (s2[i]=='A'){ mismatch++;		}
					else if (s2[i]=='C'){ mismatch++;		}
					else if (s2[i]=='G'){ match++;		}
					else if (s2[i]=='T'){ mismatch++;		}
				}
				////////T////////////////////////////////////////////
				else if(s1[i] == 'T')
				{
					if (s2[i]=='A'){ mismatch++;		}
					else if (s2[i]=='C'){ mismatch++;		}
					else if (s2[i]=='G'){ mismatch++;		}
					else if (s2[i]=='T'){ match++;		}
				}				
				//////////////////////////////////////////////////// 
			}	
		
		}
		sum_match_mismatch = match+mismatch;
		// For "AC-G" against "ACTA" there are two matches, one insertion, then G against A as a
		// mismatch, giving 2/3 ≈ 0.667; with no scored column the result is 0/0, which is NaN.
		return (double) match/(mismatch+match);
	

	}

	public double calculate_degeneracy(String s1, String s2)
	{
		return calculate_degeneracy(s1.toCharArray(),s2.toCharArray());
	}
	/**
	 * Unlike calculate, there is no length check, so the loop stops at the shorter array;
	 * insertion and deletion are neither reset nor counted, and any non-gap pair that
	 * Seqtools.isMatchedDegenerate does not score positive counts as a mismatch.
	 */
	public double calculate_degeneracy(char[] s1, char[] s2)
	{
		int i=-1;
		gap=0;
		match=0;
		mismatch=0;
		endgap=0;
		sum_match_mismatch=0;
		if((s1[0] =='-') || (s1[s1.length-1]=='-'))
		{
			s1 = Tools.padEndGaps(s1, '.');
		}
		if((s2[0] =='-') || (s2[s2.length-1]=='-'))
		{
			s2 = Tools.padEndGaps(s2, '.');
		}
				
		while(true)
		{
			i++;
			if(i >= s1.length || i >= s2.length) break;
			if(
					(s1[i] == '-' && s2[i] == '-') || 
					(s1[i] == '.' && s2[i] == '.') ||
					(s1[i] == '.' && s2[i] == '-') ||
					(s1[i] == '-' && s2[i] == '.')||
					(s1[i] == '-' && s2[i] == '.')
							
					
				)
			{
			}
			
			else if(s1[i] == '.') {endgap++;}
			else if(s2[i] == '.') {endgap++;}								
			else if(s1[i] == '-') {gap++;}
			else if(s2[i] == '-') {gap++;}		
				else if(Seqtools.isMatchedDegenerate(s1[i],s2[i])>0){
				match++;}
				else{		
				mismatch++;	
				}
		}   		
		
		
		sum_match_mismatch = match+mismatch;
		return (double) match/sum_match_mismatch;
	
	}
	public void print()
	{
		System.out.println("match = "+match +", mismatch = "+ mismatch +" gap = "+gap + " end-gap = " +endgap);
	}
	/**
	 * Uses the counters left by the last calculate call, and is NaN when none were scored.
	 */
	public double getSimilarity()
	{
		return (double) match/(match+mismatch);
	}
}
