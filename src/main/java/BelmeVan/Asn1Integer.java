package BelmeVan;

import java.math.BigInteger;

/** A small ASN.1 INTEGER such as a version number. */
public class Asn1Integer extends Asn1Value
{
	public int value;

	public Asn1Integer()
	{
		super(0x02);
	}

	@Override
	protected byte[] contentOctets()
	{
		return BigInteger.valueOf(value).toByteArray();
	}
}
