package ralvivik;

import java.awt.Desktop;
import java.net.URI;
import java.util.StringTokenizer;

/**
 * Program-wide constants and settings.
 */
public class Common {

	public static final String PROGRAM = "RalviVik";
	public static final String VERSION = "2.0";

	public static boolean debug = false;

	/**
	 * Label formats for exported sequence titles. They must stay compile-time constants, since
	 * Entry.getLabel compares them with ==.
	 */
	public static final String LABEL_OPTION_NAME = "NM";
	public static final String LABEL_OPTION_NAME_STRAIN = "NWS";
	public static final String LABEL_OPTION_NAME_STRAIN_ACC = "NSA";
	public static final String LABEL_OPTION_ZZ = "ZAZ";

	// The last export choice (label format and aligned/unaligned)
	public static String CURRENT_LABEL = LABEL_OPTION_NAME;
	public static boolean CURRENT_ALIGNED = true;

	/**
	 * SSU pairing data in the SecStruct format "column,partner|column,partner|...", with 0-based
	 * alignment columns. Each pair is listed from both ends; the last column is listed as
	 * unpaired (-1) so the table covers the whole reference alignment.
	 * Bacteria: 110 columns, helix 5-9/100-104 enclosing the hairpins 12-18/31-37,
	 * 43-48/55-60 and 65-72/83-90 (see data/example/Example_Bacteria_SSU.eze and RefBact).
	 */
	public static final String SEC_STRUCT_BACT =
			"5,104|6,103|7,102|8,101|9,100|" +
			"12,37|13,36|14,35|15,34|16,33|17,32|18,31|31,18|32,17|33,16|34,15|35,14|36,13|37,12|" +
			"43,60|44,59|45,58|46,57|47,56|48,55|55,48|56,47|57,46|58,45|59,44|60,43|" +
			"65,90|66,89|67,88|68,87|69,86|70,85|71,84|72,83|83,72|84,71|85,70|86,69|87,68|88,67|89,66|90,65|" +
			"100,9|101,8|102,7|103,6|104,5|" +
			"109,-1";

	/**
	 * Archaea: 100 columns, helix 4-10/87-93 enclosing the hairpins 14-19/26-31, 36-44/53-61 and
	 * 67-71/76-80 (see data/example/Example_Archaea_SSU.eze and RefArch).
	 */
	public static final String SEC_STRUCT_ARCH =
			"4,93|5,92|6,91|7,90|8,89|9,88|10,87|" +
			"14,31|15,30|16,29|17,28|18,27|19,26|26,19|27,18|28,17|29,16|30,15|31,14|" +
			"36,61|37,60|38,59|39,58|40,57|41,56|42,55|43,54|44,53|53,44|54,43|55,42|56,41|57,40|58,39|59,38|60,37|61,36|" +
			"67,80|68,79|69,78|70,77|71,76|76,71|77,70|78,69|79,68|80,67|" +
			"87,10|88,9|89,8|90,7|91,6|92,5|93,4|" +
			"99,-1";

	/**
	 * Opens url with the browser set in GlobalConfig.BROWSER_PATH (its words, then the URL, as
	 * TagFrame.browserCommand builds them), or with the desktop's default browser when no
	 * browser is set. Failures are printed.
	 */
	public static void launchWebsite(String url) {
		String browser = GlobalConfig.BROWSER_PATH;
		try {
			if (browser != null && !browser.equals("null") && browser.length() >= 4) {
				StringTokenizer st = new StringTokenizer(browser);
				String[] cmd = new String[st.countTokens() + 1];
				int i = 0;
				while (st.hasMoreTokens()) cmd[i++] = st.nextToken();
				cmd[i] = url;
				Runtime.getRuntime().exec(cmd);
			} else {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}
}
