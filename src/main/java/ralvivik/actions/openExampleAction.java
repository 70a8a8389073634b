/*
 * Opens one of four bundled example files, picked by an index fixed at construction. It refuses
 * while the shared EditorMain.FILE_OPENING flag is set, checks that the file exists, registers its
 * path with GlobalConfig.addDataEntry and then loads it; errors appear as dialogs.
 */
package ralvivik.actions;

import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import ralvivik.exception.EzException;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class openExampleAction extends AbstractActionDefault implements ActionConstants{
	
	/**
	 * Indexed in parallel with arrName, so one index gives both a menu label and its file; the
	 * constructor's fIdx must lie between 0 and 3.
	 */
	final static String[] arrEx    = {"Example_Bacteria_SSU.eze","Example_Archaea_SSU.eze","Example_Bacteria_rpoB.eze","Example_Bacteria_rpoB-unalign.eze"};
	final static String[] arrName  = {"Example - SSU Bacteria", "Example - SSU Archaea","Example- rpoB","Example- rpoB-unalign"};
	int idx = -1;
	public openExampleAction(EditorMain ralviVik, int fIdx) {
		super(ralviVik, arrName[fIdx], ACTION_TAG_OR_ALIGN );
		this.idx = fIdx;
	}
	

	public void actionPerformed(ActionEvent e) {
		// With user.dir set to /opt/app this builds /opt/app/data/example/, so index 0 opens
		// /opt/app/data/example/Example_Bacteria_SSU.eze.
		String homeDir = System.getProperty("user.dir")+System.getProperty("file.separator")+
			"data"+System.getProperty("file.separator")+
			"example"+System.getProperty("file.separator");
			String szAbsPath = null;
		try{
			// 31: a file is already being opened
			if(EditorMain.FILE_OPENING) throw (new EzException(31));
			EditorMain.FILE_OPENING = true;
			
			File file = new File(homeDir+arrEx[idx]);
			szAbsPath = file.getAbsolutePath();
			if(!file.exists()){
				EditorMain.FILE_OPENING = false;
				// 3: file does not exist
				throw(new EzException(3));
			}
			// A false result aborts quietly, clearing the flag first so that later opens are not
			// blocked.
			if(!GlobalConfig.addDataEntry(szAbsPath)) {
				EditorMain.FILE_OPENING = false;
				return;
			}
			ralviVik.loadRalviVikFile(szAbsPath);
		}catch(EzException jex){
			jex.showAlertMessage();
		}catch(Exception ez){
			ez.printStackTrace();
        	JOptionPane.showMessageDialog(null,"Can not load file 1: "+ez.getMessage());
		}
	}
}
