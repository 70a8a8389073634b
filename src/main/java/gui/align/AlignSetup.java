/*
 * Holds the alignment window's font, color and size settings as mutable statics that other classes
 * read directly. setDefault puts back only the four base colors and the color for other bases,
 * from private constant copies. It leaves colorN, the background colors and the font unchanged.
 */
package gui.align;

import java.awt.Color;
import java.awt.Font;

/**
 * Sets the default preferences for the alignment frame.
 */

public class AlignSetup {

	// Font setup

	public static String fontName = "Tahoma";
	public static int fontStyle = Font.BOLD;
	public static int fontSize = 12;

	// Color setup

	private static final Color defaultColorA = new Color(0, 155, 0);
	private static final Color defaultColorC = new Color(0, 0, 255);
	private static final Color defaultColorG = new Color(0, 0, 0);
	private static final Color defaultColorT = Color.red;
	private static final Color defaultColorOthers = new Color(128, 128, 128);

	public static Color ABG_COLOR = Color.white,
			NBG_COLOR = Color.white,
			SBG_COLOR = Color.white,
			FOCUSED_BG_COLOR = new Color(240, 252, 254);
	public static Color colorA = new Color(0, 155, 0);
	public static Color colorC = new Color(0, 0, 255);
	public static Color colorG = new Color(0, 0, 0);
	public static Color colorT = Color.red;
	public static Color colorN = new Color(153, 255, 255);
	public static Color colorOthers = new Color(128, 128, 128);

	/**
	 * The derived start positions are computed once when the class loads: 2 * 5 + 70 gives 80 for
	 * both. Changing NITCHE_SIZE or the label sizes later does not update them.
	 */
	public static int FRAME_WIDTH = 800, FRAME_HEIGHT = 500,
			ROW_LABEL_WIDTH = 70, COL_LABEL_HEIGHT = 70,
			STATUS_BAR_HEIGHT = 30, NITCHE_SIZE = 5, SCROLLBAR_SIZE = 17,
			PANE_START_X = 2 * NITCHE_SIZE + ROW_LABEL_WIDTH,
			PANE_START_Y = 2 * NITCHE_SIZE + COL_LABEL_HEIGHT;

	/**
	 * Restores the color preferences
	 */

	public static void setDefault() {
		colorA = defaultColorA;
		colorC = defaultColorC;
		colorG = defaultColorG;
		colorT = defaultColorT;
		colorOthers = defaultColorOthers;
	}
}
