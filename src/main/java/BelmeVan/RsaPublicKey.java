package BelmeVan;

/** An RSA public key as unsigned big-endian modulus and exponent. */
public class RsaPublicKey
{
	public byte[] modulus;

	public byte[] exponent;
}
