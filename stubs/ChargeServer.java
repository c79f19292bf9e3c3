/*
 * Stand-in for the maker's servers, which can't be had here: the channel server (awlist.php),
 * the coin server (androidplus/?c=coin), the pay-status server (a=consume2) and the charge report
 * (charge.php). The app reaches it through the JVM's HTTP proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every request arrives with its full URL.
 *
 * Run: java stubs/ChargeServer.java PORT   (from the project root; channels are read from
 * stubs/channels.txt). It prints one line for every request it takes.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeServer {
	private static final String CHANNELS = "stubs/channels.txt";

	private final Map<String, Integer> coins = new HashMap<>();
	private final PrintStream log;

	private ChargeServer(PrintStream log) {
		this.log = log;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), System.out);
		System.out.println("ChargeServer listening on 127.0.0.1:" + args[0]);
	}

	/** Starts a server with an empty coin ledger on 127.0.0.1:port, logging to log. */
	public static HttpServer start(int port, PrintStream log) throws IOException {
		ChargeServer stub = new ChargeServer(log);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange ex) throws IOException {
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		log.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (form.isEmpty() ? "" : " " + form));
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		String body;
		if (path.endsWith("/awlist.php")) {
			body = channel(query.get("operator"));
		} else if (path.endsWith("/androidplus/") && "coin".equals(query.get("c"))) {
			body = coin(query.get("a"), query.get("loginNum") != null ? query.get("loginNum") : query.get("uid"),
					query.get("amount"));
		} else if (path.endsWith("/charge.php")) {
			body = "ok";
		} else {
			reply(ex, 404, "not found");
			return;
		}
		reply(ex, 200, body);
	}

	/** The channel line for an operator from the table, or an empty body for one not in it. */
	private static String channel(String operator) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(CHANNELS), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (!line.startsWith("#") && line.startsWith(operator + "=")) {
				return line.substring(operator.length() + 1);
			}
		}
		return "";
	}

	private String coin(String action, String user, String amount) {
		if ("consume2".equals(action)) {
			return "ok";
		}
		if (user == null || user.isEmpty()) {
			return "{\"status\":\"-1\"}";
		}
		int value = amount == null ? 0 : Integer.parseInt(amount);
		synchronized (coins) {
			int balance = coins.getOrDefault(user, 0);
			if ("add".equals(action)) {
				balance += value;
			} else if ("consume".equals(action)) {
				if (balance < value) {
					return "{\"status\":\"-1\"}";
				}
				balance -= value;
			} else if (!"account".equals(action)) {
				return "{\"status\":\"-1\"}";
			}
			coins.put(user, balance);
			return "{\"status\":\"0\",\"joyCoin\":\"" + balance + "\"}";
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
