/*
 * Drives the File menu of the running editor through GuiTestSupport: menu clicks run on the event
 * thread, dialogs are answered from the queue filled by answer, and docOf waits until a document's
 * windows are up. The fixture .ezb files are SQLite databases written directly by ezb and read
 * back by rows, so a saved file can be compared column by column with its source. All tests share
 * one started program, so tearDown closes every window and drops unused answers, and tests that
 * change GlobalConfig restore it. File > Exit ends the JVM, so those cases run in a child JVM
 * (Child) started by runProgram and are judged by its exit code.
 */
package ralvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.ConfigureFrame;
import gui.FileInfoFrame;
import gui.NewData;
import structure.PhyditDoc;
import structure.enumclass.SeqType;

/** The File menu jobs of the main window, and the rules they rest on (.ezb round trip, recent files). */
public class FileJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Three 10-column sequences, the second with a gap; with the default tags {1, 0, 1}, N0 and N2
	 * are the tagged entries.
	 */
	static final String[] SEQS = { "ACGTACGTAC", "AC-TACGTAC", "ACGTACGTAA" };

	/**
	 * Writes an .ezb file with the program's tables: entry i is named N<i>, accession AC<i>, strain
	 * S<i>, is_type i%2, seq_order 10*(i+1), tagged when tags[i] is 1.
	 */
	public static File ezb(File file, String desc, int seqType, int[] tags, String... seqs) throws Exception {
		// The SQLite driver creates the file on its first connection, and both resources close
		// when the block ends, so the file is complete before the caller opens it.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
				Statement st = c.createStatement()) {
			st.executeUpdate("CREATE TABLE entry(idx INT PRIMARY KEY NOT NULL, name text, accession text,taxinfo text,"
					+ "sequence text,strain text,is_type INT,is_tagged INT,seq_order INT,project_acc TEXT)");
			st.executeUpdate("CREATE TABLE header(field_name CHAR(100) PRIMARY KEY NOT NULL, value text)");
			// Seq type 0 is used by the default fixture; the round-trip test writes 1 and reads it
			// back as SSURRN_BACT.
			st.executeUpdate("INSERT INTO header VALUES('version',2.0)");
			st.executeUpdate("INSERT INTO header VALUES('data_desc','" + desc + "')");
			st.executeUpdate("INSERT INTO header VALUES('seq_type'," + seqType + ")");
			// idx starts at 1; for example i = 1 gives the row (2, 'N1', 'AC1', 'tax1', seq, 'S1',
			// 1, tags[1], 20, 'P1').
			for (int i = 0; i < seqs.length; i++)
				st.executeUpdate("INSERT INTO entry VALUES(" + (i + 1) + ",'N" + i + "','AC" + i + "','tax" + i + "','"
						+ seqs[i] + "','S" + i + "'," + (i % 2) + "," + tags[i] + "," + (10 * (i + 1)) + ",'P" + i + "')");
		}
		return file;
	}

	static File ezb(File file) throws Exception {
		return ezb(file, "three entries", 0, new int[] { 1, 0, 1 }, SEQS);
	}

	/** The rows of the query, each row's columns joined with '|'. */
	static List<String> rows(File file, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				// JDBC column numbers start at 1, and a SQL null is appended as the text "null".
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * rtrim drops trailing '-' and '.' from each sequence, so trailing padding does not count as a
	 * difference between a file and its saved copy; the other columns are compared as stored.
	 */
	static final String ENTRIES = "select name,accession,taxinfo,rtrim(sequence,'-.'),strain,is_type,is_tagged,"
			+ "seq_order,project_acc from entry order by idx";

	@After
	public void tearDown() throws Exception {
		// Runs after every test, passed or failed: windows left open or answers not used would
		// otherwise reach the next test in the same program.
		closeAll();
		answers.clear();
	}

	@Test
	public void newMakesTypedFileWhoseCommentSurvivesReopen() throws Exception {
		EditorMain main = start();
		// New writes its file into the working directory's data folder, so the file it made is the
		// one not listed before the click.
		List<File> before = Arrays.asList(new File("data").listFiles());
		click("File", "New");
		NewData nd = find(main.getRootPane(), NewData.class).get(0);
		edt(() -> {
			for (JRadioButton r : find(nd, JRadioButton.class))
				r.setSelected(r.getText().equals("16S rRNA (Bacteria)"));
			find(nd, JTextArea.class).get(0).setText("my new 16S file");
			button(nd, "OK").doClick(0);
		});
		File made = null;
		try {
			for (File f : new File("data").listFiles())
				if (!before.contains(f))
					made = f;
			assertNotNull(made);
			// The generated name is noname.ezb, or noname_<n>.ezb when a file with that name
			// already exists.
			assertTrue(made.getName().matches("noname(_\\d+)?\\.ezb"));
			PhyditDoc doc = docOf(made);
			assertEquals(SeqType.SSURRN_BACT, doc.getSeqType());
			assertTrue(doc.secInfo != null && doc.getUsingSecFlag());
			// Closing and reopening shows that the comment and the RNA type were written to the
			// file, not only kept in memory.
			closeAll();
			PhyditDoc again = open(made);
			assertEquals("my new 16S file", again.getDescription());
			assertTrue(again.isRNA());
		} finally {
			// The new file is in the shared data folder, not the temporary folder, so it is
			// deleted here even when a check fails.
			closeAll();
			if (made != null)
				made.delete();
		}
	}

	@Test
	public void openShowsTheChosenFileAfterACancelledChooser() throws Exception {
		File f = ezb(tmp.newFile("open.ezb"));
		// The chooser opened here has no File queued, so the answering thread cancels it; the open
		// that follows must still work.
		click("File", "Open"); // no file queued: the chooser is cancelled
		PhyditDoc doc = open(f);
		assertEquals(Arrays.asList("N0", "N1", "N2"), edt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < doc.tagFrame.tagModel.getRowCount(); i++)
				names.add(String.valueOf(doc.tagFrame.tagModel.getValueAt(i, gui.tag.TagTableModel.COL_NAME)));
			return names;
		}));
		// The fixture tags N0 and N2, so two sequences are selected after opening.
		assertEquals(2, doc.entryManager.getSelectedSequenceSize());
		// Opening puts the file's absolute path at the head of the recent list.
		assertEquals(f.getAbsolutePath(), GlobalConfig.getRecentFileList().get(0));
	}

	@Test
	public void saveWritesTheChangedDocument() throws Exception {
		File f = ezb(tmp.newFile("save.ezb"));
		PhyditDoc doc = open(f);
		doc.entryManager.getSequence(1).name = "Renamed";
		// Save acts on the document whose window is selected, so one of its frames is selected
		// first.
		select(doc.alignFrame);
		click("File", "Save");
		assertEquals(Arrays.asList("N0", "Renamed", "N2"), rows(f, "select name from entry order by idx"));
	}

	@Test
	public void saveAsWritesNewFileAndRefusedOverwriteKeepsName() throws Exception {
		File f = ezb(tmp.newFile("first.ezb"));
		File other = ezb(tmp.newFile("other.ezb"), "other", 0, new int[] { 1 }, "AAAA");
		PhyditDoc doc = open(f);
		select(doc.tagFrame);
		// The answer has no extension, and the saved file is copy.ezb, so Save As adds .ezb to the
		// chosen name.
		answer(new File(tmp.getRoot(), "copy"));
		click("File", "Save As ...");
		File copy = new File(tmp.getRoot(), "copy.ezb");
		assertEquals(rows(f, ENTRIES), rows(copy, ENTRIES));
		assertEquals(copy.getAbsolutePath(), doc.getDataFileName());
		assertEquals(copy.getAbsolutePath(), GlobalConfig.getRecentFileList().get(0));
		// Save As replaces the old path in the recent list instead of adding the new path beside
		// it.
		assertFalse(GlobalConfig.getRecentFileList().contains(f.getAbsolutePath()));

		// Choosing an existing file, then NO_OPTION at the overwrite prompt: the document keeps
		// the copy's name and other.ezb keeps its single AAAA entry.
		answer(other, JOptionPane.NO_OPTION);
		click("File", "Save As ...");
		assertEquals(copy.getAbsolutePath(), doc.getDataFileName());
		assertEquals(Arrays.asList("AAAA"), rows(other, "select sequence from entry"));
		assertEquals(3, open(f).entryManager.size()); // the old name is free to open again
	}

	@Test
	public void failedSaveIsShownAndKeepsTheDocumentChanged() throws Exception {
		File f = ezb(tmp.newFile("fail.ezb"));
		PhyditDoc doc = open(f);
		doc.isDocumentChanged = true;
		f.delete();
		// Deleting the file first lets a folder take its exact path.
		new File(f, "keep").mkdirs(); // a folder in the file's place cannot be written as a database
		messages.clear();
		select(doc.tagFrame);
		click("File", "Save");
		// messages holds each dialog's text in the order shown, and also serves as the failure
		// message of the check.
		assertTrue(messages.toString(), messages.get(0).startsWith("Can not save file"));
		assertTrue(doc.isDocumentChanged);
		// closing it with Yes, as File > Exit does, shows the failure, keeps it open and calls the exit off
		messages.clear();
		answer(JOptionPane.YES_OPTION);
		edt(() -> doc.tagFrame.doDefaultCloseAction());
		// Index 1 because the first message is the save prompt that the queued Yes answers; the
		// save failure comes after it.
		assertTrue(messages.toString(), messages.get(1).startsWith("Can not save file"));
		assertTrue(doc.tagFrame.isShowing());
		assertFalse(EditorMain.GLOBAL_EXIT);
		// Restores the flag for the tests that follow in the same program.
		EditorMain.GLOBAL_EXIT = true;
	}

	@Test
	public void jpdReaderReadsEachFileFromItsStartToItsLastLine() throws Exception {
		start();
		File a = tmp.newFile("a.jpd"), b = tmp.newFile("b.jpd");
		java.nio.file.Files.write(a.toPath(), "first line\nsecond\n".getBytes());
		java.nio.file.Files.write(b.toPath(), "other".getBytes());
		// getLine gives the first line; b's only line has no newline after it and is still
		// returned whole.
		assertEquals("first line", new ReadJPD(a.getPath()).getLine());
		assertEquals("other", new ReadJPD(b.getPath()).getLine());
	}

	@Test
	public void optionOkSetsTheProgramPaths() throws Exception {
		// The three paths are static and shared by all tests, so they are saved here and put back
		// in finally.
		String[] old = { GlobalConfig.BROWSER_PATH, GlobalConfig.MEGA_PATH, GlobalConfig.CLUSTALO_PATH };
		try {
			setOptions("/opt/browser", "/opt/mega", "/opt/clustalo");
			assertEquals("/opt/browser", GlobalConfig.BROWSER_PATH);
			assertEquals("/opt/mega", GlobalConfig.MEGA_PATH);
			assertEquals("/opt/clustalo", GlobalConfig.CLUSTALO_PATH);
		} finally {
			GlobalConfig.BROWSER_PATH = old[0];
			GlobalConfig.MEGA_PATH = old[1];
			GlobalConfig.CLUSTALO_PATH = old[2];
		}
	}

	/** File > Option: fills the browser, MEGA and clustalo fields, then OK. */
	static void setOptions(String browser, String mega, String clustalo) throws Exception {
		// The text fields are taken by position: browser, MEGA and clustalo, in the order the
		// ConfigureFrame holds them.
		click("File", "Option");
		edt(() -> {
			ConfigureFrame cf = find(EditorMain.desktopPane, ConfigureFrame.class).get(0);
			List<JTextField> fields = find(cf, JTextField.class);
			fields.get(0).setText(browser);
			fields.get(1).setText(mega);
			fields.get(2).setText(clustalo);
			button(cf, "OK").doClick(0);
		});
	}

	@Test
	public void fileInformationShowsTheDocumentAndEditsItsComment() throws Exception {
		File f = ezb(tmp.newFile("info.ezb"));
		PhyditDoc doc = open(f);
		select(doc.tagFrame);
		click("File", "File Information");
		FileInfoFrame fif = find(EditorMain.desktopPane, FileInfoFrame.class).get(0);
		List<String> labels = edt(() -> {
			List<String> texts = new ArrayList<String>();
			for (JLabel l : find(fif, JLabel.class))
				texts.add(l.getText());
			return texts;
		});
		assertTrue(fif.isVisible());
		// The labels include the file's absolute path and the entry count, 3 for the default
		// fixture.
		assertTrue(labels.contains(f.getAbsolutePath()));
		assertTrue(labels.contains("3"));
		assertEquals("three entries", edt(() -> find(fif, JTextArea.class).get(0).getText()));
		edt(() -> {
			find(fif, JTextArea.class).get(0).setText("edited comment");
			button(fif, "OK").doClick(0);
		});
		assertEquals("edited comment", doc.getDescription());
		// Editing the comment marks the document changed, so it is offered for saving later.
		assertTrue(doc.isDocumentChanged);
	}

	@Test
	public void recentFilesReopensAClosedFile() throws Exception {
		File f = ezb(tmp.newFile("recent.ezb"));
		open(f);
		closeAll();
		// The Recent Files submenu names its items by absolute path.
		click("File", "Recent Files", f.getAbsolutePath());
		assertEquals(3, docOf(f).entryManager.size());
	}

	@Test
	public void exitCancelledAtTheSavePromptKeepsTheDocumentOpen() throws Exception {
		PhyditDoc doc = open(ezb(tmp.newFile("cancel.ezb")));
		doc.isDocumentChanged = true;
		answer(JOptionPane.CANCEL_OPTION);
		click("File", "Exit"); // would end this JVM if the cancel were not honoured
		assertTrue(doc.tagFrame.isVisible() && !doc.tagFrame.isClosed());
		// A cancelled exit leaves GLOBAL_EXIT true, so later tests are not stopped from exiting.
		assertTrue(EditorMain.GLOBAL_EXIT);
	}

	@Test
	public void exitSavesTheChangedFileAndTheConfig() throws Exception {
		File dir = tmp.newFolder("exit");
		File f = ezb(new File(dir, "exit.ezb"));
		// Child exit codes: 0 on success, 1 when a value read back is wrong, 2 on an exception, 3
		// when Exit returned without ending the JVM.
		assertEquals(0, runProgram(dir, "exit", f.getPath()));
		assertEquals(Arrays.asList("Saved", "N1", "N2"), rows(f, "select name from entry order by idx"));
		File cfg = new File(dir, "config/ralvivik2.cfg");
		// The clustalo path was set to an empty string and is left out of the comparison; the
		// other two keys come in the table's row order.
		assertEquals(Arrays.asList("mega_path|/opt/mega", "browser_path|/opt/browser"),
				rows(cfg, "select * from key_pair where name<>'clustalo_path'"));
		// The recent list is saved as one row, id 1, holding the file's absolute path.
		assertEquals(Arrays.asList("1|" + f.getAbsolutePath()), rows(cfg, "select * from recent_files order by id"));
		assertEquals(0, runProgram(dir, "restart", f.getAbsolutePath())); // the next start reads them back
	}

	@Test
	public void bareFileNameOnTheCommandLineOpens() throws Exception {
		File dir = tmp.newFolder("cmdline");
		ezb(new File(dir, "bare.ezb"));
		// The bare name is resolved against the child's working directory, where the file was
		// written.
		assertEquals(0, runProgram(dir, "cmdline", "bare.ezb"));
	}

	/** Runs Child in a new JVM with dir as working directory, and returns its exit code. */
	private static int runProgram(File dir, String... args) throws Exception {
		// surefire.test.class.path gives the test class path under Maven's Surefire runner, and
		// java.class.path is used otherwise, so the child can load Child and the program.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				Child.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// inheritIO sends the child's output to this process's console, so a stack trace from the
		// child shows in the test log.
		Process p = new ProcessBuilder(cmd).directory(dir).inheritIO().start();
		// A child stuck at a dialog is killed after 120 seconds and the test fails.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("the program did not end");
		}
		return p.exitValue();
	}

	/** What a user does in the program started in a fresh working directory. */
	public static class Child {
		public static void main(String[] args) {
			try {
				run(args);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(2);
			}
		}

		private static void run(String[] args) throws Exception {
			if (args[0].equals("exit")) {
				start();
				setOptions("/opt/browser", "/opt/mega", "");
				PhyditDoc doc = open(new File(args[1]));
				// Renaming and flagging the document makes Exit show the save prompt, which the
				// queued Yes answers.
				doc.entryManager.getSequence(0).name = "Saved";
				doc.isDocumentChanged = true;
				answer(JOptionPane.YES_OPTION);
				click("File", "Exit"); // ends the JVM with 0 after saving
				// Reached only if Exit returned instead of ending the JVM, which the parent sees
				// as code 3.
				System.exit(3);
			} else if (args[0].equals("restart")) {
				start();
				// A new JVM in the same directory must read back the options saved by the exit
				// run, or it exits with 1.
				if (!"/opt/mega".equals(GlobalConfig.MEGA_PATH) || !"/opt/browser".equals(GlobalConfig.BROWSER_PATH))
					System.exit(1);
				click("File", "Recent Files", args[1]);
				System.exit(docOf(new File(args[1])).entryManager.size() == 3 ? 0 : 1);
			} else {
				// Starts the program as the command line does, with the file name as its single
				// argument.
				EditorMain.main(new String[] { args[1] });
				System.exit(docOf(new File(args[1])).entryManager.size() == 3 ? 0 : 1);
			}
		}
	}

	@Test
	public void droppedFilesOpen() throws Exception {
		File a = ezb(tmp.newFile("dropA.ezb"));
		File b = ezb(tmp.newFile("dropB.ezb"));
		start();
		// Offers the two fixture files as a Java file list, the flavor a drop of files carries.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(a, b);
			}
		};
		edt(() -> {
			java.awt.dnd.DropTarget target = EditorMain.desktopPane.getDropTarget();
			// getTransferable is overridden so the desktop's drop target reads the two files
			// without a real drag.
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(10, 10),
					DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
				public Transferable getTransferable() {
					return files;
				}
			});
		});
		assertEquals(3, docOf(a).entryManager.size());
		assertEquals(3, docOf(b).entryManager.size());
	}

	@Test
	public void saveAndOpenKeepEntriesTagsHeaderAndOrder() throws Exception {
		// Tags {0, 1, 1} select N1 and N2, whose seq_order is 20 and 30; seq type 1 and the
		// description must survive Save As and reopening.
		File f = ezb(tmp.newFile("round.ezb"), "round trip", 1, new int[] { 0, 1, 1 }, SEQS);
		PhyditDoc doc = open(f);
		select(doc.tagFrame);
		File g = new File(tmp.getRoot(), "round2.ezb");
		answer(g);
		click("File", "Save As ...");
		assertEquals(rows(f, ENTRIES), rows(g, ENTRIES));
		closeAll();
		PhyditDoc again = open(g);
		assertEquals("round trip", again.getDescription());
		assertEquals(SeqType.SSURRN_BACT, again.getSeqType());
		assertEquals(Arrays.asList(20, 30), Arrays.asList(again.entryManager.getSelectedSequence(0).seq_order,
				again.entryManager.getSelectedSequence(1).seq_order));
	}

	@Test
	public void recentFileListKeepsOrderNoDuplicatesAndItsMaximum() throws Exception {
		// Copies the shared recent list and its hash table so the finally block can restore both
		// for the other tests.
		ArrayList<String> list = new ArrayList<String>(GlobalConfig.recentFileList);
		java.util.Hashtable<String, Integer> hash = new java.util.Hashtable<String, Integer>(GlobalConfig.hashRecentFiles);
		try {
			GlobalConfig.recentFileList.clear();
			GlobalConfig.hashRecentFiles.clear();
			// Twelve adds to an empty list keep the ten newest, newest first, so p0 and p1 are
			// dropped.
			for (int i = 0; i < 12; i++)
				GlobalConfig.addRecentFileList("p" + i);
			assertEquals(Arrays.asList("p11", "p10", "p9", "p8", "p7", "p6", "p5", "p4", "p3", "p2"),
					GlobalConfig.recentFileList);
			// Adding p5 again moves it to the front with no duplicate; adding p0 again puts it
			// first and pushes p2 off the end.
			GlobalConfig.addRecentFileList("p5");
			GlobalConfig.addRecentFileList("p0"); // dropped before, comes back once
			assertEquals(Arrays.asList("p0", "p5", "p11", "p10", "p9", "p8", "p7", "p6", "p4", "p3"),
					GlobalConfig.recentFileList);
			// Replacing p8 removes it from the middle and puts q at the front, so the list still
			// holds ten paths.
			GlobalConfig.replaceRecentFileList("p8", "q");
			assertEquals(Arrays.asList("q", "p0", "p5", "p11", "p10", "p9", "p7", "p6", "p4", "p3"),
					GlobalConfig.recentFileList);
		} finally {
			GlobalConfig.recentFileList.clear();
			GlobalConfig.recentFileList.addAll(list);
			GlobalConfig.hashRecentFiles.clear();
			GlobalConfig.hashRecentFiles.putAll(hash);
		}
	}
}
