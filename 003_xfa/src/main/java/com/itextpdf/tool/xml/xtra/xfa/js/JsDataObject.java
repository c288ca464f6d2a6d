package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.text.pdf.PdfDictionary;

import org.mozilla.javascript.NativeObject;

/**
 * Entry of doc.dataObjects: one embedded file.
 */
public class JsDataObject extends NativeObject {

	private final String name;
	private final PdfDictionary fileSpec;

	public JsDataObject(String name, PdfDictionary fileSpec) {
		this.name = name;
		this.fileSpec = fileSpec;
	}
}
