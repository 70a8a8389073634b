/*
 * Stand-in for the NCBI web server that gui.tag.Accno2Gi asks (Select window > "Set Gi number from
 * Accession no"). It answers the Entrez query "...query.fcgi?...&term=<accession>&..." with the
 * record of that accession from a local GenBank flat file, and 404 for any other request.
 * The program reaches it through the JVM's proxy setting, so no URL in the code changes:
 *   java stubs/NcbiServer.java <port> <genbank file>
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> -cp ... ralvivik.EditorMain
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class NcbiServer {
	public static void main(String[] args) throws IOException {
		Map<String, String> records = new HashMap<String, String>();
		String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		for (String record : text.split("(?m)^//\\s*$")) {
			for (String line : record.split("\n")) {
				String[] words = line.trim().split("\\s+");
				if (line.startsWith("ACCESSION") && words.length > 1)
					records.put(words[1], record.trim() + "\n//\n");
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", (HttpExchange ex) -> {
			String query = ex.getRequestURI().getRawQuery();
			String answer = null;
			if (ex.getRequestURI().getPath().endsWith("/query.fcgi") && query != null)
				for (String pair : query.split("&"))
					if (pair.startsWith("term="))
						answer = records.get(URLDecoder.decode(pair.substring(5), "UTF-8").trim());
			byte[] body = (answer == null ? "not found\n" : answer).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		System.out.println("NcbiServer on 127.0.0.1:" + args[0] + " with " + records.size() + " records");
	}
}
