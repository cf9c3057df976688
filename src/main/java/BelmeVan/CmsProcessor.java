/*
 * Holds the settings of a CMS processor and uses them to build enveloped (encrypted) data. Most
 * fields can be read or written as text through applySetting, and plain setters cover the rest.
 * encrypt wraps the content for the recipient certificates and formats the result. The processor
 * is also the sink for the encrypting stream: it forwards status and log output to an optional
 * MessageHandler and, when a log directory is set, appends it to files there. The constructor ends
 * by calling reset, so per-message fields start from reset's values rather than their
 * initializers.
 */
package BelmeVan;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Vector;

public class CmsProcessor extends BaseCmsProcessor implements CmsSettings, CmsDataSink
{
    private boolean enabledGenerateTimestamp = true;
    private boolean logToFile = false;
    private boolean includeSignerCerts = false;
    private boolean detachedSignature = false;
    private boolean generateSignatureTimestamp = true;
    private boolean useSignedAttributes = false;
    private boolean useOaep = false;
    private boolean requireOaep = false;
    private boolean requirePss = false;
    private boolean useRsaPkcs = false;
    private boolean compressBeforeSign = false;
    private boolean wrapDigestInfo = true;
    private boolean includeHeaders = true;
    private boolean useDefaultPadding = true;
    private boolean useRandomFilling = true;
    private boolean useOldFormat = false;
    private boolean includeInternalHeaders = true;
    private boolean useAlgorithmOids = false;
    private boolean useSigningCertificateV2 = false;

    private Vector recipientInfos =  new Vector();
    private Vector signerInfos = new Vector();
    private Vector certificateList = new Vector();
    private CertificateStore keyStore = null;

    /**
     * encrypt passes the OAEP hash, MGF1 hash and parameter strings to CmsEncryptingStream on
     * every call, whether or not useOaep is set; useOaep is a separate argument.
     */
    private String oaepRsaHashAlgorithm = "sha256";
    private String oaepMgf1HashAlgorithm = "";
    private String oaepParams = "";
    private String contentTypeOid = "1.2.840.113549.1.7.1";
    private String signatureTimeStamp = "";
    private String encryptionAlgorithm = "";
    private String digestAlgorithm = "";
    private String signerCertificate = "";
    private String recipientCert = "";
    private String recipientCertFile = "";
    private String inputMessageHeaders = "";
    private String signatureHeader = "";
    private String outputMessageHeaders = "";
    private String inputContentType = "";
    private String inputContentTransferEncoding = "";
    private String logFileName = "";
    private String logDirectory = "";
    private String logPath = "";

    /**
     * setOutputFormat sets outputFormat to 0 for S/MIME, 1 for PEM and 2 for DER. The constructor
     * calls reset, which replaces the initial 1 with 0.
     */
    private int outputFormat = 1;
    private int encodingMode = 1;
    private int selectedIndex = 0;
    private int signerInfoType = 0;
    private int recipientInfoType = 0;
    private int logLevel = 1;

    /**
     * encrypt reads this plaintext through a ByteArrayInputStream; reset sets it back to
     * emptyBytes.
     */
    private byte[] content = emptyBytes;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private MessageHandler logger = null;

    /**
     * The logger is kept only if it is a MessageHandler; anything else, including null, leaves it
     * null, and the handle callbacks then forward nothing. reset runs after super(settings)
     * because it reads fipsEnabled to choose the default encryption algorithm.
     */
    public CmsProcessor(Object logger, Object settings)
    {
        super(settings);
        if (logger instanceof MessageHandler)
            this.logger = (MessageHandler)logger;

        reset();
    }

