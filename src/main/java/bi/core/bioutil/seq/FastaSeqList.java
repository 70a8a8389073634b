package bi.core.bioutil.seq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FastaSeqList {

	private ArrayList<FastaSeq> list = new ArrayList<FastaSeq>();

	public FastaSeqList() {
	}

	public void add(FastaSeq seq) {
		list.add(seq);
	}

	/**
	 * Adds each record of a FASTA file: the text after '>' is the title, the following lines
	 * joined are the sequence. A file that cannot be read adds nothing. Returns the list size.
	 */
	public int importFile(String fileName) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(fileName));
			String line;
			FastaSeq seq = null;
			StringBuilder sb = null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(">")) {
					if (seq != null) {
						seq.sequence = sb.toString();
						list.add(seq);
					}
					seq = new FastaSeq();
					seq.title = line.substring(1);
					sb = new StringBuilder();
				} else if (seq != null) {
					sb.append(line.trim());
				}
			}
			if (seq != null) {
				seq.sequence = sb.toString();
				list.add(seq);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
			} catch (IOException e) {
			}
		}
		return list.size();
	}
}
