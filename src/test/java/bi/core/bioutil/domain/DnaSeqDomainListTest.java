/*
 * Checks that sequences parsed from FASTA text survive a write and a re-read as FASTA, and that a
 * NEXUS file written for amino-acid rows declares the protein datatype. Each test builds a list in
 * memory and writes it to a temp file deleted on JVM exit, then reads the file or its text back.
 */
package bi.core.bioutil.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DnaSeqDomainListTest {

	@Test
	public void fastaReadWriteRoundTrip() throws Exception {
		DnaSeqDomainList in = new DnaSeqDomainList();
		// The two '>' headers give two records, and the first record's sequence spans two lines,
		// acgt and AC--, which the re-read must show joined and upper-cased.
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
		// Gaps count toward length: ACGTAC-- has 8 characters against GGTT's 4.
		assertEquals(Integer.valueOf(8), out.getMaxLength());
	}

	@Test
	public void nexusNamesProteinDatatype() throws Exception {
		DnaSeqDomainList in = new DnaSeqDomainList();
		in.add("a", "MKF");
		in.add("b", "MK-");
		File f = File.createTempFile("protein", ".nex");
		f.deleteOnExit();
		// The header must declare protein, with ? for missing and - for gaps.
		assertTrue(in.writeAsNexus(f, false));
		assertTrue(new String(Files.readAllBytes(f.toPath())).contains("Format datatype=protein missing=? gap=-;"));
	}
}
