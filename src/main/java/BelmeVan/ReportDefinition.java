package BelmeVan;

/** A report found in an Adobe Analytics project: a metric report (panel) or a dimension report (scorecard). */
public abstract class ReportDefinition
{
	private String id;
	private String name;
	private String projectId;
	private String projectType;
	private String reportSuiteId;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** The id of the report within its project (the id of the table or visualization). */
	public String getReportId()
	{
		return id;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectType()
	{
		return projectType;
	}

	public void setProjectType(String projectType)
	{
		this.projectType = projectType;
	}

	public String getReportSuiteId()
	{
		return reportSuiteId;
	}

	public void setReportSuiteId(String reportSuiteId)
	{
		this.reportSuiteId = reportSuiteId;
	}
}
