package pelvedor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class WebtoolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** taxdump.tar.gz holding one names.dmp with this text. */
	private byte[] archive(String names) throws Exception {
		File src = tmp.newFolder();
		Files.write(new File(src, "names.dmp").toPath(), names.getBytes("UTF-8"));
		File gz = new File(src, "taxdump.tar.gz");
		new ProcessBuilder("tar", "czf", gz.getPath(), "-C", src.getPath(), "names.dmp").start().waitFor();
		return Files.readAllBytes(gz.toPath());
	}

	/**
	 * A second run in the same directory unpacks its own download, not the taxdump.tar of the first.
	 * The NCBI FTP address is answered by a local server through the JVM's ftp proxy setting.
	 */
	@Test
	public void secondTaxonomyDownloadReplacesTheFirst() throws Exception {
		AtomicReference<byte[]> served = new AtomicReference<byte[]>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, served.get().length);
			ex.getResponseBody().write(served.get());
			ex.close();
		});
		server.start();
		System.setProperty("ftp.proxyHost", "127.0.0.1");
		System.setProperty("ftp.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			File dir = tmp.newFolder("taxonomy");
			for (String names : new String[] { "first", "second" }) {
				served.set(archive(names));
				assertTrue(Webtools.downloadNcbiTaxonomy(dir.getPath()));
				assertEquals(names, new String(Files.readAllBytes(new File(dir, "names.dmp").toPath()), "UTF-8"));
			}
		} finally {
			System.clearProperty("ftp.proxyHost");
			System.clearProperty("ftp.proxyPort");
			server.stop(0);
		}
	}
}
