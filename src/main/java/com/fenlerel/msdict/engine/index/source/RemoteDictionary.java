/*
 * Supplies StoreDictionary's length and reads over HTTP range requests. A read maps its byte range
 * onto cache blocks, fetches each run of consecutive missing blocks in one request, then copies
 * the bytes out of the cache. The file length is taken from the cache, or learned by fetching
 * block 0 when it is not yet known. Each reported total passes checkLength, which either records
 * it or, on a mismatch, empties the cache and the parsed index.
 */
package com.fenlerel.msdict.engine.index.source;

import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.InvalidDictionaryException;
import com.fenlerel.msdict.engine.index.DictionaryException;
import com.fenlerel.msdict.index.DictionaryChangedException;
import com.fenlerel.msdict.viewer.ArticleSource;
import com.fenlerel.msdict.viewer.core.BaseDictionaryManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A dictionary read in byte ranges from its server (the download-url of its entry in the
 * dictionary list), keeping what it read in a CacheSource. Read errors are reported to the
 * manager (onError) and thrown; a server file whose length differs from the cached one drops the
 * cache and is reported as a DictionaryChangedException.
 */
public class RemoteDictionary extends StoreDictionary
{
	private final String name;
	private final CacheSource cache;
	private final BaseDictionaryManager manager;

	public RemoteDictionary(String name, CacheSource cache, BaseDictionaryManager manager)
	{
		this.name = name;
		this.cache = cache;
		this.manager = manager;
	}

	public CacheSource getCacheSource()
	{
		return cache;
	}

	/** The url of the dictionary file. */
	private String getUrl() throws IOException
	{
		ArticleSource source = manager.findDictionary(name);
		String url = source == null ? null : source.getDownloadUrl();
		if (url == null)
			throw new IOException("No download url for " + name);
		return url;
	}

	@Override
	protected long length() throws IOException, EngineException
	{
		long length = cache.getLength();
		if (length < 0)
		{
			// A negative cached length means none is known yet; fetching block 0 makes checkLength
			// store the server's total, so the cache is asked again.
			fetch(0, 0);
			length = cache.getLength();
		}
		return length;
	}

	@Override
	protected byte[] read(long offset, int length) throws IOException, EngineException
	{
		long fileLength = length();
		if (offset < 0 || offset + length > fileLength)
			throw new InvalidDictionaryException();
		// With a block size S, offset 10 and length S give first 0 and last (10+S-1)/S = 1, so two
		// blocks are needed.
		long first = offset / CacheSource.BLOCK_SIZE;
		long last = (offset + length - 1) / CacheSource.BLOCK_SIZE;
		long b = first;
		while (b <= last)
		{
			if (cache.hasBlock(b))
			{
				b++;
				continue;
			}
			long run = b;
			// Grows the run over consecutive missing blocks so a single request covers them; a
			// cached block ends the run, and the outer loop then steps past it.
			while (run + 1 <= last && !cache.hasBlock(run + 1))
				run++;
			fetch(b, run);
			b = run + 1;
		}
		byte[] data = new byte[length];
		try
		{
			cache.read(offset, data, 0, length);
		}
		catch (IOException e)
		{
			manager.onError(this, e);
			throw e;
		}
		return data;
	}

	/** Fetches blocks first to last from the server into the cache. */
	private void fetch(long first, long last) throws IOException, EngineException
	{
		long from = first * CacheSource.BLOCK_SIZE;
		// The end is inclusive, as in an HTTP Range header: blocks 2 to 3 of S bytes each ask for
		// bytes 2S to 4S-1.
		long to = (last + 1) * CacheSource.BLOCK_SIZE - 1;
		long known = cache.getLength();
		// Clamps the request to the last byte of a known file; while the length is unknown, the
		// range may reach past the end.
		if (known > 0 && to > known - 1)
			to = known - 1;
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(getUrl()).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setRequestProperty("Range", "bytes=" + from + "-" + to);
			int code = c.getResponseCode();
			long total;
			long start;
			if (code == HttpURLConnection.HTTP_PARTIAL)
			{
				String range = c.getHeaderField("Content-Range");
				// bytes a-b/total
				int space = range == null ? -1 : range.indexOf(' ');
				int dash = range == null ? -1 : range.indexOf('-', space);
				int slash = range == null ? -1 : range.indexOf('/', dash);
				if (space < 0 || dash < 0 || slash < 0)
					throw new IOException("Bad Content-Range: " + range);
				try
				{
					// For "bytes 100-199/5000" this gives start 100 and total 5000; a total of "*"
					// fails to parse and becomes an IOException.
					start = Long.parseLong(range.substring(space + 1, dash).trim());
					total = Long.parseLong(range.substring(slash + 1).trim());
				}
				catch (NumberFormatException e)
				{
					throw new IOException("Bad Content-Range: " + range);
				}
			}
			else if (code == HttpURLConnection.HTTP_OK)
			{
				start = 0;
				// A 200 carries the whole file from byte 0; getContentLength returns -1 without
				// the header, and the body's length is then taken as the total.
				total = c.getContentLength();
			}
			else if (code == 416)
			{
				String range = c.getHeaderField("Content-Range");
				int slash = range == null ? -1 : range.indexOf('/');
				if (slash < 0)
					throw new IOException("HTTP 416 for " + name);
				// A 416 means the range lay wholly past the end; only the total is checked and
				// stored, and nothing is cached.
				total = Long.parseLong(range.substring(slash + 1).trim());
				checkLength(total);
				return;
			}
			else
				throw new IOException("HTTP " + code + " for " + name);
			InputStream in = c.getInputStream();
			try
			{
				byte[] body = readAll(in);
				if (total < 0)
					total = body.length;
				checkLength(total);
				// The body is stored at the offset the server reports, which for a 200 is 0 rather
				// than the requested start.
				cache.write(start, body, 0, body.length);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			manager.onError(this, e);
			throw e;
		}
		finally
		{
			if (c != null)
				c.disconnect();
		}
	}

	private void checkLength(long total) throws IOException, EngineException
	{
		long known = cache.getLength();
		if (known >= 0 && known != total)
		{
			cache.clear();
			// Clearing the index makes the next open reparse the index from freshly fetched bytes.
			index = null;
			DictionaryChangedException changed = new DictionaryChangedException();
			manager.onError(this, changed);
			throw new DictionaryException(changed.getMessage(), changed);
		}
		cache.setLength(total);
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// InputStream.read returns -1 at the end of the stream, and otherwise at least one byte
		// into a non-empty buffer.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
