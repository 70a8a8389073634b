/*
 * Holds one quality-table row: a name, the total and paired position counts, and the paired and N
 * ratios, which QualityDataModel reads by column.
 */
package structure;

public class Quality 
{
	String strName;
	Integer totalPositions;
	Integer pairedPosition;
	Double dPaired;
	Double dNs;
	
	public Quality( String name, Integer tp, Integer pp, Double dp, Double dn )
	{
		strName = name;
		totalPositions = tp;
		pairedPosition = pp;
		dPaired = dp;
		dNs = dn;
	}	
	public Double getPairedRatio()
	{
		return dPaired;
	}
	public Double getNRatio()
	{
		return dNs;
	}
}
