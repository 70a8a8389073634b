/*
 * String constants naming metadata keys, shared by every type that implements this interface.
 */
package ezdb.common;

public interface MetaInfo {
	final static String pairInfo = "pairing";
	final static String desc = "data_desc";
	final static String isRNA = "is_rna";
	final static String date = "date";
	final static String seqType = "seq_type";
}
