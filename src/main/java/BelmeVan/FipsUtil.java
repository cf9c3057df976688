package BelmeVan;

import java.security.Provider;
import java.security.Security;

/** Whether the JVM runs a FIPS cryptographic provider, and what it allows. */
public class FipsUtil
{
	/** True when a FIPS provider is installed. */
	public static boolean isEnabled()
	{
		for (Provider provider : Security.getProviders())
			if (provider.getName().toUpperCase().contains("FIPS"))
				return true;
		return false;
	}

	/** True when an installed FIPS provider offers Triple DES encryption. */
	public static boolean allowsTripleDes()
	{
		for (Provider provider : Security.getProviders())
			if (provider.getName().toUpperCase().contains("FIPS") && provider.getService("Cipher", "DESede") != null)
				return true;
		return false;
	}
}
