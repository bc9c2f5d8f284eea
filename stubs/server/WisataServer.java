/*
 * Stand-in for the app's PHP server, which can't be had here. GET /json_wisata.php answers
 * {"result":[...]}, one object per row of a tab-separated data file whose header names the
 * fields; any other GET serves the file at that path beside the data file, 404 when there is none.
 * Run by itself: java stubs/server/WisataServer.java PORT DATAFILE
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class WisataServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Path file = data.resolveSibling(path);
		byte[] body = new byte[0];
		int status = 404;
		if (path.equals("json_wisata.php")) {
			body = json(Files.readAllLines(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			status = 200;
		} else if (Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
			status = 200;
		}
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String json(List<String> rows) {
		String[] fields = rows.get(0).split("\t");
		StringBuilder out = new StringBuilder("{\"result\":[");
		for (int row = 1; row < rows.size(); row++) {
			String[] values = rows.get(row).split("\t", -1);
			out.append(row > 1 ? ",{" : "{");
			for (int i = 0; i < fields.length; i++)
				out.append(i > 0 ? "," : "").append(quote(fields[i])).append(':').append(quote(values[i]));
			out.append('}');
		}
		return out.append("]}").toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
