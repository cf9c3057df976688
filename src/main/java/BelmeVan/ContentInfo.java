package BelmeVan;

/** A CMS ContentInfo: the content type and the [0] EXPLICIT content. */
public class ContentInfo extends Asn1Value
{
	public ObjectId contentType = new ObjectId();

	public ExplicitValue content = new ExplicitValue(0xA0, null);

	public ContentInfo()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(contentType.encode(), content.encode());
	}

	/** The BER encoding of the enveloped content, split where the encrypted content octets go. */
	public SplitEncoding encodeSplit()
	{
		EnvelopedData data = (EnvelopedData)content.value;
		byte[] head = Der.concat(new byte[] { 0x30, (byte)0x80 }, contentType.encode(), new byte[] { (byte)0xA0, (byte)0x80 }, data.encodeHead());
		return new SplitEncoding(Der.concat(head, data.encodeTail(), new byte[4]), head.length);
	}
}
