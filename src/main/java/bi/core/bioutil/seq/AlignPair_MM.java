package bi.core.bioutil.seq;

import algorithms.align.pairwise.PairwiseAlign;
import algorithms.align.pairwise.TemplatePairAlign;

/**
 * Global affine DNA alignment of a first and a second sequence through PairwiseAlign, with gap
 * penalties 5 (open) and 1 (extension). insertGaps is TemplatePairAlign's.
 */
public class AlignPair_MM {

	private PairwiseAlign pa = null;
	private String seq1 = null;
	private String seq2 = null;

	public AlignPair_MM() {
		pa = new PairwiseAlign();
		// PairwiseAlign adds the penalties, so they are negative here.
		pa.setParameters(-5, -1, false);
	}

	public void setFirstSequence(String seq) {
		seq1 = seq;
	}

	public void setSecondSequence(String seq) {
		seq2 = seq;
	}

	/** Aligns the sequences without their gaps, as Align.doAlign does; insertGaps puts a template's back. */
	public void doAlign() {
		pa.doAlign(Seqtools.unAlign(seq1), Seqtools.unAlign(seq2));
	}

	/**
	 * [0] the first and [1] the second sequence, '-' for gaps, equal length.
	 */
	public String[] getAlignedSequences() {
		return pa.getAlignedSequences();
	}

	/**
	 * seq2 laid out in strFixed's own columns, as TemplatePairAlign does it; null when aligned
	 * row 1 starts to the right of strFixed's first residue.
	 */
	public String[] insertGaps(String strFixed, String aligned_1, String aligned_2) {
		return new TemplatePairAlign().insertGaps(strFixed, aligned_1, aligned_2);
	}
}
