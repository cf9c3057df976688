package BelmeVan;

import java.io.ByteArrayOutputStream;

/** Decodes base64 chunk by chunk; a quantum cut at a chunk's end is finished by the next chunk. */
public class Base64Decoder
{
	private int bits = 0;
	private int count = 0;

	/** Decodes the chunk, skipping line breaks and other characters outside the alphabet. */
	public byte[] decode(byte[] data, int off, int len)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(len * 3 / 4 + 3);
		for (int i = off; i < off + len; i++)
		{
			int c = data[i];
			int v;
			if (c >= 'A' && c <= 'Z')
				v = c - 'A';
			else if (c >= 'a' && c <= 'z')
				v = c - 'a' + 26;
			else if (c >= '0' && c <= '9')
				v = c - '0' + 52;
			else if (c == '+')
				v = 62;
			else if (c == '/')
				v = 63;
			else
			{
				if (c == '=')
					count = 0;  // padding ends the quantum; its whole bytes are already out
				continue;
			}
			bits = (bits << 6) | v;
			count++;
			if (count > 1)
				out.write((bits >> (8 - 2 * count)) & 0xFF);
			if (count == 4)
				count = 0;
		}
		return out.toByteArray();
	}
}
