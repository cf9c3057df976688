package BelmeVan;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** An ASN.1 UTCTime. */
public class TimeValue extends Asn1Value
{
	public TimeValue()
	{
		super(0x17);
	}

	/** Sets the value to the current time. */
	public void setNow()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		bytes = format.format(new Date()).getBytes(StandardCharsets.US_ASCII);
	}
}
