/*
 * Runs the jobs that start a browser or MEGA, or look up NCBI, against programs under stubs/ and
 * checks the lines those programs log. Before each test the browser and MEGA paths point at the
 * stub scripts; a test notes LOG's length as a mark, triggers a menu item, key binding or button,
 * and waitForLog polls the text written after the mark for the expected command lines. Every test
 * shares one example document opened once, so a test that edits an entry restores it in finally.
 * The GI test starts stubs/NcbiServer.java as a separate JVM and routes HTTP to it through the
 * proxy system properties, which it clears afterwards.
 */
package ralvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ralvivik.GuiTestSupport.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import structure.LongTask;
import structure.PhyditDoc;

/**
 * The jobs that start outside programs or ask a server, run against the stand-ins in stubs/:
 * stubs/browser and stubs/mega write a line to $RALVIVIK_STUB_LOG (default
 * /tmp/ralvivik-stubs.log), which they inherit from this JVM; stubs/NcbiServer.java answers the
 * Entrez query through the JVM's proxy setting.
 */
public class StandInJobsTest {
	/**
	 * The log only grows across tests, so each check reads just the bytes after its mark.
	 */
	static final File LOG = new File(System.getenv().getOrDefault("RALVIVIK_STUB_LOG", "/tmp/ralvivik-stubs.log"));
	/**
	 * Shared by all tests and opened once, so entry changes must be undone by the test that makes
	 * them.
	 */
	static PhyditDoc doc;

	@BeforeClass
	public static void openExample() throws Exception {
		doc = GuiTestSupport.openExample(0);
	}

	@Before
	public void setStandIns() {
		// Absolute paths, since the programs are started as outside commands; reset before each
		// test because some tests set the browser path to null.
		GlobalConfig.BROWSER_PATH = new File("stubs/browser").getAbsolutePath();
		GlobalConfig.MEGA_PATH = new File("stubs/mega").getAbsolutePath();
	}

	@Test
	public void helpMenuOpensWebsiteAndTutorials() throws Exception {
		long mark = LOG.length();
		click("Help", "Go to website of RalviVik2 for EzBioCloud.net");
		click("Help", "Tutorials");
		waitForLog(mark, "browser http://www.ezbiocloud.net/tools/ralvivik",
				"browser https://tutorials.example/ralvivik2-tutorials");
	}

	@Test
	public void helpContentsAsksForABrowserPathOnlyWhenNoneIsSet() throws Exception {
		GlobalConfig.BROWSER_PATH = null;
		messages.clear();
		click("Help", "Contents");
		// With no browser path the job shows a message instead of launching anything.
		waitFor(() -> messages.contains("The web browser path is not set. Set it in File > Option."));
		GlobalConfig.BROWSER_PATH = new File("stubs/browser").getAbsolutePath();
		messages.clear();
		click("Help", "Contents");
		// An empty edt call lets the job started by the second click finish first, so an empty
		// message list means none was shown.
		edt(() -> { });
		assertTrue(messages.isEmpty());
	}

	@Test
	public void sequenceLinksOpenTheSelectedEntry() throws Exception {
		// Row 0 is the entry with accession EX000001.
		selectRow(0);
		long mark = LOG.length();
		click("Sequence", "Link to GenBank");
		click("Sequence", "Link to EzBioCloud.net");
		click("Sequence", "Link to Blast at NCBI");
		// All three links go to the browser; waitForLog accepts them in any order.
		waitForLog(mark, "browser http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=search&term=EX000001",
				"browser http://www.ezbiocloud.net/search?tn=EX000001",
				"browser http://www.ncbi.nlm.nih.gov/blast/Blast.cgi");
	}

	@Test
	public void selectWindowKeysOpenGenBankEzBioCloudAndStrainPage() throws Exception {
		selectRow(1);
		long mark = LOG.length();
		// F9 opens GenBank and Alt+F9 EzBioCloud for row 1 (EX000002); Ctrl+F9 then opens the ATCC
		// strain page of row 0.
		pressKey(KeyEvent.VK_F9, 0);
		pressKey(KeyEvent.VK_F9, InputEvent.ALT_MASK);
		selectRow(0);
		pressKey(KeyEvent.VK_F9, InputEvent.CTRL_MASK);
		waitForLog(mark, "browser http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=search&term=EX000002",
				"browser http://www.ezbiocloud.net/search?tn=EX000002",
				"browser http://phage.atcc.org/cgi-bin/searchengine/sfld.cgi?1=11775&2=&3=&4=&5=&6=&7=&8=&9=&10=&max=20"
						+ "&collection=ba&start=1&tmpnatexp=+&fieldNo=10&Submit=Field+Search");
	}

