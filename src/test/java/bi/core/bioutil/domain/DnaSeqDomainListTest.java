package bi.core.bioutil.domain;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class DnaSeqDomainListTest {

	@Test
	public void fastaReadWriteRoundTrip() throws Exception {
		DnaSeqDomainList in = new DnaSeqDomainList();
		assertEquals(2, in.importString(">seq one\nacgt\nAC--\n>seq2\nGGTT\n"));

		File f = File.createTempFile("dnaseq", ".fasta");
		f.deleteOnExit();
		in.writeAsFasta(f);

		DnaSeqDomainList out = new DnaSeqDomainList();
		assertEquals(Integer.valueOf(2), out.importFile(f.getPath()));
		assertEquals("seq one", out.getList().get(0).getTitle());
		assertEquals("ACGTAC--", out.getList().get(0).getSequence());
		assertEquals("seq2", out.getList().get(1).getTitle());
		assertEquals("GGTT", out.getList().get(1).getSequence());
		assertEquals(Integer.valueOf(8), out.getMaxLength());
	}
}
