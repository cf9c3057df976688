package BelmeVan;

/** Defines a basic column for the report. */
public class ReportColumn extends BaseColumn implements TaskListener
{
	protected final ColumnGroup parent;
	private final BaseTask dataType;
	private final String alias;

	/** Constructor for ReportColumn objects. */
	public ReportColumn(String id)
	{
		// Constructors without a name use the id as the name and mark it as not explicit.
		this(null, id, id, null, false);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(String id, String name)
	{
		this(null, id, name, null, true);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(String id, BaseTask result)
	{
		this(null, id, id, result, false);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(String id, String name, BaseTask result)
	{
		this(null, id, name, result, true);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id)
	{
		this(parent, id, id, null, false);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id, String name)
	{
		this(parent, id, name, null, true);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id, String name, BaseTask result)
	{
		this(parent, id, name, result, true);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id, BaseTask result)
	{
		this(parent, id, id, result, false);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id, String name, BaseTask result, boolean explicitName)
	{
		this(parent, id, name, result, explicitName, null);
	}

	/** Constructor for ReportColumn objects. */
	public ReportColumn(ColumnGroup parent, String id, String name, BaseTask result, boolean explicitName, String alias)
	{
		super(id, name, explicitName);
		this.parent = parent;
		this.dataType = result;
		this.alias = alias;
	}

	@Override
	public BaseTask getDataType()
	{
		return dataType;
	}

	@Override
	public boolean hasDefault()
	{
		// A column without a data type is handed to TaskDefaults as null.
		return TaskDefaults.hasDefault(dataType);
	}

	@Override
	public boolean isNullValue()
	{
		// A missing type or any failure reading it counts as not null.
		try
		{
			BaseTask type = getDataType();
			if (type == null)
				return false;
			return (type.getResultType().getKind() == DataType.NULL);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Override
	public Object clone()
	{
		// the alias is not carried over to the clone.
		ReportColumn myClone = new ReportColumn(parent, getId(), getName(), dataType, hasExplicitName());
		// Built with a fresh constructor call so the parent, type and explicit-name flag carry
		// over. copyFrom then copies the base state.
		myClone.copyFrom(this);
		return myClone;
	}

	@Override
	public boolean matchesName(String name)
	{
		// Matches the id, not the display name, ignoring case. An empty name never matches.
		if (!ConfigUtil.isEmpty(name))
			return name.equalsIgnoreCase(getId());
		return false;
	}

	@Override
	public boolean isHidden() {
		// Report columns are never hidden.
		return false;
	}

	@Override
	public ExpressionResult getEmptyValue()
	{
		return ExpressionResult.empty();
	}

	@Override
	public ColumnGroup getParent()
	{
		return parent;
	}

	public String getAlias() {
		return alias;
	}
}
