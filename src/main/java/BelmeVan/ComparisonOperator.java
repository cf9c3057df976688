package BelmeVan;

/** The comparison operators of conditions. */
public enum ComparisonOperator
{
	EQUAL("="), NOT_EQUAL("<>"), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">="),
	LIKE("LIKE"), NOT_LIKE("NOT LIKE"), IN("IN"), NOT_IN("NOT IN"), IS("IS"), IS_NOT("IS NOT"), CONTAINS("CONTAINS");

	private final String text;

	ComparisonOperator(String text)
	{
		this.text = text;
	}

	/** The operator as SQL writes it. */
	@Override
	public String toString()
	{
		return text;
	}

	/** The operator written as the text, or null. */
	public static ComparisonOperator of(String text)
	{
		for (ComparisonOperator op : values())
			if (op.text.equalsIgnoreCase(text))
				return op;
		return "!=".equals(text) ? NOT_EQUAL : null;
	}
}
