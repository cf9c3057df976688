package BelmeVan;

/** CMS EnvelopedData; written with indefinite lengths around the encrypted content, which is streamed in between. */
public class EnvelopedData extends Asn1Value
{
	/** The content type and the content encryption algorithm. */
	public static class EncryptedContentInfo
	{
		public ObjectId contentType = new ObjectId();

		public AlgorithmId contentEncryptionAlgorithm = new AlgorithmId();
	}

	public Asn1Integer version = new Asn1Integer();

	public Asn1Set recipientInfos = new Asn1Set(0x31);

	public EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();

	public EnvelopedData()
	{
		super(0x30);
	}

	/** The fields after the encrypted content info. */
	protected byte[] trailingFields()
	{
		return new byte[0];
	}

	/** The encoding up to the start of the encrypted content octets. */
	byte[] encodeHead()
	{
		return Der.concat(new byte[] { 0x30, (byte)0x80 }, version.encode(), recipientInfos.encode(), new byte[] { 0x30, (byte)0x80 },
			encryptedContentInfo.contentType.encode(), encryptedContentInfo.contentEncryptionAlgorithm.encode(), new byte[] { (byte)0xA0, (byte)0x80 });
	}

	/** The encoding after the encrypted content octets. */
	byte[] encodeTail()
	{
		return Der.concat(new byte[4], trailingFields(), new byte[2]);
	}

	/** The definite encoding without encrypted content, as shown in debug logs. */
	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(version.encode(), recipientInfos.encode(),
			Der.tlv(0x30, encryptedContentInfo.contentType.encode(), encryptedContentInfo.contentEncryptionAlgorithm.encode()), trailingFields());
	}
}
