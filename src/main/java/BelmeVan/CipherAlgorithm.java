package BelmeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A JCE symmetric cipher with its mode and padding, started with a key and IV. */
public class CipherAlgorithm
{
	/** The JCE algorithm name. */
	final String name;

	/** The JCE mode: CBC, GCM, or ECB for stream ciphers. */
	String mode;

	/** The JCE padding name. */
	String padding = "NoPadding";

	CipherAlgorithm(String name, String mode)
	{
		this.name = name;
		this.mode = mode;
	}

	/** The JCE cipher for encryption, not yet started. */
	protected Cipher newCipher() throws GeneralSecurityException
	{
		// Padding is read here, so setPaddingMode must run before start.
		return Cipher.getInstance(name + "/" + mode + "/" + padding);
	}

	/** Starts an encryption with the key and IV (RC2 uses the key's length as effective bits, GCM a 128-bit tag). */
	public CipherContext start(byte[] key, byte[] iv) throws CryptoException
	{
		try
		{
			Cipher cipher = newCipher();
			SecretKeySpec secret = new SecretKeySpec(key, name);
			// RC2 is checked before the mode: its effective bits come from the key length, so a
			// 16-byte key gives 128 bits. ECB takes no IV, and GCM uses the IV as its nonce with a
			// 128-bit tag.
			if (name.equals("RC2"))
				cipher.init(Cipher.ENCRYPT_MODE, secret, new RC2ParameterSpec(key.length * 8, iv));
			else if (mode.equals("ECB"))
				cipher.init(Cipher.ENCRYPT_MODE, secret);
			else if (mode.equals("GCM"))
				cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(128, iv));
			else
				cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
			return new CipherContext(cipher);
		}
		catch (GeneralSecurityException e)
		{
			// Every JCE failure, from lookup to init, surfaces as a CryptoException.
			throw new CryptoException(e);
		}
	}
}
