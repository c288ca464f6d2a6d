/*
 * Builds a tree of JsNode objects from an XML snippet, so drawers can read attributes, children
 * and text without a whole form DOM. The constructor copies each element's attributes into a map
 * and recurses into child elements, passing itself as their parent. It also keeps the element's
 * non-blank text as its value. Lookups by name scan the children in document order, and find
 * chains them along a slash path. Presence alone decides visibility.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a form node read from a snippet of template XML, for drawing elements without the
 * whole form DOM.
 */
public class TestNode extends JsNode {

	private final String name;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final List<FormNode> children = new ArrayList<FormNode>();
	private final TestNode parentNode;
	/**
	 * Stays null when the element has no non-blank text; text that is only whitespace between tags
	 * is ignored.
	 */
	private String value;

	private TestNode(org.w3c.dom.Element element, TestNode parentNode) {
		super(element.getTagName());
		this.name = element.getTagName();
		this.parentNode = parentNode;
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node a = element.getAttributes().item(i);
			attributes.put(a.getNodeName(), a.getNodeValue());
		}
		// Children keep document order, which retrieveChild relies on to return the first match.
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				children.add(new TestNode((org.w3c.dom.Element) n, this));
			} else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) {
				value = n.getNodeValue();
			}
		}
	}

	/**
	 * The default factory is not namespace aware, so tag names are matched exactly as written in
	 * the snippet. The document element becomes the root, with a null parent.
	 */
	public static TestNode parse(String xml) throws Exception {
		return new TestNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement(), null);
	}

	/**
	 * @param path child names separated by '/'
	 */
	public TestNode find(String path) {
		// Each step takes the first child of that name. A missing step gives null, and the next
		// step then throws NullPointerException. The cast holds because every child is built as a
		// TestNode.
		FormNode n = this;
		for (String step : path.split("/")) {
			n = n.retrieveChild(step);
		}
		return (TestNode) n;
	}

	@Override
	public FormNode retrieveChild(String childName) {
		List<FormNode> found = retrieveChildren(childName);
		// Returns the first match in document order, or null when there is none.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public List<FormNode> retrieveChildren() {
		// Returns the live list, so changes made by callers alter this node's children.
		return children;
	}

	@Override
	public List<FormNode> retrieveChildren(String childName) {
		// A new list is built on each call and is empty when no child has that name.
		List<FormNode> found = new ArrayList<FormNode>();
		for (FormNode child : children) {
			if (child.retrieveName().equals(childName)) {
				found.add(child);
			}
		}
		return found;
	}

	@Override
	public String retrieveName() {
		return name;
	}

	@Override
	public Map<String, String> retrieveAttributes() {
		return attributes;
	}

	@Override
	public String retrieveAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	@Override
	public FormNode retrieveParent() {
		return parentNode;
	}

	@Override
	public String retrieveValue() {
		return value;
	}

	@Override
	public List<String> retrieveContent() {
		// Returns a one-element list even when value is null.
		return Collections.singletonList(value);
	}

	@Override
	public boolean isHidden() {
		// Only presence="hidden" counts; an absent attribute or any other value leaves the node
		// visible.
		return "hidden".equals(attributes.get("presence"));
	}

	@Override
	public String getClassName() {
		return name;
	}
}
