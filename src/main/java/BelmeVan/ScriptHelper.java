package BelmeVan;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Function;

/** Helpers of the script engine: error codes, stack traces and [name] references. */
public class ScriptHelper
{
	/** Whether an error code matches a catch's code: "*", the code itself, or a prefix ending in "*". */
	public static boolean matchesErrorCode(String code, String pattern)
	{
		for (String p : pattern.split(","))
		{
			p = p.trim();
			if (p.equals("*") || p.equalsIgnoreCase(code)
				|| (p.endsWith("*") && code.toLowerCase().startsWith(p.substring(0, p.length() - 1).toLowerCase())))
			{
				return true;
			}
		}
		return false;
	}

	/** The stack trace of an error as text. */
	public static String stackTraceOf(Throwable e)
	{
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	/** A script error carrying the source, code and details of a driver error. */
	public static ScriptException toScriptException(ReportException e)
	{
		ScriptException se = new ScriptException(e.getSource(), e.getMessage(), e);
		se.setCode(e.getCode());
		se.setDetails(e.getDetails());
		return se;
	}

	/** Replaces each [name] reference of the text by the value the lookup gives ("" when none). */
	public static String expand(String text, Function<String, String> lookup)
	{
		if (text == null || text.indexOf('[') < 0)
		{
			return text;
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length())
		{
			int open = text.indexOf('[', i);
			int close = open < 0 ? -1 : text.indexOf(']', open);
			if (close < 0)
			{
				out.append(text, i, text.length());
				break;
			}
			String name = text.substring(open + 1, close).trim();
			out.append(text, i, open);
			if (name.matches("[A-Za-z_][\\w:.#-]*"))
			{
				String value = lookup.apply(name);
				out.append(value == null ? "" : value);
			}
			else
			{
				out.append(text, open, close + 1);
			}
			i = close + 1;
		}
		return out.toString();
	}
}
