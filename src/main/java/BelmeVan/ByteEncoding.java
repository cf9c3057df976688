package BelmeVan;

import java.nio.charset.StandardCharsets;

/** Converts between values and their bytes (UTF-8 text, big-endian integers). */
public class ByteEncoding
{
	/** The four bytes of the value, most significant first. */
	public static byte[] toBytes(int value)
	{
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** The UTF-8 text of the bytes. */
	public static String decode(byte[] data, int offset, int length)
	{
		return new String(data, offset, length, StandardCharsets.UTF_8);
	}
}
