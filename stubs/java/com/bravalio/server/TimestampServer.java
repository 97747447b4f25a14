// Stand-in for the game server's gettimestamp.php (the game's server can't be had here), written
// for this project: an HTTP server on 127.0.0.1 answering the current Unix time in seconds.
package com.bravalio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class TimestampServer
{
	private final HttpServer server;

	/** Listens on a free port of 127.0.0.1. */
	public TimestampServer() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gettimestamp.php", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				byte[] body = ((System.currentTimeMillis() / 1000) + "\n").getBytes("US-ASCII");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/gettimestamp.php";
	}

	public void stop()
	{
		server.stop(0);
	}
}
