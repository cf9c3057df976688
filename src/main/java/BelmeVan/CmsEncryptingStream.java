/*
 * Builds a CMS enveloped message around plaintext from another stream and serves the encoded
 * result as an InputStream, encrypting the body lazily as the caller reads. The constructor does
 * all setup: it makes a random content key and IV, wraps the key for every recipient certificate,
 * encodes the envelope with encodeSplit, keeps the bytes before and after the content split as
 * header and trailer, and then starts the cipher. After that, read drives refill as a state
 * machine. State 0 emits the header, state 1 emits encrypted chunks each framed by writeDerLength,
 * state 2 emits the trailer with any GCM tag patched in, and state 3 yields nothing, which read
 * reports as end of stream.
 */
package BelmeVan;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Vector;

public class CmsEncryptingStream extends InputStream  {
    /**
     * Encryption context created at the end of the constructor; state 1 feeds it with update and
     * calls doFinal once when input ends.
     */
    private CipherContext cipher = null;
    private CmsDataSink logger = null;
    private InputStream source = null;
    private byte[] buffer = null;
    /**
     * Plaintext held back between refills: initially the bytes decoded from prefixHex (so they are
     * encrypted ahead of the source data), later the 1 to blockSize bytes kept from the previous
     * read.
     */
    private byte[] carry = new byte[0];
    /**
     * readPos and bufLen index the current output buffer; when readPos reaches bufLen, the next
     * read triggers refill.
     */
    private int readPos = 0;
    private int bufLen = 0;
    /**
     * Encoded message bytes before and after the split point, produced once by encodeSplit; the
     * encrypted chunks are emitted between them.
     */
    private byte[] header = null;
    private byte[] trailer = null;
    /**
     * 0 means the header is pending, 1 means encrypting, 2 means the trailer is pending, and 3
     * means finished.
     */
    private int state = 0;
    private String prefixHex = "";
    private boolean useGcm = false;

