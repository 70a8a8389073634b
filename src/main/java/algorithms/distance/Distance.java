package algorithms.distance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDesktopPane;

import structure.PhyditDoc;
import structure.RefinedData;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

/**
 * Holds aligned sequences and fills a symmetric matrix of pairwise distances, either Jukes-Cantor
 * or Kimura two-parameter. The column counters and search state are instance fields that each
 * distance call resets, so calls on one instance must not overlap.
 */
public class Distance {

	final int NJ_FLAG = 0;

	final int FITCH_FLAG = 1;

	final int JNC_FLAG = 0; // Jukes-Cantor distance FLAG

	final int KTP_FLAG = 1; // Kimura Two Parameters distance FLAG

	final double dConst1 = 0.4;

	final double dConst2 = 0.6;

	int nDstnce_FLAG;

	SequenceArrayManager sam;

	SequenceArrayList sal;

	File file;

	BufferedReader bReader;

	double dSlope; // the slope to find maximum value of the likelihood

	// function

	double p1;

	double p2;

	double p3;

	double q1;

	double q2;

	double q3;

	int nSameBaseColumns = 0; // the number of columns in which the

	// same nucleotides appear in both of the

	// sequences.

	int nSameGroupColumns = 0; // the number of columns in which both

	// of the sequences are members of the

	// same group (purine or pyrimidine) and

	// nucleotides are different from each

	// other.

	int nBothNucleotidesColumns = 0; // the number of columns in which both of the

	// seqences have nucleotide bases.

	int nLengthOfSequence; // the length of the sequences for
	// the distance matrix

	int nNumberOfSequence; // the number of the sequences

	double dProportionOfDifferentBases; // the proportion of different bases

	double dDistance; // the distance

	double dDelta; // the increment of the formula

	double[][] dDisMatrix; // the matrix of distances

	String[] arrSequences; // contains each sequnce

	String[] arrNames; // contains each sequence's name

	String[] arrSID; // contains short id

	String[] arrStr; // get information of matrix file

	JDesktopPane dPane;

	public Distance() {
	}

