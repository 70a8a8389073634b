/*
 * Stand-in for the NCBI web server that gui.tag.Accno2Gi asks (Select window > "Set Gi number from
 * Accession no"). It answers the Entrez query "...query.fcgi?...&term=<accession>&..." with the
 * record of that accession from a local GenBank flat file, and 404 for any other request.
 * The program reaches it through the JVM's proxy setting, so no URL in the code changes:
 *   java stubs/NcbiServer.java <port> <genbank file>
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> -cp ... ralvivik.EditorMain
 * Each answer goes out in one write, status line, headers and body together: Accno2Gi opens the
 * stream and reads only when data is ready at once, so a body sent after the headers can be missed.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class NcbiServer {
	public static void main(String[] args) throws Exception {
		Map<String, String> records = new HashMap<String, String>();
		String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		for (String record : text.split("(?m)^//\\s*$")) {
			for (String line : record.split("\n")) {
				String[] words = line.trim().split("\\s+");
				if (line.startsWith("ACCESSION") && words.length > 1)
					records.put(words[1], record.trim() + "\n//\n");
			}
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("NcbiServer on 127.0.0.1:" + args[0] + " with " + records.size() + " records");
		while (true) {
			try (Socket client = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				// "GET http://host/path?query HTTP/1.1", as a proxy is asked; the headers after it are not needed
				String[] request = String.valueOf(in.readLine()).split(" ");
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
					;
				URI uri = new URI(request.length > 1 ? request[1] : "/");
				String query = uri.getRawQuery();
				String answer = null;
				if (uri.getPath() != null && uri.getPath().endsWith("/query.fcgi") && query != null)
					for (String pair : query.split("&"))
						if (pair.startsWith("term="))
							answer = records.get(URLDecoder.decode(pair.substring(5), "UTF-8").trim());
				byte[] body = (answer == null ? "not found\n" : answer).getBytes(StandardCharsets.UTF_8);
				String head = "HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: "
						+ body.length + "\r\nConnection: close\r\n\r\n";
				byte[] all = new byte[head.length() + body.length];
				System.arraycopy(head.getBytes(StandardCharsets.US_ASCII), 0, all, 0, head.length());
				System.arraycopy(body, 0, all, head.length(), body.length);
				OutputStream out = client.getOutputStream();
				out.write(all);
				out.flush();
			} catch (IOException | java.net.URISyntaxException e) {
				System.out.println("request failed: " + e);
			}
		}
	}
}