    @Override
    protected String applySetting(ConfigReader reader) throws CmsException
    {
        if (reader.hasName("GenerateSignatureTimestamp"))
        {
            if (reader.isReading())
                return "" + generateSignatureTimestamp;

            generateSignatureTimestamp = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("UseSigningCertificateV2"))
        {
            if (reader.isReading())
                return "" + useSigningCertificateV2;

            useSigningCertificateV2 = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("CloseInputStreamAfterProcess"))
        {
            if (reader.isReading())
                return "" + closeInputStreamAfterProcess;

            closeInputStreamAfterProcess = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("CloseOutputStreamAfterProcess"))
        {
            if (reader.isReading())
                return "" + closeOutputStreamAfterProcess;

            closeOutputStreamAfterProcess = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("CompressBeforeSign"))
        {
            if (reader.isReading())
                return "" + compressBeforeSign;

            compressBeforeSign = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("ContentTypeOID"))
        {
            if (reader.isReading())
                return contentTypeOid;

            contentTypeOid = reader.readString();
            return "";
        }
        else if (reader.hasName("IncludeHeaders"))
        {
            if (reader.isReading())
                return includeHeaders + "";

            includeHeaders = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("IncludeInternalHeaders"))
        {
            if (reader.isReading())
                return "" + includeInternalHeaders;

            includeInternalHeaders = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("InputContentType"))
        {
            if (reader.isReading())
                return "" + inputContentType;

            inputContentType = reader.readString();
            return "";
        }
        else if (reader.hasName("InputContentTransferEncoding"))
        {
            if (reader.isReading())
                return "" + inputContentTransferEncoding;

            inputContentTransferEncoding = reader.readString();
            return "";
        }
        else if (reader.hasName("InputMessageHeaders"))
        {
            if (reader.isReading())
                return inputMessageHeaders;

            inputMessageHeaders = reader.readString();
            return "";
        }
        else if (reader.hasName("LogDirectory"))
        {
            if (reader.isReading())
                return logDirectory;

            logDirectory = reader.readString();
            return "";
        }
        else if (reader.hasName("LogFileName"))
        {
            if (reader.isReading())
                return logFileName;

            logFileName = reader.readString();
            return "";
        }
        else if (reader.hasName("LogLevel"))
        {
            if (reader.isReading())
                return "" + logLevel;

            logLevel = reader.readInt();
            return "";
        }
        else if (reader.hasName("OutputMessageHeaders"))
        {
            if (reader.isReading())
                return outputMessageHeaders;

            outputMessageHeaders = reader.readString();
            return "";
        }
        else if (reader.hasName("OAEPRSAHashAlgorithm"))
        {
            // The three OAEP settings go through their getters and setters rather than the fields,
            // so any change to those methods also applies to access by name.
            if (reader.isReading())
                return "" + getOaepRsaHashAlgorithm();

            setOaepRsaHashAlgorithm(reader.readString());
            return "";
        }
        else if (reader.hasName("OAEPMGF1HashAlgorithm"))
        {
            if (reader.isReading())
                return "" + getOaepMgf1HashAlgorithm();

            setOaepMgf1HashAlgorithm(reader.readString());
            return "";
        }
        else if (reader.hasName("OAEPParams"))
        {
            if (reader.isReading())
                return "" + getOaepParams();

            setOaepParams(reader.readString());
            return "";
        }
        else if (reader.hasName("RecipientCert"))
        {
            if (reader.isReading())
                return recipientCert;

            recipientCert = reader.readString();
            return "";
        }
        else if (reader.hasName("RecipientCertFile"))
        {
            if (reader.isReading())
                return recipientCertFile;

            recipientCertFile = reader.readString();
            return "";
        }
        else if (reader.hasName("RecipientInfoType"))
        {
            if (reader.isReading())
                return "" + recipientInfoType;

            recipientInfoType = reader.readInt();
            return "";
        }
        else if (reader.hasName("RequireOAEP"))
        {
            if (reader.isReading())
                return "" + requireOaep;

            requireOaep = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("RequirePSS"))
        {
            if (reader.isReading())
                return "" + requirePss;

            requirePss = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("SignatureTimeStamp"))
        {
            if (reader.isReading())
                return signatureTimeStamp;

            signatureTimeStamp = reader.readString();
            return "";
        }
        else if (reader.hasName("SignerInfoType"))
        {
            if (reader.isReading())
                return "" + signerInfoType;

            signerInfoType = reader.readInt();
            return "";
        }
        else if (reader.hasName("UseAlgorithmOIDs"))
        {
            if (reader.isReading())
                return "" + useAlgorithmOids;

            useAlgorithmOids = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("UseRandomFilling"))
        {
            if (reader.isReading())
                return "" + useRandomFilling;

            useRandomFilling = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("WrapDigestInfo"))
        {
            if (reader.isReading())
                return "" + wrapDigestInfo;

            wrapDigestInfo = reader.readBoolean();
            return "";
        }
        else if (reader.hasName("UseFIPSCompliantAPI"))
        {
            // When the FIPS flag is being read, the base class answers.
            if (reader.isReading())
                return super.applySetting(reader);
                
            // The base class is called only when the requested value differs from fipsEnabled, and
            // fipsEnabled is checked again only after that call. Then, if FIPS is on, the
            // algorithm is still 3DES and FipsUtil reports FIPS as not enabled, the algorithm
            // becomes AESCBC256, the same default reset picks under FIPS.
            if (fipsEnabled != reader.readBoolean())
            {
                super.applySetting(reader);
                if (fipsEnabled && encryptionAlgorithm.equals("3DES") && !FipsUtil.isEnabled())
                    encryptionAlgorithm = "AESCBC256";
            }
            
            return "";
        }

        return super.applySetting(reader);
    }

