package pelvedor.tools;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Filetools {

	/**
	 * The whole file with its line breaks; "" when it cannot be read.
	 */
	public static String readTextFile2String(String fileName)
	{
		try {
			return FileUtils.readFileToString(new File(fileName), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
