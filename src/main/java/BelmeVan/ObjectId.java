/*
 * Converts an OBJECT IDENTIFIER between dotted text and DER content octets, where each arc is
 * base-128 and the first two arcs are packed as 40*first+second.
 */
package BelmeVan;

import java.io.ByteArrayOutputStream;

/** An ASN.1 OBJECT IDENTIFIER in dotted form. */
public class ObjectId extends Asn1Value
{
	public String value = "";

	public ObjectId()
	{
		super(0x06);
	}

	public ObjectId(String oid)
	{
		this();
		value = oid;
	}

	/** Reads the identifier from its content octets. */
	public ObjectId(byte[] content)
	{
		this();
		StringBuilder text = new StringBuilder();
		long arc = 0;
		for (byte b : content)
		{
			// Each octet adds seven bits, and a set high bit means the arc goes on, so 0x86 0x48
			// gives 6*128+72 = 840.
			arc = (arc << 7) | (b & 0x7F);
			if ((b & 0x80) != 0)
				continue;
			if (text.length() == 0)
			{
				// The first arc is capped at 2, so 42 reads as 1.2 and 100 reads as 2.20.
				long first = Math.min(arc / 40, 2);
				text.append(first).append('.').append(arc - 40 * first);
			}
			else
				text.append('.').append(arc);
			arc = 0;
		}
		value = text.toString();
	}

	@Override
	protected byte[] contentOctets()
	{
		String[] arcs = value.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] digits = new byte[10];
		for (int i = 1; i < arcs.length; i++)
		{
			long arc = i == 1 ? Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]) : Long.parseLong(arcs[i]);
			int n = 0;
			do
			{
				digits[n++] = (byte)(arc & 0x7F);
				arc >>>= 7;
			} while (arc != 0);
			while (n-- > 0)
				out.write(digits[n] | (n > 0 ? 0x80 : 0));
		}
		return out.toByteArray();
	}
}