	/**
	 * parse matrix file
	 * 
	 * @param dstnce_flag
	 * @param strFileName
	 */
	public Distance(int dstnce_flag, String strFileName) {

		// Reads a file whose first line is "count length". The first block has one line per
		// sequence: an 11-character name field, then bases. Each later block adds up to 60 more
		// columns per sequence, and a single separator line comes before each later block.
		nDstnce_FLAG = dstnce_flag;

		try {
			file = new File(strFileName);

			bReader = new BufferedReader(new FileReader(file));

		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		}

		dSlope = 0; // the slope to find maximum value of the likelihood

		// function
		p1 = 0;
		p2 = 0;
		p3 = 0;
		q1 = 0;
		q2 = 0;
		q3 = 0;
		nSameBaseColumns = 0;
		nSameGroupColumns = 0;
		nBothNucleotidesColumns = 0;
		nLengthOfSequence = 0;
		dProportionOfDifferentBases = 0;
		dDistance = 0;
		dDelta = 0;

		boolean isFirstLine = true;
		int nIteration = 0;
		int nCircle = 0;
		int nLine = 0;
		String szLine = null;

		try {
			do {

				szLine = bReader.readLine();

				if (isFirstLine) {

					StringTokenizer st = new StringTokenizer(szLine, " ");
					nNumberOfSequence = Integer.parseInt(st.nextToken());
					nLengthOfSequence = Integer.parseInt(st.nextToken());

					// nIteration is the number of 60-column blocks, rounded up. For example, a
					// length of 130 gives 3 blocks.
					nIteration = nLengthOfSequence / 60;
					if ((nLengthOfSequence % 60) != 0) {
                        nIteration++;
                    }

					arrNames = new String[nNumberOfSequence];
					arrSequences = new String[nNumberOfSequence];
					dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];
					// Blocks plus separators. With 3 sequences and 3 blocks this is 3*3 + 2 = 11
					// lines.
					arrStr = new String[nIteration * nNumberOfSequence + (nIteration - 1)];
					isFirstLine = false;

				} else {

					// Blank lines are stored because they are "" rather than null. readLine keeps
					// returning null at end of stream, so reading stops after nIteration + 1 null
					// reads.
					if (szLine == null) {
                        nCircle++;
                    } else {
                        arrStr[nLine++] = szLine;
                    }
				}
			} while (nCircle <= nIteration);

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		int n = 1;
		for (int i = 0; i < arrStr.length; i++) {

			// Skips separator lines. With 3 sequences, indices 3 and 7 are separators.
			if (i == (nNumberOfSequence + 1) * n - 1) {
                n++;
            } else {

				String str = arrStr[i];
				if (i < nNumberOfSequence) {
					arrNames[i] = str.substring(0, 11);
					arrSequences[i] = str.substring(11);
				} else {
					// Maps a continuation line back to its sequence. With 3 sequences, index 5
					// gives 5 % 4 = 1.
					arrSequences[i % (nNumberOfSequence + 1)] += str;
				}
			}
		}
		for (int i = 0; i < nNumberOfSequence; i++) {

			// Spaces are removed, and the comparison length drops to the shortest sequence, so
			// charAt in the distance methods stays in range.
			arrSequences[i] = arrSequences[i].replaceAll(" ", "");
			if (arrSequences[i].length() < nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
		}
	}

	/**
	 * This contructor parse PhyditDoc
	 * 
	 * @param dstnce_flag
	 * @param pDoc
	 * @param desktopPane
	 */
	public Distance(int dstnce_flag, PhyditDoc pDoc, JDesktopPane desktopPane) {

		nDstnce_FLAG = dstnce_flag;

		sam = pDoc.getSequenceArrayManager();
		sal = sam.getSelectedSequences(0);

		nNumberOfSequence = sal.size();
		dPane = desktopPane;

		dSlope = 0; // the slope to find maximum value of the likelihood

		// function
		p1 = 0;
		p2 = 0;
		p3 = 0;
		q1 = 0;
		q2 = 0;
		q3 = 0;
		nSameBaseColumns = 0;
		nSameGroupColumns = 0;
		nBothNucleotidesColumns = 0;
		nLengthOfSequence = 0;
		dProportionOfDifferentBases = 0;
		dDistance = 0;
		dDelta = 0;

		boolean isFirstLine = true;
		int nIteration = 0;
		int nCircle = 0;
		int nLine = 0;
		String szLine = null;

		arrNames = new String[nNumberOfSequence];
		arrSID = new String[nNumberOfSequence];
		arrSequences = new String[nNumberOfSequence];
		dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];
		// Starts from the manager's first sequence. The comparison can only lower it, so it ends
		// at the minimum of that length and every selected length.
		nLengthOfSequence = sam.getSequence(0).sequence.length();
		for (int i = 0; i < nNumberOfSequence; i++) {
			arrNames[i] = sal.getSequence(i).name;
			arrSID[i] = sal.getSequence(i).name.substring(0,
					(arrNames[i].length() > 10) ? 10 : arrNames[i].length());
			arrSequences[i] = sal.getSequence(i).sequence;
			arrSequences[i] = arrSequences[i].replaceAll(" ", "");
			// '.' becomes '?', which isBase rejects, so those columns are left out of every count.
			arrSequences[i] = arrSequences[i].replace('.', '?');
			if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
		}

	}
	
