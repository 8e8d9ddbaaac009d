/*
 * Stand-in for the score feed server (scores.example, feeds.example), which can't be had here.
 * A small HTTP server on this machine that serves the files below one folder at their request
 * paths, whatever the host, ignoring the query. The app reaches it as its HTTP proxy: the JVM
 * settings http.proxyHost and http.proxyPort point at it, so the feed addresses in the app stay.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {
	private final HttpServer server;

	/**
	 * Starts serving root on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it.
	 */
	public FeedServer(final Path root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A proxy request carries the absolute address; only its path names the file
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
