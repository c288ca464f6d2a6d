package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

/**
 * Widget of <code>&lt;ui&gt;&lt;button&gt;</code>.
 */
public class ButtonElement extends UiElement {

	public ButtonElement(FormNode elementTag, XFARectangle elementRec, Document document, ContentElement contentElement) {
		super(elementTag, elementRec, document, contentElement);
		if (contentElement instanceof IContentTextElement) {
			XFARectangle rec = elementRec.clone();
			applyMargins(rec);
			((IContentTextElement) contentElement).createColumnText(rec);
		}
	}

	/**
	 * A button shows its caption, so its value text is not inset by the border.
	 */
	@Override
	protected boolean isTextWidget() {
		return false;
	}
}
