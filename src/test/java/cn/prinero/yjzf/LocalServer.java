package cn.prinero.yjzf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/** An HTTP server on 127.0.0.1: /pic.jpg gives the body, any other path 404; it keeps the last request's URI. */
class LocalServer {
	final HttpServer server;
	volatile String lastUri;

	LocalServer(int port, final byte[] body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			lastUri = exchange.getRequestURI().toString();
			boolean found = exchange.getRequestURI().getPath().equals("/pic.jpg");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
