package BelmeVan;

/** An ItemData seen as a MetadataField, with the flag that says whether an operation may write it. */
public class ItemWrapper implements MetadataField
{
	private final ItemData data;
	private boolean output = false;
	private boolean resolved = false;

	public ItemWrapper(ItemData data)
	{
		this.data = data;
	}

	public ItemData getData()
	{
		return data;
	}

	public boolean isOutput()
	{
		return output;
	}

	public void setOutput(boolean output)
	{
		this.output = output;
	}

	@Override
	public void setResolved(boolean resolved)
	{
		this.resolved = resolved;
	}

	/** The value of an attribute; unless resolved, [name] references to the item's attributes are replaced. */
	@Override
	public String getValue(String name)
	{
		String value = data.getValue(name);
		return resolved ? value : ScriptHelper.expand(value, data::getValue);
	}

	/** The n-th value (from 1) of an attribute written as name#n. */
	public String getValue(String name, int index)
	{
		return index == 1 ? getValue(name) : getValue(name + "#" + index);
	}

	/** The value of an attribute as a number, 0 when it is not one. */
	public int getIntValue(String name)
	{
		String value = getValue(name);
		return value == null ? 0 : ConfigUtil.toInt(value);
	}

	@Override
	public String get(String name)
	{
		return getValue(name);
	}

	@Override
	public String getAttribute(String name)
	{
		return getValue(name);
	}

	public void setValue(String name, String value)
	{
		data.setValue(name, value);
	}

	@Override
	public void set(String name, String value)
	{
		setValue(name, value);
	}

	public void remove(String name)
	{
		data.remove(name);
	}
}
