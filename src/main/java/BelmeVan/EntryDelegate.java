/*
 * Presents one ValueEntry as a single-entry EntryRange: its name and text come from that entry,
 * which is both first and last.
 */
package BelmeVan;

class EntryDelegate extends EntryRange {
	private ValueEntry delegate;

	public EntryDelegate(ValueEntry delegate) {
		this.delegate = delegate;
	}

	public String getName() {
		return delegate.getName();
	}

	public String getText() {
		return delegate.getText();
	}

	public int size() {
		return 1;
	}

	public ValueEntry first() {
		return delegate;
	}

	public ValueEntry last() {
		return delegate;
	}
}
