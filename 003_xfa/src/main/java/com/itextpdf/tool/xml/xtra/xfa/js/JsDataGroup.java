package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;

import java.util.Map;

public class JsDataGroup extends JsNode {

	/**
	 * Shared prototype for all data groups. The prototype constructor leaves its own prototype
	 * unset.
	 */
	protected static JsDataGroup dataGroupJsObject = new JsDataGroup("dataGroup");

	protected String name;
	
	/**
	 * Create a dataGroup prototype JsNode
	 * 
	 * @param className
	 */
	public JsDataGroup(String className) {
		super(className);
	}

	/*
	 * Create a dataGroup DOM element corresponding to a data XML DOM element
	 * 
	 * @param tag
	 * @param parent
	 */
	public JsDataGroup(DataTag tag, JsNode parent) {
		super(tag.getName(), parent);
		this.setPrototype(dataGroupJsObject);
		this.name = tag.getName();
		this.tag = tag;
		defineProperty("name", tag.getName());

		// Each XML attribute becomes a child data value. The xfa:dataNode attribute is skipped, so
		// it never shows up as a child.
		for (Map.Entry<String, String> attr : tag.getAttributes().entrySet()) {
			if (!"xfa:dataNode".equals(attr.getKey())) {
				addChild(new JsDataValue(attr.getKey(), attr.getValue(), this));
			}
		}
	}
	
	private JsDataGroup(String name, JsNode parent) {
		this(new DataTag(name), parent);
	}
	
	@Override
	public String retrieveName() {
		// fall back to the stored name when no name property is set
		String name = getStringProperty("name");
		if (name == null) {
			name = this.name;
		}
		return name;
	}
	@Override
	protected Object getPrototypeObject(String propertyName) {
		// no default prototype objects for children of dataGroup
		return null;
	}
}
