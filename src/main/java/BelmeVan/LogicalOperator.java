package BelmeVan;

/** The operators joining conditions. */
public enum LogicalOperator
{
	And, Or, Unknown;

	/** The operator as SQL writes it. */
	@Override
	public String toString()
	{
		return name().toUpperCase();
	}
}
