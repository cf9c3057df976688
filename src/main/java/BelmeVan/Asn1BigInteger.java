package BelmeVan;

/** A large ASN.1 INTEGER (serial number, RSA modulus) kept as its two's complement octets. */
public class Asn1BigInteger extends Asn1Value
{
	/** The octets written. */
	public byte[] value;

	public Asn1BigInteger(byte[] octets)
	{
		super(0x02);
		bytes = octets;
		value = octets;
	}

	@Override
	protected byte[] contentOctets()
	{
		return value;
	}
}
