package com.itextpdf.tool.xml.xtra.xfa.font;

/**
 * Thrown when a PDF has no AcroForm, and so no XFA form to flatten.
 */
public class NoAcroFormFound extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoAcroFormFound() {
		super("The document has no AcroForm");
	}
}
