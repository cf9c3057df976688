package BelmeVan;

/** An AlgorithmIdentifier: the algorithm's object id and its parameters (NULL unless set). */
public class AlgorithmId extends Asn1Value
{
	public ObjectId oid = new ObjectId();

	public Asn1Value parameters = new Asn1Null();

	public AlgorithmId()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		return Der.concat(oid.encode(), parameters.encode());
	}
}
