/*
 * Abstract Element subtype that only passes the form node, rectangle and document on to Element,
 * adding no state or behavior.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

public abstract class BoxModelElement extends Element {
	
		public BoxModelElement(FormNode elementTag, XFARectangle elementRec, Document document){
			super(elementTag, elementRec, document);
		}
}
