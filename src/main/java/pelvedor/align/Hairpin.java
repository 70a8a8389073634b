package pelvedor.align;

/**
 * One hairpin of the bacterial SSU alignment, in alignment columns: the 5' stem from start5 to
 * end5, a loop column just after it, the 3' stem from start3 to end3, and a flag.
 */
public class Hairpin {

	int start5;
	int end5;
	int loop;
	int start3;
	int end3;
	boolean flag;

	public Hairpin(int start5, int end5, int loop, int start3, int end3, boolean flag)
	{
		this.start5 = start5;
		this.end5 = end5;
		this.loop = loop;
		this.start3 = start3;
		this.end3 = end3;
		this.flag = flag;
	}
}
