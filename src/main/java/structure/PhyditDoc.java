/*
 * Keeps the state of one open sequence document and moves it between a text reader, the on-screen
 * frames and a database file. Entries come in from a tagged text stream through
 * ReadEntriesForAppend, or from the entry and header tables through loadHeaders and loadEntries,
 * and all of them land in the SequenceArrayManager. The tag, align and protein frames are each
 * attached once and are then shown, repainted and switched from here. The align view cycles
 * between base, one-letter and three-letter amino acid display. Saving runs save_run on a
 * SwingWorker behind a modal dialog, and newFile writes the same two tables with header rows only.
 */
package structure;

import bi.core.bioutil.seq.Seqtools_prev;
import bi.core.util.common.Tools;

import ezdb.table.Entry;
import ezdb.table.Header;
import ezdb.table.HeaderBean;

import ralvivik.EditorMain;
import ralvivik.GlobalConfig;
import ralvivik.exception.EzException;

import gui.align.AlignFrame;
import gui.align.ProteinFrame;
import gui.tag.TagData;
import gui.tag.TagFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jc.db.RalviVikJDBC;

import structure.enumclass.SeqType;

/**
 * Holds one open data file: its entries, header values and the frames showing them. Saving
 * rebuilds an entry table and a header table through RalviVikJDBC at dataFileName.
 */
public class PhyditDoc implements Serializable
{
    private static final long 	serialVersionUID	= 1L;
    /**
     * Display modes for ALIGN_SEQUENCE_MODE; there is no mode 2, and showAlignViewChange steps
     * over it, so the cycle runs 0, 1, 3 and then back to 0.
     */
    public final int DISPLAY_BASE = 0;
    public final int DISPLAY_AMINO_ONE_LETTER = 1;
    public final int DISPLAY_AMINO_THREE_LETTER = 3;
    /**
     * These static fields belong to the class, so every open document reads and changes the same
     * values.
     */
    public static boolean SEQ_REV_COMPL = false;
    public static String SEARCH_PATTERN = null;
    public static boolean admin = false;
    public static String database_name = null;
    /**
     * changeWorkPanel copies WORK_PANEL into the align display manager's DNA_WORK, so true matches
     * DNA_WORK and false matches AA_WORK.
     */
    public static final boolean DNA_WORK=true;
    public static final boolean AA_WORK=false;
    public boolean WORK_PANEL = true;
    public SecStruct secInfo;
    private boolean useSec = false;
    /**
     * Starts at the current version; loadHeaders resets it to 1.0 before reading, and save_run and
     * newFile stamp the current version again.
     */
    Double version = GlobalConfig.CURRENT_EZE_VERSION;
    /**
     * Path of the database file that save_run and newFile write; save aborts while it is null.
     */
    String dataFileName;
    /**
     * Set from the header's seq_type row; isRNA, and through it changeWorkPanel and
     * showAlignViewChange, depend on it.
     */
    SeqType seqType = null;
    String description;
    public SequenceArrayManager entryManager;
    public JFrame mainFrame;
    /**
     * Only the two SSU rRNA types count as RNA; a null or any other type does not.
     */
    public boolean isRNA() {
        if (seqType==SeqType.SSURRN_ARCH || seqType==SeqType.SSURRN_BACT)
            return true;
        return false;
    }
    public JInternalFrame motherFrame=null;
    private File dataFile;
    public ProteinFrame proteinFrame;
    public AlignFrame   alignFrame;
    public TagFrame     tagFrame;
    public String		szDBName = "";
    public String		szTitle = "RalviVik Data File";
    public boolean		isDocumentChanged = false;
    private EditorMain	editor=null;
    /**
     * Current align view, one of the DISPLAY_ constants, advanced by showAlignViewChange.
     */
    public int			ALIGN_SEQUENCE_MODE;
    public int 			x_start_flag = -1, x_stop_flag = -1;
    public boolean		bEdit = true;
    public int          nTotalReadBytes = 0;
    public static boolean MASK_ADDED = false;
    public static Entry masking_sequence = null;
    public boolean		needUpdate = false;
    private Header header=null;
    private HeaderBean headerBean=null;
    public boolean isJPD=false;
    public boolean isFasta=false;
    public double qpSim=-1.0;
    /**
     * Creates the entry manager bound to this document, starts the align view on bases and gives
     * the document fresh Header and HeaderBean objects.
     */
    public PhyditDoc(EditorMain pEditor)
    {
        entryManager= new SequenceArrayManager(this);
        editor=pEditor;
        ALIGN_SEQUENCE_MODE=DISPLAY_BASE;
        header=new Header();
        headerBean=new HeaderBean();
    }

