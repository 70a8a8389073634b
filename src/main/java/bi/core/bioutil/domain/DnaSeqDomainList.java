/*
 * Keeps an ordered, editable list of titled sequences, with optional quality strings, read from
 * FASTA or FASTQ text, and turns them into alignment-ready forms or writes them as FASTA, MEGA or
 * NEXUS. Every importer passes its records through add, which rejects empty sequences, and adds
 * them after any entries already held. The column filters and exclusion methods expect rows of
 * equal length, and they return new lists built with add. cleanUpAlignmentForPhylogeny and
 * padForMultipleAlignment instead rewrite the stored sequences in place, and getMegaFormat,
 * excludeAlignment and its FILTER. variant call the cleanup first.
 */
package bi.core.bioutil.domain;

import bi.core.bioutil.seq.Nucleotide;
import bi.core.bioutil.seq.Seqtools;
import bi.core.bioutil.seq.Seqtools_prev;

import pelvedor.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.io.IOUtils;

public class DnaSeqDomainList
{
	/**
	 * Backing store shared by every method; its order defines the 1-based positions used by the
	 * index writers and renameWithIndex.
	 */
	private ArrayList<DnaSeqDomain> list = new ArrayList<DnaSeqDomain>();

	/**
	 * Under JAXB each entry is written as a "dnaSeq" element; the live list is returned, so
	 * changes made by a caller alter this object.
	 */
	@XmlElement(name = "dnaSeq")
	public ArrayList<DnaSeqDomain> getList()
	{
		return list;
	}

	private String description = null;

	/**
	 * If titles repeat, the later entry's sequence replaces the earlier one under the same key;
	 * Hashtable throws NullPointerException on a null title or sequence.
	 */
	public Hashtable<String, String> getHashSequence()
	{
		Hashtable<String, String> hash = new Hashtable<String, String>();
		for(int i = 0; i < list.size(); i++)
		{
			hash.put(list.get(i).getTitle(), list.get(i).getSequence());
		}
		return hash;
	}
	
