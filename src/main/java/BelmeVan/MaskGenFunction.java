package BelmeVan;

/** The MGF1 mask generation function of RSA-OAEP with its hash algorithm. */
public class MaskGenFunction extends Asn1Value
{
	public AlgorithmId hashAlgorithm = new AlgorithmId();

	public MaskGenFunction()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(new ObjectId("1.2.840.113549.1.1.8").encode(), hashAlgorithm.encode());
	}
}
