/*
 * Prints count as an integer percentage of total on one rewritten console line.
 */
package pelvedor.tools;

public class StatusDisplay {
	int total = 0;
	public StatusDisplay(int total) { this.total = total; }
	
	public void print(int count)
	{
		System.out.print("\r" + count*100/total + "%");
	}
}
