package BelmeVan;

/** A ReportParser whose parse is also named load. */
public interface ReportReader extends ReportParser
{
	void load(char[] buffer, int offset, int len) throws Exception;
}
