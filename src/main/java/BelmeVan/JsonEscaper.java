package BelmeVan;

/**
 * Escapes Json properties.
 */
class JsonEscaper {

	/**
	 * Escapes json.
	 *
	 * @param str the str
	 * @return the string
	 */
	public static String escape(String str) {
		// A null input returns null.
		if (null == str) {
			return str;
		} else {
			StringBuffer ret = new StringBuffer(str.length());
			escapeInto(str, ret);
			return ret.toString();
		}
	}

	/**
	 * Escape json into string buffer.
	 *
	 * @param str the str
	 * @param ret the return buffer
	 */
	public static void escapeInto(String str, StringBuffer ret) {
		// A null string or buffer appends nothing.
		if ((null == str) || (null == ret)) {
			return;
		} else {
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch == '\"') {
					ret.append("\\\"");
				} else if (ch == '\n') {
					ret.append("\\n");
				} else if (ch == '\r') {
					ret.append("\\r");
				} else if (ch == '\t') {
					ret.append("\\t");
				} else if (ch == '\b') {
					ret.append("\\b");
				} else if (ch == '\f') {
					ret.append("\\f");
				} else if (ch == '/') {
					ret.append("\\/");
				} else if (ch == '\\') {
					ret.append("\\\\");
				} else if (ch < 0x20) {
					ret.append(String.format("\\u%04x", (int) ch));
				} else {
					ret.append(ch);
				}
			}
			return;
		}
	}
}
