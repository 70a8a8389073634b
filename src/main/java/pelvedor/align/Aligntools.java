package pelvedor.align;

public class Aligntools {

	/**
	 * True when a gap ('-', '.' or '~') comes before the last residue, i.e. the row carries
	 * leading or internal gaps. Rows are right-padded with '.', so trailing gaps do not count.
	 * Null or empty gives false.
	 */
	public static boolean isAlignSeq(String seq)
	{
		if(seq == null) return false;
		int last = seq.length() - 1;
		while(last >= 0 && isGap(seq.charAt(last)))
		{
			last--;
		}
		for(int i = 0; i < last; i++)
		{
			if(isGap(seq.charAt(i))) return true;
		}
		return false;
	}

	private static boolean isGap(char c)
	{
		return c == '-' || c == '.' || c == '~';
	}
}
