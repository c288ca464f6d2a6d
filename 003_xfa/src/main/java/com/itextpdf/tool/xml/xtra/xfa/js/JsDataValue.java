package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;

import java.util.Map;

public class JsDataValue extends JsNode {

	/**
	 * Shared prototype for all data values.
	 */
	protected static JsDataValue dataValueJsObject = new JsDataValue("dataValue");

	protected String name;
	
	/**
	 * Create a dataValue prototype JsNode
	 * 
	 * @param className
	 */
	public JsDataValue(String className) {
		super(className);
		// Used as a value (FormCalc's $record.a), a data value gives its value as a field its rawValue.
		defineProperty("rawValue", JsDataValue.class, READONLY);
	}

	public Object getRawValue() {
		return getProperty("value");
	}

	/**
	 * Create a dataValue DOM element with the given name and value
	 * 
	 * @param name
	 * @param value
	 * @param parent
	 */
	public JsDataValue(String name, String value, JsNode parent) {
		super(parent);
		this.setPrototype(dataValueJsObject);
		this.name = name;
		defineProperty("name", name);
		defineProperty("value", value);
	}
	public JsDataValue(DataTag tag, JsNode parent) {
		super(parent);
		this.setPrototype(dataValueJsObject);
		this.name = tag.getName();
		defineProperty("name", tag.getName());
		// An empty text value is stored as null, so scripts see null instead of "".
		defineProperty("value", tag.getValue().length() == 0 ? null : tag.getValue());
		
		// Attributes become child data values, named after the attribute.
		for (Map.Entry<String, String> attr : tag.getAttributes().entrySet()) {
			addChild(new JsDataValue(attr.getKey(), attr.getValue(), this));
		}
	}
	
	@Override
	public String retrieveName() {
		String name = getStringProperty("name");
		if (name == null) {
			name = this.name;
		}
		return name;
	}
}