    CmsEncryptingStream(InputStream source, String prefixHex, Vector certificates, int certificateCount, String algorithm, int keySize, boolean useRsaOaep, String hashAlgorithm, String mgfHashAlgorithm, String rsaOaepParams, int recipientInfoType, CmsDataSink logger) {
        int i;

        this.source = source;
        this.prefixHex = prefixHex;
        this.logger = logger;
        // Only these three identifiers switch on GCM, which later selects AuthEnvelopedData, a
        // 12-byte nonce, the aes-gcm cipher and the tag patch in refill.
        this.useGcm = ConfigUtil.sameText(algorithm, "2.16.840.1.101.3.4.1.6") || ConfigUtil.sameText(algorithm, "2.16.840.1.101.3.4.1.26") || ConfigUtil.sameText(algorithm, "2.16.840.1.101.3.4.1.46");
        CertificateData[] recips = new CertificateData[certificateCount];
        Asn1Value[] pubs = new Asn1Value[certificateCount];
        // Every certificate is decoded up front; a null entry or a DSA key rejects the whole
        // stream before any key is generated. certificateCount must not exceed the vector's size.
        for (i = 0; i < certificateCount; ++i) {
            if (certificates.get(i) == null) {
                throw new CmsException(10202, "Certificate " + (i + 1) + " was null.");
            }
            recips[i] = new CertificateData();
            recips[i].decode(((StoredCertificate)certificates.get(i)).getEncoded());
            if (recips[i].tbsCertificate.subjectPublicKeyInfo.algorithm.oid.value.equalsIgnoreCase("1.2.840.10040.4.1")) {
                throw new CmsException(10199, "The encryption certificate is a DSA certificate and cannot be used for encryption. Please specify an RSA certificate.");
            }
            pubs[i] = recips[i].tbsCertificate.subjectPublicKeyInfo.subjectPublicKey;
        }
        // The IV is 16 bytes for identifiers under the arc the code maps to aes and 8 bytes
        // otherwise; GCM then replaces it with a 12-byte nonce.
        byte[] iv = new byte[algorithm.startsWith("2.16.840.1.101.3.4.1") ? 16 : 8];
        
        if (this.useGcm) {
            iv = new byte[12];
        }
        byte[][] encKeys = new byte[certificateCount][];
        // For the identifiers mapped below to 3des, des and rc4, the caller's keySize is
        // overridden with 192, 64 and 128 bits; other algorithms take the argument as given, e.g.
        // 256 gives a 32-byte key.
        if (algorithm.equals("1.2.840.113549.3.7")) {
            keySize = 192;
        } else if (algorithm.equals("1.3.14.3.2.7")) {
            keySize = 64;
        } else if (algorithm.equals("1.2.840.113549.3.4")) {
            keySize = 128;
        }
        // The key must fill whole bytes, e.g. a keySize of 100 fails here.
        if (keySize % 8 != 0) {
            throw new CmsException(10194, "Illegal encryption key size.");
        }
        byte[] key = new byte[keySize / 8];
        // One random content key serves every recipient; only its wrapped form differs per
        // certificate.
        SecureRandom rng = new SecureRandom();
        rng.nextBytes(iv);
        rng.nextBytes(key);
        // The label starts as the processor default and is replaced only when OAEP is on and
        // rsaOaepParams is non-empty; the replacement runs inside the loop but yields the same
        // value on each pass.
        byte[] oaepLabel = BaseCmsProcessor.defaultOaepLabel;
        for (i = 0; i < certificateCount; i = i + 1) {
            Object publicKey = null;
            // ECC keys are rebuilt from the curve identifier in the algorithm parameters plus the
            // encoded point; any other key type is read as an RSA modulus and exponent.
            if (CertUtil.keyType(recips[i].tbsCertificate.subjectPublicKeyInfo).equals("ECC")) {
                publicKey = new EcPublicKey();
                ((EcPublicKey)publicKey).setCurve(((ObjectId)recips[i].tbsCertificate.subjectPublicKeyInfo.algorithm.parameters).value);
                ((EcPublicKey)publicKey).setPoint(pubs[i].bytes);
            } else {
                publicKey = new RsaPublicKey();
                ((RsaPublicKey)publicKey).modulus = ((RsaKeyInfo)pubs[i]).modulus.bytes;
                ((RsaPublicKey)publicKey).exponent = ((RsaKeyInfo)pubs[i]).exponent.bytes;
            }
            try {
                if (useRsaOaep && !ConfigUtil.isEmpty(rsaOaepParams)) {
                    log(logger, 2, "OAEPParams: " + rsaOaepParams, "ENCRYPT");
                    oaepLabel = ConfigUtil.decode(8, ConfigUtil.toBytes(rsaOaepParams));
                }
                // The hash defaults assigned here persist after the loop, so the OAEP parameters
                // encoded later name the same hashes used for wrapping.
                if (ConfigUtil.isEmpty(hashAlgorithm)) {
                    hashAlgorithm = "sha1";
                }
                if (ConfigUtil.isEmpty(mgfHashAlgorithm)) {
                    mgfHashAlgorithm = hashAlgorithm;
                }
                encKeys[i] = CryptoFactory.encryptKey(publicKey, key, useRsaOaep, oaepLabel, hashAlgorithm, mgfHashAlgorithm);
                continue;
            }
            catch (CryptoException exc) {
                // Any key-wrapping failure aborts construction, with the crypto exception kept as
                // the cause.
                throw new CmsException(exc, 10220, "Unable to encrypt data");
            }
        }
        ContentInfo msg = new ContentInfo();
        msg.contentType.value = this.useGcm ? "1.2.840.113549.1.9.16.1.23" : "1.2.840.113549.1.7.3";
        EnvelopedData ed = this.useGcm ? new AuthEnvelopedData() : new EnvelopedData();
        ed.version.value = recipientInfoType != 0 && !this.useGcm ? 2 : 0; // 2 with subject key identifiers; AuthEnvelopedData is always 0
        for (int i2 = 0; i2 < certificateCount; ++i2) {
            log(logger, 1, "Encrypting with certificate: \"" + CertUtil.formatName(((StoredCertificate)certificates.get(i2)).getSubject()) + "\"", "ENCRYPT");
            // A recipient is identified by issuer and serial number (version 0), or by the
            // certificate's subject key identifier (version 2) when recipientInfoType is non-zero.
            RecipientInfo ri = new RecipientInfo();
            ri.encryptedKey.bytes = encKeys[i2];
            boolean useSubjectKeyIdentifier = recipientInfoType != 0;
            if (!useSubjectKeyIdentifier) {
                ri.version.value = 0;
                ri.issuerAndSerialNumber.issuer = recips[i2].tbsCertificate.issuer;
                ri.issuerAndSerialNumber.issuer.content = recips[i2].tbsCertificate.issuer.content;
                ri.issuerAndSerialNumber.serialNumber = recips[i2].tbsCertificate.serialNumber;
                ri.issuerAndSerialNumber.serialNumber.value = recips[i2].tbsCertificate.serialNumber.bytes;
            } else {
                ri.version.value = 2;
                ri.subjectKeyId.bytes = ((StoredCertificate)certificates.get(i2)).getSubjectKeyId();
            }
            // The key-encryption identifier depends only on useRsaOaep; its parameters default to
            // NULL and are replaced by full OAEP parameters when OAEP is used.
            ri.keyEncryptionAlgorithm.oid.value = useRsaOaep ? "1.2.840.113549.1.1.7" : "1.2.840.113549.1.1.1";
            ri.keyEncryptionAlgorithm.parameters = new Asn1Null();
            if (useRsaOaep) {
                // The OAEP parameters record the hash, the mask-generation hash and the label
                // actually used for wrapping, so a recipient can reproduce the same padding.
                OaepParameters params = new OaepParameters();
                params.hashAlgorithm = new AlgorithmId();
                ((AlgorithmId)params.hashAlgorithm).oid.value = HashOids.forName(hashAlgorithm);
                params.maskGenAlgorithm = new MaskGenFunction();
                if (ConfigUtil.isEmpty(mgfHashAlgorithm)) {
                    mgfHashAlgorithm = hashAlgorithm;
                }
                ((MaskGenFunction)params.maskGenAlgorithm).hashAlgorithm.oid.value = HashOids.forName(mgfHashAlgorithm);
                params.pSourceAlgorithm = new AlgorithmId();
                ((AlgorithmId)params.pSourceAlgorithm).oid.value = "1.2.840.113549.1.1.9";
                ((AlgorithmId)params.pSourceAlgorithm).parameters = new OctetString();
                ((OctetString)((AlgorithmId)params.pSourceAlgorithm).parameters).bytes = oaepLabel;
                ri.keyEncryptionAlgorithm.parameters = params;
            }
            ed.recipientInfos.add(ri);
        }
        ed.encryptedContentInfo.contentType.value = "1.2.840.113549.1.7.1";
        ed.encryptedContentInfo.contentEncryptionAlgorithm.oid.value = algorithm;
        Asn1Value contentParams = null;
        // Content-encryption parameters: rc2 records the IV and key bits, GCM records the nonce
        // and a 16-byte tag length, and every other algorithm carries the bare IV as an octet
        // string.
        if (algorithm.equals("1.2.840.113549.3.2")) {
            contentParams = new Rc2Parameters();
            ((Rc2Parameters)contentParams).iv.bytes = iv;
            ((Rc2Parameters)contentParams).setKeyBits(keySize);
        } else if (this.useGcm) {
            contentParams = new GcmParameters();
            ((GcmParameters)contentParams).nonce.bytes = iv;
            ((GcmParameters)contentParams).icvLength.value = 16;
        } else {
            contentParams = new OctetString(iv);
        }
        // For the identifier mapped to rc4, the parameters field is marked absent and
        // contentParams is discarded.
        if (algorithm.equals("1.2.840.113549.3.4")) {
            ed.encryptedContentInfo.contentEncryptionAlgorithm.parameters.setPresent(false);
        } else {
            ed.encryptedContentInfo.contentEncryptionAlgorithm.parameters = contentParams;
        }
        // A GCM message gets two authenticated attributes, one holding the data content type and
        // one holding the current time. It also gets a zero-filled 16-byte mac that refill
        // overwrites with the real tag after encryption ends.
        if (this.useGcm) {
            AuthEnvelopedData aed = (AuthEnvelopedData) ed;
            aed.authAttributes.setPresent(true);
            Attribute ct = new Attribute();
            ct.type.value = "1.2.840.113549.1.9.3";
            ObjectId id = new ObjectId();
            id.value = "1.2.840.113549.1.7.1";
            ct.values.add(id);
            aed.authAttributes.add(ct);
            Attribute st = new Attribute();
            st.type.value = "1.2.840.113549.1.9.5";
            TimeValue sTime = new TimeValue();
            sTime.setNow();
            st.values.add(sTime);
            aed.authAttributes.add(st);
            aed.mac.bytes = new byte[16];
        }
        msg.content.value = ed;
        CmsDebug.dumpEnvelope(logger, ed, "ENCRYPT");
        // header plus all encrypted chunks plus trailer reproduces the complete message, with the
        // content placed at the split offset.
        SplitEncoding body = msg.encodeSplit();
        this.header = ConfigUtil.slice(body.data, 0, body.splitOffset);
        this.trailer = ConfigUtil.slice(body.data, body.splitOffset, body.data.length - body.splitOffset);
        // In FIPS mode the only algorithms that pass are the three identifiers mapped to aes, the
        // GCM set, and the 3des identifier when FipsUtil allows it. Anything else throws after the
        // envelope is encoded but before a cipher is created.
        if (BaseCmsProcessor.fipsMode && !(algorithm.equals("2.16.840.1.101.3.4.1.2")
                || algorithm.equals("2.16.840.1.101.3.4.1.22")
                || algorithm.equals("2.16.840.1.101.3.4.1.42")
                || this.useGcm
                || algorithm.equals("1.2.840.113549.3.7") && FipsUtil.allowsTripleDes())) {
            throw new CmsException(10194, "FIPS unsupported encryption algorithm \"" + algorithm + "\".");
        }
        try {
            CipherAlgorithm engine;
            // Identifiers outside this mapping reach the final else and throw.
            if (algorithm.equals("1.2.840.113549.3.7")) {
                engine = CryptoFactory.getCipher("3des");
            } else if (algorithm.equals("1.2.840.113549.3.2")) {
                engine = CryptoFactory.getCipher("rc2");
            } else if (algorithm.equals("1.3.14.3.2.7")) {
                engine = CryptoFactory.getCipher("des");
            } else if (algorithm.equals("1.2.840.113549.3.4")) {
                engine = CryptoFactory.getCipher("rc4");
            } else if (algorithm.equals("2.16.840.1.101.3.4.1.2") || algorithm.equals("2.16.840.1.101.3.4.1.22") || algorithm.equals("2.16.840.1.101.3.4.1.42")) {
                engine = CryptoFactory.getCipher("aes");
            } else if (this.useGcm) {
                engine = CryptoFactory.getCipher("aes-gcm");
            } else {
                throw new CmsException(10194, "Unsupported encryption algorithm \"" + algorithm + "\".");
            }
            log(logger, 1, "Using encryption algorithm: \"" + HashUtils.nameOf(algorithm) + "\"", "ENCRYPT");
            if (this.useGcm) {
                // The encoded authenticated attributes become the associated data; when their
                // first byte equals the tested value it is replaced, so in that case the
                // authenticated bytes differ from the stored ones only in that first byte.
                byte[] aad = ((AuthEnvelopedData) ed).authAttributes.encode();
                if (aad[0] == (byte) -95) {
                    aad[0] = 49;
                }
                CryptoFactory.setPaddingMode(engine, 1);
                ((AeadCipherAlgorithm) engine).setTagLength(128);
                this.cipher = ((AeadCipherAlgorithm) engine).startAead(key, iv, aad);
            } else {
                CryptoFactory.setPaddingMode(engine, 2);
                this.cipher = engine.start(key, iv);
            }
        }
        catch (CryptoException exc) {
            throw new CmsException(10220, "Unable to encrypt data");
        }
    }

