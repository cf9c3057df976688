package BelmeVan;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Decodes quoted-printable chunk by chunk; an escape cut at a chunk's end is finished by the next chunk. */
public class QuotedPrintableDecoder
{
	private byte[] pending = new byte[0];

	/** Decodes "=XX" escapes and drops soft line breaks ("=" at a line's end). */
	public byte[] decode(byte[] data, int off, int len)
	{
		byte[] in = new byte[pending.length + len];
		System.arraycopy(pending, 0, in, 0, pending.length);
		System.arraycopy(data, off, in, pending.length, len);
		pending = new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
		int i = 0;
		while (i < in.length)
		{
			byte b = in[i];
			if (b != '=')
			{
				out.write(b);
				i++;
				continue;
			}
			int rest = in.length - i;
			if (rest < 3 && !(rest == 2 && in[i + 1] == '\n'))
			{
				pending = Arrays.copyOfRange(in, i, in.length);  // wait for the rest of the escape
				break;
			}
			if (in[i + 1] == '\n')
				i += 2;
			else if (in[i + 1] == '\r' && in[i + 2] == '\n')
				i += 3;
			else
			{
				int hi = Character.digit(in[i + 1], 16);
				int lo = Character.digit(in[i + 2], 16);
				if (hi < 0 || lo < 0)
				{
					out.write(b);  // not an escape: keep the "=" as it is
					i++;
				}
				else
				{
					out.write(hi * 16 + lo);
					i += 3;
				}
			}
		}
		return out.toByteArray();
	}
}
