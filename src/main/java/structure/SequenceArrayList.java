package structure;

import ezdb.table.Entry;

import java.awt.Point;
import java.util.ArrayList;

/**
 * <p>Title: SequenceArrayList</p>
 *
 */

public class SequenceArrayList extends ArrayList<Entry> {

	public static final int nMaxLength = 9999;

	/**
	 * Matches by reference identity (==), not equals, and returns the first index or -1.
	 */
	public int getIndex(Entry s) {

		// Return index of the given entry
		int n = size();

		for (int i = 0; i < n; i++) {
			if (s == get(i))
				return i;
		}

		return -1;
	}

	public int getIndex(Entry s, boolean bCheckDup) {

		// Look up the given entry

		int iVal = -1;
		boolean bFirstFind = false;
		int n = size();
		for (int i = 0; i < n; i++) {
			if (s == get(i)) {
				if (!bFirstFind) {
					// it is first found
					bFirstFind = true;
				}
				iVal = i;
				if (!bCheckDup)
					return iVal;
			}
		}
		return iVal;
	}

	public boolean removeSequence(Entry s) {

		int i = getIndex(s);

		if (i != -1) {
			remove(i);
			return true;
		}

		return false;
	}

	/**
	 * Removes the last identical occurrence, while removeSequence removes the first.
	 */
	public boolean removeSequenceBackward(Entry s) {

		int i = getIndexBackward(s);

		if (i != -1) {
			remove(i);
			return true;
		}

		return false;
	}

	public int getIndexBackward(Entry s) {

		// Return the last index of the given entry

		int n = size();

		for (int i = n - 1; i >= 0; i--) {

			if (s == get(i)) {
				return i;
			}

		}

		return -1;
	}

	/* Returns the sequence at given index */
	public Entry getSequence(int i) {

		// Returns null for an empty list. An out-of-range index prints the stack trace and also
		// returns null.
		if (size() == 0)
			return null;
		Entry seq = null;
		try {
			seq = get(i);
		} catch (java.lang.IndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

		return seq;
	}

	public Entry[] getSequences() {
		// The returned array is separate from the list, so replacing its elements leaves the list
		// unchanged.
		Object temp[] = toArray();
		Entry[] result = new Entry[temp.length];

		for (int i = 0; i < temp.length; i++) {
			result[i] = (Entry) temp[i];
		}
		return result;
	}

	/* Checks whether given point is within the Sequence array or not */
	public boolean isPointInSequence(Point p) {
		// p.y selects the sequence and p.x a column within that sequence's string.
		if (p.y < 0 || p.y >= size())
			return false;

		if (p.x < 0 || p.x >= getSequence(p.y).sequence.length())
			return false;

		return true;
	}

}
