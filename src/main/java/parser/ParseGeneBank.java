/*
 * Extracts header fields and the sequence from one GenBank flat-file record. Lines before ORIGIN
 * go to parseGeneBank, which calls findLineEntry to take the line's first word as its key, then
 * reads the value from the matcher that findLineEntry leaves behind. Lines after ORIGIN go to
 * parseBase, which appends sequence letters until a "//" line. The text can be given whole to
 * parse() or fed one line at a time to parse(String); the collected sequence is upper-cased into
 * origin. Patterns, matchers and the header counter are static, so all instances share them.
 */
package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseGeneBank {
	private String locus;

	private String accession;

	private String gi;

	private String definition;

	private String source;

	/**
	 * These blank defaults make toString print nothing rather than null when a record lacks these
	 * lines.
	 */
	private String medline = "";

	private String pubmed = "";

	private String strain = "";

	private int[] baseCount = new int[4];

	private String origin;

	private StringBuffer originBuffer = new StringBuffer();

	private String strGeneBank;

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
	
	private static int cnt = 0; 

	/**
	 * The empty constructor.
	 */
	public ParseGeneBank() {

	}

	/**
	 * The simple constructor.
	 * 
	 * Accept the String of GeneBank file format as its argument.
	 * @param gb - the String of GeneBank file format
	 * 
	 */
	public ParseGeneBank(String gb) {
		strGeneBank = gb;
	}

	/**
	 * Parses the whole GeneBank text line by line.
	 */
	public void parse() {
		int iStart = 0;
		int iEnd = 0;
		int iLength = 0;
		int iRowCnt = 0;

		// Each found line keeps its '\n', text after the last newline is never processed, and the
		// loop stops once "//" has been seen.
		patternLine = Pattern.compile("\n", Pattern.MULTILINE);
		matcherLine = patternLine.matcher(strGeneBank);
		while (matcherLine.find()) {
			iRowCnt++;
			iEnd = matcherLine.end();
			String inputLine = strGeneBank.substring(iStart, iEnd);

			if (bOriginEnd == true) {
				break;
			}
			if (bOrigin == true) {
				parseBase(inputLine);
			} else {
				parseGeneBank(inputLine);
			}
			iStart = iEnd;
		}

		origin = originBuffer.toString();
		origin = origin.toUpperCase();

	}

	/**
	 * Parses a single line.
	 * 
	 * @return true when the end of the ORIGIN section was reached.
	 */
	public boolean parse(String strSingleLine) {

		if (bOrigin == true) {
			parseBase(strSingleLine);
		} else {
			parseGeneBank(strSingleLine);
		}

		if (bOriginEnd == true) {
			origin = originBuffer.toString();
			origin = origin.toUpperCase();

			// The flag is cleared so the next call does not report the end again.
			bOriginEnd = false;
			return true;
		} else {
			return false;
		}

	}

	public void parseGeneBank(String inputLine) {
		try {
			// The DEFINITION, ACCESSION, SOURCE, MEDLINE and PUBMED branches read groups from the
			// matcher set by this call, so it must come first.
			preEntry = entry;

			entry = findLineEntry(inputLine);
			if ("LOCUS".equals(entry)) {
				// Group 1 is the token after the key: "LOCUS       SCU49845     5028 bp" gives
				// locus "SCU49845".
				pattern = Pattern.compile("\\s*\\w*\\s*(\\S*).*");
				matcher = pattern.matcher(inputLine);

				if (matcher.find()) {
					locus = matcher.group(1);
				}
			} else if ("DEFINITION".equals(entry)) {
				// The definition runs from the start of the line's second word to the end of the
				// line.
				definition = inputLine.substring(matcher.start(2), inputLine.length());
				definition = definition.trim();

				// erase the newline char if exists.
				definition = definition.replaceAll("\\n", "");
			} else if ("ACCESSION".equals(entry)) {
				accession = matcher.group(2);
			} else if ("VERSION".equals(entry)) {
				pattern = Pattern.compile("GI:(\\w+)", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(inputLine);
				if (matcher.find()) {
					gi = matcher.group(1);
				}
			} else if ("SOURCE".equals(entry)) {
				source = inputLine.substring(matcher.start(2), inputLine.length());
			} else if ("MEDLINE".equals(entry)) {
				medline = matcher.group(2);
				medline = medline.trim();
			} else if ("PUBMED".equals(entry)) {
				pubmed = matcher.group(2);
			} else if ("strain".equals(entry)) {
				// Qualifier lines such as /strain="K-12" reach this branch because findLineEntry's
				// search skips the leading '/'. That gives the key "strain" and the quoted text
				// K-12.
				pattern = Pattern.compile("\"(.*)\"");
				matcher = pattern.matcher(inputLine);
				if (matcher.find()) {
					strain = matcher.group(1);
				}
			} else if ("BASE".equals(entry)) {
				String[] variable;

				// Splitting "BASE COUNT 1234 a 567 c 890 g 1011 t" on whitespace puts the counts
				// at indexes 2, 4, 6 and 8. A non-numeric or missing count throws an exception
				// that this method does not catch.
				pattern = Pattern.compile("\\s+");
				variable = pattern.split(inputLine);

				baseCount[0] = Integer.parseInt(variable[2]);
				baseCount[1] = Integer.parseInt(variable[4]);
				baseCount[2] = Integer.parseInt(variable[6]);
				baseCount[3] = Integer.parseInt(variable[8]);
			} else if ("ORIGIN".equals(entry)) {
				bOrigin = true;
			}
		} catch (IllegalStateException e) {

		}
	}

	public void parseBase(String inputLine) {
		String[] values;
		patternBase = Pattern.compile("\\s+");

		// trim, as parse() passes each line with its '\n'
		if ("//".equals(inputLine.trim())) {
			bOriginEnd = true;
			return;
		}

		try {
			// A line such as "        1 gatcctccat atacaacggt" splits into "", "1", "gatcctccat"
			// and "atacaacggt". Starting at index 2 skips the empty leading token and the position
			// number.
			values = patternBase.split(inputLine);

			for (int i = 2; i < values.length; i++)
				originBuffer.append(values[i]);

		} catch (IllegalStateException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public String findLineEntry(String inputLine) {
		boolean find = false;
		try {
			// find() is not anchored, so the key is the first run of word characters anywhere on
			// the line. All three groups always exist in this pattern. When find fails, reading
			// them throws IllegalStateException, which is caught, and null is returned.
			pattern = Pattern.compile("\\s*(\\w+)\\s*(\\w*)\\s*(\\w*)\\.*");
			matcher = pattern.matcher(inputLine);

			if (matcher.find()) {
				find = true;
			}

			if (matcher.groupCount() >= 1) {
				group1 = matcher.group(1);
			}
			if (matcher.groupCount() >= 2) {
				group2 = matcher.group(2);
			}
			if (matcher.groupCount() >= 3) {
				group3 = matcher.group(3);
			}

		} catch (IllegalStateException e) {
		}

		if (find) {
			return group1;
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		String[] fields = {
				"locus -> " + locus + "\n",
				"definition -> " + definition + "\n",
				"accession -> " + accession + "\n",
				"gi -> " + (gi == null ? "0" : gi) + "\n",
				"source -> " + source + "\n",
				"medline -> " + medline + "\n",
				"pubmed -> " + pubmed + "\n",
				"strain -> " + strain + "\n",
				"base count 0 -> " + baseCount[0] + "\n",
				"base count 1 -> " + baseCount[1] + "\n",
				"base count 2 -> " + baseCount[2] + "\n",
				"base count 3 -> " + baseCount[3] + "\n",
				"origin -> " + origin
		};

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
			sb.append(fields[i]);
		return sb.toString();
	}
	
	public String toString(String delim) {
		// The empty first field is skipped by the loop below, which starts at 1.
		String[] fields = {
				"",
				locus + delim, 
				definition + delim,
				accession + delim,
				(gi == null ? "0" : gi) + delim, 
				source + delim,
				medline + delim, 
				pubmed + delim, 
				strain + delim,
				baseCount[0] + delim, 
				baseCount[1] + delim, 
				baseCount[2] + delim,
				baseCount[3] + delim,
				origin			
		};
		
		String header = "";
		
		// the header line is written only once
		if (cnt == 0) {
			header = "locus" + delim 
				+ "definition" + delim 
				+ "accession" + delim
				+ "gi" + delim 
				+ "source" + delim 
				+ "medline" + delim 
				+ "pubmed" + delim 
				+ "strain" + delim
				+ "basecount[0]" + delim 
				+ "basecount[1]" + delim 
				+ "basecount[2]" + delim 
				+ "basecount[3]" + delim
				+ "origin" + delim + "\n";
		} else {
			header = "";
		}
		// cnt is static, so only the first toString(delim) call across all instances gets the
		// header.
		cnt++;
		String result = "";

		StringBuilder sb = new StringBuilder();
		sb.append(header);
		
		for (int i = 1; i < fields.length; i++)
			sb.append(fields[i]);
		result = sb.toString();
		return result;
	}

	public void setGeneBankText(String gb) {
		strGeneBank = gb;
	}

	public String getLocus() {
		return locus;
	}

	public String getAccession() {
		return accession;
	}

	public String getGi() {
		return gi;
	}

	public String getDefinition() {
		return definition;
	}

	public String getSource() {
		return source;
	}

	public String getMedLine() {
		return medline;
	}

	public String getPubmed() {
		return pubmed;
	}

	public String getStrain() {
		return strain;
	}

	/**
	 * The slots follow the order of the BASE COUNT line: A, C, G, T.
	 */
	public int getBaseCountA() {
		return baseCount[0];
	}

	public int getBaseCountC() {
		return baseCount[1];
	}

	public int getBaseCountG() {
		return baseCount[2];
	}

	public int getBaseCountT() {
		return baseCount[3];
	}

	public String getOrigin() {
		return origin;
	}

}
