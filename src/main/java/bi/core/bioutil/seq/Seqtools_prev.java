/*
 * Sequence helpers for DNA. Two translations go through BioJava with the bacterial genetic code,
 * which is loaded once when the class loads and shared by both; each converts DNA to RNA, reads it
 * in codon windows, then turns a '-' residue into 'X' unless its codon is '---'. The other methods
 * strip alignment characters, reverse-complement, trim trailing gaps or test base pairs. They work
 * on single strings or characters and share no state.
 */
package bi.core.bioutil.seq;

import org.biojava.bio.seq.DNATools;
import org.biojava.bio.seq.RNATools;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.biojava.bio.symbol.SymbolList;
import org.biojava.bio.symbol.SymbolListViews;
import org.biojava.bio.symbol.TranslationTable;


public class Seqtools_prev {	
	static TranslationTable GENETIC_CODE_BACTERIA;
	
	static 
	{
		GENETIC_CODE_BACTERIA = RNATools.getGeneticCode("BACTERIAL");
	}
	/**
	 * Translates codon by codon. A trailing '*' is removed. Residue positions map onto dna in
	 * steps of 3, so dna must cover 3 characters per residue; a length that is not a multiple of
	 * 3 throws IllegalArgumentException, as the callers that catch it expect.
	 */
	public static String translate_CDS_bacteria	(String	dna	)	{
	
		String	protein = null;
		char	firstAA='M'; //	the	first	AA of	translation	is	Metonine
		try	{
			boolean	isStartCodon;
			// A TTG, GTG or CTG start keeps firstAA as 'M'; any other start keeps the translated
			// first residue, so cutting the first residue below and prefixing firstAA puts it back
			// unchanged.
			isStartCodon=false;
			
			//	alternative	start	codons
			if(dna.startsWith("TTG"))	isStartCodon=true; 
			if(dna.startsWith("GTG"))	isStartCodon=true; 
			if(dna.startsWith("CTG"))	isStartCodon=true;	

			
			//	RNA	=	Ribonucleic	Acid

			SymbolList	seq = DNATools.toRNA(DNATools.createDNA(dna));
			seq	= SymbolListViews.windowedSymbolList(seq,3);
			protein	= SymbolListViews.translate(seq,GENETIC_CODE_BACTERIA).seqString();
			
			//	drop	the	first	residue	and	a	trailing	'*'
			
			if(!isStartCodon)firstAA=protein.charAt(0);
			if(protein.charAt(protein.length()-1)=='*')
			{
				protein	= protein.substring(1,protein.length()-1);
			}
			else{
				protein= protein.substring(1,protein.length());
			}
		}catch(IllegalArgumentException	ex) {
			// IllegalArgumentException is rethrown to the caller, while other exceptions are only
			// printed.
			throw ex;
		}catch(Exception	ex) {
			ex.printStackTrace(); 
			}
			///////////////////////////////////////////////////////////////////////////////////
			///	change	'-'	residues	not	coming	from	a	'---'	codon	to	'X'	////////
			///////////////////////////////////////////////////////////////////////////////////
			
			String aa=firstAA+protein;
	
			StringBuffer aas=new StringBuffer();
			aas.append(aa);
	
			int	nPos = -1;
			int	nPosDNA = 0;
			while(true) {
			nPos = aa.indexOf('-', nPos+1);
			if(nPos<0) break;
			
			// Residue nPos comes from DNA characters nPos*3 to nPos*3+2; e.g. for aa "M-", nPos 1
			// checks characters 3 to 5, and the '-' stays only if all three are '-'.
			nPosDNA = nPos*3;
			// The empty statement after the if leaves the residue alone, so only the else branch
			// writes 'X'.
			if( dna.charAt(nPosDNA)=='-' &&  dna.charAt(nPosDNA+1)=='-' && dna.charAt(nPosDNA+2)=='-');
			else{
				aas.setCharAt(nPos, 'X');
			}
			
			}
			aa=aas.toString();
			return	aa;
	}


	

	/**
	 * Same pipeline as translate_CDS_bacteria, but every residue is kept, including the first and
	 * any trailing '*', and BioJava exceptions reach the caller.
	 */
	public static String translate_bacteria	(String	dna	)	throws	IllegalAlphabetException,	IllegalSymbolException,	IllegalArgumentException{
		
		String	protein = null;
		
			//	RNA	=	Ribonucleic	Acid

			SymbolList	seq = DNATools.toRNA(DNATools.createDNA(dna));
			seq	= SymbolListViews.windowedSymbolList(seq,3);
			protein	= SymbolListViews.translate(seq,GENETIC_CODE_BACTERIA).seqString();
			
			///////////////////////////////////////////////////////////////////////////////////
			///	change	'-'	residues	not	coming	from	a	'---'	codon	to	'X'	////////
			///////////////////////////////////////////////////////////////////////////////////
			
			String aa=protein;
	
			StringBuffer aas=new StringBuffer();
			aas.append(aa);
	
			int	nPos = -1;
			int	nPosDNA = 0;
			while(true) {
			nPos = aa.indexOf('-', nPos+1);
			if(nPos<0) break;
			
			nPosDNA = nPos*3;
			if( dna.charAt(nPosDNA)=='-' &&  dna.charAt(nPosDNA+1)=='-' && dna.charAt(nPosDNA+2)=='-');
			else{
				aas.setCharAt(nPos, 'X');
			}
			
			}
			aa=aas.toString();
			return	aa;
	}	
	
