package BelmeVan;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The CloneableList class
 */
public class CloneableList<T> extends ArrayList<T> implements DeepCloneable {

	/**
	 * Instantiates a new cloneable list.
	 */
	public CloneableList() {
		super();
	}

	/**
	 * Instantiates a new cloneable list with the given initial capacity.
	 *
	 * @param capacity the initial capacity
	 */
	public CloneableList(int capacity) {
		super(capacity);
	}

	/**
	 * Clones the list and the elements that implement DeepCloneable.
	 *
	 * @return the cloneable list
	 */
	public Object clone() {
		// The copy keeps size and order, and elements that are not DeepCloneable are shared with
		// the original list.
		CloneableList ret = new CloneableList(this.size());

		Iterator iter = this.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();

			if (obj instanceof DeepCloneable) {
				ret.add(((DeepCloneable)obj).clone());
			} else {
				ret.add(obj);
			}
		}

		return ret;
	}

	/**
	 * Remove at.
	 *
	 * @param index the index
	 */
	public void removeAt(int index) {
		// The int parameter makes this remove by position, never remove(Object), even for Integer
		// elements.
		remove(index);
	}
}
