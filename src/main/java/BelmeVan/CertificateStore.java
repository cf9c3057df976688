package BelmeVan;

import java.util.Vector;

/** A list of stored certificates. */
public class CertificateStore extends Vector<StoredCertificate>
{
}
