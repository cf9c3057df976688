package BelmeVan;

/** An ASN.1 OCTET STRING. */
public class OctetString extends Asn1Value
{
	public OctetString()
	{
		super(0x04);
	}

	public OctetString(byte[] data)
	{
		this();
		bytes = data;
	}
}