    public Double getVersion() {
        return version;
    }

    public void setVersion(Double version) {
        this.version = version;
    }
    // Accessor methods
    public Header getHeader() {      return header;    }
    public HeaderBean getHeaderBean() {      return headerBean;    }
    public EditorMain getEditorMain() {     return editor;    }
    public SequenceArrayManager getSequenceArrayManager() {        return entryManager;    }
    public void setSequenceArrayManager(SequenceArrayManager seq)
    {
        entryManager=seq;
    }

    /**
     * Reads records until the line !EndEntry or the end of input. Each data line is a two-letter
     * tag, one separator character, then the value from index 3, and a line starting with //
     * closes the current entry. That entry is added unless a filter rejected it. A non-empty
     * filter keeps only names or strains that start with it: filter Bac keeps Bacillus, while the
     * name Ba is rejected because it is shorter than the filter. Read errors, and an input with no
     * kept entry, are reported in a dialog instead of thrown.
     */
    public void ReadEntriesForAppend( BufferedReader br, String filterName, String filterStrainName )
    {
        String strLine;
        int nfNameCnt = filterName.length();
        int nfStrainCnt = filterStrainName.length();
        boolean bSkip = false;
        int nMinedEntries = 0;
        Entry sq = Entry.getInstance(this);
        try
        {
            while((strLine = br.readLine()) != null)
            {
                // setLengthEqual runs only when the end marker is seen, not at plain end of input,
                // and a record still open without a closing // is never added.
                if (strLine.equals("!EndEntry")) {
                    entryManager.setLengthEqual();
                    break;
                }
                // An empty or one-character line holds no tag.
                if(strLine.length() < 2) continue;
                if(strLine.substring(0, 2).equals("//"))
                {
                    if(!bSkip)
                    {
                        entryManager.add(sq);
                        nMinedEntries++;
                    }
                    // A fresh entry and a cleared skip flag start the next record, so one rejected
                    // record does not affect the next.
                    sq = Entry.getInstance(this);
                    bSkip = false;
                }
                else
                {
                    String tag = strLine.substring(0, 2);
                    if(tag.equals("SI"))
                        sq.sshortid = strLine.substring(3);
                    if(tag.equals("NM"))
                    {
                        // The branches below reduce to a prefix test: a name of the same length
                        // must match exactly, and a longer name must start with the filter.
                        if(filterName.length() > 0)
                        {
                            String strName = strLine.substring(3);
                            if(strName == null)
                                bSkip = true;
                            else
                            if(nfNameCnt > strName.length())
                                bSkip = true;
                            else
                            if(nfNameCnt == strName.length() &&
                                    !filterName.equals(strName))
                                bSkip = true;
                            else
                            if(!filterName.equals(strName.substring(0, nfNameCnt)))
                                bSkip = true;
                        }
                        sq.name = strLine.substring(3);
                    }
                    if(tag.equals("ST"))
                    {
                        if(filterStrainName.length() > 0)
                        {
                            String strStrainName = strLine.substring(3);
                            if(strStrainName == null)
                                bSkip = true;
                            else
                            if(nfStrainCnt > strStrainName.length())
                                bSkip = true;
                            else
                            if(nfStrainCnt == strStrainName.length() &&
                                    !filterStrainName.equals(strStrainName))
                                bSkip = true;
                            else
                            if(!filterStrainName.equals(strStrainName.substring(0, nfStrainCnt)))
                                bSkip = true;
                        }
                        sq.strain = strLine.substring(3);
                    }
                    if(tag.equals("TG"))
                    {
                        // Only a 1 right after the tag and separator marks the entry as tagged;
                        // any other character clears it.
                        if(strLine.charAt(3) == '1')
                            sq.is_tagged = 1;
                        else
                            sq.is_tagged = 0;
                    }
                    if(tag.equals("AC"))
                        sq.accession = strLine.substring(3);
                    if(tag.equals("TY"))
                    {
                    }
                    if(tag.equals("SQ"))
                        sq.sequence = strLine.substring(3);
                }
            }
            // Zero kept entries counts as a failure even when the stream was read without error,
            // for example when every record was filtered out.
            if (nMinedEntries==0) throw new EzException(33);
        }
        catch( EzException jex )
        {
            jex.showAlertMessage();
        }
        catch( Exception e )
        {
            JOptionPane.showMessageDialog(null, "File IO error from PhyditDoc.ReadEntries: " + e);
        }
        return;
    }

