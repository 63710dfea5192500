package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IP-location server that LexLocation asks (it can't be had here): a small HTTP
 * server on 127.0.0.1 that answers /location/ip for the caller's address from the table it is
 * given (address to province and city), or with a non-zero status and a message for an address
 * it doesn't know. useAsProxy points the JVM's standard http proxy setting at it, so the code's
 * fixed address reaches it.
 */
public class IpLocationServer implements Closeable {
	private final HttpServer server;
	private final Map<String, String[]> table;

	public IpLocationServer(Map<String, String[]> table) throws IOException {
		this.table = table;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/location/ip", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String address = exchange.getRemoteAddress().getAddress().getHostAddress();
		String[] place = table.get(address);
		JSONObject json = new JSONObject();
		try {
			if (place == null) {
				json.put("status", 2).put("message", "no location for " + address);
			} else {
				json.put("status", 0).put("content", new JSONObject().put("address_detail",
						new JSONObject().put("province", place[0]).put("city", place[1])));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
