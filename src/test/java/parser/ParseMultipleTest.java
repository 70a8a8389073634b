package parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseMultipleTest {

	private static String record(String acc, String gi, String strain, String bases) {
		return "LOCUS       " + acc + "                12 bp    DNA     linear   BCT 01-JAN-2000\r\n"
				+ "DEFINITION  Bacillus subtilis strain " + strain + " 16S rRNA gene.\r\n"
				+ "ACCESSION   " + acc + "\r\n"
				+ "VERSION     " + acc + ".1  GI:" + gi + "\r\n"
				+ "SOURCE      Bacillus subtilis\r\n"
				+ "FEATURES             Location/Qualifiers\r\n"
				+ "     source          1..12\r\n"
				+ "                     /strain=\"" + strain + "\"\r\n"
				+ "ORIGIN      \r\n"
				+ "        1 " + bases + "  \r\n"
				+ "//   \r\n";
	}

	@Test
	public void splitsGenBankTextIntoRecords() {
		ParseMultiple pm = new ParseMultiple(record("AB000001", "1234", "168", "acgtacgtac gt")
				+ record("AB000002", "5678", "DSM 10", "ggggcccc"));
		pm.parseMultipleGeneBank();
		ParseGeneBank[] arr = pm.getParseGeneBankArr();

		assertEquals(2, arr.length);
		assertEquals("AB000001", arr[0].getLocus());
		assertEquals("AB000001", arr[0].getAccession());
		assertEquals("1234", arr[0].getGi());
		assertEquals("Bacillus subtilis strain 168 16S rRNA gene.", arr[0].getDefinition());
		assertEquals("168", arr[0].getStrain());
		assertEquals("ACGTACGTACGT", arr[0].getOrigin());
		assertEquals("AB000002", arr[1].getAccession());
		assertEquals("DSM 10", arr[1].getStrain());
		assertEquals("GGGGCCCC", arr[1].getOrigin());
	}
}
