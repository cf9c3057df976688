package BelmeVan;

/** A CMS attribute: its type and the set of its values. */
public class Attribute extends Asn1Value
{
	public ObjectId type = new ObjectId();

	public Asn1Set values = new Asn1Set(0x31);

	public Attribute()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(type.encode(), values.encode());
	}
}
