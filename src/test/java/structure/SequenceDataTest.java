package structure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static ralvivik.GuiTestSupport.*;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ezdb.table.Entry;
import ralvivik.FileJobsTest;

/** The entry list, pairing table and record reader under the windows. */
public class SequenceDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		if (ralvivik.EditorMain.desktopPane != null)
			closeAll();
		answers.clear();
	}

	private PhyditDoc open3() throws Exception {
		return open(FileJobsTest.ezb(tmp.newFile("three.ezb"), "three", 0, new int[] { 1, 1, 1 }, "ACGTAC",
				"TTGACC", "GGGCCC"));
	}

	/** A negative length reads the rows above p.y, as a negative width reads the columns left of p.x. */
	@Test
	public void boxReadsBackwards() throws Exception {
		SequenceArrayManager sam = open3().entryManager;
		String[] rows = { "TG", "GG" };
		assertArrayEquals(rows, sam.getBoxData(new Point(3, 3), -2, -2));
		assertArrayEquals(rows, sam.getBoxDataWithoutOutOfBound(new Point(3, 3), -2, -2));
		assertEquals(2, sam.getAABoxDataWithoutOutOfBound(new Point(3, 3), -1, -2).length);
	}

	/** An entry with no translation gets the filler protein instead of stopping the padding. */
	@Test
	public void makeLengthEqualPadsAMissingTranslation() throws Exception {
		SequenceArrayManager sam = open3().entryManager;
		sam.getSequence(0).amino_acid = null;
		sam.makeLengthEqual();
		assertEquals(3333, sam.getSequence(0).amino_acid.length());
		sam.getSequence(1).amino_acid = null;
		sam.makeLengthEqual(1);
		assertEquals(3333, sam.getSequence(1).amino_acid.length());
		Entry e = new Entry();
		e.sequence = "ACG";
		sam.makeLengthEqual(e);
		assertEquals(3333, e.amino_acid.length());
	}

	@Test
	public void twoArgumentIndexFindsTheEntry() {
		SequenceArrayList list = new SequenceArrayList();
		Entry a = new Entry(), b = new Entry();
		list.add(a);
		list.add(b);
		assertEquals(1, list.getIndex(b, false));
		assertEquals(1, list.getIndex(b, true));
		assertEquals(-1, list.getIndex(new Entry(), false));
	}

	/** A gap at a paired column: the gap is unpaired, and the pair moves right with its column. */
	@Test
	public void insertGapAtAPairedColumn() throws Exception {
		SecStruct s = new SecStruct(null);
		s.setPairingData(new BufferedReader(new StringReader("1 3\n3 1\n6 -1\n!EndSec\n")));
		s.insertGap(3);
		assertArrayEquals(new int[] { -1, 4, -1, -1, 1, -1, -1 }, s.Val);
		s.setPairingData(new BufferedReader(new StringReader("1 3\n3 1\n6 -1\n!EndSec\n")));
		s.insertGap(1);
		assertArrayEquals(new int[] { -1, -1, 4, -1, 2, -1, -1 }, s.Val);
	}

	/** Blank lines between records are skipped; every record is added. */
	@Test
	public void appendSkipsBlankLines() throws Exception {
		PhyditDoc doc = open3();
		edt(() -> doc.ReadEntriesForAppend(new BufferedReader(new StringReader(
				"NM Added one\nSQ ACGT\n//\n\nNM Added two\nSQ ACGA\n//\n!EndEntry\n")), "", ""));
		assertEquals(5, doc.entryManager.size());
		assertEquals("Added two", doc.entryManager.getSequence(4).name);
	}
}
