package BelmeVan;

/** An encoding and the offset at which streamed content is inserted. */
public class SplitEncoding
{
	public byte[] data;

	public int splitOffset;

	public SplitEncoding(byte[] data, int splitOffset)
	{
		this.data = data;
		this.splitOffset = splitOffset;
	}
}
