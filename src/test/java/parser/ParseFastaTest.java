package parser;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ezdb.table.Entry;

public class ParseFastaTest {

	private static List<String> read(String text) {
		ParseFasta pf = new ParseFasta(new BufferedReader(new StringReader(text)), null);
		pf.parseWithReader();
		List<String> entries = new ArrayList<String>();
		for (Object o : pf.getEntrySequences())
			entries.add(((Entry) o).name + " " + ((Entry) o).sequence);
		return entries;
	}

	/** Every record is read once: the last one with no "end" line, and around stray "end" lines. */
	@Test
	public void readerKeepsEachRecordOnce() {
		assertEquals(Arrays.asList("a ACGT", "b GG"), read(">a\nAC\nGT\n>b\nGG\n"));
		assertEquals(Arrays.asList("a AC", "b GG"), read("end\n>a\nAC\nend\n>b\nGG\nend\n"));
	}
}
