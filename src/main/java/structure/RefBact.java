package structure;

/**
 * Bacterial 16S rRNA reference set for References(REF_TYPE_BACT): one row per reference sequence in the
 * column order of References (short id, name, strain, accession, tagged, type, redundant,
 * combined, GI, medline, taxonomy, date, aligned DNA). The DNA is aligned to the columns of
 * Common.SEC_STRUCT_BACT, and ref_sec lists the same pairs as {position, partner}.
 */
public class RefBact {

	public static String[][] rawData = {
		{"B01", "Escherichia coli", "ATCC 11775", "EX000001", "T", "1", "0", "0", "0", "", "Bacteria;Proteobacteria;Gammaproteobacteria;Enterobacterales;Enterobacteriaceae;Escherichia", "2010-01-01",
			"GGGGGCGCGGGAAGAGGTTCAGCA--ATGGCAACTTCTTAATTACGGGCGCAA-GGCCCGTTGTGCCGGGCCCCGAGTTCTAAGGGCCCGGAAAC-ACTCCCGCGACAAA"},
		{"B02", "Salmonella enterica", "LT2", "EX000002", "T", "0", "0", "0", "0", "", "Bacteria;Proteobacteria;Gammaproteobacteria;Enterobacterales;Enterobacteriaceae;Salmonella", "2010-01-01",
			"GTGGGAGCGGGAAGAGGTTCAGCA--ATGGCAACTTCTTAATTACGGGCGCAA-GGCCCGTTGCGCCGGGCCCAGGGTTCTAAGGGCCCGGAGACTACTCCCGCTCCAAA"},
		{"B03", "Pseudomonas aeruginosa", "PAO1", "EX000003", "T", "0", "0", "0", "0", "", "Bacteria;Proteobacteria;Gammaproteobacteria;Pseudomonadales;Pseudomonadaceae;Pseudomonas", "2010-01-01",
			"---AGCGCGGGCAGAGGTTCGGCAAGATGTCAACTTCTTAATAACGGTAGCAATGTACCGTAGTGCCGGGCCCCGGGTTCTACGGGCCCGGAAAC-ACTCCCGCGACAAA"},
		{"B04", "Bacillus subtilis", "168", "EX000004", "F", "0", "0", "0", "0", "", "Bacteria;Firmicutes;Bacilli;Bacillales;Bacillaceae;Bacillus", "2010-01-01",
			"GGGGCCGCGGGAAGAGGGACTGAA-AATGGCTCCTCCTTAATTGCGGGCGCAA-GGCCCGCTGTGTCGGGCGCCGAGTGCTAAGCGCCCGGAAAC-AGTCCCGCGAGAAA"},
		{"B05", "Staphylococcus aureus", "NCTC 8325", "EX000005", "T", "0", "0", "0", "0", "", "Bacteria;Firmicutes;Bacilli;Bacillales;Staphylococcaceae;Staphylococcus", "2010-01-01",
			"GGGGGCGCGGAAAGAGGTTCACCA--ATGGCAACTTCTGAATTACGGGCGCAAGGGCCCGTTGTGCCGGGCCCTGAGTTCTAAGGGCCCGGAAACTACTCCCGCGA----"},
		{"B06", "Streptomyces coelicolor", "A3(2)", "EX000006", "F", "0", "0", "0", "0", "", "Bacteria;Actinobacteria;Actinobacteria;Streptomycetales;Streptomycetaceae;Streptomyces", "2010-01-01",
			"GGGGGCGCGGGCAGAGGTTCATCA-AATGGCAACTTCTTAATTACGGGCGCAA-GGCCCGTTGTGCCGGGCCCCGAGCTCTAAGGGCACGGAAAC-ACTCCCGCGACTAA"}
	};

	public static int[][] ref_sec = {
		{5,104}, {6,103}, {7,102}, {8,101}, {9,100}, {12,37}, {13,36}, {14,35}, {15,34}, {16,33},
		{17,32}, {18,31}, {31,18}, {32,17}, {33,16}, {34,15}, {35,14}, {36,13}, {37,12}, {43,60},
		{44,59}, {45,58}, {46,57}, {47,56}, {48,55}, {55,48}, {56,47}, {57,46}, {58,45}, {59,44},
		{60,43}, {65,90}, {66,89}, {67,88}, {68,87}, {69,86}, {70,85}, {71,84}, {72,83}, {83,72},
		{84,71}, {85,70}, {86,69}, {87,68}, {88,67}, {89,66}, {90,65}, {100,9}, {101,8}, {102,7},
		{103,6}, {104,5}
	};
}
