package BelmeVan;

/** RSAES-OAEP-params: hash, mask generation and label source algorithms, each explicitly tagged. */
public class OaepParameters extends Asn1Value
{
	public Asn1Value hashAlgorithm;

	public Asn1Value maskGenAlgorithm;

	public Asn1Value pSourceAlgorithm;

	public OaepParameters()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(new ExplicitValue(0xA0, hashAlgorithm).encode(), new ExplicitValue(0xA1, maskGenAlgorithm).encode(),
			new ExplicitValue(0xA2, pSourceAlgorithm).encode());
	}
}
