/*
 * Stand-in for the media host, not part of the app: a small HTTPS static-file server on
 * 127.0.0.1:443 for https://media.stagehost.example/. GET /<name> answers the bytes of the file
 * <name> in the folder it is given, with its Content-Length, or 404 where that file is missing.
 * Its certificate (stubs/mediahost.p12, for media.stagehost.example) and stubs/hosts point the
 * app's URLs here; the test runs get both through surefire's argLine.
 * Run from the project's root: java stubs/MediaHost.java FOLDER (the tests start it so too)
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediaHost {

	static final char[] PASSWORD = "stagehost".toCharArray();

	public static void main(String[] args) throws Exception {
		Path folder = Path.of(args[0]);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/mediahost.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// The app opens a second connection for each file before it reads the first, so each
		// exchange gets a thread of its own.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file, body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Serving " + args[0] + " as https://media.stagehost.example/");
	}
}
