package BelmeVan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names of digest and encryption algorithms. */
public class HashUtils
{
	/** The JCE name of a digest ("SHA256", "sha-1", "md5" give "SHA-256", "SHA-1", "MD5"); fails when the JCE has none. */
	public static String hash(String name) throws CmsException
	{
		String key = ConfigUtil.sanitize(name).toUpperCase();
		// Adds the dash the JCE expects: SHA256 becomes SHA-256 and SHA1 becomes SHA-1; other
		// names pass as they are.
		String standard = key.startsWith("SHA") ? "SHA-" + key.substring(3) : key;
		try
		{
			return MessageDigest.getInstance(standard).getAlgorithm();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CmsException(10191, "Unknown hash algorithm \"" + name + "\".");
		}
	}

	/** The name of an algorithm's object id, or the id itself when unknown. */
	public static String nameOf(String oid)
	{
		for (String[] pair : HashOids.NAMES)
			if (pair[1].equals(oid))
				return pair[0];
		// Unknown ids come back unchanged, so callers always get text to show.
		return oid;
	}
}
