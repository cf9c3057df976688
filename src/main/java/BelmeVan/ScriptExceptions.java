package BelmeVan;

/** Makes script errors. Messages take {0}, {1}... for their arguments. */
public class ScriptExceptions
{
	public static ScriptException create(int code, String message, Object... args)
	{
		ScriptException e = new ScriptException("", ConfigUtil.format(message, args));
		e.setCode(String.valueOf(code));
		return e;
	}
}
