package BelmeVan;

/** Object ids of the hash and content encryption algorithms by name. */
public class HashOids
{
	/** Pairs of name and object id. */
	static final String[][] NAMES = {
		{ "sha1", "1.3.14.3.2.26" }, { "sha224", "2.16.840.1.101.3.4.2.4" }, { "sha256", "2.16.840.1.101.3.4.2.1" },
		{ "sha384", "2.16.840.1.101.3.4.2.2" }, { "sha512", "2.16.840.1.101.3.4.2.3" }, { "md5", "1.2.840.113549.2.5" },
		{ "3DES", "1.2.840.113549.3.7" }, { "DES", "1.3.14.3.2.7" }, { "RC2", "1.2.840.113549.3.2" }, { "RC4", "1.2.840.113549.3.4" },
		{ "AESCBC128", "2.16.840.1.101.3.4.1.2" }, { "AESCBC192", "2.16.840.1.101.3.4.1.22" }, { "AESCBC256", "2.16.840.1.101.3.4.1.42" },
		{ "AESGCM128", "2.16.840.1.101.3.4.1.6" }, { "AESGCM192", "2.16.840.1.101.3.4.1.26" }, { "AESGCM256", "2.16.840.1.101.3.4.1.46" } };

	/** The object id of an algorithm name such as "sha256" or "SHA-256". */
	public static String forName(String name) throws CmsException
	{
		// Matching ignores case and runs on the name after ConfigUtil.sanitize.
		String key = ConfigUtil.sanitize(name);
		for (String[] pair : NAMES)
			if (pair[0].equalsIgnoreCase(key))
				return pair[1];
		// 10191 is also the code HashUtils.hash gives for an unknown digest.
		throw new CmsException(10191, "Unknown algorithm \"" + name + "\".");
	}
}
