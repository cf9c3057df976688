package BelmeVan;

/** How a query runs: for its rows, or for its columns only. */
public class QueryMode
{
	public static final int RUN = 1;
	public static final int METADATA = 2;

	private final int mode;

	public QueryMode(int mode)
	{
		this.mode = mode;
	}

	/** True when only the columns of the result are wanted. */
	public boolean isMetadataOnly()
	{
		return mode == METADATA;
	}
}
