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
 * Serves the sample dictionary at {@code http://localhost:<port>/sample.dict}. GET and HEAD; a
 * {@code Range: bytes=a-b} (also {@code a-} and {@code -n}) request is answered 206 with
 * Content-Range and Content-Length, an unsatisfiable one 416, a request without Range 200. The
 * port is the system property {@code dictserver.port}, else the environment variable
 * {@code DICTSERVER_PORT}, else 8642.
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

	/** Starts on the configured port. */
	public void start() throws IOException
	{
		start(configuredPort());
	}

	/** Starts on the given port of the loopback address (0: any free port, see getPort). */
	public synchronized void start(int port) throws IOException
	{
		if (server != null)
			throw new IllegalStateException("already started");
		if (data == null)
			data = getSampleDictionary();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
		s.createContext(SAMPLE_PATH, new Handler());
		executor = Executors.newFixedThreadPool(4);
		s.setExecutor(executor);
		s.start();
		server = s;
	}

	/** The port listened on. */
	public synchronized int getPort()
	{
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** The url of the sample dictionary. */
	public String getUrl()
	{
		return "http://localhost:" + getPort() + SAMPLE_PATH;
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
		this.data = data.clone();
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
				String method = ex.getRequestMethod();
				boolean head = method.equals("HEAD");
				if (!head && !method.equals("GET"))
				{
					ex.getResponseHeaders().set("Allow", "GET, HEAD");
					ex.sendResponseHeaders(405, -1);
					return;
				}
				if (!ex.getRequestURI().getPath().equals(SAMPLE_PATH))
				{
					ex.sendResponseHeaders(404, -1);
					return;
				}
				byte[] body = data;
				long length = body.length;
				ex.getResponseHeaders().set("Accept-Ranges", "bytes");
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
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
				ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
				if (head)
				{
					ex.sendResponseHeaders(status, -1);
					return;
				}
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

	/** Parses "bytes=a-b", "bytes=a-" or "bytes=-n"; null when it selects no byte. */
	static long[] parseRange(String range, long length)
	{
		if (!range.startsWith("bytes=") || range.indexOf(',') >= 0)
			return null;
		String spec = range.substring(6).trim();
		int dash = spec.indexOf('-');
		if (dash < 0)
			return null;
		try
		{
			String a = spec.substring(0, dash).trim();
			String b = spec.substring(dash + 1).trim();
			long start, end;
			if (a.length() == 0)
			{
				long n = Long.parseLong(b);
				if (n <= 0)
					return null;
				start = Math.max(0, length - n);
				end = length - 1;
			}
			else
			{
				start = Long.parseLong(a);
				end = b.length() == 0 ? length - 1 : Math.min(Long.parseLong(b), length - 1);
			}
			if (start < 0 || start >= length || end < start)
				return null;
			return new long[] { start, end };
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Runs the server on the configured port until the process ends. */
	public static void main(String[] args) throws Exception
	{
		DictionaryServer s = new DictionaryServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
		System.out.println("Dictionary server stand-in: " + s.getUrl() + " (" + s.data.length + " bytes)");
		Thread.currentThread().join();
	}
}