    public void setDetachedSignature(boolean value)
    {
        detachedSignature = value;
    }

    public void setContent(byte[] data)
    {
        content = data;
    }

    public void setEncryptionAlgorithm(String encryptionAlg)
    {
        encryptionAlgorithm = encryptionAlg;
    }

    public void setDigestAlgorithm(String digestAlg)
    {
        // The name is upper-cased and passed through ConfigUtil.sanitize. digestAlgorithm then
        // stores whatever HashUtils.hash returns for it, not the name itself. A null argument
        // fails at toUpperCase.
        digestAlg = ConfigUtil.sanitize(digestAlg.toUpperCase());
        digestAlgorithm = HashUtils.hash(digestAlg);
    }
    
    public void setUseOaep(boolean value)
    {
        useOaep = value;
    }

    public void setUseSignedAttributes(boolean value)
    {
        useSignedAttributes = value;
    }

    public void setOaepRsaHashAlgorithm(String value)
    {
        oaepRsaHashAlgorithm = value;
    }

    public String getOaepRsaHashAlgorithm()
    {
        return oaepRsaHashAlgorithm;
    }

    public void setOaepMgf1HashAlgorithm(String value)
    {
        oaepMgf1HashAlgorithm = value;
    }

    public String getOaepMgf1HashAlgorithm()
    {
        return oaepMgf1HashAlgorithm;
    }

    public void setOaepParams(String value)
    {
        oaepParams = value;
    }

    public String getOaepParams()
    {
        return oaepParams;
    }

    public void setUseRsaPkcs(boolean value)
    {
        useRsaPkcs = value;
    }

    public void setEncodingMode(int value)
    {
        encodingMode = value;
    }

    public void setOutputFormat(String value)
    {
        // The input is trimmed and compared without regard to case, so " pem " selects 1. Any
        // other text throws CmsException 10220, and null fails at trim.
        value = value.trim();
        if (ConfigUtil.equalsIgnoreCase(value, "SMIME"))
            outputFormat = 0;
        else if (ConfigUtil.equalsIgnoreCase(value, "PEM"))
            outputFormat = 1;
        else if (ConfigUtil.equalsIgnoreCase(value, "DER"))
            outputFormat = 2;
        else
            throw new CmsException(10220, "invalid format,  it should be in the format of 'SMIME', 'PEM' or 'DER' ");
    }

