/*
 * Pairs a string with a count; compareTo orders by descending count, so a sort puts the highest
 * count first.
 */
package pelvedor.tools;

public class StringCountBase implements Comparable<StringCountBase> {
	public String str = null;
	public int count = 0;

	@Override
	public int compareTo(StringCountBase o) {

		if(!(o instanceof StringCountBase))
		{
			throw new ClassCastException("A StringCountBase object expected.");
		}
		
		if(this.count < o.count) return 1;
		else if(this.count > o.count) return -1;
		else return 0;
	}
}
