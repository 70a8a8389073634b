package pelvedor.tree;

import pelvedor.tools.Filetools;

import java.util.ArrayList;

public class Treetools {
	
	/**
	 * Example: "azZAB1zZb" splits into ["a","AB1","b"], giving [AB1].
	 */
	public static ArrayList<String> parseAccFromTree(String fileName)
	{
		ArrayList<String> res = new ArrayList<String>();
		String tree_str = Filetools.readTextFile2String(fileName);
		String [] s = tree_str.split("zZ");
		
		// accessions sit between "zZ" markers, i.e. at every odd index
		for(int i = 1; i < s.length; i+=2)
		{
			res.add(s[i]);
		}
		
		return res;
	}

}
