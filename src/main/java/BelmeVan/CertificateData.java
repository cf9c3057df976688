package BelmeVan;

import java.util.Arrays;
import java.util.Vector;

/** The fields of a DER X.509 certificate that encryption reads: issuer, serial number and subject public key. */
public class CertificateData
{
	/** The signed part of the certificate. */
	public static class TbsCertificate
	{
		public Asn1BigInteger serialNumber;

		public EncodedValue issuer;

		public SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo();
	}

	/** The key algorithm (with its parameters) and the public key. */
	public static class SubjectPublicKeyInfo
	{
		public AlgorithmId algorithm = new AlgorithmId();

		/** An RsaKeyInfo for RSA keys, else the BIT STRING of the key. */
		public Asn1Value subjectPublicKey;
	}

	public TbsCertificate tbsCertificate = new TbsCertificate();

	/** Reads the certificate's DER encoding. */
	public void decode(byte[] der)
	{
		int[] tbs = Der.read(der, Der.read(der, 0)[2]);
		Vector<int[]> fields = Der.children(der, tbs);
		int i = fields.get(0)[0] == 0xA0 ? 1 : 0;
		tbsCertificate.serialNumber = new Asn1BigInteger(Der.content(der, fields.get(i)));
		tbsCertificate.issuer = new EncodedValue(Der.whole(der, fields.get(i + 2)));

		SubjectPublicKeyInfo info = tbsCertificate.subjectPublicKeyInfo;
		Vector<int[]> spki = Der.children(der, fields.get(i + 5));
		Vector<int[]> algorithm = Der.children(der, spki.get(0));
		info.algorithm.oid = new ObjectId(Der.content(der, algorithm.get(0)));
		if (algorithm.size() > 1)
			info.algorithm.parameters = algorithm.get(1)[0] == 0x06 ? new ObjectId(Der.content(der, algorithm.get(1)))
				: new EncodedValue(Der.whole(der, algorithm.get(1)));
		byte[] bits = Der.content(der, spki.get(1));
		byte[] key = Arrays.copyOfRange(bits, 1, bits.length);
		info.subjectPublicKey = info.algorithm.oid.value.equals("1.2.840.113549.1.1.1") ? new RsaKeyInfo(key) : new BitString(key);
	}
}
