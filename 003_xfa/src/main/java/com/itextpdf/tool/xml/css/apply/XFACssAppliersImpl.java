package com.itextpdf.tool.xml.css.apply;

import com.itextpdf.tool.xml.html.CssAppliersImpl;

/**
 * CSS appliers of XFA rich text; a clone stays of this type.
 */
public class XFACssAppliersImpl extends CssAppliersImpl {

	@Override
	protected CssAppliersImpl getClonedObject() {
		return new XFACssAppliersImpl();
	}
}
