package BelmeVan;

import java.util.StringTokenizer;

/**
 * The steps of a node path such as "a/b[1]/c[last()-1]", read one by one.
 */
public class PathExpression extends StringTokenizer
{
	public PathExpression(String path)
	{
		super(path, "/");
	}
}
