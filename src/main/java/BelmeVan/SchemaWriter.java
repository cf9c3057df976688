package BelmeVan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** Writes a generated table script (.rsd) to its file. */
public class SchemaWriter
{
	/** The mode that makes a new file: an error when the file exists. */
	public static final int CREATE_NEW = 1;

	/**
	 * Writes the text (UTF-8) to the file at the path in the mode (CREATE_NEW, or any other to make or overwrite it), making the missing folders
	 * when createFolders; logs the path on the running operation's connection.
	 */
	public static void write(ColumnWriter writer, String text, String path, int mode, boolean createFolders) throws ReportException
	{
		Path file = Paths.get(path);
		try
		{
			if (createFolders && file.getParent() != null)
			{
				Files.createDirectories(file.getParent());
			}
			if (mode == CREATE_NEW)
			{
				Files.writeString(file, text, StandardOpenOption.CREATE_NEW);
			}
			else
			{
				Files.writeString(file, text);
			}
		}
		catch (IOException e)
		{
			throw ReportErrorFactory.wrap(e);
		}
		new ReportProvider(writer).getRequest().getLogger().log(2, LogCategory.COMMAND, "Wrote the schema file " + path);
	}
}
