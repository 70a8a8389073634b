/*
 * Opens the file whose path was given at construction, a path that also serves as the action's
 * name. It refuses while EditorMain.FILE_OPENING is set, then sets the flag, checks that the file
 * exists, registers the path with GlobalConfig, records it as a recent file and loads it.
 */
package ralvivik.actions;

import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import ralvivik.exception.EzException;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class openFileAction extends AbstractActionDefault implements ActionConstants{
	String fileName = null;
	
	public openFileAction(EditorMain ralviVik, boolean dir, String pFileName) {
		super(ralviVik, pFileName, null, ACTION_TAG_OR_ALIGN);
		fileName = pFileName;
	}
	

	public void actionPerformed(ActionEvent e) {
		System.out.println("openFileAction.actionPerformed()");
		String szAbsPath = null;
		try{
			// 31: a file is already being opened
			if(EditorMain.FILE_OPENING) throw (new EzException(31));
			EditorMain.FILE_OPENING = true;
			File file = new File(fileName);
			// A relative fileName resolves against the working directory, so the absolute form is
			// what gets registered, recorded and loaded.
			szAbsPath = file.getAbsolutePath();
			if(!file.exists()){
				EditorMain.FILE_OPENING = false;
				// 3: file does not exist
				throw(new EzException(3));
			}
			if(!GlobalConfig.addDataEntry(szAbsPath)) {
				EditorMain.FILE_OPENING = false;
				return;
			}
			
			GlobalConfig.addRecentFileList(szAbsPath);
			ralviVik.loadRalviVikFile(szAbsPath);
		}catch(EzException jex){
			jex.showAlertMessage();
		}catch(Exception ez){
			ez.printStackTrace();
        	JOptionPane.showMessageDialog(null,"Can not load file 1: "+ez.getMessage());
		}
	}
}
