package BelmeVan;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/** Writes and reads DER tag-length-value elements (single-byte tags). */
final class Der
{
	/** The element with the tag, a definite length and the parts as its content. */
	static byte[] tlv(int tag, byte[]... parts)
	{
		byte[] content = concat(parts);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 128)
			out.write(len);
		else
		{
			int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--)
				out.write(len >>> (8 * i));
		}
		out.writeBytes(content);
		return out.toByteArray();
	}

	/** The parts one after the other. */
	static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.writeBytes(part);
		return out.toByteArray();
	}

	/** Reads the element at pos as {tag, start, content start, end}. */
	static int[] read(byte[] data, int pos)
	{
		int len = data[pos + 1] & 0xFF;
		int p = pos + 2;
		if (len > 127)
		{
			int n = len & 0x7F;
			for (len = 0; n > 0; n--)
				len = (len << 8) | (data[p++] & 0xFF);
		}
		return new int[] { data[pos] & 0xFF, pos, p, p + len };
	}

	/** The elements inside a constructed element. */
	static Vector<int[]> children(byte[] data, int[] element)
	{
		Vector<int[]> list = new Vector<int[]>();
		for (int p = element[2]; p < element[3]; p = list.lastElement()[3])
			list.add(read(data, p));
		return list;
	}

	/** The content octets of an element. */
	static byte[] content(byte[] data, int[] element)
	{
		return Arrays.copyOfRange(data, element[2], element[3]);
	}

	/** The whole encoding of an element. */
	static byte[] whole(byte[] data, int[] element)
	{
		return Arrays.copyOfRange(data, element[1], element[3]);
	}
}
