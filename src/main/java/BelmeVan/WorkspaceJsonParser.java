/*
 * Turns a workspace JSON document into a list of ReportDefinition objects. parse or load must run
 * first to fill the JsonNavigator. getReports then walks the tree from the root through numbered
 * levels: 1 reads the root, 2 the workspaces, 3 the panels and 4 the subpanels, with 5 collecting
 * metric columns and 6 collecting dimension breakdowns for each freeform subpanel. The walk relies
 * on the navigator's current selection, which readValue and select calls move. The names of the
 * enclosing report, workspace and panel are kept in fields so that level 4 can name each report it
 * adds.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceJsonParser implements ReportReader
{
    //json解析组件
    private JsonNavigator parser;
    /**
     * These are overwritten as the walk descends, so at level 4 they hold the report, workspace
     * and panel enclosing the current subpanel.
     */
    private String reportName;
    private String workspaceName;
    private String panelName;
    //外部方法可获取到的报告缓存
    private List<ReportDefinition> reports = new ArrayList<ReportDefinition>();

    public WorkspaceJsonParser()
    {
        this.parser = new JsonNavigator();
        // Relaxed mode is set before any parse, so it applies to every document this instance
        // reads.
        this.parser.setRelaxed(true);
    }

	/**
	 * 外部调用的接口
	 * @return	解析得到的报告列表
	 * */
    @Override
    public List<ReportDefinition> getReports()
    {
    	// The fresh MetricReportDefinition is shared by the whole walk and only carries the rsid
    	// and date range down to level 4, where each report gets its own copy of those values.
    	int index = 1;

	// 从根节点开始递归解析
	this.walkNode(index, "$", new MetricReportDefinition(), new ArrayList(), new ArrayList(), 0, null);
	return this.reports;
    }

    /**
     *
     * @param index 功能参数标识
     * 			   |-		1.获取报告名称和rsid
     * 			   |-		2.获取worksapces信息
     * 			   |-		3.获取panels信息
     * 			   |-		5.获取指标列			此处数据支持 recursive
     * 			   |-         6.获取维度行			此处数据支持 recursive
     *             `- 		4.获取指标结果报告
     * @param path 获取的数据节点，和递归时候的数据路径
     * @param metricReportDefinition 指标报告的描述，用于获取metricReportDefinition中的属性，服务于功能4
     * @param breakdownLevel 维度行的层级
     * @param parentColumn 支持递归,服务于功能6
     * */
    private void walkNode(int index, String path, MetricReportDefinition metricReportDefinition, List<ReportMetric> filterList, List<ReportDimension> columnList, int breakdownLevel, ReportDimension parentColumn)
    {
        // The path is selected first so that getNodeType and getCount describe this node.
        this.parser.select(path);

		//	判断节点是否为数组
        if (this.parser.getNodeType() == 1)
        {
		//	Json数组节点 对每个索引递归调用
            for (int i = 0; i < this.parser.getCount(); ++i)
            {
        		// Array elements keep the same level, with paths such as
        		// "$['definition']['workspaces'][0]".
        		walkNode(index, ConfigUtil.format("{0}[{1}]", new String[] { path, i + "" }), metricReportDefinition, filterList, columnList, breakdownLevel, parentColumn);
            	// The array is selected again because the recursive call moved the selection, and
            	// the loop condition's getCount must read this array.
            	this.parser.select(path);
            }
            return;
        }

        // Level 1 reads "$.name" and "$.rsid" from the document root, not relative to the path.
        if (index == 1)
        {
    		//级别 报告名称和rsid
        	reportName = readValue("$.name");
    		metricReportDefinition.setRsid(readValue("$.rsid"));
    		walkNode(2, path + "['definition']['workspaces']", metricReportDefinition, filterList, columnList, breakdownLevel, parentColumn);

        } else if (index == 2)
        {
		//级别 workspace
    		workspaceName = readValue(path + "['name']");
    		walkNode(3, path + "['panels']", metricReportDefinition, filterList, columnList, breakdownLevel, parentColumn);
        }
        else if (index == 3)
        {
		//级别 panels  保存了一些基础的指标信息
    		panelName = readValue(path + "['name']");
    		// Each panel overwrites the date range on the shared definition, and level 4 copies it
    		// while that panel's subpanels are being walked.
    		metricReportDefinition.setDateRangeId(readValue(path + "['dateRange']['id']"));
    		metricReportDefinition.setDateRangeDefinition(readValue(path + "['dateRange']['__metaData__']['definition']"));

    		walkNode(4, path + "['subPanels']", metricReportDefinition, filterList, columnList, breakdownLevel, parentColumn);

        }
        else if (index == 5)
        {
		//级别 指标列，递归处理子节点
    		if (!this.parser.exists(path + "['component']")) //结点存在
            {
    		return;
            }
            // A node without a component, or whose component type is not "metric", ends this
            // branch, so its child nodes are skipped as well.
            String componentType = readValue(path + "['component']['type']");
            if (!ConfigUtil.textEquals(componentType, "metric"))//类型为metric
            {
        		return;
            }

		String filterId = readValue(path + "['component']['id']");
		String filterName = readValue(path + "['name']");
		String filterText = readValue(path + "['id']");

		filterList.add(new ReportMetric(filterId, filterName, filterText));

		// Nested metric nodes are added to the same list, which flattens the tree in depth-first
		// order.
		walkNode(5, path + "['nodes']", metricReportDefinition, filterList, columnList, breakdownLevel, parentColumn);

        } else if (index == 6)
        {
		//级别 维度行，递归处理 breakdowns
    		String commonPath = "['dimension']";

    		//兼容指标行的不同存放方式
    	    String commonPath1 = "['dimensions'][0]";
    	    // The three dimension layouts are tried in order and the first that exists is used. A
    	    // node matching none of them ends this branch along with its breakdowns.
    	    String commonPath2 = "['dimensionSettings'][0]['dimension']";
    	    String searchPath = "";
	          if (this.parser.exists(path + commonPath))
	          {
	        	searchPath = commonPath;
	          }
	          else if (this.parser.exists(path + commonPath1))
	          {
	        	  searchPath = commonPath1;
	          }
	          else if (this.parser.exists(path + commonPath2))
	          {
	        	  searchPath = commonPath2;
	          }
	          else
	          {
	        	  return;
	          }



		String dimensionId = readValue(path + searchPath + "['id']");
		String dimensionName = readValue(path + searchPath + "['__metaData__']['name']");

		//构建指标行数据类型
		ReportDimension column = new ReportDimension(dimensionId, dimensionName);
		// The single parentItemId is used when present, and otherwise the first entry of
		// parentItemIds.
		column.setParentItemId(ConfigUtil.coalesce(readValue(path + "['parentItemId']"), readValue(path + "['parentItemIds'][0]")));
		column.setParentPosition(readValue(path + "['parentPosition']"));
		column.setLevel(breakdownLevel);

		// A missing sort flag counts as false, so the order defaults to "desc".
		boolean isAsc = ConfigUtil.toBoolean(readValue(path + "['sort']['asc']"), false);
		String sortColumnId = readValue(path + "['sort']['columnId']");
		column.setSortOrder(isAsc ? "asc" : "desc");
		column.setSortColumnId(sortColumnId);

		// Top-level dimensions get the path "r". A child appends "-" and its parentPosition, or
		// its sort column id when the position is empty. For example, position 0 under the root
		// gives "r-0", and position 2 under that gives "r-0-2".
		if (parentColumn == null) {
			column.getPath().append("r");
		} else {
			column.getPath().append(parentColumn.getPath()).append("-");
			if (!ConfigUtil.isNullOrEmpty(column.getParentPosition()))
			{
				column.getPath().append(column.getParentPosition());
			}
			else
			{
				column.getPath().append(column.getSortColumnId());
			}
		}
		columnList.add(column);
		// Breakdowns go one level deeper and take this column as their parent.
		walkNode(6, path + "['breakdowns']", metricReportDefinition, filterList, columnList, breakdownLevel + 1, column);

        } else if (index == 4)
        {
		//级别 指标报告结果
		if (!ConfigUtil.textEquals("FreeformReportlet", readValue(path + "['reportlet']['type']")))
		{
    		return;
		}

		//指标过滤参数列表
		List<ReportMetric> filterList2 = new ArrayList();
		// Each subpanel gets fresh metric and dimension lists so that entries do not carry over
		// between reports. The list each walk does not use receives a throwaway ArrayList.
		walkNode(5, path + "['reportlet']['columnTree']['nodes']", metricReportDefinition, filterList2, new ArrayList(), breakdownLevel, parentColumn);
		List<ReportDimension> columnList2 = new ArrayList();
		walkNode(6, path + "['reportlet']['freeformTable']", metricReportDefinition, new ArrayList(), columnList2, breakdownLevel, parentColumn);

		String subreportId = readValue(path + "['id']");
		MetricReportDefinition metricReportDefinition2 = new MetricReportDefinition();
		metricReportDefinition2.setRsid(metricReportDefinition.getRsid());
		metricReportDefinition2.setId(subreportId);
		// For example, report "Sales", workspace "W" and panel "P" give "Sales_W_P". A null part
		// appears as "null" through string concatenation.
		metricReportDefinition2.setName(this.reportName + "_" + this.workspaceName + "_" + this.panelName);
		metricReportDefinition2.setDateRangeDefinition(metricReportDefinition.getDateRangeDefinition());
		metricReportDefinition2.setDateRangeId(metricReportDefinition.getDateRangeId());
		metricReportDefinition2.setFilters(filterList2);
		metricReportDefinition2.setColumns(columnList2);
		this.reports.add(metricReportDefinition2);
        }
        return;
    }

    /**
     * Selecting the path moves the navigator's selection as a side effect. A path that does not
     * exist returns null and leaves the selection unchanged.
     */
    private String readValue(String path)
    {
        if (this.parser.exists(path))
        {
		this.parser.select(path);
		return ConfigUtil.normalizeValue(this.parser.getValue(), true);
        }
        return null;
    }

	@Override
	public void load(char[] cbuf, int off, int len) throws Exception {
		parse(cbuf, off, len);
	}

    /**
     * A failure whose message contains "Invalid JSON" becomes a DATA_SOURCE error 327685 that
     * includes the message. Any other failure is wrapped as it is.
     */
    public void parse(char[] jsonStringCharacters, int start, int length) throws ReportException
    {
        try
        {
        	this.parser.parse(jsonStringCharacters, start, length);
        }
        catch (Exception ex)
        {
        	String errorMessage = ConfigUtil.getMessage(ex);
        	if (ConfigUtil.contains(errorMessage, "Invalid JSON", true))
            {
        		throw ReportErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685, "{0} Expected json, but could not parse the response.", new Object[] { errorMessage });
            }
        	throw ReportErrorFactory.wrap((Throwable) ex);
        }
    }
}
