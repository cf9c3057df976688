package BelmeVan;

import java.util.Arrays;
import javax.crypto.Cipher;

/** A started AEAD encryption; the authentication tag is kept apart from the ciphertext. */
public class AeadContext extends CipherContext
{
	private final int tagBytes;

	private byte[] tag;

	AeadContext(Cipher cipher, int tagBytes)
	{
		super(cipher);
		this.tagBytes = tagBytes;
	}

	/** Finishes the encryption; returns the last ciphertext without the tag. */
	@Override
	public byte[] doFinal(byte[] input, int offset, int len) throws CryptoException
	{
		byte[] result = super.doFinal(input, offset, len);
		tag = Arrays.copyOfRange(result, result.length - tagBytes, result.length);
		return Arrays.copyOf(result, result.length - tagBytes);
	}

	/** The authentication tag, once finished. */
	public byte[] getTag()
	{
		return tag;
	}
}
