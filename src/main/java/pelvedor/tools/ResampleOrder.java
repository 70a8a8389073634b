/*
 * Fills val with a random permutation of 0 to total-1 by rejection sampling: doSampling draws
 * random values and keeps only those not already present, so init must first mark every slot as
 * -1, or the zeros of a fresh array would count as placed.
 */
package pelvedor.tools;

import java.util.Random;

public class ResampleOrder 
{	
	public int total = 0;
	public int[] val = new int[total];
	
	Random generator = new Random();
	
	/**
	 * total must be above zero, since nextInt rejects a zero bound.
	 */
	public ResampleOrder(int total)
	{
		this.total = total;
		val = new int[total];
	}
	
	boolean find(int value)
	{
		for(int i=0;i<val.length;i++)
		{
			if(val[i] == value) return true;
		}
		
		return false;
	}
	
	void init()
	{
		for(int i=0;i<val.length;i++)
		{
			val[i] = -1;
		}
	}
	
	public void print()
	{
		for(int i=0;i<val.length;i++)
		{
			System.out.print(val[i] + "\t");
		}

		System.out.println();
	}
	
	public void doSampling()
	{
		init();
		int count = 0;
		int rnd = 0;

		// draw random indices until every value 0..total-1 has been placed once
		while( (rnd=generator.nextInt(total)) != total)
	    {
			if(find(rnd) == true) continue;
			
			val[count++] = rnd;
			
			if(count == total) break;
	    }
	}
}
