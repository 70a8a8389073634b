/*
 * Reads FASTA text in one of two ways. Built with a reader and a PhyditDoc, parseWithReader feeds
 * each line to parseLine, which collects one Entry per '>' record into vec for getEntrySequences.
 * Built with a string, parse handles only the first record: its header line becomes definition,
 * and the lines that follow, up to the first blank one, are joined and upper-cased into origin.
 */
package parser;

import ezdb.table.Entry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import structure.PhyditDoc;

/**
 * Parse the Fasta file and create Sequences
 */
public class ParseFasta {
	private String locus;

	private String accession;

	private String gi;

	private String definition;

	private String source;

	private String medline;

	private String pubmed;

	private String strain;

	private String type;

	private int i_Type;

	private int[] baseCount = new int[4];

	private String origin;

	private StringBuffer originBuffer = new StringBuffer();

	private Vector<Entry> vec;
	
	private String szNucleotide = "";

	private Entry seq = null;
	
	private String strFasta;

	private static Pattern pattern;

	private static Pattern patternBase;

	private static Pattern patternLine;

	private static Matcher matcher;

	private static Matcher matcherLine;

	private boolean bOrigin = false;

	private boolean bOriginEnd = false;

	private String entry = null;

	private String preEntry = null;

	private String group1 = null;

	private String group2 = null;

	private String group3 = null;
	
	private File targetFile;
	
	private BufferedReader bufReader;
	
	private PhyditDoc pDoc;
		
	private static int cnt = 0;
	
	public ParseFasta(BufferedReader br, PhyditDoc doc) {
		this.pDoc = doc;
		bufReader = br;
		vec = new Vector<Entry>();
	}
	
	
	public ParseFasta(String fasta) {
		strFasta = fasta;
	}

	/**
	 * parse the input via reader.
	 */
	public void parseWithReader() {
		// An IOException ends reading silently; records already added stay in vec, but the record
		// still open is not added.
		String line;	
		try {
			while ((line = bufReader.readLine()) != null) {
				parseLine(line);
			}
			// the last record, when no "end" line closed it
			if (seq != null) {
				seq.sequence = szNucleotide;
				vec.add(seq);
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * parse input via FastaString
	 */
	public void parse() {
		int iStart = 0;
		int iEnd = 0;
		int iLength = 0;
		int iRowCnt = 0;

		patternBase = Pattern.compile("\\s+");
		patternLine = Pattern.compile("\n", Pattern.MULTILINE);
		matcherLine = patternLine.matcher(strFasta);
		// Only lines ending in '\n' are found, so text after the last newline is never processed,
		// and each line passed on keeps its '\n'.
		while (matcherLine.find()) {
			iRowCnt++;
			iEnd = matcherLine.end();
			String inputLine = strFasta.substring(iStart, iEnd);

			if (bOriginEnd == true) {
				break;
			}
			if (bOrigin == true) {
				parseBase(inputLine);
			} else {
				parseFasta(inputLine);
			}
			iStart = iEnd;
		}

		origin = originBuffer.toString();
		origin = origin.toUpperCase();
		
	}


	/**
	 * Lines before the first '>' are ignored. The header's text, including its newline, becomes
	 * definition and switches parse over to collecting bases.
	 */
	public void parseFasta(String inputLine) {
		if (">".equals(inputLine.substring(0, 1))) {
			definition = inputLine.substring(1);
			bOrigin = true;
		}
	}

	public void parseBase(String inputLine) {
		// A blank line ends the record; later lines, including any further records, are not read.
		if (inputLine.trim().length() == 0) {
			bOriginEnd = true;
			return;
		}

		originBuffer.append(inputLine);

	}

	@Override
	public String toString() {
		String[] fields = { 
				"definition -> " + definition + "\n",
				"accession -> " + accession + "\n",
				"gi -> " + (gi == null ? "0" : gi) + "\n",
				"origin -> " + origin
		};

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
			sb.append(fields[i]);
		return sb.toString();
	}

	public String toString(String delim) {
		String[] fields = { definition + delim, origin };

		String result = "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
			sb.append(fields[i]);
		result = sb.toString();
		return result;
	}

	public void setFastaText(String fasta) {
		strFasta = fasta;
	}

	public String getDefinition() {
		return definition;
	}

	public String getOrigin() {
		return origin;
	}
	
	public void parseLine(String line) {
		// A record is added when the next '>' or an "end" line arrives, or by parseWithReader at the
		// end of the input. An "end" line closes the record, so one with no open record is ignored.
		if (line.startsWith(">")) {
			if (seq != null) {
				seq.sequence = szNucleotide;
				vec.add(seq);
			}
			// The new record is tied to pDoc. Any text gathered before the first header is
			// discarded by the reset below.
			seq = Entry.getInstance(pDoc);
			seq.name = line.substring(1);
			szNucleotide = "";
		} else if (line.startsWith("end")) {
			if (seq != null) {
				seq.sequence = szNucleotide;
				vec.add(seq);
			}
			seq = null;
		} else {
			// Lines are joined exactly as read, so any spaces inside them stay in the sequence.
			szNucleotide = szNucleotide.concat(line);
		}
	}
	
	/**
	 * @return Sequences
	 */
	public Vector getEntrySequences() {
		return vec;
	}
	
}
