package BelmeVan;

/** RC2-CBC parameters: the version coding the effective key bits, and the IV. */
public class Rc2Parameters extends Asn1Value
{
	public OctetString iv = new OctetString();

	private final Asn1Integer version = new Asn1Integer();

	public Rc2Parameters()
	{
		super(0x30);
	}

	/** Sets the effective key bits (RFC 2268 version codes for 40, 56, 64 and 128 bits, the number itself from 256 on). */
	public void setKeyBits(int bits) throws CmsException
	{
		int[][] codes = { { 40, 160 }, { 56, 52 }, { 64, 120 }, { 128, 58 } };
		version.value = bits;
		for (int[] code : codes)
			if (code[0] == bits)
				version.value = code[1];
		if (bits < 256 && version.value == bits)
			throw new CmsException(10194, "Illegal encryption key size.");
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(version.encode(), iv.encode());
	}
}
