/*
 * Checks three small utilities: replacing only the leading and trailing gap runs of a row, turning
 * blank or NULL text into null while trimming other text, and failing on a blob read after it was
 * freed.
 */
package bi.core.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Blob;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void padEndGapsKeepsInternalGaps() {
		assertEquals("..AC-G..", new String(Tools.padEndGaps("--AC-G--".toCharArray(), '.')));
	}

	@Test
	public void padEndGapsOnAllGapRow() {
		assertEquals("....", new String(Tools.padEndGaps("----".toCharArray(), '.')));
	}

	@Test
	public void getNullStringTreatsBlankAndNullTextAsNull() {
		assertNull(Tools.getNullString("  "));
		assertNull(Tools.getNullString("NULL"));
		assertEquals("PRJ1", Tools.getNullString(" PRJ1 "));
	}

	/** A blob that cannot be read is an error, not an empty byte array. */
	@Test(expected = RuntimeException.class)
	public void blobToBinaryReportsUnreadableBlob() throws Exception {
		Blob b = new SerialBlob(new byte[] { 1, 2 });
		// Freeing the blob makes any later read of its bytes throw.
		b.free();
		StringUtil.blobToBinary(b);
	}
}
