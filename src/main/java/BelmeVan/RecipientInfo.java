package BelmeVan;

/** A KeyTransRecipientInfo: the recipient (issuer and serial number, or subject key id with version 2) and its encrypted key. */
public class RecipientInfo extends Asn1Value
{
	/** A certificate's issuer name and serial number. */
	public static class IssuerAndSerialNumber
	{
		public EncodedValue issuer;

		public Asn1BigInteger serialNumber;
	}

	public Asn1Integer version = new Asn1Integer();

	public IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();

	public OctetString subjectKeyId = new OctetString();

	public AlgorithmId keyEncryptionAlgorithm = new AlgorithmId();

	public OctetString encryptedKey = new OctetString();

	public RecipientInfo()
	{
		super(0x30);
	}

	@Override
	protected byte[] contentOctets()
	{
		byte[] rid = version.value == 2 ? Der.tlv(0x80, subjectKeyId.bytes)
			: Der.tlv(0x30, issuerAndSerialNumber.issuer.encode(), issuerAndSerialNumber.serialNumber.encode());
		return Der.concat(version.encode(), rid, keyEncryptionAlgorithm.encode(), encryptedKey.encode());
	}
}