	/**
	 * This constructor parse Vector
	 * 
	 * @param dstnce_flag
	 * @param vec
	 * @param desktopPane
	 */
	public Distance(int dstnce_flag, Vector vec, JDesktopPane desktopPane) {

		nDstnce_FLAG = dstnce_flag;

		RefinedData rd;
		
		nNumberOfSequence = vec.size();
		dPane = desktopPane;

		dSlope = 0; // the slope to find maximum value of the likelihood

		// function
		p1 = 0;
		p2 = 0;
		p3 = 0;
		q1 = 0;
		q2 = 0;
		q3 = 0;
		nSameBaseColumns = 0;
		nSameGroupColumns = 0;
		nBothNucleotidesColumns = 0;
		nLengthOfSequence = 0;
		dProportionOfDifferentBases = 0;
		dDistance = 0;
		dDelta = 0;

		boolean isFirstLine = true;
		int nIteration = 0;
		int nCircle = 0;
		int nLine = 0;
		String szLine = null;

		arrNames = new String[nNumberOfSequence];
		arrSID = new String[nNumberOfSequence];
		arrSequences = new String[nNumberOfSequence];
		dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];
		// Starting value for the minimum search. Columns beyond 100000 are never compared.
		nLengthOfSequence = 100000;
		for (int i = 0; i < nNumberOfSequence; i++) {
			rd = (RefinedData) vec.elementAt(i);
			arrNames[i] = rd.szSequenceName;
			arrSID[i] = rd.szShortId;
			arrSequences[i] = rd.szSequence;
			arrSequences[i] = arrSequences[i].replaceAll(" ", "");
			arrSequences[i] = arrSequences[i].replace('.', '?');
			if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
		}

	}
	
	/**
	 * This constructor parse Vector
	 * 
	 * @param dstnce_flag
	 * @param vec
	 */
	public Distance(int dstnce_flag, Vector vec) {

		nDstnce_FLAG = dstnce_flag;

		RefinedData rd;
		
		nNumberOfSequence = vec.size();

		dSlope = 0; // the slope to find maximum value of the likelihood

		// function
		p1 = 0;
		p2 = 0;
		p3 = 0;
		q1 = 0;
		q2 = 0;
		q3 = 0;
		nSameBaseColumns = 0;
		nSameGroupColumns = 0;
		nBothNucleotidesColumns = 0;
		nLengthOfSequence = 0;
		dProportionOfDifferentBases = 0;
		dDistance = 0;
		dDelta = 0;

		boolean isFirstLine = true;
		int nIteration = 0;
		int nCircle = 0;
		int nLine = 0;
		String szLine = null;

		arrNames = new String[nNumberOfSequence];
		arrSID = new String[nNumberOfSequence];
		arrSequences = new String[nNumberOfSequence];
		dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];
		nLengthOfSequence = 100000;
		for (int i = 0; i < nNumberOfSequence; i++) {
			rd = (RefinedData) vec.elementAt(i);
			arrNames[i] = rd.szSequenceName;
			arrSID[i] = rd.szShortId;
			arrSequences[i] = rd.szSequence;
			arrSequences[i] = arrSequences[i].replaceAll(" ", "");
			arrSequences[i] = arrSequences[i].replace('.', '?');
			if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
		}

	}

	/**
	 * calculate the Jukes-Cantor distance of two sequences <code>str1</code>
	 * and <code>str2</code> which are given by the user
	 * 
	 * @param str1
	 *            the first sequence of the pair
	 * @param str2
	 *            the second sequence of the pair
	 * @return the Jukes-Cantor distacne
	 */
	public double getJNC(String str1, String str2) {

		double dPercent = 0;
		double dJCValue = 0;

		str1 = str1.toUpperCase();
		str2 = str2.toUpperCase();

		nBothNucleotidesColumns = 0;
		nSameBaseColumns = 0;

		// Both strings must be at least nLengthOfSequence long. Only columns where both characters
		// are A, C, G or T count.
		for (int i = 0; i < nLengthOfSequence; i++) {
			char c1 = str1.charAt(i);
			char c2 = str2.charAt(i);

			if (isBase(c1) && isBase(c2)) {
				nBothNucleotidesColumns++;
				if (c1 == c2) {
                    nSameBaseColumns++;
                }
			}
		}
		// This is the identity fraction s. (4s - 1) / 3 equals 1 - 4/3 * (1 - s). For s = 0.9:
		// ln(0.8667) * 0.75 = -0.1073, giving 0.1073.
		dPercent = (double) nSameBaseColumns / nBothNucleotidesColumns;
		dJCValue = 4 * dPercent;
		dJCValue -= 1;
		dJCValue /= 3;
		dJCValue = Math.log(dJCValue);
		dJCValue *= 0.75;
		// Identical sequences give ln(1) = 0. Skipping the negation keeps +0.0 instead of -0.0.
		if (dJCValue != 0) {
            dJCValue *= -1;
        }
		// NaN comes from s < 0.25 (log of a negative) or from 0/0 when no column has bases in
		// both. Either case is capped at 3.5. s = 0.25 gives infinity, which makeMatrix caps.
		if (new Double(dJCValue).isNaN()) {
            dJCValue = 3.5;
        }
		return dJCValue;

	}

	/**
	 * calculate the Kimura-2 Parameter distance of two sequence <code>str1</code>
	 * and <code>str2</code> which are the first and second sequence of the
	 * pair respectively.
	 * 
	 * @param str1
	 *            the first sequence of the pair
	 * @param str2
	 *            the second sequence of the pair
	 * @return teh Kimura-2 Parameter distance
	 */
	public double getKTP(String str1, String str2) {

		str1 = str1.toUpperCase();
		str2 = str2.toUpperCase();

		nBothNucleotidesColumns = 0;
		nSameBaseColumns = 0;
		nSameGroupColumns = 0;
		dProportionOfDifferentBases = 0;

		for (int i = 0; i < nLengthOfSequence; i++) {
			char c1 = str1.charAt(i);
			char c2 = str2.charAt(i);

			if (isBase(c1) && isBase(c2)) {
				nBothNucleotidesColumns++;
				if (c1 == c2) {
                    nSameBaseColumns++;
                } else if (sameGroup(c1, c2)) {
                    nSameGroupColumns++;
                }
			}
		}
		// With no shared base columns this is NaN. NaN > 0 is false, so the search is skipped and
		// the NaN check below returns 10.
		dProportionOfDifferentBases = 1 - (double) nSameBaseColumns / (double) nBothNucleotidesColumns;
		// Identical base columns skip the search and give a distance of 0.
		if (dProportionOfDifferentBases > 0) {
			int iter = 0;
			this.dDelta = 0.1;
			dProportionOfDifferentBases = this.dDelta;
			// Hill climb starting at 0.1. A negative slope halves the step and reverses it, while
			// a positive slope keeps its size. The search stops when the step is 0.00002 or
			// smaller, or after 100 iterations.
			while ((Math.abs(dDelta) > 0.00002) && (iter < 100)) {

				iter++;
				p1 = Math.exp(-dProportionOfDifferentBases);
				p2 = Math.exp(-dConst1 * dProportionOfDifferentBases) - p1;
				p3 = 1 - Math.exp(-dConst1 * dProportionOfDifferentBases);
				q1 = p1 + p2 / 2 + p3 / 4;
				q2 = p2 / 2 + p3 / 4;
				q3 = p3 / 2;
				dSlope = 0.5 * Math.exp(-dProportionOfDifferentBases) * (nSameGroupColumns / q2 - nSameBaseColumns / q1) + 0.1
						* Math.exp(-dConst1 * dProportionOfDifferentBases)
						* (2 * (nBothNucleotidesColumns - nSameBaseColumns - nSameGroupColumns) / q3 - nSameGroupColumns / q2 - nSameBaseColumns / q1);

				if (dSlope < 0) {
                    dDelta = Math.abs(dDelta) / (-2);
                } else {
                    dDelta = Math.abs(dDelta);
                }

				dProportionOfDifferentBases += dDelta;
			}
		}
		dDistance = dConst2 * dProportionOfDifferentBases;
		if (new Double(dDistance).isNaN()) {
            dDistance = 10;
        }
		return dDistance;
	}

	File matFile = new File("Result.txt");

	// To record the matrix according to SID
	public void doRecord() {
		// Writes the count, then one row per sequence: arrSID, a tab, and each value followed by a
		// tab. There is no newline after the last row. This needs arrSID, which only the PhyditDoc
		// and Vector constructors fill.
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(matFile)), true);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		} catch (IOException ex1) {
			throw new RuntimeException(ex1);
		}
		out.println(nNumberOfSequence);
		for (int i = 0; i < nNumberOfSequence; i++) {
			if (i != 0) {
                out.println();
            }
			out.print(arrSID[i] + "\t");
			for (int j = 0; j < nNumberOfSequence; j++) {
				if (i == j) {
                    out.print(dDisMatrix[i][j] + "\t");
                } else {
                    out.print(dDisMatrix[i][j] + "\t");
                }

			}
		}
		out.flush();
		out.close();
	}

	File treeFile = new File("./treeoutput/ralvivik_nj.trv");

	/**
	 * Make distance matrix of Distance object using appropriate distance method
	 * 
	 * @return the distance matrix
	 */
	public double[][] makeMatrix() {

		double dValue = 0.0;

		// Zeroing first leaves the diagonal at 0.0, since it is never computed.
		for (int i = 0; i < nNumberOfSequence; i++) {
			for (int j = 0; j < nNumberOfSequence; j++) {
				this.dDisMatrix[i][j] = 0.0;
			}
		}

		for (int i = 0; i < nNumberOfSequence; i++) {
			for (int j = 0; j < nNumberOfSequence; j++) {
				// Only the upper triangle is computed. Each pair is mirrored, so it is evaluated
				// once.
				if (i != j && i < j) {

					// Any flag other than JNC_FLAG selects Kimura two-parameter.
					if (this.nDstnce_FLAG == JNC_FLAG) {
						dValue = getJNC(this.arrSequences[i], this.arrSequences[j]);
					} else {
						dValue = getKTP(this.arrSequences[i], this.arrSequences[j]);
					}

					Double d = new Double(dValue);
					// Infinite values get the same 3.5 cap that getJNC uses for NaN.
					if (d.isInfinite()) {
						d = new Double(3.5);
					}
					this.dDisMatrix[i][j] = doRound(d.doubleValue());
					this.dDisMatrix[j][i] = doRound(d.doubleValue());
				}
			}
		}
		return this.dDisMatrix;
	}

	/**
	 * round the given input.
	 * 
	 * @param dInput
	 *            the number you want to round.
	 * 
	 * @return the rounded number that has four digits under the decimal
	 *         point.
	 */
	public double doRound(double dInput) {

		double dRetVal = 0;

		// For example, 0.107345 becomes 1073.45, rounds to 1073, and gives 0.1073. Halves round
		// up.
		dRetVal = dInput * 10000.0;
		dRetVal = Math.round(dRetVal);
		dRetVal /= 10000.0;
		
		return dRetVal;
	}

	/**
	 * check whether the input character <code>c</code> is a nucleotide or not.
	 * 
	 * @param c
	 *            the character that is checked if it's a nucleotide or not.
	 * @return <code>true</code> if the input character is one of the following
	 *         nucleotides, <br>
	 *         A, G, C, T. <br>
	 *         <code>false</code> otherwise.
	 */
	public boolean isBase(char c) {

		// Uppercase only, so callers must uppercase first. '?', '-' and other codes return false.
		if ((c == 'A') || (c == 'G') || (c == 'C') || (c == 'T')) {
            return true;
        }
		return false;
	}

	/**
	 * check whether the two charactor <code>c1</code> and <code>c2</code> are
	 * in the same group or not. The purine and the pyrimidine are the different
	 * groups. So A with G are in the same group and C with T also.
	 * 
	 * @param c1
	 *            the first character that is compared with the second one.
	 * @param c2
	 *            the second character that is compared with the first one.
	 * 
	 * @return <code>true</code> if the two input characters are in the same
	 *         group. <br>
	 *         <code>false</code> otherwise.
	 */
	public boolean sameGroup(char c1, char c2) {

		// Equal characters return true even when they are not bases. getKTP only calls this for
		// differing bases.
		if (c1 == c2) {
            return true;
        } else if ((c1 == 'A') || (c1 == 'G')) {
			if ((c2 == 'A') || (c2 == 'G')) {
                return true;
            }
		} else if ((c1 == 'C') || (c1 == 'T')) {
			if ((c2 == 'C') || (c2 == 'T')) {
                return true;
            }
		}
		return false;
	}

}
