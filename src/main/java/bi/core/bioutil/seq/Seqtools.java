package bi.core.bioutil.seq;

/**
 * Sequence helpers. unAlign, invertComplementary, trimSequenceRight, the translations and
 * isPaired_RNA come from Seqtools_prev.
 */
public class Seqtools extends Seqtools_prev {

	private static final String IUPAC = "ACGTURYKMSWBDHVN";

	/**
	 * Any letter is a base (protein rows too); gaps and other characters are not.
	 */
	public static boolean isBase(char c)
	{
		return Character.isLetter(c);
	}

	/**
	 * Cleans an imported sequence: upper case, U becomes T, letters and gaps ('-', '.', '~') are
	 * kept, and whitespace, digits, '*' and anything else are dropped.
	 */
	public static String checkBase(String seq)
	{
		StringBuilder sb = new StringBuilder();
		String s = seq.toUpperCase();
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == 'U')
			{
				sb.append('T');
			}
			else if((c >= 'A' && c <= 'Z') || isGap(c))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * True when seq is non-empty and holds only IUPAC nucleotide codes (any case) and gaps.
	 */
	public static boolean isDNA(String seq)
	{
		if(seq == null || seq.length() == 0) return false;
		for(int i = 0; i < seq.length(); i++)
		{
			char c = Character.toUpperCase(seq.charAt(i));
			if(IUPAC.indexOf(c) < 0 && !isGap(c)) return false;
		}
		return true;
	}

	/**
	 * 1 when the IUPAC base sets of the two codes share a base (case ignored, U as T), otherwise
	 * 0. Characters that are no IUPAC code never match.
	 */
	public static int isMatchedDegenerate(char c1, char c2)
	{
		return (baseMask(c1) & baseMask(c2)) != 0 ? 1 : 0;
	}

	/**
	 * Counts A, C, G, T (U as T), N, '-' as Gap and '.' as endGap, case ignored; total counts every
	 * character.
	 */
	public static Nucleotide calBaseComposition(String seq)
	{
		Nucleotide nt = new Nucleotide();
		for(int i = 0; i < seq.length(); i++)
		{
			switch(Character.toUpperCase(seq.charAt(i)))
			{
				case 'A': nt.A++; break;
				case 'C': nt.C++; break;
				case 'G': nt.G++; break;
				case 'T':
				case 'U': nt.T++; break;
				case 'N': nt.N++; break;
				case '-': nt.Gap++; break;
				case '.': nt.endGap++; break;
			}
			nt.total++;
		}
		return nt;
	}

	private static boolean isGap(char c)
	{
		return c == '-' || c == '.' || c == '~';
	}

	// bits: A=1, C=2, G=4, T=8
	private static int baseMask(char c)
	{
		switch(Character.toUpperCase(c))
		{
			case 'A': return 1;
			case 'C': return 2;
			case 'G': return 4;
			case 'T':
			case 'U': return 8;
			case 'R': return 1 | 4;
			case 'Y': return 2 | 8;
			case 'K': return 4 | 8;
			case 'M': return 1 | 2;
			case 'S': return 2 | 4;
			case 'W': return 1 | 8;
			case 'B': return 2 | 4 | 8;
			case 'D': return 1 | 4 | 8;
			case 'H': return 1 | 2 | 8;
			case 'V': return 1 | 2 | 4;
			case 'N': return 1 | 2 | 4 | 8;
		}
		return 0;
	}
}