    public boolean isTagFrameOn()
    {
        if(tagFrame==null) return false;
        return true;
    }
    public boolean isAlignFrameOn()
    {
        return (alignFrame!=null);
    }
    /**
     * A frame is attached only once: a second call returns false and keeps the first frame until
     * the field is cleared, as freeAlignFrame does for alignFrame.
     */
    public boolean setTagFrame( TagFrame tf )
    {
        if( tagFrame!=null )
            return false;
        else
        {
            tagFrame = tf;
            return true;
        }
    }
    public boolean setAlignFrame( AlignFrame af )
    {
        if( alignFrame!=null )
            return false;
        else
        {
            alignFrame = af;
            return true;
        }
    }
    public boolean setProteinFrame( ProteinFrame pf )
    {
        if( proteinFrame!=null )
            return false;
        else
        {
            proteinFrame = pf;
            return true;
        }
    }

    /**
     * The frame is restored from an icon before it is shown and selected; a vetoed setIcon or
     * setSelected is only printed.
     */
    public void showAlignFrame()
    {
        if(alignFrame == null) return;
        try
        {
        	if( alignFrame.isIcon() ) alignFrame.setIcon(false);
        	alignFrame.show();
        	alignFrame.toFront();
        	alignFrame.setSelected(true);
        }
        catch(Exception ex){	ex.printStackTrace();	}
    }	
    public void showAlignViewChange()
    {
    	System.out.println("showAlignViewChange()");
        if(alignFrame != null)
        {
            try
            {
            	// Amino acids are translated again only when leaving base view after the DNA was
            	// edited, and only for the selected sequences; the flag is then cleared, so later
            	// switches reuse them.
            	if( ALIGN_SEQUENCE_MODE==DISPLAY_BASE && entryManager.isDNAEditted==true )
            	{
	                for( int i=0 ; i<entryManager.getSelectedSequences().length ; i++)
	                {
		            int nIdx = 0;
		            StringBuffer buf = new StringBuffer(entryManager.getSelectedSequences()[i].sequence);
		            // Every codon that holds a gap becomes XXX before translation. A gap at index
		            // 4 lies in the codon starting at 4 - 4%3 = 3, so indexes 3 to 5 are replaced
		            // and the search resumes at 6; no character is removed, so the reading frame
		            // stays the same.
		            while((nIdx = buf.indexOf("-", nIdx)) != -1)
		            {
		                for(int x = 0; x < 3; x++)
		                    buf.setCharAt((nIdx - (nIdx % 3)) + x, 'X');
		                nIdx = (nIdx - (nIdx % 3)) + 3;
		            }
					// RNA types use translate_bacteria, and all other types use
					// translate_CDS_bacteria.
					if (isRNA()) entryManager.getSelectedSequences()[i].amino_acid=Seqtools_prev.translate_bacteria(buf.toString());
					else entryManager.getSelectedSequences()[i].amino_acid=Seqtools_prev.translate_CDS_bacteria(buf.toString());
	                }
	                entryManager.isDNAEditted=false;
            	}
		    // Steps the mode from 0 to 1, from 1 to 3 (skipping 2) and from 3 back to 0, then
		    // redraws through doLocate.
		    ALIGN_SEQUENCE_MODE++;
		    if(ALIGN_SEQUENCE_MODE == 2)
		    	ALIGN_SEQUENCE_MODE = DISPLAY_AMINO_THREE_LETTER;
		    else if(ALIGN_SEQUENCE_MODE == 4)
			    ALIGN_SEQUENCE_MODE = DISPLAY_BASE;
                    alignFrame.doLocate();
            }
            catch(Exception ex){	ex.printStackTrace();	}
        }
    }

    public void changeWorkPanel()
    {
    	// RNA documents keep their current panel; otherwise alignFrame must be set, because it is
    	// used without a check.
    	if (isRNA()) return ;
        WORK_PANEL=!WORK_PANEL;
        alignFrame.displayManager.DNA_WORK=WORK_PANEL;
        alignFrame.displayManager.repaint();
    }

    /**
     * Only hides the frame; the reference stays, so setAlignFrame still refuses a new frame until
     * freeAlignFrame runs.
     */
    public void closeAlignFrame()
    {
        if(alignFrame != null)
        {
        	alignFrame.setVisible(false);
        }
    }
    /**
     * Disposes and clears alignFrame so that another frame can be attached; alignFrame must not be
     * null here.
     */
    public void freeAlignFrame()
    {
    	alignFrame.dispose();
    	alignFrame = null;
    }

