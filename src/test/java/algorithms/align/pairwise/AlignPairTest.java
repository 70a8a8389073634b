package algorithms.align.pairwise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlignPairTest {

	private static String[] align(String s1, String s2) {
		AlignPair ap = new AlignPair();
		ap.setParameters(5, 1);
		ap.doAlign(s1, s2);
		return ap.getAlignedSequences();
	}

	@Test
	public void identicalSequencesGetNoGaps() {
		// Rewarded gaps (penalties handed on with the wrong sign) would split these.
		assertArrayEquals(new String[] { "ACGTTGCAAC", "ACGTTGCAAC" }, align("ACGTTGCAAC", "ACGTTGCAAC"));
	}

	@Test
	public void deletionBecomesOneGapRunInCallerOrder() {
		assertArrayEquals(new String[] { "AAAACCCC----TTTT", "AAAACCCCGGGGTTTT" },
				align("AAAACCCCTTTT", "AAAACCCCGGGGTTTT"));
	}

	@Test
	public void templateGapsArePutBackOnce() {
		assertEquals("AC-GT--ACGTT", new TemplatePairAlign().doAlign("AC-GT--ACGTT", "ACGTACGTT"));
	}
}
