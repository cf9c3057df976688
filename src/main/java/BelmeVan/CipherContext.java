package BelmeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

/** A started encryption: feeds data through a JCE cipher. */
public class CipherContext
{
	protected final Cipher cipher;

	CipherContext(Cipher cipher)
	{
		this.cipher = cipher;
	}

	/** The block size in bytes, 1 for stream ciphers. */
	public int blockSize()
	{
		return Math.max(1, cipher.getBlockSize());
	}

	/** Encrypts len bytes into output at outOffset; returns the number of bytes written. */
	public int update(byte[] input, int offset, int len, byte[] output, int outOffset)
	{
		byte[] result = cipher.update(input, offset, len);
		if (result == null)
			return 0;
		System.arraycopy(result, 0, output, outOffset, result.length);
		return result.length;
	}

	/** Encrypts the last bytes and finishes (padding included). */
	public byte[] doFinal(byte[] input, int offset, int len) throws CryptoException
	{
		try
		{
			return cipher.doFinal(input, offset, len);
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
	}
}