    public void showTagFrame()
    {
        try
        {
            if(tagFrame != null)
            {
                if(tagFrame.isIcon())
                    tagFrame.setIcon(false);
                tagFrame.show();
                tagFrame.toFront();
                tagFrame.setSelected(true);
            }
        }
        catch(PropertyVetoException ex)
        {
            ex.printStackTrace();
        }
    }

    public void repaintFrames()
    {
        if(tagFrame!=null)
        {
            tagFrame.repaint();
        }
        if(alignFrame!=null)
        {
            alignFrame.repaint();
        }
    }


    /**
     * After the add, the tag model is bound to this document again, and the tag table gets the
     * model back and is revalidated so the new entry can show.
     */
    public void add(Entry seq)
    {
        entryManager.add(seq);
        if (tagFrame!=null) {
            tagFrame.tagModel.setDoc(this);
            tagFrame.tagTable.setModel(tagFrame.tagModel);
            tagFrame.tagTable.revalidate();
        }
    }

    /**
     * Writes through save to dataFileName, then clears both change flags.
     */
    public void saveAs(File f) throws IOException
    {
        save();
        isDocumentChanged = false;
        entryManager.isDNAEditted=false;
    }

    public File getDataFile() {
        return dataFile;
    }
    public void setSecStruct( SecStruct sst )
    {
        secInfo=sst;
    }
    /**
     * secInfo must already be set; loadHeaders creates it only for the two SSU rRNA types.
     */
    public void setUsingSecFlag(boolean bFlag)
    {
        secInfo.setHasSecData(bFlag);
        useSec = bFlag;
    }
    public boolean getUsingSecFlag()
    {
        return useSec;
    }
    // Melting temperature estimate of an oligo, counting degenerate bases partially as GC
    public double getTm(String szOligo)
    {
        // Oligos longer than 20 bases use 64.9 + 41 x GC fraction - 600 / length, so a 25-mer
        // counting 10 GC gives 64.9 + 16.4 - 24 = 57.3. Shorter oligos sum a value per base: 2 for
        // A/T/W, 4 for G/C/S, 3 for K/M/R/Y/N, 8/3 for H/D and 10/3 for B/V, so ACGT gives 2+4+4+2
        // = 12. Other characters only add to the length.
        int nSize=szOligo.length();
        double dSize=nSize;
        double dTm=0.0;
        double dGcRatio=0.0,dGcCount=0;
        double dATW=0.0, dGCS=0.0, dKMRY=0.0, dHD=0.0, dBV=0.0, dN=0.0;

        for(int i=0;i<nSize;i++)
        {
            if (szOligo.charAt(i)=='A' || szOligo.charAt(i)=='T' || szOligo.charAt(i)=='W')
                dATW++;
            else if (szOligo.charAt(i)=='G' || szOligo.charAt(i)=='C' || szOligo.charAt(i)=='S')
            {
                dGCS++;
                dGcCount++;
            }
            else if (szOligo.charAt(i)=='K' || szOligo.charAt(i)=='M' || szOligo.charAt(i)=='R' || szOligo.charAt(i)=='Y')
            {
                dKMRY++;
                dGcCount +=0.5;
            }
            else if (szOligo.charAt(i)=='H' || szOligo.charAt(i)=='D')
            {
                dHD++;
                dGcCount +=0.3;
            }
            else if (szOligo.charAt(i)=='B' || szOligo.charAt(i)=='V')
            {
                dBV++;
                dGcCount +=0.6;
            }
            else if (szOligo.charAt(i)=='N')
            {
                dN++;
                dGcCount +=0.5;
            }
        }
        // For an empty oligo this is 0/0, which gives NaN rather than an exception; the short
        // formula is then taken and returns 0.0.
        dGcRatio=dGcCount/nSize;
        if (szOligo.length()>20)
            dTm=64.9+(0.41*dGcRatio*100.0)-(600.0/dSize);
        else
            dTm=(2.0*dATW)+(4.0*dGCS)+(3.0*(dKMRY+dN))+(8.0*dHD/3.0)+(10.0*dBV/3.0);
        return dTm;
    }
    public void setDataFile(File newFile)
    {
        dataFile = newFile;
    }
    public Rectangle getMotherFrameBounds()
    {
        return editor.getBounds();
    }
    public Dimension getMotherFrameSize()
    {
        return editor.getSize();
    }
    public EditorMain getPhyditObject()
    {
        return editor;
    }
    public String getDataFileName() {
        return dataFileName;
    }
    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }
    public SeqType getSeqType() {
        return seqType;
    }
    public void setSeqType(SeqType seqType) {
        this.seqType = seqType;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Reads field_name and value pairs from the first two columns of the header table, and a file
     * without a version row reads as 1.0. seq_type 0 is protein, 1 and 2 are bacterial and
     * archaeal SSU rRNA, which also create secInfo if needed and set its kind, and any other value
     * is OTHERS. A SQLException is printed, and the fields read before it are kept.
     */
    public void loadHeaders(Statement st)
    {
        version=1.0;
        try {
            ResultSet rs=st.executeQuery("select * from header");
            while (rs.next()) {
                String field_name=rs.getString(1);
                String value=rs.getString(2);
                if (field_name.equalsIgnoreCase("seq_type")) {
                    if (value.equalsIgnoreCase("0"))
                        seqType=SeqType.PROTEIN;
                    else if (value.equalsIgnoreCase("1")) {
                        seqType=SeqType.SSURRN_BACT;
                        if( secInfo==null )
                            secInfo=new SecStruct(this);
                        secInfo.setBacteria();
                    }
                    else if (value.equalsIgnoreCase("2")) {
                        seqType=SeqType.SSURRN_ARCH;
                        if( secInfo==null )
                            secInfo=new SecStruct(this);
                        secInfo.setArchaea();
                    }
                    else
                        seqType=SeqType.OTHERS;
                }
                if (field_name.equalsIgnoreCase("data_desc"))
                    description=value.trim();
                if (field_name.equalsIgnoreCase("version"))
                    version=Double.valueOf(value);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println("Version = "+version);
    }
    /**
     * Adds each row of the entry table to the entry manager and, as a TagData linked back to the
     * entry, to the tag frame's model, so tagFrame must already be set. Names starting with
     * FILTER. are still loaded but get delete_flag 1. A SQLException is printed, and the rows
     * added before it stay.
     */
    public void loadEntries(Statement st)
    {
        ResultSet rs=null;
        try {
            rs = st.executeQuery("select * from entry");
            while (rs.next()) {
                Entry e=new Entry();
                e.idx=rs.getInt("idx");
                e.name=rs.getString("name");
                e.accession=rs.getString("accession");
                e.taxinfo=rs.getString("taxinfo");
                e.sequence=rs.getString("sequence");
                e.strain=rs.getString("strain");
                e.is_type=rs.getInt("is_type");
                e.is_tagged=rs.getInt("is_tagged");
                e.seq_order=rs.getInt("seq_order");
                e.project_acc=rs.getString("project_acc");
                if (e.name.startsWith("FILTER.")) e.delete_flag=1;
                entryManager.add(e);
                TagData tagData=new TagData(e.is_type, e.is_tagged, e.name, e.strain);
                tagData.setSeqRef(e);
                tagFrame.tagModel.getModelVector().addElement(tagData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the save worker thread. Deletes any existing file and rebuilds both tables, stamping
     * the current version. idx is rewritten as the 1-based position in the current order, so
     * loaded idx values are not kept. A failed CREATE is printed and the inserts are still tried;
     * a failed insert is thrown and leaves the document marked changed.
     */
    void save_run() throws IOException
    {
        // Stamped before writing, so the header row carries the current version.
        version=GlobalConfig.CURRENT_EZE_VERSION;
        // Removing the old file means the tables are built anew rather than added to the old ones.
        if (new File(dataFileName).exists()) {
            System.out.println(dataFileName+" -> deleted");
            new File(dataFileName).delete();
        }
        System.out.println("The current data will be saved to "+dataFileName);
        RalviVikJDBC jdbc=new RalviVikJDBC(dataFileName);
        Statement st=jdbc.getStatement();
        try {
            st.executeUpdate("CREATE TABLE entry(idx INT PRIMARY KEY NOT NULL, name text, accession text,taxinfo text," +
                    "sequence text,strain text,is_type INT,is_tagged INT,seq_order INT,project_acc TEXT)");
            st.executeUpdate("CREATE TABLE header(field_name CHAR(100) PRIMARY KEY NOT NULL, value text)");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        try {
            // version is joined into the SQL as a numeric literal, while the free-text description
            // goes through a bound parameter.
            st.executeUpdate("INSERT INTO header VALUES('version',"+version+")");
            if (description!=null) {
                PreparedStatement hs=jdbc.getConn().prepareStatement("INSERT INTO header VALUES('data_desc',?)");
                hs.setString(1,description);
                hs.executeUpdate();
                hs.close();
            }
            // loadHeaders reads this value back and expects 0, 1 or 2 for the known types.
            st.executeUpdate("INSERT INTO header VALUES('seq_type',"+SeqType.getIndex(seqType)+")");
            PreparedStatement ps=jdbc.getConn().prepareStatement("INSERT INTO entry" +
                    "(idx,name,accession,taxinfo,sequence,strain,is_type,is_tagged,seq_order,project_acc) " +"VALUES(?,?,?,?,?,?,?,?,?,?)");
            Entry[] seq = getSequenceArrayManager().getSequences();
            for(int i=0 ; i<seq.length ; i++)
            {
                Entry e=seq[i];
                // The order in the manager decides both idx and the order of the rows; seq_order
                // is written as stored.
                ps.setInt(1,i+1);
                ps.setString(2,e.name);ps.setString(3,e.accession);ps.setString(4,e.taxinfo);ps.setString(5,e.sequence);ps.setString(6,e.strain);
                ps.setInt(7,e.is_type);ps.setInt(8,e.is_tagged);ps.setInt(9,e.seq_order);ps.setString(10, Tools.getNullString(e.project_acc));
                ps.addBatch();
            }
            // All entry rows go in one batch, so a failing row makes executeBatch throw and the
            // document stays marked as changed.
            ps.executeBatch();
            System.out.println(seq.length+" entries were saved.");
            ps.close();
            jdbc.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        isDocumentChanged=false;
    }
    /**
     * Creates both tables and the header rows for an empty document at dataFileName. No existing
     * file is deleted and no entry row is written, and any SQL failure is thrown to the caller.
     */
    public void newFile() throws SQLException
    {
        version=GlobalConfig.CURRENT_EZE_VERSION;
        RalviVikJDBC jdbc=new RalviVikJDBC(dataFileName);
        Statement st=jdbc.getStatement();
        st.executeUpdate("CREATE TABLE entry(idx INT PRIMARY KEY NOT NULL, name text, accession text,taxinfo text," +
                "sequence text,strain text,is_type INT,is_tagged INT,seq_order INT,project_acc TEXT)");
        st.executeUpdate("CREATE TABLE header(field_name CHAR(100) PRIMARY KEY NOT NULL, value text)");
        st.executeUpdate("INSERT INTO header VALUES('version',"+version+")");
        if (description!=null) {
            PreparedStatement hs=jdbc.getConn().prepareStatement("INSERT INTO header VALUES('data_desc',?)");
            hs.setString(1,description);
            hs.executeUpdate();
            hs.close();
        }
        st.executeUpdate("INSERT INTO header VALUES('seq_type',"+SeqType.getIndex(seqType)+")");
        st.close();
        jdbc.close();
    }
    /**
     * A null dataFileName aborts without any message to the user. The worker starts before the
     * modal dialog is shown, since setVisible(true) blocks until done() disposes it. A failure of
     * the worker is thrown here as an IOException.
     */
    public void save() throws IOException
    {
        System.out.println("PhyditDoc.save()");
        if (dataFileName==null) {
            System.out.println("No data file name-> abort");
            return;
        }
        final JDialog d = new JDialog();
        JPanel p1 = new JPanel(new GridBagLayout());
        p1.add(new JLabel("Please Wait..."), new GridBagConstraints());
        d.setTitle("Saving data file");
        d.getContentPane().add(p1);
        d.setSize(200,100);
        d.setLocationRelativeTo(mainFrame);
        // The user cannot close the dialog; only done() disposes it.
        d.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        d.setModal(true);
        javax.swing.SwingWorker<?,?> worker = new javax.swing.SwingWorker<Void,Integer>() {
            protected Void doInBackground() throws IOException {
                PhyditDoc.this.save_run(); return null;
            }
            protected void process(List<Integer> chunks) {
                int i = chunks.get(chunks.size()-1);
            }
            protected void done() {
                d.dispose();
            }
        };
        worker.execute();
        d.setVisible(true);
        try {
            // get rethrows a worker failure wrapped in an ExecutionException; its cause is taken
            // out and wrapped in a new IOException.
            worker.get();
        } catch (Exception e) {
            throw new IOException(e.getCause());
        }
    }
}
