/*
 * Drives phylogeny features through the running GUI and checks the rules beneath them. Documents
 * open from a copy of an example database, optionally cut down to given rows; menu and toolbar
 * actions then write a newick tree to output/tree.ezb.tre under the app home, which the tests
 * parse into tip branch lengths. Column filtering, Jukes-Cantor distances and Neighbor Joining are
 * also called directly, and the NJ output is compared with a known additive tree.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static ralvivik.GuiTestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import algorithms.distance.Distance;
import algorithms.tree.nj.NJ;
import parser.DataRefinery;
import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import structure.PhyditDoc;
import structure.RefinedData;

/** Phylogeny jobs (Neighbor Joining, Replace accessions) and the column, distance and NJ rules under them. */
public class TreeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A copy of an example as .ezb; with seqs, its entries become just those, all tagged. */
	private PhyditDoc open(String example, String... seqs) throws Exception {
		// Every call uses the same file name, replacing any earlier copy, so the tree written for
		// it lands at output/tree.ezb.tre.
		File f = new File(tmp.getRoot(), "tree.ezb");
		Files.copy(new File("data/example", example).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (seqs.length > 0)
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath())) {
				// Rows past the given count are deleted; rows 1 to n (idx starts at 1) then get
				// the sequences and the tag.
				c.createStatement().executeUpdate("DELETE FROM entry WHERE idx>" + seqs.length);
				PreparedStatement ps = c.prepareStatement("UPDATE entry SET sequence=?, is_tagged=1 WHERE idx=?");
				for (int i = 0; i < seqs.length; i++) {
					ps.setString(1, seqs[i]);
					ps.setInt(2, i + 1);
					ps.executeUpdate();
				}
			}
		// Qualified, because this class's own open method hides the statically imported one.
		PhyditDoc doc = ralvivik.GuiTestSupport.open(f);
		select(doc.tagFrame);
		return doc;
	}

	private static NJWindow njWindow() throws Exception {
		return edt(() -> {
			for (JInternalFrame f : EditorMain.desktopPane.getAllFrames())
				if (f instanceof NJWindow && f.isVisible())
					return (NJWindow) f;
			throw new AssertionError("no NJ window");
		});
	}

	/** Branch length of each tip of a newick tree. */
	private static Map<String, Double> tips(String newick) {
		Map<String, Double> tips = new HashMap<String, Double>();
		// A tip is a label right after '(' or ',' then ':' and a number; inner branches follow ')'
		// and are skipped, so (A:1.0,B:2.0):1.0 yields A=1.0 and B=2.0 only.
		Matcher m = Pattern.compile("[(,]([^(),:;]+):([-0-9.E]+)").matcher(newick);
		while (m.find())
			tips.put(m.group(1), Double.valueOf(m.group(2)));
		return tips;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Treeing > Neighbor Joining and the toolbar button: NJWindow OK writes output/<file>.tre. */
	@Test
	public void neighborJoiningWritesTree() throws Exception {
		PhyditDoc doc = open("Example_Bacteria_SSU.eze");
		File tre = new File(GlobalConfig.RALVIVIK_HOME, "output/tree.ezb.tre");
		// Deleting first makes read fail if OK writes no new tree.
		tre.delete();
		click("Phylogeny", "Treeing", "Neighbor Joining");
		press(njWindow(), "OK");
		String all = read(tre);
		Map<String, Double> tips = tips(all);
		assertEquals(4, tips.size());
		assertTrue(all.endsWith(");"));
		// Pseudomonas, which starts with three gaps, is no farther off than the others
		for (String name : new String[] { "Escherichia_coli", "Salmonella_enterica", "Pseudomonas_aeruginosa",
				"Staphylococcus_aureus" })
			assertTrue(all, Math.abs(tips.get(name)) < 0.2);

		tre.delete();
		select(doc.tagFrame);
		toolbar("Neighbor Joining");
		NJWindow w = njWindow();
		// Dropping gapped columns changes the distances and Name + Strain lengthens the labels, so
		// the Escherichia tip differs from the first run.
		press(w, "All columns without gap");
		press(w, "Name + Strain");
		press(w, "OK");
		String noGap = read(tre);
		assertTrue(noGap.contains("Escherichia_coli_ATCC_11775"));
		assertNotEquals(tips.get("Escherichia_coli"), tips(noGap).get("Escherichia_coli_ATCC_11775"));
	}

	/** Phylogeny > Replace accessions: zZ<acc>zZ labels become entry labels; unknown ones stay. */
	@Test
	public void replaceAccessionsInNewick() throws Exception {
		open("Example_Bacteria_SSU.eze");
		File nwk = tmp.newFile("t.nwk");
		// The two EX accessions are expected to become the Escherichia and Pseudomonas labels,
		// while XX9 matches no entry and stays; the result is written beside the input as
		// t_replaced.nwk.
		Files.write(nwk.toPath(), "((zZEX000001zZ:0.1,zZEX000003zZ:0.2):0.05,zZXX9zZ:0.3);".getBytes("UTF-8"));
		answer(nwk);
		click("Phylogeny", "Replace accessions in a newick file");
		JInternalFrame dialog = edt(() -> find(EditorMain.desktopPane, ReplaceAccDialog.class).get(0));
		press(dialog, "Name + Strain");
		press(dialog, "OK");
		assertEquals("((Escherichia_coli_ATCC_11775_T_:0.1,Pseudomonas_aeruginosa_PAO1:0.2):0.05,zZXX9zZ:0.3);",
				read(new File(tmp.getRoot(), "t_replaced.nwk")));
	}

	private static String[] refined(DataRefinery dr, int percent, boolean skipThird) throws Exception {
		// percent is the share of rows that must hold a base in a column, and skipThird drops each
		// codon's third column.
		Vector<RefinedData> v = dr.getRefinedData(percent, skipThird);
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = v.get(i).szSequence;
		return s;
	}

	/** NJ columns: all (only empty columns go), at least N % bases, without gap; skip 3rd base keeps rows aligned. */
	@Test
	public void refineryColumnOptions() throws Exception {
		PhyditDoc doc = open("Example_Bacteria_rpoB.eze", "ATGAAACCC", "ATG---CCC", "--GAAACCA", "---AAACCC");
		String[] rows = { "ATGAAACCC", "ATG---CCC", "--GAAACCA", "---AAACCC" };
		// Bases per column are 2,2,3,3,3,3,4,4,4 of 4 rows, so 0 and 50 keep every column.
		assertArrayEquals(rows, refined(new DataRefinery(doc), 0, false));
		assertArrayEquals(rows, refined(new DataRefinery(doc), 50, false));
		// At 75 a column needs 3 bases, so columns 0-1 go; at 100 only the last three, gap-free,
		// remain.
		assertArrayEquals(new String[] { "GAAACCC", "G---CCC", "GAAACCA", "-AAACCC" },
				refined(new DataRefinery(doc), 75, false));
		assertArrayEquals(new String[] { "CCC", "CCC", "CCA", "CCC" }, refined(new DataRefinery(doc), 100, false));
		// Columns 2, 5 and 8 go, leaving pairs 0-1, 3-4 and 6-7 in every row.
		assertArrayEquals(new String[] { "ATAACC", "AT--CC", "--AACC", "--AACC" },
				refined(new DataRefinery(doc), 0, true));
	}

	/** Jukes-Cantor over columns where both rows hold a base: 10 of 100 differ gives 0.1073. */
	@Test
	public void jukesCantorDistance() {
		// a is 100 A's; b turns its first ten into T.
		String a = new String(new char[100]).replace('\0', 'A');
		String b = "TTTTTTTTTT" + a.substring(10);
		Vector<RefinedData> v = new Vector<RefinedData>();
		// The four added columns never hold a base in both rows of a pair, so a and b compare 100
		// columns with 10 differing, and a against a differs nowhere.
		for (String s : new String[] { a + "----", b + "..AC", a + "AC--" }) {
			RefinedData rd = new RefinedData();
			rd.szSequence = s;
			v.add(rd);
		}
		double[][] d = new Distance(0, v).makeMatrix();
		// p = 0.1 gives -0.75 ln(1 - 0.1333) = 0.107326, which must come back rounded to four
		// decimals.
		assertEquals(0.1073, d[0][1], 1e-9);
		assertEquals(d[0][1], d[1][0], 0);
		assertEquals(0.0, d[0][2], 0);
		assertEquals(0.1073, d[1][2], 1e-9);
	}

	/** NJ recovers the branch lengths of the tree behind an additive matrix. */
	@Test
	public void njRecoversAdditiveTree() throws Exception {
		PhyditDoc doc = open("Example_Bacteria_SSU.eze");
		// ((A:1,B:2):1,C:3,D:4)
		double[][] m = { { 0, 3, 5, 6 }, { 3, 0, 6, 7 }, { 5, 6, 0, 7 }, { 6, 7, 7, 0 } };
		File tre = new File(GlobalConfig.RALVIVIK_HOME, "output/tree.ezb.tre");
		// no outgroup (-1)
		edt(() -> new NJ(new String[] { "A", "B", "C", "D" }, -1, copy(m), doc));
		Map<String, Double> tips = tips(read(tre));
		assertEquals(1.0, tips.get("A"), 1e-9);
		assertEquals(2.0, tips.get("B"), 1e-9);
		assertEquals(3.0, tips.get("C"), 1e-9);
		assertEquals(4.0, tips.get("D"), 1e-9);
		assertTrue(read(tre).contains("(A:1.0,B:2.0):1.0"));
		// the first OTU as outgroup: the tree hangs from A's node
		edt(() -> new NJ(new String[] { "A", "B", "C", "D" }, 0, copy(m), doc));
		// With A as outgroup its branch closes the root, and C and D join under a 1.0 branch.
		assertEquals("(B:2.0,(C:3.0,D:4.0):1.0,A:1.0);", read(tre));
	}

	/**
	 * Each row is cloned, since cloning the outer array alone would share the rows.
	 */
	private static double[][] copy(double[][] m) {
		double[][] c = new double[m.length][];
		for (int i = 0; i < m.length; i++)
			c[i] = m[i].clone();
		return c;
	}
}
