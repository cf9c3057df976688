package BelmeVan;

import java.util.List;

/** Reads the reports of a project's JSON definition. */
public interface ReportParser
{
	void parse(char[] buffer, int offset, int len) throws Exception;

	List<ReportDefinition> getReports();
}
