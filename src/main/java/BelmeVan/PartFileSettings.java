package BelmeVan;

/** Settings told where PartOutputStream saves a MIME part. */
public interface PartFileSettings
{
	/** Called once the part's file name is known; throw to refuse the part. */
	void onPartFile(String fileName, String contentType, boolean temporaryFile, boolean fileNameModified, boolean pathModified) throws CmsException;
}
