package BelmeVan;

/** Receives the items an operation pushes, as MetadataFields. */
public interface ItemCallback
{
	/** Handles one pushed item. */
	void onItem(MetadataField item) throws ReportException;
}
