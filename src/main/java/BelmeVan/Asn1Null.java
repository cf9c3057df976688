package BelmeVan;

/** The ASN.1 NULL value. */
public class Asn1Null extends Asn1Value
{
	public Asn1Null()
	{
		super(0x05);
	}
}
