/*
 * Exports the selected sequences of a PhyditDoc to a file in the output folder under the RALVIVIK
 * home directory, with all the work done in the constructor. The output path comes from the
 * document's data file name plus the format's extension. Each selected entry is relabelled by the
 * chosen label format, and the alignment is then passed through cleanup, exclusion, optional
 * translation or third-position removal, column cutoff filtering and title dereplication in
 * DnaSeqDomainList. MEGA output is opened in the configured MEGA program or, like FASTA output,
 * shown in an internal viewer frame. The constructor also sets the global label and aligned flags
 * in Common.
 */
package gui;

import bi.core.bioutil.domain.DnaSeqDomainList;
import bi.core.bioutil.seq.Seqtools;

import ezdb.table.Entry;

import ralvivik.Common;
import ralvivik.EditorMain;
import ralvivik.GlobalConfig;

import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import structure.PhyditDoc;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

public class ResultOutput {
	String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * Codes for the constructor's outputFormat argument; its switch maps each one to a file
	 * extension.
	 */
	public static final int OUTPUT_NEXUS = 101;
	public static final int OUTPUT_PHYLIP = 102;
	public static final int OUTPUT_MEGA = 103;
	public static final int OUTPUT_FASTA = 104;
	public static final int OUTPUT_FML = 105;

	public static final int COLUMN_INCLUDE = 0;
	public static final int COLUMN_EXCLUDE = 1;
	public static final int COLUMN_SHOULD_INCLUDE = 2;
	
	/**
	 * Values for the executeExternalProgram argument: true launches MEGA when its path is set,
	 * false shows the written file in the viewer.
	 */
	public static final boolean EXECUTE_PROG = true;
	public static final boolean SHOW_OUTFILE = false;

	final String NEXUS_EXTENSION = ".nex";
	final String PHYLIP_EXTENSION = ".phy";
	final String MEGA_EXTENSION = ".meg";
	final String FASTA_EXTENSION = ".fst";
	final String FML_EXTENSION = ".fml";

	final String EMPTY = "           ";
	final String NEW_LINE = "\n";
	Runtime runTime = Runtime.getRuntime();

	int nFlag = 0;
	boolean executeExternalProgram = false;
	int nColumn = 0;

	PhyditDoc pDoc = null;
	SequenceArrayManager sam = null;
	SequenceArrayList sal = null;

	int[] arrColumn;

	int nBaseCount = 0; // the number of bases
	int nDeleteNum = 0;
	int nDeleteCount = 0;
	int nSelectedSequenceSize = 0;

	Character dotChar = new Character('.');
	Character barChar = new Character('-');

	public static String szParsimonyFileName = null;

	String fileName = null;
	String szFileExtension = null;

	String szLabelFlag = null;

	StringBuffer arrString[] = null;
	FileWriter fw = null;
	BufferedWriter bw = null;
	PrintWriter writer = null;
	double cutoffColumn=0;
	boolean skipThirdChar=false;
	int labelFlag=-1;
	boolean exportDNA=true;
	boolean isAligned=false;
	
