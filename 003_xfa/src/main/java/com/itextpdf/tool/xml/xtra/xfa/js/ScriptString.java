package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;

/**
 * A script and its XFA content type (JavaScript or FormCalc).
 */
public class ScriptString {

	private final String script;
	private final String contentType;

	public ScriptString(String script, String contentType) {
		this.script = script;
		this.contentType = contentType;
	}

	public static ScriptString createScriptString(FormNode scriptNode) {
		throw new UnsupportedOperationException();
	}
}
