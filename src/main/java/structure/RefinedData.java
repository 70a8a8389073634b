/*
 * Holds a sequence's name, short ID and text, all null until set.
 */
package structure;

public class RefinedData {

	public String szSequenceName = null;
	public String szShortId = null;
	public String szSequence = null;
}
