/*
 * Parses a DER byte array into an X.509 certificate when constructed, keeping the given bytes, and
 * reads the subject name and subject key identifier from it.
 */
package BelmeVan;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** An X.509 certificate read from its DER encoding. */
public class StoredCertificate
{
	private final X509Certificate certificate;

	private final byte[] encoded;

	public StoredCertificate(byte[] der) throws CmsException
	{
		try
		{
			certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
			// The array given is stored as is, not copied, and only after parsing succeeds.
			encoded = der;
		}
		catch (CertificateException e)
		{
			// Parse failures become a CmsException with code 10190, the same code used when the
			// key identifier is missing.
			throw new CmsException(e, 10190, "Invalid certificate: " + e.getMessage());
		}
	}

	/** The DER encoding. */
	public byte[] getEncoded()
	{
		return encoded;
	}

	/** The subject's distinguished name (RFC 2253). */
	public String getSubject()
	{
		return certificate.getSubjectX500Principal().getName();
	}

	/** The subject key identifier extension's key id. */
	public byte[] getSubjectKeyId() throws CmsException
	{
		byte[] extension = certificate.getExtensionValue("2.5.29.14");
		if (extension == null)
			throw new CmsException(10190, "The certificate has no subject key identifier.");
		// getExtensionValue gives the value wrapped in a DER OCTET STRING, and that value is
		// itself an OCTET STRING, so the content is unwrapped twice to reach the key id.
		byte[] keyId = Der.content(extension, Der.read(extension, 0));
		return Der.content(keyId, Der.read(keyId, 0));
	}
}
