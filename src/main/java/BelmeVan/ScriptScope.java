package BelmeVan;

/** The view of the script context that tags use to mark where they run (implemented by ScriptContext). */
public interface ScriptScope
{
	/** Marks the position of the running tag in the script. */
	void setPosition(int position);

	/** Enters a tag. */
	void pushTag(TagProcessor tag);

	/** Leaves a tag. */
	void popTag(TagProcessor tag);
}
