package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

/**
 * Base of the elements that show a value: text, image, line, arc, rectangle.
 */
public abstract class ContentElement extends Element {

	public ContentElement(FormNode elementTag, XFARectangle elementRec, Document document) {
		super(elementTag, elementRec, document);
	}
}
