/*
 * Keeps an RNA secondary-structure pairing table in which Val[i] is the index paired with position
 * i, or a negative code when i is unpaired. The table can be loaded from "position partner" text
 * lines ending at "!EndSec", from a "|"-joined "i,p" string, or from two parallel lists, and
 * writeToOutputStream writes it back in the line format. insertGap and deleteGap shift the table
 * in place when alignment columns change. Val_tmp is a snapshot that swapToOrigin restores and
 * updateTmp refreshes, and bufferedInfo caches the table as text.
 */
package structure;

import ralvivik.Common;

import gui.JFileFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SecStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Any negative entry counts as unpaired to getMatch and to the gap methods.
	 */
	public static final int LOOP_CONST = -3;
	public static final int UNPAIRED_LOOP = -2;
	public static final int UNPAIRED_CONST = -1;
	/**
	 * Only listed positions are set, so a partner's own entry points back only if its reverse pair
	 * was also listed.
	 */
	public int[] Val;
	public int[] Val_tmp;
	/**
	 * Stays -1 until a table is loaded.
	 */
	private int Size = -1;

	private boolean hasSecData = false;
	private String bufferedInfo = null;
	

	/**
	 * As a field it carries across calls, so a later setPairingData(BufferedReader) never builds a
	 * table shorter than an earlier maximum.
	 */
	int max_pos = Integer.MIN_VALUE; // will be set to the largest position read

	PhyditDoc pDoc;
	
	/**
	 * Holds the byte length of the last line read by the constructor, not a running total.
	 */
	int nReadBytes;

	/**
	 * Starts with a one-entry unpaired table, so getMatch works before any data is loaded.
	 */
	public SecStruct(PhyditDoc doc) {
		
		hasSecData = false;
			
		pDoc = doc;

		Val = new int[1];
		Val_tmp = new int[1];
		Val[0] = UNPAIRED_CONST;
		Val_tmp[0] = UNPAIRED_CONST;
	}
	
	/**
	 * Reads lines of two whitespace-separated integers up to "!EndSec"; a short or non-numeric
	 * line throws, and the catch below shows it in a dialog.
	 */
	public SecStruct(BufferedReader br, PhyditDoc doc) {
		
		pDoc = doc;
		nReadBytes = 0;

		String line;
		ArrayList<Integer> positions = new ArrayList<Integer>();
		ArrayList<Integer> partners = new ArrayList<Integer>();
		StringTokenizer st;
		
		try {
			while ( (line = br.readLine()) != null) {
				nReadBytes = line.getBytes().length;
				if (line.equals("!EndSec")) {
					
					// A section with no pairs leaves a one-entry unpaired table and hasSecData
					// false.
					if(positions.size() ==0 || partners.size() ==0){
						
						hasSecData = false;
						Val = new int[1];
						Val_tmp = new int[1];
						Val[0] = UNPAIRED_CONST;
						Val_tmp[0] = UNPAIRED_CONST;
						return;
					}
					hasSecData = true;
					Integer position = positions.get(positions.size() - 1);
					// Size follows the last listed position, while the arrays follow max_pos,
					// which also covers partners: lines "2 8" and "8 2" give max_pos 8 and arrays
					// of 9.
					Size = position.intValue() + 1;
					// Initialize all positions with UNPAIRED_CONST
					Val = new int[max_pos + 1];
					Val_tmp = new int[max_pos + 1];	
					
					Arrays.fill(Val, UNPAIRED_CONST);
					Arrays.fill(Val_tmp, UNPAIRED_CONST);
					

					for (int i = 0; i < positions.size(); i++) {
						// Now set where it is paired
						position = positions.get(i);
						Integer partner = partners.get(i);
						Val[position.intValue()] = partner.intValue();
					}
					// The snapshot lets swapToOrigin return to the table as loaded.
					System.arraycopy(Val, 0, Val_tmp, 0, max_pos + 1);
					return;
				}
				st = new StringTokenizer(line);
				Integer int1 = new Integer(st.nextToken());
				Integer int2 = new Integer(st.nextToken());

				int tmpMax = Math.max(int1.intValue(), int2.intValue());
				max_pos = Math.max(tmpMax, max_pos);

				positions.add(int1);
				partners.add(int2);
			}
			// Now set buffered pairing info
			if (hasSecData) {
				StringBuffer tmp = new StringBuffer();
				for (int i = 0; i < Val.length; i++) {
					tmp.append("|" + i + "," + Val[i]);
				}
				bufferedInfo = tmp.substring(1);
			} else
				return;// do nothing

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"IO error from SecStruct(Construction): " + e);
		}

	}

	public String getInfo() {
		return bufferedInfo;
	}

	public void setInfo(String secInfo) {
		bufferedInfo = secInfo;
	}

	/**
	 * Returns the bytes consumed, adding one per line for the terminator readLine drops, so "2 8"
	 * counts 4.
	 */
	public int setPairingData(BufferedReader br) {
		String line;
		ArrayList<Integer> positions = new ArrayList<Integer>();
		ArrayList<Integer> partners = new ArrayList<Integer>();
		StringTokenizer st;
		int retBytes = 0;

		try {
			StringBuffer tmp = new StringBuffer();
			while ((line = br.readLine()) != null) {
				retBytes += line.getBytes().length + 1;
				if (line.equals("!EndSec")) {					

					// Size is taken from the last position listed before "!EndSec".
					Integer position = positions.get(positions.size() - 1);

					Size = position.intValue() + 1;
					Val = new int[max_pos + 1];
					Val_tmp = new int[max_pos + 1];
					
					for (int i = 0; i < Val.length; ++i) {
						Val[i] = UNPAIRED_CONST;
						Val_tmp[i] = UNPAIRED_CONST;
					}

					for (int i = 0; i < positions.size(); i++) {
						// Now set where it is paired
						position = positions.get(i);
						Integer partner = partners.get(i);

						Val[position.intValue()] = partner.intValue();
					}
					System.arraycopy(Val, 0, Val_tmp, 0, max_pos + 1);
					break;
				}
				
				st = new StringTokenizer(line);
				Integer int1 = new Integer(st.nextToken());
				Integer int2 = new Integer(st.nextToken());

				positions.add(int1);
				partners.add(int2);

				int tmpMax = Math.max(int1.intValue(), int2.intValue());
				max_pos = Math.max(tmpMax, max_pos);

				hasSecData = true;
			}
			// Now set buffered pairing info
	
			for (int i = 0; i < Val.length; i++)
				tmp.append("|" + i + "," + Val[i]);
			// substring(1) drops the leading bar, so Val {-1, 2} becomes "0,-1|1,2".
			bufferedInfo = tmp.substring(1);

		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,
					"IO error from SecStruct(Setup): " + e);
		}

		return retBytes;
	}

	/**
	 * Every "i,p" entry, unpaired ones with -1 included, goes into the lists; for "0,-1|1,2|2,1"
	 * the list overload builds a table of size 3.
	 */
	public void setPairingData(String secInfo) {

		String[] pairString = secInfo.split("\\|");

		java.lang.System.out.println("setPairingData() with positions ="
				+ pairString.length);

		Val = new int[pairString.length];
		Val_tmp = new int[pairString.length];
		
		ArrayList<Integer> list1 = new ArrayList<Integer>();
		ArrayList<Integer> list2 = new ArrayList<Integer>();

		Arrays.fill(Val, UNPAIRED_CONST);
		Arrays.fill(Val_tmp, UNPAIRED_CONST);
		
		for (int i = 0; i < pairString.length; i++) {
			 
			int position = Integer.parseInt(pairString[i].split(",")[0].trim());
			int partner = Integer.parseInt(pairString[i].split(",")[1].trim());
				
			list1.add(position);
			list2.add(partner);
					
		}
		bufferedInfo = secInfo;

		setPairingData(list1, list2);
	}

	
	/**
	 * Sorts copies of both lists to find their largest values and sizes the table one past the
	 * greater; positions [2,8] with partners [8,2] give Size 9. Empty lists throw
	 * IndexOutOfBoundsException at the first get.
	 */
	public void setPairingData(ArrayList<Integer> positions,
			ArrayList<Integer> partners) {

		Integer position = positions.get(positions.size() - 1);
		
		// Size covers the largest position and the largest partner
		Integer[] arrtmp = new Integer[positions.size()];
		arrtmp = positions.toArray(arrtmp);
		java.util.Arrays.sort(arrtmp);
		int tmpMax = arrtmp[arrtmp.length - 1];
		
		arrtmp = new Integer[partners.size()];
		arrtmp = partners.toArray(arrtmp);
		java.util.Arrays.sort(arrtmp);
		int tmpMax2 = arrtmp[arrtmp.length - 1];
		
		Size = Math.max(tmpMax, tmpMax2);
		Size++;

		Val = new int[Size];
		Val_tmp = new int[Size];		

		for (int i = 0; i < Size; i++) {
			Val[i] = UNPAIRED_CONST;
			Val_tmp[i] = UNPAIRED_CONST;
		}

		for (int i = 0; i < positions.size(); i++) {
			// Now set where it is paired
			position = positions.get(i);
			Integer partner = partners.get(i);

			Val[position.intValue()] = partner.intValue();
		}

		hasSecData = true;
		System.arraycopy(Val, 0, Val_tmp, 0, Size);

		if (hasSecData) {
			StringBuffer tmp = new StringBuffer();
			for (int i = 0; i < Val.length; i++)
				tmp.append("|" + i + "," + Val[i]);
		} else
			return;// do nothing
	}

	/**
	 * Writes only paired entries between the markers, in the format the readers parse.
	 */
	public void writeToOutputStream(PrintWriter out) throws IOException {
		out.println("!StartSec");
		for (int i = 0; i < Val.length; i++) 
			if (Val[i] != UNPAIRED_CONST) 
				out.println(""+i+" "+Val[i]);
		out.println("!EndSec");
	}

	/**
	 * An index past the table gives UNPAIRED_CONST instead of throwing; a negative index still
	 * throws.
	 */
	public int getMatch(int i) {
		
		if(i< Val.length)
			return Val[i];
		else
			return UNPAIRED_CONST;
		
	}
	
	/***
	 * Insert a gap and adjust pairing information.
	 * @param index position of the inserted gap
	 * @return always true
	 */
	public boolean insertGap(int index){
		
		// Shifts entries right from index on while the table length stays fixed, so the last entry
		// is dropped. Partners at or after index are shifted by one, an entry before index is
		// bumped to follow its moved partner, and the gap at index is unpaired. For example, with
		// 2 paired to 8 and a gap inserted at 5, Val[9] becomes 2 and Val[2] becomes 9.
		for(int i=Val.length-1; i>index; i--)
			if(Val[i-1]<0)
				Val[i] = Val[i-1];
			else if(Val[i-1]<index){
				Val[i] = Val[i-1];
				try{
					// The earlier partner must now point at the moved position i.
					Val[Val[i]]++;
				}
				catch(Exception e){
					System.out.println(i);
				}
			}
			else if(Val[i-1]>=index)
				Val[i] = Val[i-1]+1;
		// Skipped when the gap falls at or past the end of the table.
		if(index<Val.length)
			Val[index] = UNPAIRED_CONST;
		return true;
	}
		
	/***
	 * Delete a gap and adjust pairing information.
	 * @param index position of the gap to delete
	 * @return true if the position was unpaired and has been deleted
	 */
	public boolean deleteGap(int index){
				
		// Only an unpaired position is removed; a paired one leaves the table unchanged and
		// returns false. Later entries shift left, partners after index drop by one, and an
		// earlier partner's back-reference is decremented: with 2 paired to 9 and 5 deleted,
		// Val[8] becomes 2 and Val[2] becomes 8.
		if(Val[index]<0){
			for(int i=index+1; i<Val.length; i++)
				if(Val[i]<0)
					Val[i-1] = Val[i];
				else if(Val[i]<index){
					Val[i-1] = Val[i];
					Val[Val[i-1]]--;
				}
				else if(Val[i]>index)
					Val[i-1] = Val[i]-1;
			// The table keeps its length, so the freed last slot is marked unpaired.
			Val[Val.length-1] = UNPAIRED_CONST;
			return true;
		}
		return false;
	}		
	
	/**
	 * Discards edits made since the last updateTmp by copying the snapshot back into a new array,
	 * so later edits leave the snapshot intact.
	 */
	public void swapToOrigin(){
		
		Val = null;
		Val = new int[Val_tmp.length];
		
		System.arraycopy(Val_tmp, 0, Val, 0, Val_tmp.length);
		
	}
		
	/**
	 * Commits the current table as the new restore point.
	 */
	public void updateTmp(){
		
		Val_tmp = null;
		Val_tmp = new int[Val.length];
		
		System.arraycopy(Val, 0, Val_tmp, 0, Val.length);
		
	}
		
	public boolean getHasSecData(){
		
		return this.hasSecData;
		
	}
		
	public void setHasSecData(boolean bool){
		
		this.hasSecData = bool;
		
	}
	
	/**
	 * Opens a chooser in ./sec, adds ".sec" when missing, and writes the pairs; cancelling the
	 * dialog does nothing, and an IOException is shown in a dialog over the align frame.
	 */
	public void saveSecondary(){
						
			JFileChooser chooser = new JFileChooser("./sec");
			JFileFilter filter = new JFileFilter();
			filter.addType("sec");
			filter.setDescription("EzRNAEditor Pairing Information");
			chooser.addChoosableFileFilter(filter); //add file-filtering feature for '.sec' files. 
				
			String szFileName = null;
			int result = chooser.showSaveDialog(null);
			try {
				if (result == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					
					szFileName = file.getAbsolutePath();
					if (!szFileName.endsWith(".sec")) szFileName += ".sec";
					file = new File(szFileName);
								
					FileWriter fw = new FileWriter(file); 
					BufferedWriter bw = new BufferedWriter(fw);
					PrintWriter out = new PrintWriter(bw, true);				
					
					writeToOutputStream(out);
					
				    out.close();
				    bw.close();
				    fw.close();	
			
				    JOptionPane.showInternalMessageDialog(pDoc.alignFrame, "Secondary structure saved in "+szFileName, "Save done.", JOptionPane.INFORMATION_MESSAGE);
				}				
			} catch (IOException ex) {
				JOptionPane.showInternalMessageDialog(pDoc.alignFrame, "Error occurred." + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);	
				ex.printStackTrace();				
			}
	}

	public int getReadBytes() {
		return nReadBytes;
	}

	/**
	 * Loads the built-in bacterial table through the string parser.
	 */
	public void setBacteria() {
		setPairingData(Common.SEC_STRUCT_BACT);
	}

	/**
	 * Loads the built-in archaeal table through the string parser.
	 */
	public void setArchaea() {
		setPairingData(Common.SEC_STRUCT_ARCH);
	}
}
