package BelmeVan;

import java.util.Iterator;
import java.util.Map;

/**
 * The Class FunctionExpression.
 */
public class FunctionExpression extends NamedExpression implements Invocation {

	/** The arguments. */
	private final CloneableList<BaseTask> arguments;
	/** The function metadata. */
	private final FunctionMetadata metadata;
	/** Function names for which literal arguments are part of the built name. */
	private static String[] reservedNames = new String[] {"EXPR", "FORMAT"};

	/**
	 * Instantiates a new function expression.
	 *
	 * @param functionName the function name
	 * @param arguments the arguments
	 */
	public FunctionExpression(String functionName, CloneableList<BaseTask> arguments) {
		// Without an explicit child name, the name is built from the function name and its
		// arguments, and hasChildName is false.
		this(functionName, buildName(functionName, arguments), arguments, false, null);
	}

	/**
	 * Instantiates a new function expression.
	 *
	 * @param functionName the function name
	 * @param arguments the arguments
	 * @param metadata the function metadata
	 */
	public FunctionExpression(String functionName, CloneableList<BaseTask> arguments, FunctionMetadata metadata) {
		this(functionName, buildName(functionName, arguments), arguments, false, metadata);
	}

	/**
	 * Instantiates a new function expression.
	 *
	 * @param functionName the function name
	 * @param childName the child name
	 * @param arguments the arguments
	 */
	public FunctionExpression(String functionName, String childName, CloneableList<BaseTask> arguments) {
		this(functionName, childName, arguments, true, null);
	}

	/**
	 * Instantiates a new function expression.
	 *
	 * @param functionName the function name
	 * @param childName the child name
	 * @param arguments the arguments
	 * @param metadata the function metadata
	 */
	public FunctionExpression(String functionName, String childName, CloneableList<BaseTask> arguments, FunctionMetadata metadata) {
		this(functionName, childName, arguments, true, metadata);
	}

	/**
	 * Instantiates a new function expression.
	 *
	 * @param functionName the function name
	 * @param childName the child name
	 * @param arguments the arguments
	 * @param hasChildName the has child name
	 * @param metadata the function metadata
	 */
	public FunctionExpression(String functionName, String childName, CloneableList<BaseTask> arguments,
			boolean hasChildName, FunctionMetadata metadata) {
		super(functionName, childName, hasChildName);
		this.arguments = arguments;
		this.metadata = metadata;
	}

	/**
	 * Checks if is function name.
	 *
	 * @param functionName the function name
	 * @return true, if is function name
	 */
	public boolean isNamed(String functionName) {
		// Matching ignores case, and an empty or null name never matches.
		if (ConfigUtil.isEmpty(functionName) == false) {
			return functionName.equalsIgnoreCase(this.getName());
		}
		return false;
	}

	/**
	 * Gets the arguments.
	 *
	 * @return the arguments
	 */
	public CloneableList<BaseTask> getArguments() {
		return this.arguments;
	}

	/**
	 * Gets the function metadata.
	 *
	 * @return the function metadata
	 */
	public FunctionMetadata getMetadata() {
		return this.metadata;
	}

	/**
	 * Returns whether this expression has a constant result.
	 *
	 * @return always false
	 */
	public boolean isConstant() {
		return false;
	}

	/**
	 * Gets the expression result object.
	 *
	 * @return the expression result object
	 */
	public ExpressionResult getResult() {
		return null;
	}

	/**
	 * Clones this function expression.
	 *
	 * @return the cloned function expression
	 */
	public Object clone() {
		// The clone shares the same arguments list with this expression rather than copying it.
		FunctionExpression ret = new FunctionExpression(this.getName(), this.getChildName(), this.getArguments(), this.hasChildName(), metadata);
		ret.copyFrom(this);
		return ret;
	}

