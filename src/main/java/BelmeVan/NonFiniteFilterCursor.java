/*
 * Wraps another ScriptObject and forwards navigation, metadata, closing and context to it
 * unchanged. The only change is that values read through either getValue overload pass through
 * sanitize, which turns NaN and infinite floating-point values into null.
 */
package BelmeVan;

class NonFiniteFilterCursor extends ScriptObject
{

	/*
	 * NAN or INF造成的数据错误
	 * */


	private ScriptObject delegate;

	public NonFiniteFilterCursor(ScriptObject delegate)
	{
		// The wrapped object goes to the superclass and is also kept in a field, which every
		// override here uses.
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public boolean next() throws Exception
	{
		return delegate.next();
	}

	@Override
	public boolean first() throws Exception
	{
		return delegate.first();
	}

	@Override
	public boolean moveTo(int index) throws Exception
	{
		return delegate.moveTo(index);
	}

	@Override
	public void close() throws Exception
	{
		delegate.close();
	}

	@Override
	public ScriptParameter[] getParameters() throws Exception
	{
		return delegate.getParameters();
	}

	@Override
	public Object getValue(int index) throws Exception
	{
		Object value = delegate.getValue(index);
		return sanitize(value);
	}

	@Override
	public Object getValue(int type, int index) throws Exception
	{
		Object value = delegate.getValue(type, index);
		return sanitize(value);
	}

	@Override
	public int getColumnCount()
	{
		return delegate.getColumnCount();
	}

	@Override
	public int getRowCount() throws Exception
	{
		return delegate.getRowCount();
	}

	@Override
	public void setContext(CursorContext context)
	{
		delegate.setContext(context);
	}

	/**
	 * Only boxed Double and Float values are tested. Other types, including a String such as
	 * "NaN", pass through unchanged. For example, Double.POSITIVE_INFINITY becomes null, while 1.5
	 * is returned as is.
	 */
	private Object sanitize(Object val)
	{
		if (val instanceof Double)
		{
			Double d = (Double) val;
			if (Double.isInfinite(d.doubleValue()) || Double.isNaN(d.doubleValue()))
			{
				return null;
			}
		}
		else
		{
			if (val instanceof Float)
			{
				Float f = (Float) val;
				if (Float.isInfinite(f.floatValue()) || Float.isNaN(f.floatValue()))
				{
					return null;
				}
			}
		}
		return val;
	}
}