	/**
	 * DSM numbers are padded to six digits, JCM numbers go as they are, a bad DSM number alerts, a
	 * strain shorter than a prefix (LT2) is of no collection.
	 */
	@Test
	public void strainPageFollowsTheCollectionPrefix() throws Exception {
		// The strain is saved here and put back in finally because the document is shared.
		selectRow(3);
		String strain = doc.entryManager.get(3).strain;
		try {
			long mark = LOG.length();
			doc.entryManager.get(3).strain = "LT2";
			pressKey(KeyEvent.VK_F9, InputEvent.CTRL_MASK);
			doc.entryManager.get(3).strain = "DSM 123";
			// "DSM 123" is padded to six digits, giving no000123.
			pressKey(KeyEvent.VK_F9, InputEvent.CTRL_MASK);
			doc.entryManager.get(3).strain = "JCM 1002";
			// The JCM number goes into the link as it is.
			pressKey(KeyEvent.VK_F9, InputEvent.CTRL_MASK);
			waitForLog(mark, "browser http://www.dsmz.de/strains/no000123.htm",
					"browser http://www.jcm.riken.go.jp/cgi-bin/jcm/jcm_number?JCM=1002");
			messages.clear();
			doc.entryManager.get(3).strain = "DSM x12";
			pressKey(KeyEvent.VK_F9, InputEvent.CTRL_MASK);
			// A malformed DSM number gives exactly one message, and it is not the missing-browser
			// one.
			assertTrue(messages.toString(), messages.size() == 1 && !messages.get(0).contains("web browser"));
		} finally {
			doc.entryManager.get(3).strain = strain;
		}
	}

	@Test
	public void entryPaneArrowsOpenEzBioCloud() throws Exception {
		selectRow(0);
		long mark = LOG.length();
		edt(() -> {
			// Clicks each entry-pane button whose tooltip names the accession, the EzBioCloud
			// search or the EzBioCloud link; they look up by accession, by strain and by project
			// accession.
			for (JButton b : find(doc.tagFrame.editEntryPane, JButton.class))
				if (b.getToolTipText() != null && (b.getToolTipText().contains("accession number")
						|| b.getToolTipText().contains("EzBioCloud search") || b.getToolTipText().equals("Link to EzBioCloud.net")))
					b.doClick(0);
		});
		waitForLog(mark, "browser http://www.ezbiocloud.net/16SrRNA?ac=EX000001",
				"browser http://www.ezbiocloud.net/search?tn=ATCC 11775",
				"browser http://www.ezbiocloud.net/search?tn=" + doc.entryManager.get(0).project_acc);
	}

	@Test
	public void phylogenyMenuRunsMegaWithTheTaggedAlignment() throws Exception {
		selectRow(0);
		File meg = new File("output", "Example_Bacteria_SSU.eze.meg").getAbsoluteFile();
		// Removed first so that a file from an earlier run cannot be mistaken for this run's
		// output.
		meg.delete();
		long mark = LOG.length();
		click("Phylogeny", "Run MEGA program");
		// The job waits for OK in its output dialog before MEGA runs on the exported file.
		pressOkInOutputDialog();
		// The expected line names the exported file and the four sequences of the example.
		waitForLog(mark, "mega " + meg.getPath() + " ok 4 sequences");
	}

	@Test
	public void toolbarButtonRunsMega() throws Exception {
		selectRow(0);
		File meg = new File("output", "Example_Bacteria_SSU.eze.meg").getAbsoluteFile();
		meg.delete();
		long mark = LOG.length();
		// Calls the handler behind the toolbar's MEGA button by name.
		action("extProgExecuteActionPerformed");
		pressOkInOutputDialog();
		waitForLog(mark, "mega " + meg.getPath() + " ok 4 sequences");
	}

	/** File > Option, MEGA Download with no browser set yet: the browser path typed in the field opens the page. */
	@Test
	public void megaDownloadUsesTheTypedBrowserWhenNoneIsSet() throws Exception {
		GlobalConfig.BROWSER_PATH = null;
		long mark = LOG.length();
		click("File", "Option");
		edt(() -> {
			gui.ConfigureFrame cf = find(EditorMain.desktopPane, gui.ConfigureFrame.class).get(0);
			// The first text field of the option frame is taken as the browser path; Download
			// opens the MEGA page with it even though the global path is still null.
			find(cf, javax.swing.JTextField.class).get(0).setText(new File("stubs/browser").getAbsolutePath());
			button(cf, "Download").doClick(0);
			button(cf, "Cancel").doClick(0);
		});
		waitForLog(mark, "browser http://www.megasoftware.net/");
	}

