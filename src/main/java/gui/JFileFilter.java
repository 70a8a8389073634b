package gui;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and files with one of the added extensions, ignoring
 * case.
 */
public class JFileFilter extends FileFilter {
	private final ArrayList<String> types = new ArrayList<String>();
	private String description = "";

	/**
	 * @param type extension without the dot, e.g. "ezb"
	 */
	public void addType(String type) {
		types.add(type.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return false;
		return types.contains(name.substring(dot + 1).toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
