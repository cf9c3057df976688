package BelmeVan;

import java.security.SecureRandom;

/** AES encryption of data given in chunks, with a random IV written in front when IncludeIV is set, else read with getIv. */
public class Encryptor
{
	private String cipherMode = "CBC";

	private boolean padded = true;

	private byte[] key;

	private boolean includeIv = false;

	private CipherContext context = null;

	private byte[] iv = null;

	private final SecureRandom random = new SecureRandom();

	/** Sets the cipher mode, such as CBC. */
	public void setCipherMode(String mode)
	{
		cipherMode = mode;
	}

	/** Sets the padding: PKCS7, or none for any other name. */
	public void setPaddingMode(String mode)
	{
		padded = ConfigUtil.equalsIgnoreCase(mode, "PKCS7");
	}

	/** Sets the AES key (16, 24 or 32 bytes). */
	public void setKey(byte[] value)
	{
		key = value;
	}

	/** The random IV of the current or last message, which decryption needs when it is not written in front. */
	public byte[] getIv()
	{
		return iv;
	}

	/** Reads ("IncludeIV") or writes ("IncludeIV=true") a setting. */
	public String config(String setting) throws CmsException
	{
		ConfigReader reader = new ConfigReader(setting);
		if (!reader.hasName("IncludeIV"))
			throw new CmsException(10100, "Unknown setting \"" + reader.getName() + "\".");
		if (reader.isReading())
			return "" + includeIv;
		includeIv = reader.readBoolean();
		return "";
	}

	/** Encrypts the next chunk; finish pads and ends the message, and the next call starts a new one. */
	public byte[] encrypt(byte[] data, boolean finish) throws CmsException
	{
		try
		{
			byte[] prefix = new byte[0];
			if (context == null)
			{
				// A fresh 16-byte IV, one AES block, is drawn for every message, so getIv changes
				// with each new message.
				iv = new byte[16];
				random.nextBytes(iv);
				CipherAlgorithm engine = CryptoFactory.getCipher("aes");
				// Set after getCipher, which always gives CBC for aes; setPaddingMode reads the
				// mode, so it must come next.
				engine.mode = cipherMode;
				// 1 means no padding; only 2 gives PKCS5Padding.
				CryptoFactory.setPaddingMode(engine, padded ? 2 : 1);
				context = engine.start(key, iv);
				// The IV goes in front of the first chunk's output only.
				if (includeIv)
					prefix = iv;
			}
			byte[] result;
			if (finish)
			{
				result = context.doFinal(data, 0, data.length);
				// Clearing the context makes the next call start a new message with a new IV.
				context = null;
			}
			else
			{
				// One block of extra room, since update may release bytes buffered from earlier
				// chunks along with this one's.
				byte[] output = new byte[data.length + context.blockSize()];
				result = ConfigUtil.slice(output, 0, context.update(data, 0, data.length, output, 0));
			}
			return Der.concat(prefix, result);
		}
		catch (CryptoException e)
		{
			throw new CmsException(e, 10220, "Unable to encrypt data");
		}
	}
}
