package BelmeVan;

/** Settings read and written as "Name=Value" text, told of each segment event of a parse. */
public interface SettingsHandler
{
	/** Writes "Name=Value" or, for "Name" alone, returns the setting's value. */
	String config(String text) throws CmsException;

	/** Called for each segment event (a schema validation warning or error) of a parse. */
	void onSegmentEvent(int code, String line, int segment, String type, String element, String str1, String str2, int pos1, int pos2, int exception);
}
