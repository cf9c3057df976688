package BelmeVan;

import java.util.HexFormat;

/** Debug logging of CMS structures. */
public class CmsDebug
{
	/** Logs the algorithms and, at level 3, the DER (without content) of an envelope. */
	public static void dumpEnvelope(CmsDataSink sink, EnvelopedData data, String category)
	{
		if (sink == null || !sink.isLogEnabled())
			return;
		if (sink.getLogLevel() >= 2)
			sink.log(2, "Content encryption: " + HashUtils.nameOf(data.encryptedContentInfo.contentEncryptionAlgorithm.oid.value), category);
		if (sink.getLogLevel() >= 3)
			sink.log(3, "Envelope: " + HexFormat.of().formatHex(data.encode()), category);
	}
}
