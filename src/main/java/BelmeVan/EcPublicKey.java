package BelmeVan;

/** An EC public key: the named curve's object id and the encoded point. */
public class EcPublicKey
{
	String curve;

	byte[] point;

	/** Sets the curve's object id. */
	public void setCurve(String oid)
	{
		curve = oid;
	}

	/** Sets the encoded public point. */
	public void setPoint(byte[] encoded)
	{
		point = encoded;
	}
}
