// Stand-in for the game's update server, which can't be had here: a small HTTP server on this
// machine that serves the files of a folder by their request path (/files/polygonmaster2.txt
// serves updates/files/polygonmaster2.txt); a missing file answers 404. The game reaches it through
// the JVM's proxy settings, so the request line holds the absolute URL and only its path is used.
// Start: java stubs/UpdateServer.java PORT [FOLDER], FOLDER being stubs/updates by default.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/updates");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			boolean found = Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getResponseCode());
		});
		server.start();
		System.out.println("serving " + folder + " on 127.0.0.1:" + port);
	}
}
