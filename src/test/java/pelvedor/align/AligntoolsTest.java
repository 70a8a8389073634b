/*
 * Checks that isAlignSeq reports a sequence as aligned when a gap character ('.', '-' or '~')
 * comes before its last residue, and not for trailing padding alone, an empty string or null.
 */
package pelvedor.align;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AligntoolsTest {

	@Test
	public void gapBeforeLastResidueMeansAligned() {
		assertTrue(Aligntools.isAlignSeq("..ACGT...."));
		assertTrue(Aligntools.isAlignSeq("AC-GT....."));
		assertTrue(Aligntools.isAlignSeq("AC~GT"));
	}

	@Test
	public void trailingPaddingAloneIsNotAligned() {
		assertFalse(Aligntools.isAlignSeq("ACGT......"));
		assertFalse(Aligntools.isAlignSeq("ACGT--"));
		assertFalse(Aligntools.isAlignSeq(""));
		assertFalse(Aligntools.isAlignSeq(null));
	}
}
