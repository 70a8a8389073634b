package gui.tag;

/**
 * One identification result row. The similarity is boxed as a Double object.
 */
class IdentifyData {
	/**
	 * data to show the identify data from EzTaxon
	 */
	public String m_name; // Name

	public String m_accessionNo; // Accession #1

	public Double m_similarity; // Similarity

	/**
	 * Count of differing codes, kept as the text it was given.
	 */
	public String m_diff; // # of different codes

	public IdentifyData(String name, String accessionNo, double similarity,
			String diff) {
		m_name = name;
		m_accessionNo = accessionNo;
		m_similarity = new Double(similarity);
		m_diff = diff;
	}
}
