package com.itextpdf.tool.xml.xtra.xfa.js;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * XFA node list seen by scripts: an array of nodes (so FormCalc's sum and concat take it like any
 * array) with item(), append and insert. Deleting an item closes the gap. A name the list itself
 * lacks is read and written on its first node, as "a.b" names the first b in XFA.
 */
public class RhinoJsNodeList extends NativeArray {

	/**
	 * Prototype of every list: item, append and insert as script functions.
	 */
	private static final ScriptableObject FUNCTIONS = new NativeObject();

	static {
		FUNCTIONS.defineFunctionProperties(new String[] { "item", "append", "insert" }, RhinoJsNodeList.class, DONTENUM);
	}

	public RhinoJsNodeList() {
		super(0);
		setPrototype(FUNCTIONS);
	}

	/**
	 * Returns the node at the index, or null outside the list.
	 */
	public Object item(int index) {
		return index >= 0 && index < getLength() ? get(index, this) : null;
	}

	public void append(JsTree node) {
		put((int) getLength(), this, node);
	}

	public void insert(int index, JsTree node) {
		for (int i = (int) getLength(); i > index; i--) {
			put(i, this, get(i - 1, this));
		}
		put(index, this, node);
	}

	/**
	 * Index of this very node (compared by reference), or -1.
	 */
	public int indexOfCompareReferences(JsTree node) {
		for (int i = 0; i < getLength(); i++) {
			if (get(i, this) == node) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the item; the following ones move down and the length drops by one.
	 */
	@Override
	public void delete(int index) {
		int length = (int) getLength();
		if (index < 0 || index >= length) {
			return;
		}
		for (int i = index; i < length - 1; i++) {
			put(i, this, get(i + 1, this));
		}
		put("length", this, length - 1);
	}

	@Override
	public Object get(String name, Scriptable start) {
		Scriptable first = super.has(name, start) ? null : firstHaving(name);
		return first != null ? ScriptableObject.getProperty(first, name) : super.get(name, start);
	}

	@Override
	public boolean has(String name, Scriptable start) {
		return super.has(name, start) || firstHaving(name) != null;
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		Scriptable first = super.has(name, start) ? null : firstHaving(name);
		if (first != null) {
			ScriptableObject.putProperty(first, name, value);
		} else {
			super.put(name, start, value);
		}
	}

	private Scriptable firstHaving(String name) {
		Object first = item(0);
		return first instanceof Scriptable && ScriptableObject.hasProperty((Scriptable) first, name)
				? (Scriptable) first : null;
	}
}
