/*
 * Plain holder of one FASTA record, filled by FastaSeqList.importFile.
 */
package bi.core.bioutil.seq;

public class FastaSeq {

	public String title = null;
	public String sequence = null;

	public FastaSeq() {
	}
}
