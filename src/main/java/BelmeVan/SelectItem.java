package BelmeVan;

/** An item of a SELECT list or of a column list. */
public interface SelectItem extends DeepCloneable
{
	/** The name the item is shown under. */
	String getName();

	/** Lets the visitor see this item. */
	void accept(StatementVisitor visitor) throws Exception;
}
