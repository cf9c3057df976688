package BelmeVan;

import javax.security.auth.x500.X500Principal;

/** Certificate helpers: key type and display names. */
public class CertUtil
{
	/** The key type of a public key: RSA, ECC, DSA, or the algorithm's object id. */
	public static String keyType(CertificateData.SubjectPublicKeyInfo info)
	{
		switch (info.algorithm.oid.value)
		{
			case "1.2.840.113549.1.1.1": return "RSA";
			case "1.2.840.10045.2.1": return "ECC";
			case "1.2.840.10040.4.1": return "DSA";
			default: return info.algorithm.oid.value;
		}
	}

	/** A distinguished name as shown to users: "CN=..., O=...". */
	public static String formatName(String name)
	{
		return new X500Principal(name).getName(X500Principal.RFC1779);
	}
}
