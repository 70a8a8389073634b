package algorithms.distance;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistanceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A matrix file that is not there, or a result file that cannot be written, is reported as such. */
	@Test
	public void unopenableFilesAreReported() throws Exception {
		try {
			new Distance(0, new File(tmp.getRoot(), "missing.txt").getPath());
			fail();
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e), e.getCause() instanceof FileNotFoundException);
		}
		Distance d = new Distance(0, new Vector<Object>());
		d.matFile = tmp.getRoot();
		try {
			d.doRecord();
			fail();
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e), e.getCause() instanceof FileNotFoundException);
		}
	}
}
