package BelmeVan;

/** Byte array searches. */
public class ByteUtil
{
	/** The first position of pattern in data, or -1. */
	public static int indexOf(byte[] data, byte[] pattern)
	{
		outer:
		for (int i = 0; i + pattern.length <= data.length; i++)
		{
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
