/*
 * Tallies strings in a list of CountUnit entries, each holding a distinct value and its running
 * count. add finds the value by linear search and either appends a new entry or raises its count;
 * sort then orders entries by descending count.
 */
package pelvedor.tools;

import java.util.ArrayList;
import java.util.Collections;

public class StringCountSort
{
	public class CountUnit implements Comparable<CountUnit> 
	{
		public String value = null;
		/**
		 * Starts at 1 so the single-argument constructor records the first sighting.
		 */
		public int count = 1;
		
		public CountUnit(String str)
		{
			this.value = str;
		}
		
		public CountUnit(String str, int count)
		{
			this.value = str;
			this.count = count;
		}

		@Override
		public int compareTo(CountUnit o) {
			if(!(o instanceof CountUnit))
			{
				throw new ClassCastException("A CountUnit object expected.");
			}
			
			if( this.count < o.count) return 1;
			else if( this.count > o.count) return -1;
			else return 0;
		}
	}
	
	public ArrayList<CountUnit> list = new ArrayList<CountUnit>();
	/**
	 * Returns the index of the first entry whose value equals str, or -1 when there is none.
	 */
	public int find(String str)
	{
		int i = 0;
		
		for(i = 0; i < list.size(); i++)
		{
			if(list.get(i).value.equals(str)) return i;
		}
		
		return -1;
	}
	
	public void add(String str)
	{
		int index = find(str);
		
		if(index == -1)
		{
			StringCountSort.CountUnit cu = new StringCountSort.CountUnit(str);
			list.add(cu);
		}
		else
		{
			StringCountSort.CountUnit cu = list.get(index);
			cu.count++;
			list.set(index, cu);
		}
	}
	
	public void add(String str, int count)
	{
		int index = find(str);
		
		if(index == -1)
		{
			StringCountSort.CountUnit cu = new StringCountSort.CountUnit(str, count);
			list.add(cu);
		}
		else
		{
			StringCountSort.CountUnit cu = list.get(index);
			cu.count += count;
			list.set(index, cu);
		}
	}
	
	public void sort()
	{
		// Collections.sort is stable, so entries with equal counts keep their insertion order.
		Collections.sort(list);
	}
	
	public void print()
	{
		for(int i = 0; i < list.size(); i++)
		{
			System.out.println(list.get(i).value + "\t" + list.get(i).count);
		}
	}
}
