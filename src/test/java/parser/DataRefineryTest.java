package parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

import ezdb.table.Entry;
import ralvivik.GuiTestSupport;
import ralvivik.exception.EzException;
import structure.PhyditDoc;
import structure.RefinedData;
import structure.enumclass.SeqType;

/** Column refining on rows shorter than the 9999-column mask, and with a mask row. */
public class DataRefineryTest {

	/** A document whose tagged entries hold exactly these rows; a row holding an E is a mask row. */
	private static PhyditDoc doc(String... rows) {
		PhyditDoc doc = new PhyditDoc(null);
		doc.setSeqType(SeqType.SSURRN_BACT);
		for (String row : rows) {
			Entry e = new Entry();
			e.name = row;
			e.sequence = row;
			e.is_tagged = 1;
			e.delete_flag = row.contains("E") ? 1 : 0;
			doc.getSequenceArrayManager().add(e);
			e.sequence = row;
		}
		return doc;
	}

	private static String[] seqs(Vector<RefinedData> v) {
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = v.get(i).szSequence;
		return s;
	}

	/** excludeColumn drops the empty column of short rows. */
	@Test
	public void excludeColumnOnShortRows() {
		DataRefinery dr = new DataRefinery(doc("AC-T", "A--T"));
		dr.applyOption();
		assertArrayEquals(new String[] { "ACT", "A-T" }, seqs(dr.excludeColumn(0)));
	}

	/** -1 keeps the columns where a row differs from the first, except those the mask row excludes. */
	@Test
	public void differingColumnsOfShortRowsLessMaskColumns() throws Exception {
		DataRefinery dr = new DataRefinery(doc("ACGTA", "ACTTC", "....E"));
		assertArrayEquals(new String[] { "G", "T" }, seqs(dr.getRefinedData(-1, false)));
	}

	/** A row four columns shorter than the others gives one alert, not one per missing column. */
	@Test
	public void shortRowAlertsOnce() throws Exception {
		GuiTestSupport.start();
		String row = String.join("", Collections.nCopies(9995, "A"));
		DataRefinery dr = new DataRefinery(doc(row, row + "CCCC"));
		GuiTestSupport.messages.clear();
		String[] refined = seqs(dr.getRefinedData(50, false));
		assertEquals(row + "CCCC", refined[1]);
		assertEquals(1, Collections.frequency(GuiTestSupport.messages, new EzException(7).getMessage()));
	}
}
