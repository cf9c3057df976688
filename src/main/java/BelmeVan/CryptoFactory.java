package BelmeVan;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/** The ciphers of CMS encryption over the JCE, and RSA key transport. */
public class CryptoFactory
{
	/** The cipher for a name: 3des, des, rc2, rc4, aes (CBC) or aes-gcm. */
	public static CipherAlgorithm getCipher(String name) throws CryptoException
	{
		switch (name)
		{
			case "3des": return new CipherAlgorithm("DESede", "CBC");
			case "des": return new CipherAlgorithm("DES", "CBC");
			case "rc2": return new CipherAlgorithm("RC2", "CBC");
			// RC4 is a stream cipher: ECB only names a mode without chaining, and start passes it
			// no IV.
			case "rc4": return new CipherAlgorithm("ARCFOUR", "ECB");
			case "aes": return new CipherAlgorithm("AES", "CBC");
			case "aes-gcm": return new AeadCipherAlgorithm();
			default: throw new CryptoException("Unknown cipher \"" + name + "\".");
		}
	}

	/** Sets the padding: 2 is PKCS#5/7 padding for block ciphers outside GCM, other values none. */
	public static void setPaddingMode(CipherAlgorithm engine, int mode)
	{
		// Mode 2 gives PKCS5Padding only for block ciphers outside GCM; Encryptor passes 1 for no
		// padding.
		engine.padding = mode == 2 && !engine.name.equals("ARCFOUR") && !engine.mode.equals("GCM") ? "PKCS5Padding" : "NoPadding";
	}

	/** Encrypts a content key for an RSA public key with PKCS#1 v1.5 or OAEP (hash, MGF1 hash, label). */
	public static byte[] encryptKey(Object publicKey, byte[] key, boolean useOaep, byte[] label, String hash, String mgfHash) throws CryptoException
	{
		// EC keys are refused up front, their curve and point size named, since only RSA key
		// transport is done.
		if (publicKey instanceof EcPublicKey)
		{
			EcPublicKey ec = (EcPublicKey)publicKey;
			throw new CryptoException("Key transport needs an RSA key; the EC key (curve " + ec.curve + ", " + ec.point.length + "-byte point) cannot be used.");
		}
		try
		{
			// Keys other than EcPublicKey must be RsaPublicKey here; the cast throws for any other
			// type.
			RsaPublicKey rsa = (RsaPublicKey)publicKey;
			// Modulus and exponent are unsigned big-endian bytes; signum 1 stops a set high bit
			// from making them negative.
			PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, rsa.modulus), new BigInteger(1, rsa.exponent)));
			Cipher cipher;
			if (useOaep)
			{
				cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
				// Both the OAEP digest and the MGF1 digest go through HashUtils.hash, so names
				// like "sha256" become JCE names.
				cipher.init(Cipher.ENCRYPT_MODE, pub, new OAEPParameterSpec(HashUtils.hash(hash), "MGF1",
					new MGF1ParameterSpec(HashUtils.hash(mgfHash)), new PSource.PSpecified(label)));
			}
			else
			{
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, pub);
			}
			return cipher.doFinal(key);
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
	}
}