	/**
	 * The found accession gets its GI; one the server does not know (404), one with a MEDLINE line
	 * of no number and no GI, and one with a GI beyond int range keep 0. Identify by EzTaxon asks
	 * EzBioCloud and sets no GI.
	 */
	@Test
	public void setGiNumberFromAccessionAsksNcbi() throws Exception {
		// A copy in a temporary directory, so setting GI numbers leaves the shared example
		// untouched.
		File dir = Files.createTempDirectory("ralvivik-gi").toFile();
		File data = new File(dir, "gi.eze");
		Files.copy(new File("data/example/Example_Bacteria_SSU.eze").toPath(), data.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		File gb = new File(dir, "records.gb");
		Files.write(gb.toPath(), Arrays.asList("LOCUS       EX000001                 60 bp    DNA     linear   BCT",
				"ACCESSION   EX000001", "VERSION     EX000001.1  GI:987654", "ORIGIN",
				"        1 gggggcgcgg gaagaggttc agcaatggca acttcttaat tacgggcgca aggcccgttg", "//",
				"LOCUS       EX000002", "ACCESSION   EX000002", "  MEDLINE   97123456", "ORIGIN", "//",
				"LOCUS       EX000003", "ACCESSION   EX000003", "VERSION     EX000003.1  GI:9999999999", "ORIGIN", "//"),
				StandardCharsets.UTF_8);
		int port;
		// Port 0 gives a free port; the socket is closed again so the server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Java runs the server from its source file; the error stream is merged so that a startup
		// failure shows up in the first line read.
		Process server = new ProcessBuilder(java, "stubs/NcbiServer.java", "" + port, gb.getPath())
				.redirectErrorStream(true).start();
		try {
			// Blocks until the server prints its first line, so no query goes out before it
			// listens.
			String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			assertTrue(first, first != null && first.startsWith("NcbiServer on"));
			// HTTP requests now go through the server, which answers from records.gb.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
			PhyditDoc giDoc = open(data);
			edt(() -> {
				giDoc.tagFrame.setSelected(true);
				// Rows 0 to 3 are selected, one for each case in the records.
				giDoc.tagFrame.getTagTable().setRowSelectionInterval(0, 3);
				giDoc.tagFrame.setGiFromAccno();
				return null;
			});
			// The lookup runs as a LongTask; the asserts wait until it is done.
			waitFor(() -> LongTask.isDone());
			assertEquals(987654, giDoc.entryManager.get(0).genbank_id);
			for (int i = 1; i < 4; i++)
				assertEquals(0, giDoc.entryManager.get(i).genbank_id);
			assertTrue(gui.tag.Accno2Gi.access("EX000001"));
			assertFalse(gui.tag.Accno2Gi.access("EX000002"));
			assertNull(gui.tag.Accno2Gi.getMedline());
			// Reset to 0 so a GI set by the next job would show up.
			giDoc.entryManager.get(0).genbank_id = 0;
			edt(() -> giDoc.tagFrame.identifyByEztaxon());
			waitFor(() -> LongTask.isDone());
			assertEquals(0, giDoc.entryManager.get(0).genbank_id);
		} finally {
			// Runs whether or not an assert failed, so later tests make direct HTTP requests and
			// the server process does not outlive the test.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.destroy();
		}
	}

	private static void selectRow(int row) throws Exception {
		// The block returns null so it can throw setSelected's checked exception.
		edt(() -> {
			doc.tagFrame.setSelected(true);
			doc.tagFrame.getTagTable().setRowSelectionInterval(row, row);
			return null;
		});
	}

	/** Runs the action that the key is bound to in the Select window's table, as the key does. */
	private static void pressKey(int key, int modifiers) throws Exception {
		edt(() -> {
			JTable table = doc.tagFrame.getTagTable();
			// Looks up the action name in the table's input map for the focused state, then runs
			// that action as the key press would.
			Object name = table.getInputMap().get(KeyStroke.getKeyStroke(key, modifiers));
			table.getActionMap().get(name).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ""));
		});
	}

	private static void pressOkInOutputDialog() throws Exception {
		edt(() -> {
			// Clicks OK in every visible output dialog on the desktop.
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f instanceof gui.OutputDialog && f.isVisible())
					button(f, "OK").doClick(0);
		});
	}

	/** Waits up to 20 s until every expected line has been written to the log after mark. */
	private static void waitForLog(long mark, String... expected) throws Exception {
		// 20 seconds from now.
		long end = System.currentTimeMillis() + 20000;
		List<String> lines = new ArrayList<String>();
		while (System.currentTimeMillis() < end) {
			lines.clear();
			if (LOG.length() > mark) {
				byte[] all = Files.readAllBytes(LOG.toPath());
				// Decodes only the bytes after mark and splits them into lines.
				lines.addAll(Arrays.asList(new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8).split("\n")));
			}
			// Order is ignored and extra lines are allowed; each expected line only has to appear.
			if (lines.containsAll(Arrays.asList(expected)))
				return;
			Thread.sleep(100);
		}
		// The failure lists the lines that were seen after the mark.
		fail("stand-in log " + LOG + " after the job: " + lines + ", expected " + Arrays.asList(expected));
	}
}
