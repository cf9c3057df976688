package BelmeVan;

/** A call of a function by name with arguments. */
public interface Invocation
{
	String getName();

	CloneableList<BaseTask> getArguments();
}
