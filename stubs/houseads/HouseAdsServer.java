/*
 * Stand-in for the house-ads feed server behind http://houseads.example/house-ads/, which can't
 * be reached here. It serves the feed that Launcher reads, built from the rows of apps.tsv (id,
 * name, package, icon name, tab-separated), and the icons in icons/; anything else is a 404.
 * The app reaches it through the JVM's http.proxyHost and http.proxyPort.
 * Run alone: java stubs/houseads/HouseAdsServer.java PORT
 */
package houseads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HouseAdsServer {
	static final String FEED = "/house-ads/select_data.php";
	static final String ICONS = "/house-ads/icons/";

	/** Serves the rows and icons of folder dir on 127.0.0.1:port (0 picks a free port). */
	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String name = path.startsWith(ICONS) ? path.substring(ICONS.length()) : "";
			Path icon = dir.resolve("icons").resolve(name);
			if (path.equals(FEED)) {
				send(exchange, 200, "application/json", feed(dir).getBytes(StandardCharsets.UTF_8));
			} else if (name.endsWith(".png") && !name.contains("/") && Files.isRegularFile(icon)) {
				send(exchange, 200, "image/png", Files.readAllBytes(icon));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	static String feed(Path dir) throws IOException {
		StringBuilder records = new StringBuilder();
		for (String row : Files.readAllLines(dir.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
			String[] cells = row.split("\t");
			if (cells.length < 4) {
				continue;
			}
			records.append(records.length() == 0 ? "" : ",")
					.append("{\"id\":").append(quote(cells[0]))
					.append(",\"first_name\":").append(quote(cells[1]))
					.append(",\"pack_name\":").append(quote(cells[2]))
					.append(",\"image\":").append(quote("http://houseads.example" + ICONS + cells[3] + ".png"))
					.append("}");
		}
		return "{\"Records\":[" + records + "]}";
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(Integer.parseInt(args[0]), Paths.get("stubs", "houseads")).getAddress().getPort();
		System.out.println("House-ads stand-in on 127.0.0.1:" + port + "; run with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}
}
