package BelmeVan;

/** RESET target (such as RESET CREDENTIALS): what a reset command acts on. */
public class ResetSettings extends SqlStatement
{
	private final String action;
	private final String target;

	public ResetSettings(StatementContext context, String action, String target)
	{
		super(context);
		this.action = action;
		this.target = target;
	}

	/** The thing reset, such as "CREDENTIALS" (upper case). */
	public String getTarget()
	{
		return target;
	}

	/** True when the command's word is CLEAR. */
	public boolean isClear()
	{
		return ConfigUtil.equalsIgnoreCase(action, "CLEAR");
	}

	/** True when the command's word is RESET. */
	public boolean isReset()
	{
		return ConfigUtil.equalsIgnoreCase(action, "RESET");
	}

	@Override
	public void accept(StatementVisitor visitor) throws Exception
	{
	}

	@Override
	public Object clone()
	{
		return new ResetSettings(context, action, target);
	}
}