    @Override
    public int read() throws IOException {
        // Refill runs only once the buffer is drained; a refill that leaves bufLen at 0 means the
        // stream has ended.
        if (this.readPos >= this.bufLen) {
            refill();
            if (this.bufLen <= 0) {

                return -1;
            }
        }

        // Masking maps a byte 0xFF to 255 rather than -1, which would read as end of stream.
        return this.buffer[this.readPos++] & 255;
    }

    @Override
    public int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    @Override
    public int read(byte[] data, int start, int requestedLen) throws IOException {
        int readlen = 0;
        while (readlen < requestedLen) {
            if (this.readPos >= this.bufLen) {
                refill();
            }
            if (this.bufLen <= 0) {
                break;
            }
            int len = Math.min(requestedLen - readlen, this.bufLen - this.readPos);
            System.arraycopy(this.buffer, this.readPos, data, start + readlen, len);
            readlen += len;
            this.readPos += len;
        }

        // A zero-length request returns 0 even at end of stream; otherwise -1 is returned only
        // when nothing was copied.
        return readlen == 0 && requestedLen > 0 ? -1 : readlen;
    }

    @Override
    public int available() throws IOException {
        // Adds the unread output bytes to what the source reports; the source's count is plaintext
        // not yet encrypted or framed.
        int len = (this.bufLen - this.readPos) + this.source.available();
        if (len > 0) {
            return len;
        }
        return 0;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    private void refill() throws IOException {
        // Resetting first means any path that emits nothing leaves bufLen at 0, which read treats
        // as end of stream; state 3 has no case and always ends here.
        this.readPos = 0;
        this.bufLen = 0;

        switch (this.state) {
            case 1:
                int blocksize = this.cipher.blockSize();
                // Each pass reads up to 65536 bytes minus the carried bytes, placing the new input
                // right after the carry.
                byte[] inbuf = new byte[65536];
                System.arraycopy(this.carry, 0, inbuf, 0, this.carry.length);
                this.bufLen = this.source.read(inbuf, this.carry.length, inbuf.length - this.carry.length);

                // A positive count means more input arrived; a non-positive one falls through to
                // doFinal on the carry.
                if (this.bufLen > 0) {
                    this.bufLen += this.carry.length;
                    // keep the last (possibly full) block back for the final step
                    int lastblocklen = this.bufLen % blocksize;
                    // With blockSize 16, 40 bytes keep back 8 and encrypt 32, while 48 bytes keep
                    // back a full 16 and also encrypt 32. So once any data has been read, doFinal
                    // gets 1 to 16 bytes.
                    if (lastblocklen == 0) {
                        lastblocklen = blocksize;
                    }
                    this.bufLen -= lastblocklen;
                    this.carry = ConfigUtil.slice(inbuf, this.bufLen, lastblocklen);
                    // When everything read fits in the held-back part (e.g. 10 bytes with
                    // blockSize 16), there is nothing to emit yet, so refill recurses to read
                    // more. Returning an empty buffer instead would end the stream.
                    if (this.bufLen == 0) {
                        refill();
                        break;
                    }

                    byte[] cryptobuf = new byte[this.bufLen];
                    try {
                        // bufLen takes the output count the cipher reports.
                        this.bufLen = this.cipher.update(inbuf, 0, this.bufLen, cryptobuf, 0);
                    } catch(Exception e) {
                        throw new CmsIOException(10220, "Unknown crypto error: " + CmsException.messageOf(e));
                    }
                    // The six extra bytes cover the largest header writeDerLength emits: one tag
                    // byte, one length-of-length byte and up to four length bytes.
                    this.buffer = new byte[(this.bufLen + 6)];
                    int offs = writeDerLength(this.buffer, this.bufLen);
                    System.arraycopy(cryptobuf, 0, this.buffer, offs, this.bufLen);
                    this.bufLen += offs;
                    break;
                }
                try {
                  // At end of input the carried bytes are finished with doFinal and framed the
                  // same way, and the state moves to 2 so that the next refill emits the trailer.
                  byte[] cryptobuf = this.cipher.doFinal(this.carry, 0, this.carry.length);
                  this.buffer = new byte[cryptobuf.length + 6];
                  int offs = writeDerLength(this.buffer, cryptobuf.length);
                  System.arraycopy(cryptobuf, 0, this.buffer, offs, cryptobuf.length);
                  this.bufLen = offs + cryptobuf.length;

                } catch (Exception ex) {
                  throw new CmsIOException(10192, "Could not decode message.");
                }

                this.state = 2;
                break;
            case 0:
                // A copy is emitted so the trailer and header arrays stay unchanged; the prefix
                // bytes, if any, become the first carry.
                this.buffer = ConfigUtil.copy(this.header);
                this.bufLen = this.buffer.length;
                this.state = 1;
                if (this.prefixHex.length() > 0) {
                    this.carry = ConfigUtil.toBytes(this.prefixHex);
                    break;
                }
                break;
            case 2:
                // For an AEAD context the tag exists only after doFinal in state 1, so it is
                // patched into the trailer here, just before the trailer is emitted.
                if (this.cipher instanceof AeadContext) {
                    // write the authentication tag into the placeholder octet string of the trailer
                    byte[] mac = ((AeadContext) this.cipher).getTag();
                    // The pattern has the tag-and-length form writeDerLength produces for a
                    // 16-byte body, followed by sixteen zero bytes, like the zeroed mac set in the
                    // constructor; the tag is copied just past those two leading bytes.
                    byte[] pattern = new byte[]{4, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    int pos = ByteUtil.indexOf(this.trailer, pattern);
                    System.arraycopy(mac, 0, this.trailer, pos + 2, mac.length);
                }
                this.buffer = ConfigUtil.copy(this.trailer);
                this.bufLen = this.buffer.length;
                // State 3 has no case, so every later refill leaves bufLen at 0 and reads return
                // -1.
                this.state = 3;
                log(this.logger, 1, "Encryption complete", "INFO");
                break;
        }

        return;
    }

    /**
     * Writes tag byte 4 and a DER length for len starting at buf[0], and returns the header size,
     * where the content must start. Lengths below 128 take a single byte; larger ones take 0x80
     * ORed with the count of length bytes, followed by those bytes big-endian. For example, len
     * 200 gives 81 C8 and offset 3, and len 65536 gives 83 01 00 00 and offset 5.
     */
    private static int writeDerLength(byte[] buf, int len) {
        int offs = 0;
        buf[offs++] = (byte) 4;

        if (len < 128) {
            buf[offs++] = (byte) len;
        } else {
            int n, lenlen = 0;
            // lenlen ends as one more than the index of the highest non-zero byte of len.
            for (int i = 0; i < 4; i++) {
                if (len >>> 8 * i != 0) {
                    lenlen = i + 1;
                }
            }

            buf[offs++] = (byte) (lenlen | 128);
            for (n = lenlen; n > 0; n--) {
                buf[offs++] = (byte) ((len >>> (8 * n - 8)) & 255);
            }
        }

        return offs;
    }

    /**
     * Writes only when a logger exists, its level is at least the message level and logging is
     * enabled.
     */
    private static void log(CmsDataSink logger, int level, String text, String category) {
        if (logger != null && logger.getLogLevel() >= level && logger.isLogEnabled()) {
            logger.log(level, text, category);
        }
    }
}
