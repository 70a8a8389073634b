package parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseGeneBankTest {

	/** The whole-text parse ends the origin at the "//" line, so the next record stays out of it. */
	@Test
	public void wholeTextOriginEndsAtRecordEnd() {
		ParseGeneBank pgb = new ParseGeneBank("LOCUS       X1  8 bp    DNA\nACCESSION   X1\nORIGIN\n"
				+ "        1 gatcggta\n//\nLOCUS       X2  4 bp    DNA\nORIGIN\n        1 cccc\n//\n");
		pgb.parse();
		assertEquals("X1", pgb.getAccession());
		assertEquals("GATCGGTA", pgb.getOrigin());
	}
}
