package com.fenlerel.msdict.engine.index.source;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The cached parts of a dictionary file that is read from its server.
 * <p>
 * The parts are kept in blocks of {@link #BLOCK_SIZE} bytes: {@code <cachePath>/<fileName>.part}
 * holds the file's bytes at their own offsets (blocks not read yet are left empty), and
 * {@code <cachePath>/<fileName>.map} records the file's length and which blocks are present
 * (int magic, long length, int block count, then one bit per block, lowest bit first).
 */
public class CacheSource
{
	public static final int BLOCK_SIZE = 4096;

	private static final int MAP_MAGIC = 0x44564d31; // "DVM1"

	private final String fileName;
	private final String cachePath;

	private boolean loaded;
	private long length = -1;
	private byte[] blocks = new byte[0];

	public CacheSource(String fileName, String cachePath)
	{
		this.fileName = fileName;
		this.cachePath = cachePath;
	}

	/** Where the complete dictionary file is kept once downloaded. */
	public File getLocalFile()
	{
		return new File(cachePath, fileName);
	}

	private File getPartFile()
	{
		return new File(cachePath, fileName + ".part");
	}

	private File getMapFile()
	{
		return new File(cachePath, fileName + ".map");
	}

	private void load()
	{
		if (loaded)
			return;
		// Set before reading, so a missing or unreadable map is not read again on every call.
		loaded = true;
		File map = getMapFile();
		// Both files must exist; a map without its part file counts as no cache.
		if (!map.isFile() || !getPartFile().isFile())
			return;
		try
		{
			DataInputStream in = new DataInputStream(new FileInputStream(map));
			try
			{
				if (in.readInt() != MAP_MAGIC)
					return;
				long len = in.readLong();
				byte[] bits = new byte[in.readInt()];
				in.readFully(bits);
				// The bit array must match the length; e.g. 10000 bytes are 3 blocks and 1 bit
				// byte. Otherwise the cache stays empty.
				if (len >= 0 && bits.length == bitBytes(len))
				{
					length = len;
					blocks = bits;
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			// an unreadable map counts as an empty cache (length and blocks stay unset)
		}
	}

	private static int bitBytes(long length)
	{
		return (int) ((blockCount(length) + 7) / 8);
	}

	private static long blockCount(long length)
	{
		// Rounds up so a partial last block counts; a length of -1 gives 0 blocks.
		return (length + BLOCK_SIZE - 1) / BLOCK_SIZE;
	}

	/** The length of the dictionary file, or -1 while it is not known. */
	public synchronized long getLength()
	{
		load();
		return length;
	}

	/**
	 * Records the length of the dictionary file. A length other than the known one drops every
	 * cached part first.
	 */
	public synchronized void setLength(long newLength) throws IOException
	{
		load();
		// When the length is the same, the cached parts are kept.
		if (length == newLength)
			return;
		// Old blocks may hold another file's bytes, so all of them are dropped.
		if (length >= 0)
			clear();
		length = newLength;
		blocks = new byte[bitBytes(newLength)];
		saveMap();
	}

	/** Whether block b is cached. */
	public synchronized boolean hasBlock(long b)
	{
		load();
		// Also false while the length is unknown, because that gives 0 blocks.
		if (b < 0 || b >= blockCount(length))
			return false;
		// Bit b & 7 of byte b >> 3; e.g. block 10 is bit 2 of byte 1.
		return (blocks[(int) (b >> 3)] & (1 << (b & 7))) != 0;
	}

	/** Reads cached bytes (their blocks must be cached, see {@link #hasBlock}). */
	public synchronized void read(long offset, byte[] buffer, int off, int count) throws IOException
	{
		load();
		RandomAccessFile f = new RandomAccessFile(getPartFile(), "r");
		try
		{
			f.seek(offset);
			// Throws EOFException if the part file ends before the range does.
			f.readFully(buffer, off, count);
		}
		finally
		{
			f.close();
		}
	}

	/**
	 * Stores bytes of the file at their offset; the blocks they fill completely (or up to the end
	 * of the file) become cached. The length must be known.
	 */
	public synchronized void write(long offset, byte[] data, int off, int count) throws IOException
	{
		load();
		// Writes made before setLength, and empty writes, are dropped.
		if (length < 0 || count <= 0)
			return;
		new File(cachePath).mkdirs();
		RandomAccessFile f = new RandomAccessFile(getPartFile(), "rw");
		try
		{
			f.seek(offset);
			f.write(data, off, count);
		}
		finally
		{
			f.close();
		}
		long end = offset + count;
		// Starts at the first block that begins at or after offset, so a block the write starts
		// inside is not marked; e.g. offset 100 starts at block 1.
		for (long b = (offset + BLOCK_SIZE - 1) / BLOCK_SIZE; b < blockCount(length); b++)
		{
			// The last block ends at the file length, so a short final block counts once it is
			// written up to the end.
			long blockEnd = Math.min((b + 1) * BLOCK_SIZE, length);
			// Blocks are visited in order, so the first one not filled ends the loop.
			if (blockEnd > end)
				break;
			blocks[(int) (b >> 3)] |= (byte) (1 << (b & 7));
		}
		// The map is rewritten on every write, keeping it in step with the part file.
		saveMap();
	}

	private void saveMap() throws IOException
	{
		new File(cachePath).mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(getMapFile()));
		try
		{
			out.writeInt(MAP_MAGIC);
			out.writeLong(length);
			out.writeInt(blocks.length);
			out.write(blocks);
		}
		finally
		{
			out.close();
		}
	}

	/** Drops every cached part. */
	public synchronized void clear()
	{
		getPartFile().delete();
		getMapFile().delete();
		// Stays true so that load() does not read the map back.
		loaded = true;
		length = -1;
		blocks = new byte[0];
	}
}
