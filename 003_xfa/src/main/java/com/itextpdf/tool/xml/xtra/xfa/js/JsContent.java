package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.List;

public class JsContent extends JsNode {

	/**
	 * Create a text prototype JsContent
	 * 
	 * @param className
	 */
	public JsContent(String className) {
		super(className);
		setPrototype(nodeJsObject);
	}
	
	/**
	 * Create a JsContent DOM element corresponding to an XML DOM element
	 * 
	 * @param tag
	 * @param parent
	 * @param prototypeNode
	 */
	public JsContent(Tag tag, IJsObject parent, JsNode prototypeNode) {
		super(tag, parent, prototypeNode);
		String content = "";
		// The value is the first content string. It falls back to "" when the tag is not a
		// template tag or has no content.
		if (tag instanceof XFATemplateTag) {
			List<String> contents = ((XFATemplateTag)tag).getContent();
			if ((contents != null) && (contents.size() > 0)) {
				content = contents.get(0);
			}
		}		
		// Attribute 2 is Rhino DONTENUM, so value is hidden from for-in enumeration but still
		// readable.
		defineProperty("value", content, DONTENUM);
	}
	
	/**
	 * Builds a content node directly from a class name and value, without an XML element.
	 */
	public JsContent(String className, IJsObject parent, JsNode prototypeNode, String value) {
		super(new DataTag(className), parent, prototypeNode);
		defineProperty("value", value, DONTENUM);
	}
	
	
}
