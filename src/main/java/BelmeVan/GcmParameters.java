package BelmeVan;

/** GCMParameters: the nonce and the tag length in bytes. */
public class GcmParameters extends Asn1Value
{
	public OctetString nonce = new OctetString();

	public Asn1Integer icvLength = new Asn1Integer();

	public GcmParameters()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(nonce.encode(), icvLength.encode());
	}
}
