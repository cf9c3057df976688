package BelmeVan;

/** A value kept as its whole DER encoding, such as a certificate's issuer name. */
public class EncodedValue extends Asn1Value
{
	/** The whole encoding. */
	public byte[] content;

	public EncodedValue(byte[] encoding)
	{
		super(encoding[0] & 0xFF);
		content = encoding;
	}

	@Override
	public byte[] encode()
	{
		return content;
	}
}
