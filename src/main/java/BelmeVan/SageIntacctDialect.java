/*
 * Database dialect that reports a fixed name and marks its connection properties as vendor
 * specific. A static helper recognises matching URLs.
 */
package BelmeVan;

public class SageIntacctDialect extends DialectBase
{
	public SageIntacctDialect(ConnectionConfig val)
	{
		super(val);
	}
	
	public static boolean isSageIntacctUrl(String url)
	{
		// A null or empty URL returns false before any substring test is made.
		if ( !ConfigUtil.isNullOrEmpty(url) )
		{
			if ( ConfigUtil.includes(url, "sageintacct") ) return true;
			if ( ConfigUtil.includes(url, "cdata.jdbc.sageintacct.SageIntacctDriver") ) return true;
		}
		return false;
	}

	@Override
	public ConnectionProperties getProperties()
	{
		ConnectionProperties p = super.getProperties();
		p.vendorSpecific = true;
		return p;
	}

	@Override
	public String getDialectName()
	{
		return "SageIntacct";
	}
}
