package BelmeVan;

/** An explicitly tagged value: the tag wraps the inner value's encoding. */
public class ExplicitValue extends Asn1Value
{
	public Asn1Value value;

	public ExplicitValue(int tag, Asn1Value value)
	{
		super(tag);
		this.value = value;
	}

	@Override
	protected byte[] contentOctets()
	{
		return value.encode();
	}
}
