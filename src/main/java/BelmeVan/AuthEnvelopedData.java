package BelmeVan;

/** CMS AuthEnvelopedData (RFC 5083): EnvelopedData followed by authenticated attributes and the MAC. */
public class AuthEnvelopedData extends EnvelopedData
{
	/** The authenticated attributes, [1] IMPLICIT SET OF Attribute. */
	public Asn1Set authAttributes = new Asn1Set(0xA1);

	public OctetString mac = new OctetString();

	public AuthEnvelopedData()
	{
		authAttributes.setPresent(false);
	}

	@Override
	protected byte[] trailingFields()
	{
		return Der.concat(authAttributes.encode(), mac.encode());
	}
}
