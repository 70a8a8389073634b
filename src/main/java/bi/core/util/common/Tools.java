package bi.core.util.common;

public class Tools {

	/**
	 * Null for null, blank or "null" (any case); otherwise the trimmed string.
	 */
	public static String getNullString(String s)
	{
		if(s == null) return null;
		s = s.trim();
		if(s.length() == 0 || s.equalsIgnoreCase("null")) return null;
		return s;
	}

	public static long getTimeStampNow()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Leading and trailing runs of '-' become c; internal gaps stay. Returns a new array, so an
	 * all-gap row comes back entirely as c.
	 */
	public static char[] padEndGaps(char[] seq, char c)
	{
		char[] res = seq.clone();
		int i = 0;
		while(i < res.length && res[i] == '-')
		{
			res[i] = c;
			i++;
		}
		int j = res.length - 1;
		while(j >= i && res[j] == '-')
		{
			res[j] = c;
			j--;
		}
		return res;
	}
}
