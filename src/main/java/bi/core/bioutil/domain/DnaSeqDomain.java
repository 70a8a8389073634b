package bi.core.bioutil.domain;

/**
 * One titled sequence of a DnaSeqDomainList, with an optional quality string (FASTQ) and an
 * index that is -1 until set.
 */
public class DnaSeqDomain
{
	private String title = null;
	private String sequence = null;
	private String quality = null;
	private int index = -1;

	public DnaSeqDomain()
	{
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSequence()
	{
		return sequence;
	}

	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}

	public void setQuality(String quality)
	{
		this.quality = quality;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * Null when there is no sequence.
	 */
	public Integer length()
	{
		if(sequence == null)
		{
			return null;
		}
		return sequence.length();
	}

	public void printAsLine()
	{
		System.out.println(title + "\t" + sequence);
	}

	public void printAsLineNoSequence()
	{
		System.out.println(title);
	}
}
