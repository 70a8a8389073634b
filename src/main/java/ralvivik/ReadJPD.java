/*
 * Loads a whole file into a byte array up front, then reads it line by line through the shared
 * cursor bufIdx. getLine() returns the text from the cursor to the next newline, while getString()
 * and getLongString() first jump three bytes ahead. All three trim the result and leave the cursor
 * on the newline, so they must be called in file order. parseSequence() records the bracket
 * positions of a sequence string on an Entry, and getList() hands out seqList.
 */
package ralvivik;

import ezdb.table.Entry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ReadJPD 
{
    /**
     * The read cursor into data; each reader starts at the beginning of its own file.
     */
    int bufIdx = 0;
    BufferedReader bufReader = null;
    final int BUFFER_MIN_CAPACITY = 100;
    final int BUFFER_MID_CAPACITY = 500;
    final int BUFFER_MAX_CAPACITY = 15000;
    File dataFile = null;
    long nFileLength = 0;
    byte[] data = null;
    BufferedInputStream bis;
    public ArrayList<Entry> seqList = null;
    
    public ReadJPD(String fileName)	// constructor
    {
        dataFile = new File(fileName);
        nFileLength = dataFile.length();
        // For a missing file File.length() returns 0, so data is empty and every read returns "".
        data = new byte[(int)nFileLength];
                
        try{
            bis = new BufferedInputStream(new FileInputStream(dataFile));       
            // A single read() call fills data; on an IOException the trace is printed and data
            // keeps its zero bytes.
            bis.read(data, 0, (int)nFileLength);
        }
        catch(IOException iex)
        {
            iex.printStackTrace();
        }
        
        seqList = new ArrayList<Entry>();      
    }	// ReadJPD()
    
    
    public String getLine()
    {
        StringBuffer strBuf = null;
        char[] charBuf = null;
        CharBuffer dataBuf = CharBuffer.allocate(BUFFER_MID_CAPACITY);
        int nPutNumber = 0;
        // Each byte widens to one char. The loop stops on '\n' and leaves bufIdx on it, so a
        // repeat call without moving returns "". Past 500 chars, put() throws
        // BufferOverflowException. With no final newline, the last line ends at the end of data.
        while(bufIdx < data.length && (char)data[bufIdx] != '\n')
        {
            nPutNumber++;
            dataBuf.put((char)data[bufIdx++]);
        }
        
        dataBuf.position(0);
        charBuf = new char[nPutNumber];
        dataBuf.get(charBuf,0,nPutNumber);
                
        strBuf = new StringBuffer();
        strBuf.append(charBuf);
        dataBuf = null;
        return strBuf.toString().trim();
    }	// getLine()
    
    public String getString()
    {
        StringBuffer strBuf = null;
        char[] charBuf = null;
        CharBuffer dataBuf = CharBuffer.allocate(BUFFER_MID_CAPACITY);
        
        // skip the 3-character field prefix
        bufIdx +=3;
        // When the cursor sits on the previous line's newline, the three skipped bytes are that
        // newline plus two more, so the field text starts right after them.
        int nPutNumber = 0;
        while(bufIdx < data.length && (char)data[bufIdx] != '\n')
        {
            nPutNumber++;
            dataBuf.put((char)data[bufIdx++]);
        }
        dataBuf.position(0);
        charBuf = new char[nPutNumber];
        dataBuf.get(charBuf,0,nPutNumber);
                
        strBuf = new StringBuffer();
        strBuf.append(charBuf);
        dataBuf = null;
        return strBuf.toString().trim();
    }	// getString()
    
    public String getLongString()
    {
        StringBuffer strBuf = null;
        char[] charBuf = null;
        // Same as getString() but with room for 15000 chars, for fields longer than the 500 that
        // getString() can hold.
        CharBuffer dataBuf = CharBuffer.allocate(BUFFER_MAX_CAPACITY);
        
        // skip the 3-character field prefix
        bufIdx +=3;
        int nPutNumber = 0;
        while(bufIdx < data.length && (char)data[bufIdx] != '\n')
        {
            nPutNumber++;
            dataBuf.put((char)data[bufIdx++]);
        }
        
        dataBuf.position(0);
        charBuf = new char[nPutNumber];
        dataBuf.get(charBuf,0,nPutNumber);
                
        strBuf = new StringBuffer();
        strBuf.append(charBuf);
        dataBuf = null;
        return strBuf.toString().trim();
    }	// getLongString()
    
    
    public ArrayList<Entry> getList()
    {
        return seqList;
    }	// getList()
    
    
    /**
     * Each '[' index goes to addDelStart and each ']' index to addDelTo, counted in tmp with the
     * brackets included; for "AC[GT]A[C]" that gives starts 2 and 7 and ends 5 and 9. tmp is
     * stored as the sequence only when both lists end up the same size, and indices already on the
     * Entry count toward that check.
     */
    public void parseSequence(Entry seq,String tmp)
    {
        int i , fromIndex = 0;
        
        while((i = tmp.indexOf('[',fromIndex)) != -1)
        {
            fromIndex = i +1;
            seq.addDelStart(i);
        }
        fromIndex = 0;
        
        while((i = tmp.indexOf(']',fromIndex)) != -1)
        {
            fromIndex = i + 1;
            seq.addDelTo(i);
        }
        
        if(seq.getDelStart().size() != seq.getDelTo().size())
            JOptionPane.showInternalMessageDialog(null,"Inconsistency occurred on Entry","Error!",JOptionPane.ERROR_MESSAGE);
        else
            seq.sequence = tmp;
        
    }	// parseSequence()
	
}	// class ReadJPD
