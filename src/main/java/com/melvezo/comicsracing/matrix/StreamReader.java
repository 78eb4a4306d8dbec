/*
 * Decodes little-endian ints, floats and single-byte booleans from an InputStream into one static
 * 10-byte buffer shared by every call, and joins file paths. Read failures give 0 or false rather
 * than an exception, so a failed read looks the same as a real zero.
 */
package com.melvezo.comicsracing.matrix;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StreamReader {

	private static final int BYTE_LENGTH = 1;
	private static final int INT_LENGTH = 4;
	private static final int FLOAT_LENGTH = 4;
	private static final byte[] buf = new byte[10];

	public static int readInt(InputStream is)
	{
		int ret = 0;
		try {
			ByteBuffer f = ByteBuffer.allocate(INT_LENGTH);
			// Reads until four bytes arrive; an early end of stream or an IOException
			// makes the method return 0.
			new DataInputStream(is).readFully(buf, 0, INT_LENGTH);
			f.put(buf, 0, INT_LENGTH);
			// Little-endian order makes the bytes 01 00 00 00 decode as 1.
			f.order(ByteOrder.LITTLE_ENDIAN);
			f.rewind();
			ret = f.getInt();
		} catch (IOException e) {
			
		}
		return ret;
	}
	
	public static String combinePath(String path1, String path2)
	{
		File file1 = new File(path1);
		// Resolves path2 under path1 as a child path, using File's rules for joining.
		File file2 = new File(file1, path2);
		return file2.getPath();
	}
	
	public static boolean readBoolean(InputStream is)
	{
		try {
			ByteBuffer f = ByteBuffer.allocate(BYTE_LENGTH);
			new DataInputStream(is).readFully(buf, 0, BYTE_LENGTH);
			f.put(buf, 0, BYTE_LENGTH);
			f.order(ByteOrder.LITTLE_ENDIAN);
			f.rewind();
			// Only a byte equal to 1 gives true; 0, 2 or any other value gives false.
			return f.get() == 1 ? true : false;
		} catch (IOException e) {
			
		}
		return false;
	}
	
	public static float readFloat(InputStream is)
	{
		float ret = 0;
		try {
			ByteBuffer f = ByteBuffer.allocate(FLOAT_LENGTH);
			new DataInputStream(is).readFully(buf, 0, FLOAT_LENGTH);
			f.put(buf, 0, FLOAT_LENGTH);
			f.order(ByteOrder.LITTLE_ENDIAN);
			f.rewind();
			// Decodes an IEEE 754 single from the four bytes, least significant byte first.
			ret = f.getFloat();
		} catch (IOException e) {
			
		}
		return ret;
	}
	
}
