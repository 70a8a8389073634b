package parser;

import java.util.ArrayList;

/**
 * Splits GenBank flat text holding several records into one ParseGeneBank per record.
 */
public class ParseMultiple {

	private String strText;

	private ParseGeneBank[] parseGeneBankArr = new ParseGeneBank[0];

	public ParseMultiple(String text) {
		strText = text;
	}

	/**
	 * Feeds the text line by line, without "\r" and trailing blanks, to a ParseGeneBank; each "//"
	 * line closes the record and starts a new one. A last record without "//" is dropped.
	 */
	public void parseMultipleGeneBank() {
		ArrayList<ParseGeneBank> records = new ArrayList<ParseGeneBank>();
		ParseGeneBank pgb = new ParseGeneBank();
		String[] lines = strText.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].replace("\r", "").replaceAll("\\s+$", "");
			if (pgb.parse(line)) {
				records.add(pgb);
				pgb = new ParseGeneBank();
			}
		}
		parseGeneBankArr = records.toArray(new ParseGeneBank[records.size()]);
	}

	public ParseGeneBank[] getParseGeneBankArr() {
		return parseGeneBankArr;
	}
}
