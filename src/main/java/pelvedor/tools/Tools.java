package pelvedor.tools;

public class Tools {

	public static long getTimeStampNow()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Adds count copies of c to s: in front when left, otherwise at the end.
	 */
	public static String padString(String s, int count, char c, boolean left)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < count; i++)
		{
			sb.append(c);
		}
		return left ? sb + s : s + sb;
	}
}
