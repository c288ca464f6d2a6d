package com.itextpdf.tool.xml.xtra.xfa.tags;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;

import java.util.List;
import java.util.Map;

/**
 * Node of the XFA data DOM.
 */
public class DataTag extends Tag {

	private JsNode node;
	private String value;
	private boolean fictive;
	private String canonizationPattern;

	public DataTag(String name) {
		super(name);
	}

	public DataTag(String name, Map<String, String> attributes) {
		super(name, attributes);
	}

	public DataTag(String name, String value) {
		super(name);
		this.value = value;
	}

	public static DataTag createEmpty() {
		throw new UnsupportedOperationException();
	}

	public JsNode getNode() {
		return node;
	}

	public void setNode(JsNode node) {
		this.node = node;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<Element> getRichText() {
		throw new UnsupportedOperationException();
	}

	public void addRichTextList(List<Element> richText) {
		throw new UnsupportedOperationException();
	}

	public boolean isFictive() {
		return fictive;
	}

	public void setFictive() {
		fictive = true;
	}

	public String getCanonizationPattern() {
		return canonizationPattern;
	}

	public void setCanonizationPattern(String canonizationPattern) {
		this.canonizationPattern = canonizationPattern;
	}

	public void addUsedBy(XFATemplateTag templateTag) {
		throw new UnsupportedOperationException();
	}

	public void removeUsedBy(XFATemplateTag templateTag) {
		throw new UnsupportedOperationException();
	}

	public boolean isUsedBy(XFATemplateTag templateTag) {
		throw new UnsupportedOperationException();
	}

	public boolean isUsedByAnyoneExcept(XFATemplateTag templateTag, XFATemplateTag exceptTag) {
		throw new UnsupportedOperationException();
	}
}
