package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfString;

import org.mozilla.javascript.NativeObject;

/**
 * Entry of doc.dataObjects: one embedded file, with its name and the file name of its
 * specification (path) as read-only properties.
 */
public class JsDataObject extends NativeObject {

	public JsDataObject(String name, PdfDictionary fileSpec) {
		defineProperty("name", name, READONLY);
		PdfString path = fileSpec.getAsString(PdfName.UF) != null ? fileSpec.getAsString(PdfName.UF) : fileSpec.getAsString(PdfName.F);
		defineProperty("path", path != null ? path.toUnicodeString() : null, READONLY);
	}
}
