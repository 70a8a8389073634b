package ralvivik;

import java.io.File;

/**
 * Static helpers shared by the editor.
 */
public class Utilities {
	/**
	 * Returns the class name after the last '.', e.g. "windowCascade" for
	 * ralvivik.actions.windowCascade. Action names, and so the ActionMap keys, come from it.
	 */
	public static String getClassNameWithoutPackage(Class<?> cls) {
		String name = cls.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Deletes the file at absPath and reports whether it was deleted.
	 */
	public static boolean fileDelete(String absPath) {
		return new File(absPath).delete();
	}
}
