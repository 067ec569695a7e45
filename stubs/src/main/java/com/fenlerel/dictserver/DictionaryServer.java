/*
 * STAND-IN for the dictionary server, which is not available. A small HTTP/1.1 server on
 * localhost that serves the sample dictionary (compiled at start from its text source by
 * DictionaryCompiler) at /sample.dict, with byte ranges.
 */
package com.fenlerel.dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the sample dictionary at {@code http://localhost:<port>/sample.dict}. A
 * {@code Range: bytes=a-b} request is answered 206 with Content-Range, an unsatisfiable one 416,
 * a request without Range 200. The port is the system property {@code dictserver.port}, else the
 * environment variable {@code DICTSERVER_PORT}, else 8642.
 */
public class DictionaryServer
{
	public static final int DEFAULT_PORT = 8642;

	/** The path of the sample dictionary. */
	public static final String SAMPLE_PATH = "/sample.dict";

	private static byte[] sample;

	private HttpServer server;
	private ExecutorService executor;
	private volatile byte[] data;
	private volatile int requestCount;

	public DictionaryServer()
	{
	}

	/** The compiled sample dictionary (compiled once from stubs/src/main/resources/sample/). */
	public static synchronized byte[] getSampleDictionary() throws IOException
	{
		if (sample == null)
			sample = DictionaryCompiler.compileResource("/sample/", "sample.txt");
		return sample.clone();
	}

	/** The configured port: property dictserver.port, env DICTSERVER_PORT, or 8642. */
	public static int configuredPort()
	{
		String p = System.getProperty("dictserver.port");
		if (p == null || p.trim().length() == 0)
			p = System.getenv("DICTSERVER_PORT");
		if (p != null && p.trim().length() > 0)
			return Integer.parseInt(p.trim());
		return DEFAULT_PORT;
	}

	/** Starts on the configured port of the loopback address. */
	public synchronized void start() throws IOException
	{
		data = getSampleDictionary();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), configuredPort()), 16);
		s.createContext(SAMPLE_PATH, new Handler());
		executor = Executors.newFixedThreadPool(4);
		s.setExecutor(executor);
		s.start();
		server = s;
	}

	public synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	/** Serves other bytes from now on (a changed dictionary file). */
	public void setData(byte[] data)
	{
		this.data = data;
	}

	/** Number of requests answered so far. */
	public int getRequestCount()
	{
		return requestCount;
	}

	private class Handler implements HttpHandler
	{
		@Override
		public void handle(HttpExchange ex) throws IOException
		{
			try
			{
				requestCount++;
				byte[] body = data;
				long length = body.length;
				String range = ex.getRequestHeaders().getFirst("Range");
				long start = 0, end = length - 1;
				int status = 200;
				if (range != null)
				{
					long[] r = parseRange(range.trim(), length);
					if (r == null)
					{
						ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
						ex.sendResponseHeaders(416, -1);
						return;
					}
					start = r[0];
					end = r[1];
					status = 206;
					ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
				}
				long count = end - start + 1;
				ex.sendResponseHeaders(status, count);
				OutputStream out = ex.getResponseBody();
				out.write(body, (int) start, (int) count);
				out.close();
			}
			finally
			{
				ex.close();
			}
		}
	}

	/** Parses "bytes=a-b" (the form the viewer sends); null when it selects no byte. */
	static long[] parseRange(String range, long length)
	{
		int dash = range.indexOf('-');
		long start = Long.parseLong(range.substring("bytes=".length(), dash));
		long end = Math.min(Long.parseLong(range.substring(dash + 1)), length - 1);
		return start >= length || end < start ? null : new long[] { start, end };
	}

	/** Runs the server on the configured port until the process ends. */
	public static void main(String[] args) throws Exception
	{
		DictionaryServer s = new DictionaryServer();
		s.start();
		System.out.println("Dictionary server stand-in: http://localhost:" + configuredPort() + SAMPLE_PATH + " ("
				+ s.data.length + " bytes)");
		Thread.currentThread().join();
	}
}