	public static String unAlign(String seq)
	{
		StringBuffer buff = new StringBuffer();
		
		// Upper-casing first lets lower-case letters through; only the listed IUPAC nucleotide
		// letters are kept, so gaps, '.', '~', U and any other character are dropped, e.g.
		// "ac-.gu" gives "ACG".
		seq = seq.toUpperCase();
		for(int i=0; i<seq.length();i++)
		{
			
			switch(seq.charAt(i) )
			{
												
				case 'A': 	buff.append(seq.charAt(i));
				break;
				
				case 'B': 	buff.append(seq.charAt(i));
				break;
				
				case 'C': 	buff.append(seq.charAt(i));
				break;
				
				case 'D': 	buff.append(seq.charAt(i));
				break;
				
				case 'G': 	buff.append(seq.charAt(i));
				break;

				case 'H': 	buff.append(seq.charAt(i));
				break;
				
				case 'K': 	buff.append(seq.charAt(i));
				break;

				case 'M': 	buff.append(seq.charAt(i));
				break;
				
				case 'N': 	buff.append(seq.charAt(i));
				break;
							
				case 'R': 	buff.append(seq.charAt(i));
				break;
				
				case 'S': 	buff.append(seq.charAt(i));
				break;
				
				case 'T': 	buff.append(seq.charAt(i));
				break;

				case 'V': 	buff.append(seq.charAt(i));
				break;
				
				case 'W': 	buff.append(seq.charAt(i));
				break;
				
				case 'Y': 	buff.append(seq.charAt(i));
				break;

				
			}			
		}		
		return new String(buff);
	}		
			
	public static String invertComplementary(String seq)
	{
		return new String(invertComplementary(seq.toCharArray())); 
	}
	
	/**
	 * Writes each complement to the mirrored index length-i-1, reversing and complementing in one
	 * pass; e.g. "AC.g" gives "g-GT", since '.' and '~' become '-', N, S and W map to themselves
	 * and any unlisted character, lower case included, is copied unchanged.
	 */
	public static char[] invertComplementary(char[] seq)
	{
		char[] seq_ch = new char[seq.length];
	
		for(int i=0; i<seq.length;i++)
		{
			
			switch(seq[i] )
			{

				case '-':
				{
			        seq_ch[seq.length-i-1] = '-';
			        
			        break;
				}
				
				case '.':
				{
					seq_ch[seq.length-i-1] = '-';

					break;
				}				
				
				case 'A':
				{
			        seq_ch[seq.length-i-1] = 'T';
				
				break;}
				
				case 'B':
				{
			        seq_ch[seq.length-i-1] = 'V';
				
				break;}
				
				case 'C':
				{
			        seq_ch[seq.length-i-1] = 'G';
				
				break;}
				
				case 'D':
				{
			        seq_ch[seq.length-i-1] = 'H';
				
				break;}
				
				case 'G':
				{
					seq_ch[seq.length-i-1] = 'C';
				
					break;}

				case 'H':
				{
					seq_ch[seq.length-i-1] = 'D';
				
					break;}
				
				case 'K':
				{
					seq_ch[seq.length-i-1] = 'M';
				
				break;}
				
				case 'M':
				{
					seq_ch[seq.length-i-1] = 'K';

				break;}
				
				//NO change required
				case 'N':
				{
					seq_ch[seq.length-i-1] = 'N';
					
					break;}

				case 'R':
				{
					seq_ch[seq.length-i-1] = 'Y';
				
				break;}
				
				case 'S':
				{
					seq_ch[seq.length-i-1] = 'S';
					
				break;}
				
				case 'T':
				{
					seq_ch[seq.length-i-1] = 'A';
				
				break;}

				case 'V':
				{
					seq_ch[seq.length-i-1] = 'B';
					
				break;}
				
				case 'W':
				{	
				seq_ch[seq.length-i-1] = 'W';
				
				break;}
				
				case 'Y':
				{
				seq_ch[seq.length-i-1] = 'R';
				
				break;}

				case '~':
				{
					seq_ch[seq.length-i-1] = '-';
					break;
				}								
				default:
				{
					seq_ch[seq.length-i-1] = seq[i];
					
					break;
				}
				
				
			}
		}
		return seq_ch;
	}
	/**
	 * Deletes trailing '-', '.' and '~' from the given buffer in place and returns that same
	 * buffer at the first other character from the right; index 0 is never examined, so when every
	 * character after it is a gap, or there are fewer than two characters, null is returned.
	 */
	public static StringBuffer trimSequenceRight(StringBuffer seq)
	{
 		for(int i=seq.length()-1; i > 0; i--)
		{
			if(seq.charAt(i)=='-'||seq.charAt(i)=='.'||seq.charAt(i)=='~')
			{
				seq.deleteCharAt(i);
				
			}
			else{ 
				return seq;
			}
			
		}
	return null;
	}
	public static StringBuffer trimSequenceRight(String sequence)
	{
 		// Applies the same rule to a new buffer built from the string.
 		StringBuffer seq = new StringBuffer(sequence);		
 		
		for(int i=seq.length()-1; i > 0; i--)
		{
			if(seq.charAt(i)=='-'||seq.charAt(i)=='.'||seq.charAt(i)=='~')
			{
				seq.deleteCharAt(i);
				
			}
			else{ 
				return seq;
			}
			
		}
	return null;
	}
	
	/**
	 * The test is case-sensitive: A pairs only with T and C only with G, while G pairs with C or T
	 * and T with A or G; any other base1 returns false.
	 */
	public static boolean isPaired_RNA( char base1, char base2)
	{
		switch(base1)
		{
			case 'A':
			{
				return base2=='T';
			}
			
			case 'T':
			{
				if(base2=='A')return true;
				if(base2=='G')return true;
				return false;
			}
			
			case 'C':
			{
				return base2=='G';				
			}
			
			case 'G':
			{
				if(base2=='C') return true;				
				
				if(base2=='T') return true;				
				return false;								
			}
		}
		return false;
	}
}