	/** The value the row holds for the call (the client side puts an aggregate's value there), else undefined. */
	@Override
	public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive) {
		// The row key is toString(), so it must match the name and arguments joined by ", "
		// exactly, for example "SUM(x, y)".
		return row.containsKey(toString()) ? ExpressionResult.of(row.get(toString())) : ExpressionResult.undefined();
	}

	/** The call as SQL: the name and the arguments. */
	@Override
	public String toString() {
		// Arguments are rendered with String.valueOf, and an empty list gives "SUM()".
		return getName() + "(" + String.join(", ", arguments.stream().map(String::valueOf).toArray(String[]::new)) + ")";
	}

	/**
	 * Get the part of the name before the last dot.
	 *
	 * @return the parent name, or null if the name has no dot
	 */
	public String getParentName() {
		String ret = null;
		String name = this.getName();

		if (!ConfigUtil.isEmpty(name)) {
			// For example, "a.b.c" gives "a.b", ".x" gives an empty string, and "abc" gives null.
			int ind = name.lastIndexOf(".");
			if (ind > -1) {
				ret = name.substring(0, ind);
			}
		}

		return ret;
	}


	/**
	 * Determines if this metric is a derived metric or an inline function
	 *
	 * @return if this metric is a derived metric or an inline function
	 */
	public boolean isFunction() {
		// Case-sensitive, and the space after "fn" is part of the prefix.
		return getName().startsWith("fn ");
	}

	/**
	 * Builds the name.
	 *
	 * @param functionName the function name
	 * @param arguments the arguments
	 * @return the string
	 */
	private static String buildName(String functionName, CloneableList<BaseTask> arguments) {
		StringBuffer ret = new StringBuffer();

		if (functionName != null) {
			// Dots become underscores, and each argument with a non-empty description adds "_"
			// plus that description.
			ret.append(ConfigUtil.replace(functionName, ".", "_"));
			Iterator iter = arguments.iterator();
			while (iter.hasNext()) {
				BaseTask node = (BaseTask)iter.next();
				boolean filter = true;
				// Literal arguments are left out of the name unless the function is EXPR or
				// FORMAT, compared without regard to case.
				if (node instanceof LiteralExpression) {
					filter = false;

					for(int cc= 0; cc < reservedNames.length; cc++) {
						if (ConfigUtil.equalsIgnoreCase(reservedNames[cc], functionName)) {
							filter = true;
							break;
						}
					}
				}

				if(filter) {
					String id = describeNode(node);
					if(id != null && id.length() > 0) {
						ret.append("_").append(id);
					}
				}
			}
		}

		return ret.toString();
	}

	/**
	 * Get the name of a node, used to build autoname.
	 *
	 * @param node the node
	 * @return the name of the node, empty if unknown
	 */
	private static String describeNode(BaseTask node) {
		// A nested function contributes only its child name, not its own arguments.
		if (node instanceof FunctionExpression) {
			return ((FunctionExpression) node).getChildName();
		} else if (node instanceof NamedExpression) {
			String name = null;
			if (((NamedExpression) node).getScope() != null) {
				// The scope name is passed through buildName with no arguments, so only its dots
				// are replaced.
				name = buildName((((NamedExpression) node).getScope().getName()), new CloneableList<BaseTask>());
			}
			if (name != null && name.length() > 0) {
				return name + "_" + escapeName(((NamedExpression) node).getName());
			} else {
				return escapeName(((NamedExpression) node).getName());
			}
		} else if (node instanceof BinaryExpression) {
			BinaryExpression binary = (BinaryExpression) node;
			BaseTask left = binary.getLeft();
			BaseTask right = binary.getRight();
			StringBuilder buf = new StringBuilder();
			// Binary nodes join left and right with "_", while operator and comparison nodes also
			// put the operator between them.
			buf.append(describeNode(left)).append("_").append(describeNode(right));
			return buf.toString();
		} else if (node instanceof OperatorExpression) {
			OperatorExpression operation = (OperatorExpression) node;
			BaseTask left = operation.getLeft();
			BaseTask right = operation.getRight();
			StringBuilder buf = new StringBuilder();
			buf.append(describeNode(left)).append("_").append(operation.getOperator()).append("_")
			.append(describeNode(right));
			return buf.toString();
		} else if (node instanceof ComparisonExpression) {
			ComparisonExpression comparison = (ComparisonExpression) node;
			BaseTask left = comparison.getLeft();
			BaseTask right = comparison.getRight();
			StringBuilder buf = new StringBuilder();
			buf.append(describeNode(left)).append("_").append(comparison.getOperator()).append("_")
			.append(describeNode(right));
			return buf.toString();
		} else if (node instanceof LiteralExpression) { 
			// A non-constant literal yields an empty string, which buildName then leaves out.
			if (node.isConstant()) {
				ExpressionResult er = node.getResult();
				String ret = er.format((String) ExpressionResult.getDefault().getValue());

				return ret;
			}else
				return "";
		} else {
			return "";
		}      
	}

	/**
	 * Escape names.
	 *
	 * @param name the name
	 * @return the string
	 */
	private static String escapeName(String name) {
		String ret = "";

		for (int cc = 0; cc < name.length(); cc++) {
			// A character is kept as is if it is a name character or if ConfigUtil.skipsEscaping
			// accepts the text built so far; otherwise, ConfigUtil.intToString of its code is
			// added.
			if (ConfigUtil.isNameChar(name.charAt(cc)) || ConfigUtil.skipsEscaping(ret)) {
				ret += name.charAt(cc);
			} else { 
				ret += ConfigUtil.intToString(name.charAt(cc));
			}
		}

		return ret;
	}
}
