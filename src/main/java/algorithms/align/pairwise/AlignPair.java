package algorithms.align.pairwise;

/**
 * Global DNA alignment through PairwiseAlign, taking positive gap penalties.
 */
public class AlignPair {

	private PairwiseAlign pa = new PairwiseAlign();

	/**
	 * PairwiseAlign adds its penalties to the score, so they are handed on negated.
	 */
	public void setParameters(int gapOpen, int gapExtend) {
		pa.setParameters(-gapOpen, -gapExtend, false);
	}

	public void doAlign(String s1, String s2) {
		pa.doAlign(s1, s2);
	}

	/**
	 * [0] the first and [1] the second sequence as passed to doAlign, '-' for gaps, equal length.
	 */
	public String[] getAlignedSequences() {
		return pa.getAlignedSequences();
	}
}