	/**
	 * For a repeated title the key ends up holding the last position, e.g. titles A,B,A give A->2,
	 * B->1.
	 */
	public Hashtable<String, Integer> getHashIndex()
	{
		Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
		for(int i = 0; i < list.size(); i++)
		{
			hash.put(list.get(i).getTitle(), i);
		}
		return hash;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Adds the other list's entry objects themselves, so later edits through either list show in
	 * both.
	 */
	public void append(DnaSeqDomainList array)
	{
		for(int i = 0; i < array.getList().size(); i++)
		{
			list.add(array.getList().get(i));
		}
	}

	/**
	 * Replaces the backing list without copying; passing null makes getListSize return -1 and
	 * other methods fail.
	 */
	public void setList(ArrayList<DnaSeqDomain> list)
	{
		this.list = list;
	}

	public void printAsLine()
	{
		for(int i = 0; i < list.size(); i++)
		{
			list.get(i).printAsLine();
		}
	}

	public void printAsFasta()
	{
		for(int i = 0; i < list.size(); i++)
		{
			System.out.println(">" + list.get(i).getTitle());
			System.out.println(list.get(i).getSequence());
		}
	}

	public void printAsFastaNoTitle()
	{
		for(int i = 0; i < list.size(); i++)
		{
			System.out.println(list.get(i).getSequence());
		}
	}

	/**
	 * Produces the same text that writeAsFasta writes to a file, one title line and one sequence
	 * line per entry.
	 */
	public String getAsFasta()
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < list.size(); i++)
		{
			sb.append(">" + list.get(i).getTitle() + "\n");
			sb.append(list.get(i).getSequence() + "\n");
		}
		return new String(sb);
	}

	public void printAsLineNoSequence()
	{
		for(int i = 0; i < list.size(); i++)
		{
			list.get(i).printAsLineNoSequence();
		}
	}

	public int getListSize()
	{
		if(list == null)
		{
			return -1;
		}
		return list.size();
	}

	public void add(DnaSeqDomain seq)
	{
		list.add(seq);
	}

	/**
	 * The entry is built before the check, but nothing is stored when the sequence is empty; a
	 * null sequence fails at length().
	 */
	public void add(String title, String sequence)
	{
		DnaSeqDomain entry = new DnaSeqDomain();
		entry.setTitle(title);
		entry.setSequence(sequence);
		if(sequence.length() == 0)
		{
			throw new RuntimeException();
		}
		list.add(entry);
	}

	/**
	 * Same emptiness rule as the two-argument add; the quality string itself is not checked here.
	 */
	public void add(String title, String sequence, String quality)
	{
		DnaSeqDomain entry = new DnaSeqDomain();
		entry.setTitle(title);
		entry.setSequence(sequence);
		entry.setQuality(quality);
		if(sequence.length() == 0)
		{
			throw new RuntimeException();
		}
		list.add(entry);
	}

	/**
	 * Returns the total size, including entries present before the call.
	 */
	public int importBufferedReader(BufferedReader br) throws IOException
	{
		String line = null;
		boolean isFirst = true;
		String tmpTitle = null;
		StringBuffer tmpSeq = new StringBuffer("");
		boolean isFirstLineFound = false;
		// A non-header first line starts a record with no title; later lines beginning with '>' or
		// '#' both close the current record and open a new one titled by the rest of the line.
		while((line = br.readLine()) != null)
		{
			if(isFirst && !line.startsWith(">"))
			{
				tmpSeq.append(line);
				isFirstLineFound = true;
				isFirst = false;
			}
			else if(!line.startsWith(">") && !line.startsWith("#"))
			{
				if(!isFirstLineFound)
				{
					continue;
				}
				tmpSeq = tmpSeq.append(line);
			}
			else
			{
				if(isFirst)
				{
					isFirst = false;
					tmpTitle = line.substring(1);
					isFirstLineFound = true;
				}
				else
				{
					// Sequence lines are joined without separators and upper-cased; a header
					// followed directly by another header has an empty sequence, so add throws.
					add(tmpTitle, new String(tmpSeq).toUpperCase());
					tmpTitle = line.substring(1);
					tmpSeq = new StringBuffer("");
				}
			}
		}
		// Empty input throws here; so does input with only untitled sequence lines, since no entry
		// was added and the title is still null.
		if(list.size() == 0 && tmpTitle == null)
		{
			throw new RuntimeException();
		}
		add(tmpTitle, new String(tmpSeq).toUpperCase());
		return list.size();
	}

	/*
	 * @ERR023611.3410545 72QC1:280:D0JKYACXX:7:1301:20224:34149 length=100 				title
	 * GAGTAAATCATCCTCCTGCTCTTCACAGGTATCCCAATAATTCCCACAGTCTCATCCTCTCCGTCCCTTGTCACACTTCACTTCACGCACCCCTTTGTCTCGGGATCTTCAAAAGGCCTGCCTTTGCCTATGCCTCCCTCCA 	sequence
	 * + 				(+ is separator)
	 * GAGTAAATCATCCTCCTGCTCTTCACAGGTATCCCAATAATTCCCACAGTCTCATCCTCTCCGTCCCTTGTCACACTTCACTTCACGCACCCCTTTGTCTCGGGATCTTCAAAAGGCCTGCCTTTGCCTATGCCTCCCTCCA 	quality (same length as sequence)
	 * @INST-5:119:C05BKACXX:4:1208:9289:190832 2:N:0:TAGCTT
	 * TCTCTGACTCAGACATTTCTAGTGAGTTTCTGACTAAAGGAATGTCCTCCATTAGGTTTCTGGCCTAACAAAGTTTCCAAACCAATCTAAATCCCTGGTATGTACCATTTCTCGCTGAATCTGTCTTCTGAAGAGATCTAATG 	sequence
	 * + 				(+ is separator)
	 * CCCFFFFFHHHHHJJJJJJJGIGBFFCGIIGHHHHHHHHHH<:CGGGHHHHHIIIFHEFHIGGGGGH8FFFC@B,?BBEFEHGIHEHFGGFEFGIHGHGEFGFD6DDD>BEF6<1EGHIIFGHHHHFGCGI)@?:B BBBD@ 	quality (same length as sequence)
	 */
	public int importBufferedReaderFastq(BufferedReader br) throws IOException
	{
		// Lines outside a record that do not start with '@' are skipped.
		String line = null;
		while((line = br.readLine()) != null)
		{
			String title = null;
			StringBuilder sbSeq = new StringBuilder();
			StringBuilder sbQual = new StringBuilder();

			// sequence
			if(line.startsWith("@"))
			{
				title = line.substring(1);
				// Sequence lines are collected until the '+' separator, so a record may span
				// several lines.
				while(true)
				{
					line = br.readLine();
					if(line.startsWith("+"))
					{
						break;
					}
					else
					{
						sbSeq.append(line);
					}
				}
				// Quality lines are read until their total length equals the sequence length, so a
				// quality line beginning with '@' is still taken as quality; if the length goes
				// past it, the record is rejected, e.g. 100 bases with 101 quality characters
				// throws.
				while(true)
				{
					if(sbQual.length() == sbSeq.length())
					{
						break;
					}

					line = br.readLine();
					sbQual.append(line);
					if(sbQual.length() > sbSeq.length())
					{
						throw new RuntimeException();
					}
				}

				// Unlike the FASTA reader, sequences are stored without upper-casing.
				add(title, sbSeq.toString(), sbQual.toString());
			}

		}
		return list.size();
	}

	/**
	 * IOException is only printed, so the return is the list size even when nothing was read;
	 * RuntimeExceptions from the parser still propagate.
	 */
	public int importFile(File f)
	{
		FileReader fr = null;
		BufferedReader br = null;
		try
		{
			fr = new FileReader(f);
			br = new BufferedReader(fr);
			importBufferedReader(br);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fr);
		}

		return list.size();
	}

	/**
	 * Relies on importFile(String) returning null on any failure; each parsed sequence is then
	 * upper-cased and replaced by Seqtools.checkBase's result.
	 */
	public static DnaSeqDomainList importFromFastaFile(String fileName)
	{
		DnaSeqDomainList seqList = new DnaSeqDomainList();
		try
		{
			if(seqList.importFile(fileName) == null)
			{
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		// adjust sequence
		for(int i = 0; i < seqList.getListSize(); i++)
		{
			String seq = seqList.getList().get(i).getSequence();
			seq = seq.toUpperCase();
			seqList.getList().get(i).setSequence(Seqtools.checkBase(seq));
		}

		return seqList;
	}

	/**
	 * Catches every Exception, including the parser's RuntimeException, and signals it with null
	 * instead of a count.
	 */
	public Integer importFile(String fileName)
	{
		FileReader fr = null;
		BufferedReader br = null;
		try
		{
			fr = new FileReader(fileName);
			br = new BufferedReader(fr);
			importBufferedReader(br);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fr);
		}

		return list.size();
	}

	/**
	 * Errors are handled as in importFile(File): IOException is printed and the current size
	 * returned.
	 */
	public int importFileFastq(File f)
	{
		FileReader fr = null;
		BufferedReader br = null;
		try
		{
			fr = new FileReader(f);
			br = new BufferedReader(fr);
			importBufferedReaderFastq(br);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fr);
		}

		return list.size();
	}

	public int importFileFastq(String fileName)
	{
		FileReader fr = null;
		BufferedReader br = null;
		try
		{
			fr = new FileReader(fileName);
			br = new BufferedReader(fr);
			importBufferedReaderFastq(br);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fr);
		}

		return list.size();
	}

	/**
	 * Parses in-memory FASTA with the same rules as importBufferedReader.
	 */
	public int importString(String input_str) throws IOException
	{
		StringReader sr = new StringReader(input_str);
		BufferedReader br = new BufferedReader(sr);
		importBufferedReader(br);
		br.close();
		sr.close();
		return list.size();
	}

	public void writeAsFasta(File f) throws IOException
	{
		FileWriter fw = new FileWriter(f);
		for(int i = 0; i < list.size(); i++)
		{
			fw.write(">" + list.get(i).getTitle() + "\n" + list.get(i).getSequence() + "\n");
		}
		fw.close();
	}

	/**
	 * Header is the entry's own index, or its 1-based position when the index is -1; e.g. the
	 * third entry with index -1 is written as ">3".
	 */
	public void writeAsFastaWithIndex(File f) throws IOException
	{
		FileWriter fw = new FileWriter(f);
		for(int i = 0; i < list.size(); i++)
		{
			int index = list.get(i).getIndex();
			if(index == -1)
			{
				index = i + 1;
			}
			fw.write(">" + index + "\n" + list.get(i).getSequence() + "\n");
		}
		fw.close();
	}

	/**
	 * Header is always the 1-based position, ignoring stored indexes.
	 */
	public void writeAsFastaWithArrayIndex(File f) throws IOException
	{
		FileWriter fw = new FileWriter(f);
		for(int i = 0; i < list.size(); i++)
		{
			fw.write(">" + (i + 1) + "\n" + list.get(i).getSequence() + "\n");
		}
		fw.close();
	}

	// key: index, value: title 
	public HashMap<Integer, String> makeHashIndexWithTitle() 
	{
		HashMap<Integer, String> titleMap = new HashMap<Integer, String>();
		for(int i = 0; i < list.size(); i++)
		{
			int index = list.get(i).getIndex();
			if(index == -1)
			{
				index = i + 1;
			}
			titleMap.put(index, list.get(i).getTitle());
		}
		return titleMap;
	}

	/**
	 * Any failure while summing, such as a null sequence, gives null instead of a partial total;
	 * an empty list gives 0.
	 */
	public Integer getSizeOfAllContigs()
	{
		Integer res = 0;
		try
		{
			for(int i = 0; i < list.size(); i++)
			{
				res += list.get(i).getSequence().length();
			}
			return res;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Titles become prefix, a dot and the 1-based position padded to five digits, e.g. prefix
	 * "ctg" at position 0 gives "ctg.00001".
	 */
	public void renameWithIndex(String prefix)
	{
		for(int i = 0; i < list.size(); i++)
		{
			list.get(i).setTitle(prefix + "." + padString(i + 1, 5));
		}
	}

	/**
	 * Left-pads with zeros up to width; longer values are unchanged, e.g. 123456 at width 5 stays
	 * "123456".
	 */
	private String padString(int value, int width)
	{
		String result = value + "";
		int padCount = width - result.length();
		for(int i = 0; i < padCount; i++)
		{
			result = "0" + result;
		}
		return result;
	}

	/**
	 * Returns -1 for an empty list and null as soon as any entry reports a null length.
	 */
	public Integer getMaxLength()
	{
		int maxLen = -1;
		for(DnaSeqDomain seq : list)
		{
			if(seq.length() == null)
			{
				return null;
			}
			if(seq.length() > maxLen)
			{
				maxLen = seq.length();
			}
		}
		return maxLen;
	}

	/**
	 * Appends gapChar until the length is reached; e.g. "AC" to length 4 with '-' gives "AC--".
	 */
	private String pad(String seq, int length, char gapChar)
	{
		if(seq.length() >= length)
		{
			return seq;
		}
		StringBuffer sb = new StringBuffer(seq);
		for(int i = 0; i < length - seq.length(); i++)
		{
			sb.append(gapChar);
		}
		return new String(sb);
	}

	/**
	 * Pads before replacing, so '.', '~' and a gapChar of either become '-'; an empty list returns
	 * -1 and changes nothing.
	 */
	public Integer padForMultipleAlignment(char gapChar)
	{
		Integer maxLen = getMaxLength();
		if(maxLen == null)
		{
			return null;
		}
		for(DnaSeqDomain seq : list)
		{
			seq.setSequence(pad(seq.getSequence(), maxLen, gapChar).replaceAll("\\.", "-").replaceAll("~", "-"));
		}
		return maxLen;
	}

	/**
	 * Returns null for an empty list or when lengths differ, since columns must line up.
	 */
	public DnaSeqDomainList filterByPosition(double cutoff)
	{
		// check
		if(list.size() == 0)
		{
			return null;
		}
		int size = list.get(0).length();
		for(DnaSeqDomain seq : list)
		{
			if(seq.length() != size)
			{
				return null;
			}
		}
		// main
		int[] count = new int[size];
		// count[i] is the number of sequences whose character in column i passes Seqtools.isBase.
		for(int i = 0; i < size; i++)
		{
			for(DnaSeqDomain seq : list)
			{
				if(Seqtools.isBase(seq.getSequence().charAt(i)))
				{
					count[i]++;
				}
			}
		}
		DnaSeqDomainList res = new DnaSeqDomainList();
		// count is reused as a keep mask: with cutoff 0 a column stays if any sequence has a base
		// there, otherwise it needs ratio >= cutoff; e.g. 3 of 4 is 0.75, dropped at 0.8 and kept
		// at 0.5.
		for(int i = 0; i < size; i++)
		{
			double ratio = (double) count[i] / list.size();
			if(cutoff == 0.0)
			{
				if(ratio > 0.0)
				{
					count[i] = 1;
				}
				else
				{
					count[i] = 0;
				}
			}
			else
			{
				if(ratio >= cutoff)
				{
					count[i] = 1;
				}
				else
				{
					count[i] = 0;
				}
			}
		}
		for(DnaSeqDomain seq : list)
		{
			StringBuffer sb = new StringBuffer();
			char[] seq_c = seq.getSequence().toCharArray();
			for(int i = 0; i < seq_c.length; i++)
			{
				if(count[i] == 1)
				{
					sb.append(seq_c[i]);
				}
			}
			// A row left with no columns makes add throw.
			res.add(seq.getTitle(), new String(sb));
		}
		return res;
	}
	
	public Nucleotide getBaseComposition()
	{
		// Joins all sequences into one string, so the composition is taken over all bases
		// together, not averaged per entry.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < list.size(); i++)
		{
			sb.append(list.get(i).getSequence());
		}
		return Seqtools.calBaseComposition(new String(sb));
	}

	public String getMegaFormat(String title, boolean isDNA)
	{
		// Rewrites the stored sequences in place before formatting.
		cleanUpAlignmentForPhylogeny(isDNA);

		StringBuffer res = new StringBuffer();
		res.append("#mega\n");
		res.append("!TITLE  " + title + ";\n");
		if(isDNA)
		{
			res.append("!Format DataType=DNA;\n");
		}
		else
		{
			res.append("!Format  DataType=Protein;\n");
		}

		for(int i = 0; i < list.size(); i++)
		{
			// Spaces in titles become underscores, and each sequence is wrapped every 60
			// characters, followed by a blank line.
			res.append("#" + list.get(i).getTitle().replaceAll(" ", "_") + "\n");
			int count = 0;
			for(int n = 0; n < list.get(i).getSequence().length(); n++)
			{
				res.append(list.get(i).getSequence().charAt(n));
				count++;
				if(count == 60)
				{
					res.append("\n");
					count = 0;
				}
			}
			res.append("\n" + "\n");
		}

		return new String(res);
	}

	/**
	 * Write errors are printed, not rethrown, so the caller cannot tell that the file is missing.
	 */
	public void writeAsMega(String fileName, String title, boolean isDNA)
	{
		String str = getMegaFormat(title, isDNA);
		try
		{
			FileWriter fw = new FileWriter(fileName);
			fw.write(str);
			fw.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists with zero or one entry count as equal length.
	 */
	public boolean isSameLength()
	{
		if(list.size() < 2)
		{
			return true;
		}

		int len = list.get(0).getSequence().length();
		for(int i = 1; i < list.size(); i++)
		{
			if(list.get(i).getSequence().length() != len)
			{
				return false;
			}
		}
		return true;
	}

	public DnaSeqDomainList excludeAlignment(boolean isDNA)
	{
		DnaSeqDomainList res = new DnaSeqDomainList();
		// Only lists with unequal lengths are padded, and that padding changes this object's
		// sequences.
		if(!isSameLength())
		{
			cleanUpAlignmentForPhylogeny(isDNA);
		}

		// check
		if(list.size() == 0)
		{
			// An empty list returns this object itself, not a new list.
			return this;
		}

		int len = list.get(0).length();
		boolean[] exclude = new boolean[len];
		for(int i = 0; i < exclude.length; i++)
		{
			exclude[i] = false;
		}

		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			if(seq.getTitle().startsWith("@E"))
			{
				for(int n = 0; n < seq.getSequence().length(); n++)
				{
					if(Seqtools.isBase(seq.getSequence().charAt(n)))
					{
						exclude[n] = true;
					}
				}
			}
		}

		// Without isDNA the mask is widened to whole triplets, e.g. a base at column 4 excludes
		// columns 3, 4 and 5; this reads i+1 and i+2, so the length must be a multiple of 3, as
		// cleanUpAlignmentForPhylogeny(false) makes it.
		if(!isDNA)
		{
			for(int i = 0; i < exclude.length; i += 3)
			{
				if(exclude[i] == true || exclude[i + 1] == true || exclude[i + 2] == true)
				{
					exclude[i + 2] = true;
					exclude[i + 1] = true;
					exclude[i] = true;
				}
			}
		}

		// Prints the mask, '*' for excluded and '-' for kept, then the excluded count.
		int count = 0;
		for(int i = 0; i < exclude.length; i++)
		{
			if(exclude[i] == true)
			{
				count++;
			}
			if(exclude[i])
			{
				System.out.print("*");
			}
			else
			{
				System.out.print("-");
			}
		}

		System.out.println("\nExclude = " + count);

		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			if(seq.getTitle().startsWith("@E"))
			{
				continue;
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				for(int n = 0; n < seq.getSequence().length(); n++)
				{
					if(exclude[n] == false)
					{
						sb.append(seq.getSequence().charAt(n));
					}
				}
				res.add(list.get(i).getTitle(), new String(sb));
			}
		}

		return res;
	}

	/**
	 * Works the same way as excludeAlignment, except that the mask rows are those whose titles
	 * start with "FILTER.".
	 */
	public DnaSeqDomainList excludeAlignment_RalviVik_filter(boolean isDNA)
	{
		DnaSeqDomainList res = new DnaSeqDomainList();
		if(!isSameLength())
		{
			cleanUpAlignmentForPhylogeny(isDNA);
		}

		// check
		if(list.size() == 0)
		{
			return this;
		}

		int len = list.get(0).length();
		boolean[] exclude = new boolean[len];
		for(int i = 0; i < exclude.length; i++)
		{
			exclude[i] = false;
		}

		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			if(seq.getTitle().startsWith("FILTER."))
			{
				for(int n = 0; n < seq.getSequence().length(); n++)
				{
					if(Seqtools.isBase(seq.getSequence().charAt(n)))
					{
						exclude[n] = true;
					}
				}
			}
		}

		if(!isDNA)
		{
			for(int i = 0; i < exclude.length; i += 3)
			{
				if(exclude[i] == true || exclude[i + 1] == true || exclude[i + 2] == true)
				{
					exclude[i + 2] = true;
					exclude[i + 1] = true;
					exclude[i] = true;
				}
			}
		}

		int count = 0;
		for(int i = 0; i < exclude.length; i++)
		{
			if(exclude[i] == true)
			{
				count++;
			}
			if(exclude[i])
			{
				System.out.print("*");
			}
			else
			{
				System.out.print("-");
			}
		}

		System.out.println("\nExclude = " + count);

		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			if(seq.getTitle().startsWith("FILTER."))
			{
				continue;
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				for(int n = 0; n < seq.getSequence().length(); n++)
				{
					if(exclude[n] == false)
					{
						sb.append(seq.getSequence().charAt(n));
					}
				}
				res.add(list.get(i).getTitle(), new String(sb));
			}
		}

		return res;
	}

	/**
	 * Two passes are needed because the target length is only known after every row has been
	 * trimmed.
	 */
	public void cleanUpAlignmentForPhylogeny(boolean isDNA)
	{
		int max = 0;
		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			if(seq.getSequence() == null)
			{
				seq.setSequence("");
			}

			// Null becomes empty, then the row is trimmed, '.' is changed to '-' and
			// Seqtools.trimSequenceRight is applied, with a null result stored as empty.
			seq.setSequence(seq.getSequence().trim());
			String newSeq = seq.getSequence().replaceAll("\\.", "-");
			StringBuffer sb = Seqtools.trimSequenceRight(newSeq);
			if(sb == null)
			{
				seq.setSequence("");
			}
			else
			{
				seq.setSequence(new String(sb));
			}

			if(seq.getSequence().length() > max)
			{
				max = seq.getSequence().length();
			}
		}

		for(int i = 0; i < list.size(); i++)
		{
			DnaSeqDomain seq = list.get(i);
			// Passes each row's shortfall from the longest trimmed row to Tools.padString with
			// '-'.
			seq.setSequence(Tools.padString(seq.getSequence(), max - seq.getSequence().length(), '-', false));

			// Without isDNA, gaps are added to reach a multiple of 3, e.g. 10 gets "--" and 11
			// gets "-", both ending at 12.
			if(!isDNA)
			{
				int remain = seq.getSequence().length() % 3;
				if(remain == 1)
				{
					seq.setSequence(seq.getSequence() + "--");
				}
				else if(remain == 2)
				{
					seq.setSequence(seq.getSequence() + "-");
				}
			}
		}
	}

	/**
	 * Translates each row with Seqtools_prev.translate_CDS_bacteria, then marks the residue of
	 * every all-gap codon, e.g. "ATG---AAA" sets residue 1 to '-'.
	 */
	public DnaSeqDomainList getProteinFromDNA()
	{
		DnaSeqDomainList res = new DnaSeqDomainList();
		for(int i = 0; i < list.size(); i++)
		{
			String oriSeq = list.get(i).getSequence();
			String sequence = Seqtools_prev.translate_CDS_bacteria(oriSeq);
			StringBuffer sb = new StringBuffer(sequence);
			for(int n = 0; n < oriSeq.length(); n += 3)
			{
				// Reads n+1 and n+2, so rows are expected to be whole codons; setCharAt needs the
				// translation to have at least n/3+1 characters.
				if(oriSeq.charAt(n) == '-' && oriSeq.charAt(n + 1) == '-' && oriSeq.charAt(n + 2) == '-')
				{
					sb.setCharAt(n / 3, '-');
				}
			}
			res.add(list.get(i).getTitle(), new String(sb));
		}
		return res;
	}

	/**
	 * Keeps the first two characters of each triplet, e.g. "ATGCCA" gives "ATCC"; rows are
	 * expected to be multiples of 3 long.
	 */
	public DnaSeqDomainList getDNAalignment_skip_3rd()
	{
		DnaSeqDomainList res = new DnaSeqDomainList();
		for(int i = 0; i < list.size(); i++)
		{
			String seq = list.get(i).getSequence();
			StringBuffer sb = new StringBuffer();
			for(int n = 0; n < seq.length(); n += 3)
			{
				sb.append(seq.charAt(n));
				sb.append(seq.charAt(n + 1));
			}
			res.add(list.get(i).getTitle(), new String(sb));
		}
		return res;
	}

	/**
	 * Builds a new list from Seqtools.unAlign's result for each row; a row that comes back empty
	 * makes add throw.
	 */
	public DnaSeqDomainList unalign()
	{
		DnaSeqDomainList res = new DnaSeqDomainList();
		for(int i = 0; i < list.size(); i++)
		{
			res.add(list.get(i).getTitle(), Seqtools.unAlign(list.get(i).getSequence()));
		}
		return res;
	}

	/**
	 * The first use of a title is kept, and later repeats get "_" plus one counter shared by all
	 * titles, e.g. A,A,B,B becomes A,A_1,B,B_2.
	 */
	public void dereplicateTitle()
	{
		HashMap<String, String> hash = new HashMap<String, String>();
		int count = 0;
		for(int i = 0; i < list.size(); i++)
		{
			String title = list.get(i).getTitle();
			if(hash.get(title) == null)
			{
				hash.put(title, title);
			}
			else
			{
				count++;
				list.get(i).setTitle(title + "_" + count);
			}
		}
	}

	public boolean writeAsNexus(File f, boolean isDNA) throws IOException
	{

		// Fewer than two sequences prints a message and writes no file.
		if(list.size() < 2)
		{
			System.out.println("seqs. = " + list.size() + " -> error");
			return false;
		}

		int ntax = list.size();
		// nchar is taken from the first sequence only, so rows are expected to be equal length.
		int nchar = list.get(0).getSequence().length();

		StringBuffer sb = new StringBuffer();
		sb.append("#NEXUS" + "\n");
		sb.append("Begin data;" + "\n");
		sb.append("Dimensions ntax=" + ntax + " nchar=" + nchar + ";" + "\n");
		if(isDNA)
		{
			sb.append("Format datatype=dna missing=? gap=-;" + "\n");
		}
		else
		{
			sb.append("Format datatype=protein missing=? gap=-;" + "\n");
		}

		sb.append("Matrix" + "\n");
		for(int i = 0; i < list.size(); i++)
		{
			String title = list.get(i).getTitle();
			sb.append(title.replaceAll(" ", "_") + " " + list.get(i).getSequence() + "\n");
		}
		sb.append(";" + "\n");
		sb.append("end;" + "\n");

		// The whole NEXUS block is also echoed to standard output before the file is written.
		System.out.println(sb);

		FileWriter fw = new FileWriter(f);
		fw.write(new String(sb));
		fw.close();
		return true;
	}
}
