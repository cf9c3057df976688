package BelmeVan;

import java.util.Arrays;
import java.util.Vector;

/** An ASN.1 SET OF, written in DER order; the tag may be an implicit one. */
public class Asn1Set extends Asn1Value
{
	private final Vector<Asn1Value> items = new Vector<Asn1Value>();

	public Asn1Set(int tag)
	{
		super(tag);
	}

	/** Adds an element. */
	public void add(Asn1Value item)
	{
		items.add(item);
	}

	@Override
	protected byte[] contentOctets()
	{
		Vector<byte[]> encodings = new Vector<byte[]>();
		for (Asn1Value item : items)
			encodings.add(item.encode());
		encodings.sort(Arrays::compareUnsigned);
		return Der.concat(encodings.toArray(new byte[0][]));
	}
}
