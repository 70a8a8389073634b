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
		// trailing gap columns too, and the leading gaps of the alignee still become dots
		assertEquals("....GTACGT..", new TemplatePairAlign().doAlign("..ACGTACGT--", "GTACGT"));
	}

	/** In a JVM whose heap starts at its maximum, the free part of the heap still holds the rows. */
	@Test
	public void alignsWhenTheHeapIsAtItsMaximum() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xms64m", "-Xmx64m", "-cp",
				System.getProperty("java.class.path"), AlignPairTest.class.getName()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(out, 0, p.waitFor());
		assertEquals("AAAACCCC----TTTT AAAACCCCGGGGTTTT", out);
	}

	public static void main(String[] args) {
		String[] r = align("AAAACCCCTTTT", "AAAACCCCGGGGTTTT");
		System.out.println(r[0] + " " + r[1]);
	}
}
