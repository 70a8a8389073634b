/*
 * Collects static helpers for a web front end: building link addresses and HTML snippets for
 * sequence, literature, taxonomy and strain records, mapping a 0 to 1 score to a colour, and
 * fetching files over the network. downloadFile streams a URL to disk and is reused by
 * downloadNcbiTaxonomy, which then runs gzip and tar one after the other in the target directory.
 * Most methods just concatenate their arguments into strings, and none keeps state.
 */
package pelvedor.web;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Webtools 
{
	/**
	 * Fixed HTML anchors pointing at the search tool pages named in their link text.
	 */
	final public static String s_megaBlastLinkHtml = "<a href=\"http://www.ncbi.nlm.nih.gov/blast/megablast.shtml\">megaBLAST</a>";
	final public static String s_BlastnLinkHtml = "<a href=\"http://www.ncbi.nlm.nih.gov/blast/producttable.shtml\">BLASTN</a>";
	final public static String s_FastaLinkHtml = "<a href=\"http://fasta.bioch.virginia.edu/fasta_www2/fasta_list2.shtml\">FSATA</a>";

	/**
	 * Streams the resource at urlFile into localFileName in 1024-byte chunks and prints the file
	 * name with the byte count. Any exception is printed and swallowed, so the method returns
	 * normally whether or not the download succeeded.
	 */
	public static void downloadFile(String urlFile,String localFileName)
	{
		OutputStream out = null;
		URLConnection conn = null;
		InputStream  in = null;
		
	    try 
	    {
			URL url = new URL(urlFile);
			
			// The local file is opened, and truncated, before the connection is made, so it exists
			// even when the connection then fails.
			out = new BufferedOutputStream(new FileOutputStream(localFileName));
			conn = url.openConnection();
			in = conn.getInputStream();
			
			byte[] buffer = new byte[1024];
		    int numRead;
		    long numWritten = 0;
		    while ((numRead = in.read(buffer)) != -1) 
		    {
		        out.write(buffer, 0, numRead);
		        numWritten += numRead;
		    }
		    
		    System.out.println(localFileName + "\t" + numWritten);
	    } 
	    catch (Exception exception) 
	    {
	        exception.printStackTrace();
	    } 
	    finally 
	    {
	        try 
	        {
	            // The null checks cover failures before a stream was opened; errors from close are
	            // ignored.
	            if (in != null) {
	                in.close();
	            }
	            if (out != null) {
	                out.close();
	            }
	        } 
	        catch (IOException ioe) 
	        {
	        }
	    }

		return;
	}
	
	/**
	 * Maps a score to a colour in 0.1 steps from green to blue, testing thresholds from the top
	 * down so the first match wins: 0.73 fails the 1.0 to 0.8 tests and returns #00619C. Anything
	 * below 0.1, including negatives and NaN, gets #00FF00.
	 */
	public static String getPercentHTMLColor_blue_green(float v)
	{
		if(v >= 1.0) return "#0000FF";
		if(v >= 0.9) return "#0020DE";
		if(v >= 0.8) return "#0041BD";
		if(v >= 0.7) return "#00619C";
		if(v >= 0.6) return "#00827B";
		if(v >= 0.5) return "#00A25A";
		if(v >= 0.4) return "#00B24A";
		if(v >= 0.3) return "#00C339";
		if(v >= 0.2) return "#00D329";
		if(v >= 0.1) return "#00E318";

		return "#00FF00";
	}
	
	/**
	 * Builds an HTML legend for the colour scale, colouring each row by passing a value from
	 * inside its band, such as 0.95 for the band from 0.9 up to 1.0.
	 */
	public static String getPercentHTMLColor_blue_green_explain()
	{
		StringBuffer res = new StringBuffer("");
		res.append("<table cellspacing=\"0\" cellpadding=\"1\" border=\"1\" bordercolordark=\"white\" bordercolorlight=\"gray\"><tbody>");
		res.append("<tr><td bgcolor=\"" 	+ getPercentHTMLColor_blue_green(1.0f) 		+ "\">1.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.95f ) + "\">0.9<= x <1.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.85f ) + "\">0.8<= x <9.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.75f ) + "\">0.7<= x <8.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.65f ) + "\">0.6<= x <7.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.55f ) + "\">0.5<= x <6.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.45f ) + "\">0.4<= x <5.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.35f ) + "\">0.3<= x <4.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.25f ) + "\">0.2<= x <3.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.15f ) + "\">0.1<= x <2.0</td><tr>");
		res.append("<tr><td bgcolor=\"" + getPercentHTMLColor_blue_green(0.05f ) + "\">x <1.0</td><tr>");
		
		res.append("</tbody></table>");
		
		return new String(res);
	}

	/**
	 * Replaces the taxonomy dump in directory: deletes the old archive, downloads a new one,
	 * decompresses it and unpacks the tar there. Returns false only when an IOException reaches
	 * the catch, such as a process failing to start; a failed download or an interrupt leaves the
	 * result true.
	 */
	public static boolean downloadNcbiTaxonomy(String directory)
	{
		boolean res = true;
		
			{
				String localFileName = directory + "/" + "taxdump.tar.gz";
				(new File(directory + "/" + "taxdump.tar.gz")).delete();
				Webtools.downloadFile("ftp://ftp.ncbi.nih.gov/pub/taxonomy/taxdump.tar.gz", localFileName);
				
				ProcessBuilder pb = null;
				// The relative name works only because pb.directory is set below. -f replaces a
				// taxdump.tar left by an earlier run.
				pb = new ProcessBuilder("gzip", "-d", "-f", "taxdump.tar.gz");
				System.out.println("ungzip now");
				
				pb.directory(new File(directory));
				try
				{
					Process process = pb.start();
					// Waiting here ensures taxdump.tar is complete before tar starts reading it.
					process.waitFor();

					pb = new ProcessBuilder("tar", "fvx", "taxdump.tar");
					pb.directory(new File(directory));
					System.out.println("untar now");

					process = pb.start();
					BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String x;
					// drain tar's output so the process does not block
					while ((x = r.readLine()) != null) 
					{
					}
					r.close();

					process.waitFor();				
				}
				catch (IOException e) 
				{
					e.printStackTrace();
					res = false;
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		
		return res;
	}
	
	/**
	 * acc is appended as is, with no URL encoding; the same holds for the other link builders
	 * below.
	 */
	public static String getNcbiLink(String acc)
	{
		return new String("http://www.ncbi.nlm.nih.gov/entrez/viewer.fcgi?db=nuccore&id=" + acc );
	}
	
	public static String getPubmedLink(String pubmed_id)
	{
		return new String("http://www.ncbi.nlm.nih.gov/pubmed/" + pubmed_id);
	}
	
	public static String getPubmedLink(int pubmed_id)
	{
		return new String("http://www.ncbi.nlm.nih.gov/pubmed/" + pubmed_id);
	}
	
	public static String getNcbiLinkHTML(String acc)
	{
		return new String("<a href=\"http://www.ncbi.nlm.nih.gov/entrez/viewer.fcgi?db=nuccore&id=" + acc + "\">" + acc + "</a>");
  	}

	public static String getNcbiGenomeProjectLink(int project_id)
	{
		return new String("<a href=\"http://www.ncbi.nlm.nih.gov/sites/entrez?Db=genomeprj&Cmd=Retrieve&list_uids=" + project_id + "\">" + project_id + "</a>");
	}
	
	/**
	 * Scales a fraction to a percentage, formats it with three decimals at least six characters
	 * wide, and colours it when it reaches cutoff, which is therefore in percent: 0.987 with
	 * cutoff 95 gives 98.700 inside a font tag.
	 */
	public static String getSimilarityHTML(double value, double cutoff, String color_str)
	{
		value *= 100;
		String sim = String.format("%6.3f", value);

		if(value >= cutoff) sim = "<font color=\"" + color_str + "\">" + sim + "</font>";
		
		return sim;
	}
	
	public static String getEuzebyURL_HTML(String name)
	{
		String res = "<a href=\"" + getEuzebyURL(name) + "\">" + name + "</a>";
		return res;
	}
	
	public static String getEuzebyURL_HTML_IMG(String name)
	{
		String res = "<a href=\"" + getEuzebyURL(name) + "\">" + "<img valign=bottom src=\"img/euzeby.gif\" BORDER=\"0\" ALT=\"Link to J.P. EUZEBY site\"></a>";
		return res;
	}
	
	public static String getEuzebyURL_HTML_IMG(String name, String target)
	{
		String res = "<a target=" + target + " href=\"" + getEuzebyURL(name) + "\">" + "<img valign=bottom src=\"img/euzeby.gif\" BORDER=\"0\" ALT=\"Link to J.P. EUZEBY site\"></a>";
		return res;
	}

	/**
	 * Builds a per-genus page address from a name: the first word, lowercased, names the page, its
	 * first letter picks the directory, and a second word, lowercased, becomes the anchor. For
	 * Bacillus subtilis that gives directory b, page bacillus.html and anchor subtilis. name must
	 * not be blank, since substring(0, 1) needs a character.
	 */
	static public String getEuzebyURL(String name)
	{
		name = name.trim();
		String [] s = name.split("[\\s]");
		
		String genus_str = s[0].toLowerCase();
		String species_str = "";
		if(s.length>1) species_str = s[1].toLowerCase();
		
		String first_str = genus_str.substring(0, 1);
		
		// some initial letters share one directory on the site
		if(first_str.equals("x")) first_str = "xz";
		if(first_str.equals("y")) first_str = "xz";
		if(first_str.equals("z")) first_str = "xz";
		
		if(first_str.equals("q")) first_str = "qr";
		if(first_str.equals("r")) first_str = "qr";
		
		if(first_str.equals("i")) first_str = "ijk";
		if(first_str.equals("j")) first_str = "ijk";
		if(first_str.equals("k")) first_str = "ijk";
		
		if(first_str.equals("v")) first_str = "uw";
		if(first_str.equals("u")) first_str = "uw";
		if(first_str.equals("w")) first_str = "uw";
		
		if(genus_str.equals("streptomyces")) { first_str = "s"; genus_str = "streptomycesa";}
		
		String URL = "http://www.bacterio.cict.fr/";
		if(s.length==1) URL = "http://www.bacterio.cict.fr/" + first_str + "/" + genus_str + ".html";
		if(s.length>1) URL = "http://www.bacterio.cict.fr/" + first_str + "/" + genus_str + ".html#" + species_str;
		return URL;
	}
	
	/**
	 * Uses only the first word of name, so any species part is dropped.
	 */
	static public String getDSMZnomenURL(String name)
	{
		name = name.trim();
		
		String [] s = name.split("[\\s]");
		
		String URL = "http://www.dsmz.de/microorganisms/bacterial_nomenclature_info.php?genus=" + s[0];
		
		return URL;
	}
	
	static public String getStrainInfoURL_taxon(String name)
	{
		String URL = "http://www.straininfo.net/taxa/search?q=" + name;
		return URL;
	}
	
	/**
	 * Expects a prefix and a number separated by one space and builds a catalogue address for a
	 * known prefix; returns null for null input, fewer than two words or an unknown prefix, and
	 * ignores words past the second.
	 */
	static public String getCultureCollectionURL(String strain)
	{
		if(strain == null) return null;
		
		String ret_str = null;
		String [] str = strain.split(" ");
		
		if(str.length<2) return null;
		if(str[0].equals("ATCC")) ret_str = "http://www.atcc.org/ATCCAdvancedCatalogSearch/ProductDetails/tabid/452/Default.aspx?ATCCNum=" + str[1] + "&Template=bacteria";
		if(str[0].equals("LMG")) ret_str = "http://bccm.belspo.be/db/lmg_strain_details.php?NUM=" + str[1];
		if(str[0].equals("JCM")) ret_str = "http://www.jcm.riken.jp/cgi-bin/jcm/jcm_number?JCM=" + str[1];
		// NBRC numbers are zero-padded to 8 digits
		if(str[0].equals("NBRC")) { 
			// For number 1234 the loop adds four zeros, giving 00001234; numbers of eight or more
			// digits get none.
			String temp = "";for(int i=0;i<8-str[1].length();i++) temp += "0";
			ret_str = "http://www.nbrc.nite.go.jp/NBRC2/NBRCCatalogueDetailServlet?ID=NBRC&CAT=" + temp + str[1]; }
		// DSM numbers are zero-padded to 6 digits
		if(str[0].equals("DSM")) { 
			// For number 20 four zeros are added, giving 000020.
			String temp = "";for(int i=0;i<6-str[1].length();i++) temp += "0";
			ret_str = "http://www.dsmz.de/microorganisms/html/strains/strain.dsm" + temp + str[1] + ".html";}
		if(str[0].equals("KCTC")) ret_str = "http://kctc.kribb.re.kr/_KTC/SEARCH/M/SearchView.aspx?sn=" + str[1];	

		return ret_str;
	}
	
	/**
	 * Returns only the opening table and tbody tags; the caller adds rows and the closing tags.
	 */
	static public String get_table_header_html_admin()
	{
		return "<table class=\"general\" border=\"1\" bordercolordark=\"white\" bordercolorlight=\"gray\" cellspacing=\"0\" cellpadding=\"1\" bgcolor=\"#F3F4D2\"><tbody>";
	}
}
