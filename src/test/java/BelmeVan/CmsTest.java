/*
 * Encrypts messages into CMS envelopes through CmsEncryptingStream and CmsProcessor, then decrypts
 * each result independently to check it: Bouncy Castle reads EnvelopedData, and the JDK ciphers
 * work over Bouncy Castle's ASN.1 parse for AES-GCM AuthEnvelopedData. One shared RSA key pair and
 * a self-signed certificate act as the recipient. Further tests cover processor settings, output
 * formats, the FIPS switch, status-detail filtering, the log file, and the CBC and GCM output of
 * EncryptingOutputStream and Encryptor.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Vector;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.AuthEnvelopedData;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.GCMParameters;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CmsTest
{
	private static final X500Name NAME = new X500Name("O=Test, CN=Recipient");

	private static KeyPair rsa;

	/**
	 * One pair is generated for all tests, because 2048-bit RSA generation is slow; synchronized
	 * stops concurrent first calls from making two different pairs.
	 */
	private static synchronized KeyPair rsa() throws Exception
	{
		if (rsa == null)
			rsa = keys("RSA");
		return rsa;
	}

	private static KeyPair keys(String algorithm) throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static StoredCertificate certificate(KeyPair keys, String signature) throws Exception
	{
		long now = System.currentTimeMillis();
		// Self-signed with the pair's own private key, serial 4711, valid from one hour before now
		// to one day after (3600000 and 86400000 ms).
		return new StoredCertificate(new JcaX509v3CertificateBuilder(NAME, BigInteger.valueOf(4711), new Date(now - 3600000), new Date(now + 86400000),
			NAME, keys.getPublic()).build(new JcaContentSignerBuilder(signature).build(keys.getPrivate())).getEncoded());
	}

	private static byte[] encrypt(byte[] message, StoredCertificate cert, String algorithm, int keySize, boolean oaep, String hash, String label,
		CmsDataSink sink) throws Exception
	{
		Vector<StoredCertificate> certs = new Vector<StoredCertificate>();
		certs.add(cert);
		// readAllBytes drains the stream into the complete DER envelope; sink receives status
		// details and may be null.
		return new CmsEncryptingStream(new ByteArrayInputStream(message), "", certs, 1, algorithm, keySize, oaep, hash, "", label, 0, sink).readAllBytes();
	}

	/** Decrypts with Bouncy Castle for the recipient named by issuer and serial number. */
	private static RecipientInformation recipient(byte[] der) throws Exception
	{
		// Matches the issuer NAME and serial 4711 that certificate() writes into every test
		// certificate.
		return new CMSEnvelopedData(der).getRecipientInfos().get(new KeyTransRecipientId(NAME, BigInteger.valueOf(4711)));
	}

	private static byte[] open(RecipientInformation recipient, PrivateKey key) throws Exception
	{
		return recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(new BouncyCastleProvider()));
	}

	/** Reads AuthEnvelopedData with Bouncy Castle's parser and decrypts with the JDK: AES-GCM over the DER authAttrs as AAD. */
	private static byte[] openGcm(byte[] der, PrivateKey key) throws Exception
	{
		AuthEnvelopedData data = AuthEnvelopedData.getInstance(org.bouncycastle.asn1.cms.ContentInfo.getInstance(ASN1Primitive.fromByteArray(der)).getContent());
		KeyTransRecipientInfo info = (KeyTransRecipientInfo)org.bouncycastle.asn1.cms.RecipientInfo.getInstance(data.getRecipientInfos().getObjectAt(0)).getInfo();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, key);
		EncryptedContentInfo content = data.getAuthEncryptedContentInfo();
		Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
		// The unwrapped bytes form the AES key, the nonce comes from the GCMParameters of the
		// content-encryption algorithm, and the tag length is fixed at 128 bits.
		gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(info.getEncryptedKey().getOctets()), "AES"),
			new GCMParameterSpec(128, GCMParameters.getInstance(content.getContentEncryptionAlgorithm().getParameters()).getNonce()));
		// The authenticated attributes are the AAD in DER form, so changing any byte of them must
		// fail the tag check.
		gcm.updateAAD(data.getAuthAttrs().getEncoded(ASN1Encoding.DER));
		gcm.update(content.getEncryptedContent().getOctets());
		// The JDK expects the tag after the ciphertext, so the separate MAC is passed last; a
		// mismatch throws AEADBadTagException.
		return gcm.doFinal(data.getMac().getOctets());
	}

	@Test
	void encryptsForRsaRecipientReadableByIndependentReader() throws Exception
	{
		StoredCertificate cert = certificate(rsa(), "SHA256withRSA");
		byte[] message = new byte[70000];
		new Random(7).nextBytes(message);
		byte[] hello = "hello".getBytes();

		// With keySize 0 and oaep false, the envelope must name the RSA PKCS#1 key-transport OID
		// and the requested content OID.
		byte[] der = encrypt(hello, cert, "1.2.840.113549.3.7", 0, false, "", "", null);
		RecipientInformation r = recipient(der);
		assertEquals("1.2.840.113549.1.1.1", r.getKeyEncryptionAlgOID());
		assertEquals("1.2.840.113549.3.7", new CMSEnvelopedData(der).getEncryptionAlgOID());
		assertArrayEquals(hello, open(r, rsa().getPrivate()));

		der = encrypt(message, cert, "2.16.840.1.101.3.4.1.42", 256, false, "", "", null);
		assertArrayEquals(message, open(recipient(der), rsa().getPrivate()));

		// With OAEP, sha256 and label 0102, the key-encryption OID becomes RSAES-OAEP, and Bouncy
		// Castle must unwrap the key using the parameters stored in the envelope.
		der = encrypt(message, cert, "2.16.840.1.101.3.4.1.42", 256, true, "sha256", "0102", null);
		r = recipient(der);
		assertEquals("1.2.840.113549.1.1.7", r.getKeyEncryptionAlgOID());
		assertArrayEquals(message, open(r, rsa().getPrivate()));

		// The GCM OID yields AuthEnvelopedData, so openGcm checks it instead of open.
		der = encrypt(message, cert, "2.16.840.1.101.3.4.1.46", 256, false, "", "", null);
		assertArrayEquals(message, openGcm(der, rsa().getPrivate()));
		der[der.length - 30] ^= 1; // in the signing time of the authenticated attributes
		// A separate effectively final variable is needed, since der is reassigned and cannot be
		// captured by the lambda.
		byte[] tampered = der;
		assertThrows(AEADBadTagException.class, () -> openGcm(tampered, rsa().getPrivate()));

		StoredCertificate dsa = certificate(keys("DSA"), "SHA256withDSA");
		// A DSA certificate cannot take RSA key transport and is refused with code 10199; a null
		// certificate gives 10202.
		CmsException e = assertThrows(CmsException.class, () -> encrypt(hello, dsa, "1.2.840.113549.3.7", 0, false, "", "", null));
		assertEquals(10199, e.getCode());
		e = assertThrows(CmsException.class, () -> encrypt(hello, null, "1.2.840.113549.3.7", 0, false, "", "", null));
		assertEquals(10202, e.getCode());
	}

	@Test
	void processorEncryptsForRecipientCertificates(@TempDir Path dir) throws Exception
	{
		String base64 = java.util.Base64.getEncoder().encodeToString(certificate(rsa(), "SHA256withRSA").getEncoded());
		Path file = Files.writeString(dir.resolve("recipient.pem"), "-----BEGIN CERTIFICATE-----\n" + base64 + "\n-----END CERTIFICATE-----\n");
		CmsProcessor p = new CmsProcessor(null, null);
		p.config("RecipientCertFile=" + file);
		p.setOutputFormat("DER");
		p.setContent("first message".getBytes());
		byte[] der = p.encrypt();
		assertEquals("1.2.840.113549.3.7", new CMSEnvelopedData(der).getEncryptionAlgOID());
		assertArrayEquals("first message".getBytes(), open(recipient(der), rsa().getPrivate()));

		// RecipientCert adds a recipient next to the one from the file, which is why the envelope
		// below has two recipient infos; both hold the same certificate.
		p.config("RecipientCert=" + base64);
		p.setOutputFormat("SMIME");
		p.setEncryptionAlgorithm("AESCBC256");
		byte[] message = new byte[5000];
		new Random(3).nextBytes(message);
		p.setContent(message);
		// SMIME output is headers, a blank CRLF line and the base64 body; the limit of 2 splits
		// only at the first blank line.
		String[] smime = new String(p.encrypt()).split("\r\n\r\n", 2);
		assertTrue(smime[0].startsWith("Content-Type: application/pkcs7-mime; smime-type=enveloped-data"), smime[0]);
		der = java.util.Base64.getMimeDecoder().decode(smime[1]);
		assertEquals("2.16.840.1.101.3.4.1.42", new CMSEnvelopedData(der).getEncryptionAlgOID());
		assertEquals(2, new CMSEnvelopedData(der).getRecipientInfos().size());
		assertArrayEquals(message, open(recipient(der), rsa().getPrivate()));

		// A fresh processor has no recipients and fails with the same 10202 as a null certificate.
		assertEquals(10202, assertThrows(CmsException.class, () -> new CmsProcessor(null, null).encrypt()).getCode());
	}

	private static Object field(Object target, String name) throws Exception
	{
		// getDeclaredField finds only fields declared in CmsProcessor itself; setAccessible opens
		// the private ones.
		Field f = CmsProcessor.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	@Test
	void processorSettingsFipsFormatsResetAndLog(@TempDir Path dir) throws Exception
	{
		Vector<String> details = new Vector<String>();
		MessageHandler handler = new MessageHandler()
		{
			public void handleStatus(int code, String message) { }
			public void handleText(String category, String field, String format, String text) { }
			public void handleBinary(String category, String field, String format, byte[] data) { }
			public void handleStatusDetail(int level, String message, String category) { details.add(level + " " + category + " " + message); }
		};
		CmsProcessor p = new CmsProcessor(handler, null);
		for (String setting : new String[] { "LogDirectory=" + dir, "LogFileName=run", "LogLevel=2", "CloseInputStreamAfterProcess=true" })
			p.config(setting);
		assertThrows(CmsException.class, () -> p.config("NoSuchSetting=1"));
		assertThrows(CmsException.class, () -> p.config("LogLevel=high"));

		// reset restores CloseInputStreamAfterProcess and the 3DES default but keeps the log
		// settings, since run.log is still written later.
		p.reset();
		assertEquals("false", p.config("CloseInputStreamAfterProcess"));
		assertEquals("3DES", field(p, "encryptionAlgorithm"));

		// Each format's array index is its stored outputFormat code; the padded lowercase pem
		// shows that names are trimmed and matched without regard to case.
		String[] formats = { "SMIME", " pem ", "DER" };
		for (int i = 0; i < formats.length; i++)
		{
			p.setOutputFormat(formats[i]);
			assertEquals(i, field(p, "outputFormat"));
		}
		assertEquals(10220, assertThrows(CmsException.class, () -> p.setOutputFormat("XML")).getCode());

		StoredCertificate cert = certificate(rsa(), "SHA256withRSA");
		// The encrypt() helper never sees p yet is affected by the FIPS flag, so the flag is
		// shared state, and finally must turn it off again for the other tests.
		try
		{
			// FIPS mode changes the default algorithm to AESCBC256, and reset keeps that default
			// while the flag is on; the OID that the default 3DES produces is then refused with
			// 10194.
			p.config("UseFIPSCompliantAPI=true");
			assertEquals("true", p.config("UseFIPSCompliantAPI"));
			assertEquals("AESCBC256", field(p, "encryptionAlgorithm"));
			p.reset();
			assertEquals("AESCBC256", field(p, "encryptionAlgorithm"));
			assertEquals(10194, assertThrows(CmsException.class, () -> encrypt(new byte[1], cert, "1.2.840.113549.3.7", 0, false, "", "", null)).getCode());
		}
		finally
		{
			p.config("UseFIPSCompliantAPI=false");
		}

		// Level 3 exceeds LogLevel 2, so this detail is neither forwarded nor logged.
		p.handleStatusDetail(3, "too detailed", "DEBUG");
		// With p as the sink, the stream's details pass through p's level filter on their way to
		// the handler and into run.log.
		encrypt("text".getBytes(), cert, "2.16.840.1.101.3.4.1.2", 128, false, "", "", p);
		assertTrue(details.contains("1 ENCRYPT Encrypting with certificate: \"CN=Recipient, O=Test\""), details.toString());
		assertTrue(details.contains("2 ENCRYPT Content encryption: AESCBC128"), details.toString());
		assertTrue(details.contains("1 INFO Encryption complete"));
		assertFalse(details.toString().contains("too detailed"));
		String log = Files.readString(dir.resolve("run.log"));
		// Each line holds a bracketed timestamp, level and category, then the message and CRLF;
		// (?s) lets .* span the lines in between.
		assertTrue(log.matches("(?s)\\[[-0-9 :.]+\\] \\[1\\] \\[ENCRYPT\\] Encrypting with certificate.*\\[1\\] \\[INFO\\] Encryption complete\r\n"), log);
	}

	@Test
	void encryptingOutputStreamWritesIvAndPaddedCbc() throws Exception
	{
		byte[] key = new byte[32];
		new Random(1).nextBytes(key);
		for (int size : new int[] { 100, 8192, 20000 })
		{
			byte[] data = new byte[size];
			new Random(size).nextBytes(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			EncryptingOutputStream stream = new EncryptingOutputStream(out, key);
			// The data goes in as a bulk write, a flush, one byte and the rest; flush must not pad
			// or finish the cipher, or the length and decryption below would fail.
			stream.write(data, 0, size / 3);
			stream.flush();
			stream.write(data[size / 3]);
			stream.write(data, size / 3 + 1, size - size / 3 - 1);
			stream.close();
			byte[] written = out.toByteArray();
			// The output is 16 IV bytes plus PKCS5 padding of 1 to 16 bytes: 100 bytes give
			// 100/16+1 = 7 blocks, so 112 + 16 = 128; 8192 bytes give 513 blocks, so 8224.
			assertEquals(16 + (size / 16 + 1) * 16, written.length);
			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(written, 16)));
			assertArrayEquals(data, aes.doFinal(written, 16, written.length - 16), "size " + size);
		}

		Encryptor encryptor = new Encryptor();
		encryptor.setKey(key);
		// Without IncludeIV only the ciphertext is returned, so the IV comes from getIv.
		byte[] written = encryptor.encrypt("no IV in front".getBytes(), true);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(encryptor.getIv()));
		assertArrayEquals("no IV in front".getBytes(), aes.doFinal(written));

		// With GCM and IncludeIV, the first 16 bytes are the nonce and the 128-bit tag closes the
		// output, where doFinal checks it.
		encryptor.setCipherMode("GCM");
		encryptor.config("IncludeIV=true");
		written = encryptor.encrypt("gcm".getBytes(), true);
		Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
		gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(written, 16)));
		assertArrayEquals("gcm".getBytes(), gcm.doFinal(written, 16, written.length - 16));
	}
}
