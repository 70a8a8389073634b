/*
 * Exercises sequence helpers with short literal inputs: bacterial translation of whole and gapped
 * codon strings, gap counting by a reused CompareSeq, reverse complementing with IUPAC codes,
 * cleanup of imported text, the DNA alphabet test and degenerate base matching.
 */
package bi.core.bioutil.seq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SeqtoolsTest {

	@Test
	public void translatesBacterialCode() throws Exception {
		assertEquals("MKF*", Seqtools_prev.translate_bacteria("ATGAAATTTTAA"));
		// GTG at the start reads as M, the gap codon --- becomes one '-', and the closing TAA
		// leaves no character.
		assertEquals("MK-F", Seqtools_prev.translate_CDS_bacteria("GTGAAA---TTTTAA"));
		// no whole number of codons: refused, not returned as "Mnull"
		try {
			// fail is reached only if translation returns; its message would be the returned
			// string.
			fail(Seqtools_prev.translate_CDS_bacteria("ATGAA"));
		} catch (IllegalArgumentException e) {
		}
	}

	/** One CompareSeq used again counts the gaps of the second pair alone. */
	@Test
	public void compareSeqCountsEachPairAlone() {
		CompareSeq c = new CompareSeq();
		// The first pair has a gap in the first string alone; the second has one in each, so
		// counts of 1 and 1 show nothing was carried over.
		c.calculate("AC-GT", "ACTGT");
		c.calculate("ACG-T", "AC-AT");
		assertEquals(1, c.insertion);
		assertEquals(1, c.deletion);
	}

	@Test
	public void reverseComplement() {
		assertEquals("C-GT", Seqtools.invertComplementary("AC-G"));
		assertEquals("NRYT", Seqtools.invertComplementary("ARYN"));
	}

	@Test
	public void checkBaseCleansImportedSequence() {
		// Spaces, digits, line breaks and '*' are dropped, lower case is raised and U becomes T,
		// while '-', 'N' and '.' stay.
		assertEquals("ACGT-TN.", Seqtools.checkBase(" acgu 12\n-t*N.\r"));
	}

	@Test
	public void isDnaAcceptsIupacAndGapsOnly() {
		assertTrue(Seqtools.isDNA("ACGTRYN-.~acgt"));
		assertFalse(Seqtools.isDNA("MKLE"));
		assertFalse(Seqtools.isDNA(""));
	}

	@Test
	public void degenerateCodesMatchWhenTheirBasesOverlap() {
		assertTrue(Seqtools.isMatchedDegenerate('R', 'g') > 0);
		assertTrue(Seqtools.isMatchedDegenerate('N', 'C') > 0);
		// R (A or G) and Y (C or T) share no base, and a gap matches nothing.
		assertEquals(0, Seqtools.isMatchedDegenerate('R', 'Y'));
		assertEquals(0, Seqtools.isMatchedDegenerate('A', '-'));
	}
}