	public ResultOutput(PhyditDoc doc, String labelFormat, boolean isAligned, boolean skipThirdChar, double cutoffColumn,
			int outputFormat, boolean executeExternalProgram, boolean exportDNA) {
		// Third-position skipping works on codons, so the steps below run in coding (non-DNA) mode,
		// while the field keeps the written data type DNA.
		if(skipThirdChar)
			exportDNA=false;
		System.out.println("ResultOutput: labelFormat="+labelFormat+"\tisAligned="+isAligned+"\tdelThird="+skipThirdChar
				+"\tcutoffColumn="+cutoffColumn+"\toutputFormat="+outputFormat+"\trunExtProgram"+executeExternalProgram
				+"\tisDNA="+exportDNA);
		// A null label format keeps, and uses, the previous global label setting.
		if(labelFormat!=null)
			Common.CURRENT_LABEL=labelFormat;
		else
			labelFormat=Common.CURRENT_LABEL;
		Common.CURRENT_ALIGNED=isAligned;
		this.isAligned=isAligned;
		this.executeExternalProgram = executeExternalProgram;
		this.pDoc = doc;
		this.sam = this.pDoc.getSequenceArrayManager();
		this.fileName = this.pDoc.getDataFileName();
		this.skipThirdChar = skipThirdChar;
		// The field is true whenever skipThirdChar is set, although the local flag was cleared
		// above, so the MEGA writer still labels the data as DNA.
		this.exportDNA=exportDNA||skipThirdChar;
		this.cutoffColumn = cutoffColumn;
		// Stores the integer code that OutputDialog.LABEL_FORMAT maps the effective label format
		// to.
		this.labelFlag=OutputDialog.LABEL_FORMAT.get(labelFormat).intValue();

		switch (outputFormat) {
		case OUTPUT_NEXUS:
			this.szFileExtension = this.NEXUS_EXTENSION;
			break;
		case OUTPUT_PHYLIP:
			this.szFileExtension = this.PHYLIP_EXTENSION;
			break;
		case OUTPUT_MEGA:
			this.szFileExtension = this.MEGA_EXTENSION;
			break;
		case OUTPUT_FASTA:
			this.szFileExtension = this.FASTA_EXTENSION;
			break;
		case OUTPUT_FML:
			this.szFileExtension = this.FML_EXTENSION;
			break;
		default:
			// An unknown format code stops here, so getOutFileName still returns the document's
			// full data file name.
			return;
		}

		//Get a simple name
		StringTokenizer st = new StringTokenizer(this.fileName, GlobalConfig.SEPARATOR);
		// The last token is the bare file name, e.g. "/x/y/data.fas" gives "data.fas".
		while (st.hasMoreTokens()) {
			this.fileName = st.nextToken();
		}

		/** Outputs the output file into the output folder */
		File outputDir = new File(GlobalConfig.RALVIVIK_HOME + GlobalConfig.SEPARATOR + "output");
		if (!outputDir.exists())outputDir.mkdirs();
		// The original extension is kept, so NEXUS output of "data.fas" becomes
		// "<home>/output/data.fas.nex".
		this.fileName = outputDir.getAbsolutePath() + GlobalConfig.SEPARATOR + this.fileName;

		this.fileName+=this.szFileExtension;

		if (Common.debug)
			System.out.println("Ouput file name="+fileName);
		/** Select selected taxon */
		if (Common.debug)
			System.out.println("labelFormat="+labelFormat);
		
		DnaSeqDomainList seqList=new DnaSeqDomainList();
		this.sal = this.sam.getSelectedSequences(0);
		for(int i=0;i<sal.size();i++){
			Entry e=sal.get(i);
			String title=e.name;
			// For name "E. coli", strain "K-12", is_type 1 and accession "X1", this gives "E. coli
			// K-12(T)", the next option gives "E. coli K-12(T)/X1", and the zZ option gives
			// "zZX1zZ"; other label options keep the bare name.
			if(labelFormat.equalsIgnoreCase(Common.LABEL_OPTION_NAME_STRAIN)){
				title=e.name;
				if(e.strain!=null&&!e.strain.trim().isEmpty())
					title+=" "+e.strain;
				if(e.is_type==1)
					title+="(T)";//.is_type=1 -> type strain
			}
			else if(labelFormat.equalsIgnoreCase(Common.LABEL_OPTION_NAME_STRAIN_ACC)){
				title=e.name;
				if(e.strain!=null&&!e.strain.trim().isEmpty())
					title+=" "+e.strain;
				if(e.is_type==1)
					title+="(T)";
				if(e.accession!=null&&!e.accession.isEmpty())
					title+="/"+e.accession;
			}
			else if(labelFormat.equalsIgnoreCase(Common.LABEL_OPTION_ZZ)){
				// A null or blank accession falls back to the plain name.
				if(e.accession==null)
					title=e.name;
				else if(e.accession.trim().isEmpty())
					title=e.name;
				else
					title="zZ"+e.accession.trim()+"zZ";
			}
			// Entries whose name starts with "FILTER." always keep their raw name, whatever the
			// label format.
			if(e.name.startsWith("FILTER.")){
				title=e.name;
				System.out.println(title);
			}
			// Sequences are upper-cased in both cases; gaps are removed only when unaligned output
			// is wanted.
			if(isAligned)
				seqList.add(title, sal.get(i).sequence.toUpperCase());
			else
				seqList.add(title, Seqtools.unAlign(sal.get(i).sequence.toUpperCase()));// remove gaps
		}
		
		// These two steps get the local flag, which is false in third-position mode, so they treat
		// the data as coding rather than DNA.
		seqList.cleanUpAlignmentForPhylogeny(exportDNA);
		seqList=seqList.excludeAlignment_RalviVik_filter(exportDNA);
	
		// if we want protein seq list.
		if(!exportDNA){
			// Third-position mode drops each codon's third base; otherwise the DNA is translated
			// to protein.
			if(skipThirdChar)
				seqList=seqList.getDNAalignment_skip_3rd();
			else
				seqList=seqList.getProteinFromDNA();		
		}
		// Reads the first sequence's length, so at least one sequence must remain at this point.
		System.out.println("Alignment size:"+seqList.getListSize()+"x"+seqList.getList().get(0).getSequence().length());
		// Columns are filtered by the cutoffColumn threshold after translation, so for protein
		// output it applies to amino-acid columns.
		seqList=seqList.filterByPosition(cutoffColumn);
		System.out.println("After filtering cutoff="+cutoffColumn);
		System.out.println("Alignment size:"+seqList.getListSize()+"x"+seqList.getList().get(0).getSequence().length());
		if(!isAligned)
			seqList=seqList.unalign();
		// Makes duplicate titles distinct, after relabelling, so formats that key on names get
		// unique labels.
		seqList.dereplicateTitle();
		if(outputFormat==OUTPUT_MEGA){
			System.out.println("isDNA="+this.exportDNA);
			seqList.writeAsMega(this.fileName, this.pDoc.getDataFileName(), this.exportDNA);
			// The external program is only started, not waited on; a failure to start is printed,
			// and the viewer is not shown in that case.
			if(GlobalConfig.MEGA_PATH!=null&&executeExternalProgram){
				try{
					JOptionPane.showMessageDialog(null,"Alignment size = "+seqList.getListSize()+"x"+
				seqList.getList().get(0).getSequence().length());
					ProcessBuilder pb = new ProcessBuilder(GlobalConfig.MEGA_PATH,fileName);
					pb.start();
				}catch(IOException ex){
					ex.printStackTrace();
				}		
			}
			else 
				openSeqViewer(fileName,"File has been temporarily saved as "+fileName+
				"(length="+seqList.getList().get(0).getSequence().length()+")");
		}
		else if(outputFormat==OUTPUT_FASTA){
			try{
				seqList.writeAsFasta(new File(this.fileName));
			}
			catch(IOException ex){
				ex.printStackTrace();
			}
			openSeqViewer(fileName,"File has been temporarily saved as "+fileName+
			"(length="+seqList.getList().get(0).getSequence().length()+")");
		}
	}
	
	// Shows the written output file in a new internal frame on top of the others.
	void openSeqViewer(String fileName, String title){
		ShowOutputFrame sof = new ShowOutputFrame(new File(fileName),title);
		pDoc.getEditorMain().desktopPane.add(sof);

		JInternalFrame[] intFrames = pDoc.getEditorMain().desktopPane.getAllFrames();

        int v;
        // The new frame was added before getAllFrames, so it is also sent back here and then
        // raised by the calls below.
        for (v=0;v<intFrames.length; v++){
         intFrames[v].moveToBack();
        }
		sof.setVisible(true);

		try
		{
		 // A vetoed selection is only printed; the frame is still shown and brought to the front.
		 sof.setSelected(true);
		}
		catch(PropertyVetoException pve)
		{							
			pve.printStackTrace();
		}
		sof.show();
		sof.moveToFront();
		sof.toFront();
	}

	public String getOutFileName() throws IOException {
		return this.fileName;
	}

	public void closeStreams() {
		// The output is written through DnaSeqDomainList, so these writers are left unopened.
		if (this.writer == null)
			return;
		try {
			this.writer.flush();
			this.bw.close();
			this.fw.close();
			this.writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
