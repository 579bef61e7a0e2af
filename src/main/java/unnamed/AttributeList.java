/*
 * Stores an ordered list of attributes as three parallel Vectors of name, type and value, where
 * index i in each Vector belongs to one attribute. Adding appends to all three, removing deletes
 * the first entry whose name matches, and the getters return null rather than throwing when an
 * index or name is absent.
 */
package unnamed;

import java.util.Vector;

public class AttributeList implements Attributes {

	/**
	 * Must stay the same length as types and values, because every mutator changes all three at
	 * the same index.
	 */
	Vector names = new Vector();

	Vector types = new Vector();

	Vector values = new Vector();

	public AttributeList() {
	}

	public AttributeList(Attributes atts) {
		setAttributes(atts);
	}

	public void setAttributes(Attributes atts) {

		int len = atts.getLength();

		clear();

		for (int i = 0; i < len; i++) {
			addAttribute(atts.getName(i), atts.getType(i), atts.getValue2(i));
		}
	}

	public void addAttribute(String name, String type, String value) {

		names.addElement(name);
		types.addElement(type);
		values.addElement(value);
	}

	public void removeAttribute(String name) {

		// With duplicate names, only the first match is removed; a missing name gives -1 and
		// nothing changes.
		int i = names.indexOf(name);

		if (i >= 0) {
			names.removeElementAt(i);
			types.removeElementAt(i);
			values.removeElementAt(i);
		}
	}

	public void clear() {

		names.removeAllElements();
		types.removeAllElements();
		values.removeAllElements();
	}

	@Override
	public int getLength() {

		return names.size();
	}

	@Override
	public String getName(int i) {

		if (i < 0) {
			return null;
		}

		try {
			return (String) names.elementAt(i);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public String getType(int i) {

		if (i < 0) {
			return null;
		}

		try {
			return (String) types.elementAt(i);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public String getValue2(int i) {

		if (i < 0) {
			return null;
		}

		try {
			return (String) values.elementAt(i);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public String getType(String mName) {

		// indexOf gives -1 for an unknown name, which the index getter turns into null; a
		// duplicate name resolves to its first entry.
		return getType(names.indexOf(mName));
	}

	@Override
	public String getValue(String mName) {

		return getValue2(names.indexOf(mName));
	}

}
