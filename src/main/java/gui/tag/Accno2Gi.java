/*
 * Looks up a nucleotide accession through an NCBI Entrez search in GenBank format and extracts the
 * GI number from the VERSION line and an optional MEDLINE id. initPattern must be called first,
 * since the find methods use the compiled patterns. access opens the stream, parse reads it line
 * by line, findEntry takes each line's leading keyword, and findGi or findMedline fill the shared
 * group fields. Results live in static fields, so each access call replaces the previous lookup.
 */
package gui.tag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Accno2Gi {
	
	private static String GI = null;
	private static String Medline = null;
	private static BufferedReader br = null;
	private static String conStr = null;
	private static URL url = null;
	
	/*** for data conversion ***/
	private static int lCnt = 0;
	private static Pattern patternEntry;
	private static Pattern patternVersion;
	private static Pattern patternMedline;
	
	private static Matcher matcherEntry;
	private static Matcher matcherVersion;
	private static Matcher matcherMedline;
	
	private static String group1 = null;
	private static String group2 = null;
	private static String group3 = null;

	public static void initPattern() {
		patternEntry = Pattern.compile("\\s*(\\w+)\\.*");
		patternVersion = Pattern.compile("\\s*(\\w+)\\s*(\\S*)\\s*(\\S*)");
		patternMedline = Pattern.compile("\\s*(\\w+)\\.*>(\\d{5,})<\\.*");
	}

	/**
	 * True when either a GI or a MEDLINE id was found; I/O errors, or a stream still not ready
	 * after the retries, give false. Both fields are cleared first so a failed lookup shows no
	 * stale values.
	 */
	public static boolean access(String accessionNum) {		

		int tryindex = 0;
		GI = null;
		Medline = null;
		try {
			br = null;
			String conStr = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=Search&term=" +
								URLEncoder.encode(String.valueOf(accessionNum), "UTF-8") + "&doptcmdl=GenBank";
			
			URL url = new URL(conStr);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			tryindex = 0;
		
			// reopen the stream until data is ready, at most three more times
			while (!br.ready()) {
				url = new URL(conStr);
				br = new BufferedReader(new InputStreamReader(url.openStream()));

				tryindex++;
				
				// tryindex counts reopenings; after the third the loop stops whether or not data
				// is ready, and the check below decides.
				if (tryindex == 3) {
					break;
				}
			}
			
			if (br.ready()) {
				parse(br);
				// parse's own return value is ignored; success is judged only by whether either
				// field got set.
				if ((GI != null) || (Medline != null)) {
					return true;
				}
			}
		} catch (IOException e) {
			return false;
		}
		return false;
	}

	private static boolean parse(BufferedReader br) {
		String line = "";
		String strEntry = "";
		
		try {
			while (( line = br.readLine() ) != null) {	
				strEntry = findEntry(line);
				
				if ("VERSION".equals(strEntry)) { // group3 holds the "GI:" prefixed number
					findGi(line);
					// For a line like 'VERSION AB000001.1 GI:12345', group3 is 'GI:12345' and
					// substring(3) leaves '12345'; a VERSION line with fewer than three tokens
					// leaves group3 empty, ends parsing and leaves GI unset.
					if (group3.length() >= 3) {
						GI = group3.substring(3);
					} else {
						return false;	
					}
				} else if ("MEDLINE".equals(strEntry)) {
					// The MEDLINE line ends parsing; Medline takes the run of five or more digits
					// caught between '>' and '<' right after a word, or null when the line has no
					// such run.
					Medline = (findMedline(line) != null) ? group2 : null;
					return true;
				} else if ("ORIGIN".equals(strEntry)) {
					return true;
				}
			}
		} catch (NullPointerException npe) {
			System.out.println("Null Pointer Error occurred " );
			return false;
		} catch (IOException ex) {
			System.out.println("Error in line 16 state:readLine:" + ex );
			return false;
		}
		return true;
	}

	/**
	 * Uses the three-token version pattern, so group1 is simply the first word of the line; a line
	 * with no word character returns null, because group(1) then throws and the exception is
	 * swallowed.
	 */
	public static String findEntry(String inputLine) {
		boolean find = false;

		try {
			matcherEntry = patternVersion.matcher(inputLine);

			if (matcherEntry.find()) {
				find = true;
			}

			if (matcherEntry.groupCount() >= 1) {
				group1 = matcherEntry.group(1);
			}
		} catch (IllegalStateException e) {
		}

		if (find) {
			return group1;
		} else {
			return null;
		}
	}
	
	public static String findGi(String inputLine) {
		boolean find = false;

		try {
			matcherVersion = patternVersion.matcher(inputLine);

			if (matcherVersion.find()) {
				find = true;
			}

			if (matcherVersion.groupCount() >= 1) {
				group1 = matcherVersion.group(1);
			}

			if (matcherVersion.groupCount() >= 2) {
				group2 = matcherVersion.group(2);
			}

			if (matcherVersion.groupCount() >= 3) {
				group3 = matcherVersion.group(3);
			}
		} catch (IllegalStateException ise) {
			return null;
		}

		if (find) {
			return group1;
		} else {
			return null;
		}
	}	

	public static String findMedline(String inputLine) {
		boolean find = false;

		try {
			matcherMedline = patternMedline.matcher(inputLine);

			if (matcherMedline.find()) {
				find = true;
			}

			if (matcherMedline.groupCount() >= 1) {
				group1 = matcherMedline.group(1);
			}

			if (matcherMedline.groupCount() >= 2) {
				group2 = matcherMedline.group(2);
			}

			if (matcherMedline.groupCount() >= 3) {
				group3 = matcherMedline.group(3);
			}
		} catch (IllegalStateException ise) {
			return null;
		}

		if (find) {
			return group1;
		} else {
			return null;
		}
	}	

	
	public static String getGi() {
		return GI;
	}
	
	public static String getMedline() {
		return Medline;
	}	
}
