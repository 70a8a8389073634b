/*
 * Plain row record whose public fields are read directly by the comparator, the table model and
 * the export text; the similarity is kept boxed as a Double.
 */
package gui;

class UniqueRegionData {
	
	public String m_source;
	public String m_accNo;
	public String m_query;
	public int m_start; 
	public int m_end;
	public Double m_similarity;

	public UniqueRegionData(String source, String accNo, String query, int start, int end, double similarity) {
    m_source = source;
    m_accNo = accNo;
    m_query = query;
    m_start = start;
    m_end=end;
    m_similarity = new Double(similarity);
  }
} // end class UniqueRegionData
