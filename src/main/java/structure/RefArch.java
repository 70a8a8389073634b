package structure;

/**
 * Archaeal 16S rRNA reference set for References(REF_TYPE_ARCH): one row per reference sequence in the
 * column order of References (short id, name, strain, accession, tagged, type, redundant,
 * combined, GI, medline, taxonomy, date, aligned DNA). The DNA is aligned to the columns of
 * Common.SEC_STRUCT_ARCH, and ref_sec lists the same pairs as {position, partner}.
 */
public class RefArch {

	public static String[][] rawData = {
		{"A01", "Methanococcus maripaludis", "S2", "EX000101", "T", "0", "0", "0", "0", "", "Archaea;Euryarchaeota;Methanococci;Methanococcales;Methanococcaceae;Methanococcus", "2010-01-01",
			"TTTACCCGGCGGAAACCACGTC-CTGCGTGGTCGGCGGCACCCGGGTAA--AGCCGGGTGCCTGGAAACGGAGAAATCCGTTCT-TACGCCGGGGATCTT"},
		{"A02", "Halobacterium salinarum", "NRC-1", "EX000102", "T", "1", "0", "0", "0", "", "Archaea;Euryarchaeota;Halobacteria;Halobacteriales;Halobacteriaceae;Halobacterium", "2010-01-01",
			"TTTACCCGGCGGAAACCACGTCCCTGCGTGGTCGGCGGCACCCGGGTAA--AGCCGGGTGCCTGGAACCGGAGAAATCCGGTCT-TACGCCGGGTAT---"},
		{"A03", "Sulfolobus acidocaldarius", "DSM 639", "EX000103", "F", "0", "0", "0", "0", "", "Archaea;Crenarchaeota;Thermoprotei;Sulfolobales;Sulfolobaceae;Sulfolobus", "2010-01-01",
			"TTTACGCGGCGGAAACCACGAC-CTTCGTGGTCGGCGGGATCCGGGTAA-AAGCCGGCTCCCGGGAAACGGAGAAATCCGTTCT-TACGCCGCGTATCTT"},
		{"A04", "Pyrococcus furiosus", "DSM 3638", "EX000104", "T", "0", "0", "0", "0", "", "Archaea;Euryarchaeota;Thermococci;Thermococcales;Thermococcaceae;Pyrococcus", "2010-01-01",
			"--TAGCCGGTGGAAACCACGTC-CTGCGTGGTCGGCGGCACCCGGATAAA-AGCCGGGTGCCTGGAAAAGGAGAAATCCTTTCAATTCACCGGCGATCTT"},
		{"A05", "Methanosarcina barkeri", "MS", "EX000105", "F", "0", "0", "0", "0", "", "Archaea;Euryarchaeota;Methanomicrobia;Methanosarcinales;Methanosarcinaceae;Methanosarcina", "2010-01-01",
			"TGTACCCTGCGGAAACCACGTCCCGGCGTGGTCGGCGGCACCCGGGTAA--AGCCGGGTGCCTGGAAACGGAGAAATCCGTTATATACGCAGGGGATCTT"}
	};

	public static int[][] ref_sec = {
		{4,93}, {5,92}, {6,91}, {7,90}, {8,89}, {9,88}, {10,87}, {14,31}, {15,30}, {16,29},
		{17,28}, {18,27}, {19,26}, {26,19}, {27,18}, {28,17}, {29,16}, {30,15}, {31,14}, {36,61},
		{37,60}, {38,59}, {39,58}, {40,57}, {41,56}, {42,55}, {43,54}, {44,53}, {53,44}, {54,43},
		{55,42}, {56,41}, {57,40}, {58,39}, {59,38}, {60,37}, {61,36}, {67,80}, {68,79}, {69,78},
		{70,77}, {71,76}, {76,71}, {77,70}, {78,69}, {79,68}, {80,67}, {87,10}, {88,9}, {89,8},
		{90,7}, {91,6}, {92,5}, {93,4}
	};
}
