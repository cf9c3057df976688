package BelmeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-GCM: authenticated encryption with additional data. */
public class AeadCipherAlgorithm extends CipherAlgorithm
{
	private int tagBits = 128;

	AeadCipherAlgorithm()
	{
		super("AES", "GCM");
	}

	/** Sets the tag length in bits. */
	public void setTagLength(int bits)
	{
		tagBits = bits;
	}

	/** Starts an encryption with the key, nonce and additional authenticated data. */
	public AeadContext startAead(byte[] key, byte[] nonce, byte[] aad) throws CryptoException
	{
		try
		{
			Cipher cipher = newCipher();
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, name), new GCMParameterSpec(tagBits, nonce));
			cipher.updateAAD(aad);
			return new AeadContext(cipher, tagBits / 8);
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
	}
}
