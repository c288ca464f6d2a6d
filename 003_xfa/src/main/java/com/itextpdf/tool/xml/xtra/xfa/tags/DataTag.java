package com.itextpdf.tool.xml.xtra.xfa.tags;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Node of the XFA data DOM: its text value or rich text, its script node, whether it is fictive
 * (made up for a container that found no data), the templates bound to it and the picture its
 * value is written in.
 */
public class DataTag extends Tag {

	private JsNode node;
	private String value = "";
	private List<Element> richText;
	private final List<XFATemplateTag> usedBy = new ArrayList<XFATemplateTag>();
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

	/**
	 * Data without a parent, under a name that no template refers to.
	 */
	public static DataTag createEmpty() {
		return new DataTag(UUID.randomUUID().toString());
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

	/**
	 * @return the rich text elements, or null when the value is plain text
	 */
	public List<Element> getRichText() {
		return richText;
	}

	public void addRichTextList(List<Element> richText) {
		if (this.richText == null) {
			this.richText = new ArrayList<Element>();
		}
		this.richText.addAll(richText);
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

	/**
	 * Marks are counted: each add is undone by one remove.
	 */
	public void addUsedBy(XFATemplateTag templateTag) {
		usedBy.add(templateTag);
	}

	public void removeUsedBy(XFATemplateTag templateTag) {
		usedBy.remove(templateTag);
	}

	public boolean isUsedBy(XFATemplateTag templateTag) {
		return usedBy.contains(templateTag);
	}

	/**
	 * True when a template other than the two given is bound to this data.
	 */
	public boolean isUsedByAnyoneExcept(XFATemplateTag templateTag, XFATemplateTag exceptTag) {
		for (XFATemplateTag user : usedBy) {
			if (user != templateTag && user != exceptTag) {
				return true;
			}
		}
		return false;
	}
}