    /** Encrypts the content for the RecipientCert and RecipientCertFile certificates (base64 or PEM text); returns the enveloped data as DER, PEM or an S/MIME entity per the output format. */
    public byte[] encrypt() throws CmsException
    {
        try
        {
            // At most two certificates are collected: the RecipientCert text, and the contents of
            // RecipientCertFile, which is read only when a file name is set. Each non-empty text
            // has its dash-delimited PEM marker lines removed by the regex and is then decoded
            // with the MIME Base64 decoder, which skips line breaks.
            Vector certificates = new Vector();
            for (String text : new String[] { recipientCert, ConfigUtil.isEmpty(recipientCertFile) ? "" : Files.readString(Path.of(recipientCertFile)) })
                if (!ConfigUtil.isEmpty(text))
                    certificates.add(new StoredCertificate(Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]+-----", ""))));
            // If neither source is set, encryption stops with error 10202 before any stream is
            // created.
            if (certificates.isEmpty())
                throw new CmsException(10202, "No recipient certificate: set RecipientCert or RecipientCertFile.");
            // The key size comes from the digits in the algorithm name, with 128 as the floor:
            // "AESCBC256" gives 256, and a name whose digits give less than 128 is raised to 128.
            // The certificate count is passed along with the list, and this processor is passed as
            // the stream's sink.
            byte[] der = new CmsEncryptingStream(new ByteArrayInputStream(content), "", certificates, certificates.size(), HashOids.forName(encryptionAlgorithm),
                Math.max(ConfigUtil.parseInt(encryptionAlgorithm.replaceAll("\\D", ""), 0), 128), useOaep, oaepRsaHashAlgorithm, oaepMgf1HashAlgorithm, oaepParams, recipientInfoType, this).readAllBytes();
            // The DER is Base64-encoded in 64-character lines separated by CRLF, and a final CRLF
            // is added.
            String body = Base64.getMimeEncoder(64, new byte[] { 13, 10 }).encodeToString(der) + "\r\n";
            // For PEM (1) the text is wrapped in PKCS7 BEGIN/END lines. For S/MIME (0), MIME
            // headers are prepended only when includeHeaders is set; otherwise the bare Base64
            // text is returned.
            if (outputFormat == 1)
                body = "-----BEGIN PKCS7-----\r\n" + body + "-----END PKCS7-----\r\n";
            else if (outputFormat == 0 && includeHeaders)
                body = "Content-Type: application/pkcs7-mime; smime-type=enveloped-data; name=\"smime.p7m\"\r\nContent-Transfer-Encoding: base64\r\n"
                    + "Content-Disposition: attachment; filename=\"smime.p7m\"\r\n\r\n" + body;
            // For DER (2) the raw bytes are returned and the text built above is discarded.
            return outputFormat == 2 ? der : ConfigUtil.toBytes(body);
        }
        catch (IOException e)
        {
            // Any IOException, including a failed read of RecipientCertFile, is rethrown as
            // CmsException 10220 with the original exception as its cause.
            throw new CmsException(e, 10220, "Unable to encrypt data: " + CmsException.describe(e));
        }
    }

    @Override
    public void handleStatus(int eventCode, String eventMsg)
    {
        // Each forwarding callback does nothing when no MessageHandler was given.
        if (logger != null)
            logger.handleStatus(eventCode, eventMsg);
    }

    @Override
    public void handleText(String category, String field, String format, String text)
    {
        if (logger != null)
            logger.handleText(category, field, format, text);
    }

    @Override
    public void handleBinary(String category, String field, String format, byte[] data)
    {
        if (logger != null)
            logger.handleBinary(category, field, format, data);
    }

    @Override
    public int getLogLevel()
    {
        return logLevel;
    }

    @Override
    public void handleStatusDetail(int level, String message, String category)
    {
        // A message passes only when its level is at or below logLevel; with logLevel 1, a level-2
        // message goes neither to the handler nor to the file. The file line has the form "[time]
        // [level] [category] message", ends in CRLF, is appended to the ".log" file and is written
        // only when a log directory is set.
        if ((logLevel >= level) && (logger != null))
            logger.handleStatusDetail(level, message, category);

        if ((logLevel >= level) && (!ConfigUtil.isEmpty(logDirectory)))
        {
            String output = StringFormatter.format("[%s] [%d] [%s] %s\r\n", TimestampFormatter.now(), level, category, message);
            byte[] data = ConfigUtil.toBytes(output);
            writeLogFile(".log", data, 0, data.length);
        }
    }

    @Override
    public void writeLog(String name, byte[] data, int offset, int size)
    {
        writeLogFile(name, data, offset, size);
    }

    /**
     * appendLog behaves the same as writeLog, because writeLogFile always opens the file in append
     * mode.
     */
    @Override
    public void appendLog(String s, byte[] dataToAppend, int offset, int size)
    {
        writeLog(s, dataToAppend, offset, size);
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    /**
     * The path is the log directory joined with logFileName, or with "cms" when that is empty,
     * plus the given suffix; for example, directory logs and suffix ".log" give logs/cms.log.
     * logPath is recomputed on every call, so changes to the directory or file name take effect at
     * once.
     */
    private void writeLogFile(String name, byte[] data, int offset, int size)
    {
        if (ConfigUtil.isEmpty(logDirectory))
            return;
        logPath = new java.io.File(logDirectory, ConfigUtil.isEmpty(logFileName) ? "cms" : logFileName).getPath();

        FileOutputStream output = null;
        try
        {
            // Each call adds to the end of the file. Open and write errors are reported through
            // handleStatus with code 304 instead of being thrown.
            output = new FileOutputStream(logPath + name, true);
            output.write(data, offset, size);
            output.flush();
        }
        catch (Exception e)
        {
            handleStatus(304, "Unable to write log file " + logPath + ": " + CmsException.describe(e));
        }
        finally
        {
            // Errors on close are ignored, so a failed close cannot replace the outcome of the
            // write.
            if (output != null)
            {
                try { output.close(); }
                catch (Exception ex) { }
            }
        }
    }

    /**
     * reset clears these per-message values. The two close flags are also cleared there, but named
     * settings can change them.
     */
    private String defaultHeaders;
    private byte[] digest;
    private String alias;
    private byte[] sessionKey;
    private InputStream sourceStream = null;
    private boolean closeInputStreamAfterProcess;
    private boolean closeOutputStreamAfterProcess;
    private TimeStampClient timeStampClient = null;

    public void setDefaultHeaders(String value)

    {
        defaultHeaders = value;
    }

    public void setDigest(byte[] value)
    {
        digest = value;
    }

    public void setAlias(String sourceAlias)
    {
        alias = sourceAlias;
    }

    /**
     * Returns per-message state to its defaults but keeps configuration such as the recipient
     * certificates, log settings and OAEP options. The encryption default depends on fipsEnabled
     * (AESCBC256 under FIPS, otherwise 3DES), the digest is set to SHA256 through
     * setDigestAlgorithm, and the output format goes back to S/MIME (0).
     */
    public void reset() throws CmsException
    {
        selectedIndex = 0;
        detachedSignature = false;
        content = emptyBytes;
        digest = emptyBytes;
        sessionKey = emptyBytes;
        signerInfos.clear();
        recipientInfos.clear();

        useSessionKey(true);
        setEncryptionAlgorithm(fipsEnabled ? "AESCBC256" : "3DES");
        setDigestAlgorithm("SHA256");

        defaultHeaders = "";
        alias = "";
        signatureHeader = "";
        closeOutputStreamAfterProcess = false;
        closeInputStreamAfterProcess = false;
        useRandomFilling = true;
        useDefaultPadding = true;
        outputFormat = 0;
        sourceStream = null;
        useSigningCertificateV2 = false;
    }
}
