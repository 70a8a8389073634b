package bi.core.util.common;

public class StringConsts {

	/**
	 * One character: StringUtil.ungzip deletes the last one after its loop.
	 */
	public static final String NEW_LINE = "\n";
}
