package BelmeVan;

public class StringEvaluator extends AttributeFormatter implements StringFormatter 
{
	@Override
	public String evaluate(String text, String[] context) throws ReportException
	{
		if ( ConfigUtil.isNullOrEmpty(text) )
		{
			return "";
		}
		return ConfigUtil.transform(text);
	}
}
