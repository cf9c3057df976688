package BelmeVan;

/** An ASN.1 BIT STRING of whole bytes; bytes holds the bits without the unused-bits octet. */
public class BitString extends Asn1Value
{
	public BitString(byte[] data)
	{
		super(0x03);
		bytes = data;
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(new byte[1], bytes);
	}
}
