package BelmeVan;

/** Receives the reports found in the projects. */
public interface ReportMetadataSource
{
	void accept(ReportDefinition report) throws ReportException;
}
