/*
 * Formats text through ConfigUtil.transform and returns "" for null or empty text. The context is
 * ignored.
 */
package BelmeVan;

public class StringEvaluator extends AttributeFormatter 
{
	@Override
	public String format(String text, String[] context) throws ReportException
	{
		if ( ConfigUtil.isNullOrEmpty(text) )
		{
			return "";
		}
		return ConfigUtil.transform(text);
	}
}
