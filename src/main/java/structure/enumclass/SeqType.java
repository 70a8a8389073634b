/*
 * Maps four sequence kinds to the integers 0–3 and back.
 */
package structure.enumclass;

public enum SeqType {
	PROTEIN,
	SSURRN_BACT,
	SSURRN_ARCH,
	OTHERS;

    /**
     * Null and OTHERS both give 3.
     */
    public static int getIndex(SeqType type) {
        if (type == PROTEIN) return 0;
        if (type == SSURRN_BACT) return 1;
        if (type == SSURRN_ARCH) return 2;
        return 3;
    }

    /**
     * Any int other than 0, 1 or 2, such as -1 or 7, gives OTHERS.
     */
    public static SeqType getSeqType(int type) {
		if (type == 0) return PROTEIN;
        if (type == 1) return SSURRN_BACT;
        if (type == 2) return SSURRN_ARCH;
        return OTHERS;
    }
}
