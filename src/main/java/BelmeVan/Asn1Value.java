package BelmeVan;

/** A DER value: its tag and content octets; a value set not present is left out of the encoding. */
public class Asn1Value
{
	/** The content octets of a primitive value. */
	public byte[] bytes = new byte[0];

	/** The tag written. */
	protected int tag;

	private boolean present = true;

	protected Asn1Value(int tag)
	{
		this.tag = tag;
	}

	/** Sets whether the value is written. */
	public void setPresent(boolean value)
	{
		present = value;
	}

	/** The content octets; constructed values build them from their fields. */
	protected byte[] contentOctets()
	{
		return bytes;
	}

	/** The DER encoding, empty when the value is not present. */
	public byte[] encode()
	{
		return present ? Der.tlv(tag, contentOctets()) : new byte[0];
	}
}
