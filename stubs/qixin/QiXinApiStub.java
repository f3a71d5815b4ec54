/*
 * Stand-in for the qixin API server (api.qixin.com), which can't be reached from these machines.
 * It serves the three paths that QiXinImpl calls from a tab-separated data file, one company a
 * line: id, name, oper_name, econ_kind, credit_no, address, telephone. Point a client at it with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 *
 * Start: java stubs/qixin/QiXinApiStub.java PORT [DATA]
 */
package qixin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QiXinApiStub {

	public static void main(String[] args) throws IOException {
		String data = args.length > 1 ? args[1] : "stubs/qixin/companies.tsv";
		HttpServer server = start(Integer.parseInt(args[0]), data);
		System.out.println("qixin API stand-in listening on localhost:" + server.getAddress().getPort());
	}

	/**
	 * Starts the stand-in on localhost.
	 * @param port the port, 0 for a free one
	 * @param dataFile the companies, UTF-8, tab-separated
	 * @return the running server
	 */
	public static HttpServer start(int port, String dataFile) throws IOException {
		final List<String[]> companies = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				companies.add(line.split("\t", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/APIService/v2/enterprise/searchList", exchange -> {
			String keyword = query(exchange).get("keyword");
			if (keyword == null || keyword.isEmpty()) {
				reply(exchange, "{\"status\":201,\"message\":\"keyword is empty\"}");
				return;
			}
			StringBuilder items = new StringBuilder();
			int num = 0;
			for (String[] company : companies) {
				if (company[1].contains(keyword)) {
					items.append(num++ == 0 ? "" : ",").append("{\"id\":").append(json(company[0]))
							.append(",\"name\":").append(json(company[1])).append("}");
				}
			}
			reply(exchange, "{\"status\":200,\"data\":{\"num\":" + num + ",\"items\":[" + items + "]}}");
		});
		server.createContext("/APIService/enterprise/getDetailAndContactById",
				exchange -> reply(exchange, detail(companies, 0, query(exchange).get("id"))));
		server.createContext("/APIService/enterprise/getDetailAndContactByName",
				exchange -> reply(exchange, detail(companies, 1, query(exchange).get("keyword"))));
		server.start();
		return server;
	}

	/** The detail reply of the first company whose column holds value. */
	private static String detail(List<String[]> companies, int column, String value) {
		for (String[] c : companies) {
			if (c[column].equals(value)) {
				return "{\"status\":200,\"data\":{\"name\":" + json(c[1]) + ",\"oper_name\":" + json(c[2])
						+ ",\"econ_kind\":" + json(c[3]) + ",\"credit_no\":" + json(c[4])
						+ ",\"contact\":{\"address\":" + json(c[5]) + ",\"telephone\":" + json(c[6]) + "}}}";
			}
		}
		return "{\"status\":201,\"message\":\"no such company\"}";
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String json(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				out.append('\\').append(ch);
			} else if (ch < 0x20) {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.append('"').toString();
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
