/*
 * Opens each of the four examples as the program would and checks that the Select window's table
 * has as many rows as the entry list (at least five), that some but not more than all entries are
 * tagged, and that the RNA flag matches the expected type. The Align menu job must then show and
 * select the Align window.
 */
package ralvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import org.junit.Test;

import structure.PhyditDoc;

/** The program starts as main() does, and each example opens in a Select and an Align window. */
public class StartTest {
	@Test
	public void examplesOpenInBothWindows() throws Exception {
		// A nonzero type means the example is RNA, so examples 0 and 1 are RNA and 2 and 3 are
		// not.
		int[] seqTypes = { 1, 2, 0, 0 };
		for (int i = 0; i < 4; i++) {
			PhyditDoc doc = openExample(i);
			int entries = edt(() -> doc.tagFrame.tagTable.getRowCount());
			assertTrue(entries >= 5);
			assertEquals(entries, (int) edt(() -> doc.entryManager.size()));
			int tagged = edt(() -> doc.getSequenceArrayManager().getSelectedSequenceSize());
			assertTrue(tagged > 0 && tagged <= entries);
			assertEquals(seqTypes[i] != 0, doc.isRNA());
			select(doc.tagFrame);
			action("alignMenuItemActionPerformed");
			assertTrue(edt(() -> doc.alignFrame.isVisible() && doc.alignFrame.isSelected()));
		}
	}
}
