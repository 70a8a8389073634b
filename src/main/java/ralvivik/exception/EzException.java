/*
 * Checked exception whose message is looked up from a fixed table of error codes when it is built;
 * showAlertMessage later shows that same message in a warning dialog.
 */
package ralvivik.exception;

import javax.swing.JOptionPane;

/**
 * An error identified by a code; showAlertMessage shows the code's message to the user.
 */
public class EzException extends Exception {

	private static final long serialVersionUID = 1L;

	public EzException(int code) {
		// messageOf is static because it runs inside the super call, before the object exists;
		// getMessage then returns the code's text.
		super(messageOf(code));
	}

	public void showAlertMessage() {
		// With a null parent, JOptionPane uses its default frame instead of a window of the
		// editor.
		JOptionPane.showMessageDialog(null, getMessage(), "Alert", JOptionPane.WARNING_MESSAGE);
	}

	private static String messageOf(int code) {
		switch (code) {
		case 1:
			return "Internal error: a required window or data is not available.";
		case 2:
			return "File read/write error.";
		case 3:
			return "The file does not exist or cannot be created.";
		case 6:
			return "The strain number is not numeric.";
		case 7:
			return "A sequence is shorter than the alignment: sequence lengths differ.";
		case 9:
			return "No secondary structure (pairing) information is loaded.";
		case 10:
			return "The secondary structure information is empty.";
		case 16:
			return "The web browser path is not set. Set it in File > Option.";
		case 20:
			return "The neighbor-joining tree could not be built.";
		case 21:
			return "Cannot start the program to show the tree file.";
		case 22:
			return "The clipboard text could not be read in the chosen format.";
		case 31:
			return "A file is already being opened. Please wait.";
		case 33:
			return "No entries were read.";
		case 34:
			return "Pairwise alignment failed: the gaps could not be inserted without changing the second sequence.";
		// Codes not listed still give a message, e.g. code 4 gives "Unknown error (code 4)".
		default:
			return "Unknown error (code " + code + ")";
		}
	}
}
