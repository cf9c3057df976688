package BelmeVan;

import java.util.Vector;

/** An RSA subject public key: the BIT STRING holding RSAPublicKey (modulus, public exponent). */
public class RsaKeyInfo extends BitString
{
	public Asn1BigInteger modulus;

	public Asn1BigInteger exponent;

	public RsaKeyInfo(byte[] key)
	{
		super(key);
		Vector<int[]> numbers = Der.children(key, Der.read(key, 0));
		modulus = new Asn1BigInteger(Der.content(key, numbers.get(0)));
		exponent = new Asn1BigInteger(Der.content(key, numbers.get(1)));
	}
}
