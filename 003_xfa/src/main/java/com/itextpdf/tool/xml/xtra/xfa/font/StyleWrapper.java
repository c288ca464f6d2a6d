package com.itextpdf.tool.xml.xtra.xfa.font;

/**
 * Mutable holder of a font style and its name, passed in and read back after a font lookup.
 */
public class StyleWrapper {

	private int style;
	private String styleName;

	public int getStyle() {
		return style;
	}

	public StyleWrapper setStyle(int style) {
		this.style = style;
		return this;
	}

	public StyleWrapper setStyleName(String styleName) {
		this.styleName = styleName;
		return this;
	}
}
