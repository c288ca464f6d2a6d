package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

/**
 * UI element for dateTimeEdit fields, which are handled as text widgets.
 */
public class DateTimeEditElement extends UiElement{
	
	public DateTimeEditElement(FormNode elementTag, XFARectangle elementRec, Document document) {
		// No content element is passed; isTextWidget returns true for this type.
		super(elementTag, elementRec, document, null);
	}

	protected boolean isTextWidget() {
		return true;
	}

}
