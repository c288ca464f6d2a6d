package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.formcalc.FormCalc2JavaScriptConverter;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;

/**
 * A script and its XFA content type (JavaScript or FormCalc).
 */
public class ScriptString {

	/**
	 * FormCalc; also what a script without a content type is written in.
	 */
	public static final String FORMCALC = "application/x-formcalc";

	private final String script;
	private final String contentType;

	public ScriptString(String script, String contentType) {
		this.script = script;
		this.contentType = contentType;
	}

	/**
	 * The script of a &lt;script&gt; node, or null when there is no node or no text.
	 */
	public static ScriptString createScriptString(FormNode scriptNode) {
		if (scriptNode == null) {
			return null;
		}
		String script = scriptNode.retrieveValue();
		return script != null ? new ScriptString(script, scriptNode.retrieveAttribute("contentType")) : null;
	}

	/**
	 * The script as JavaScript: FormCalc is converted (a script with no statements gives "").
	 */
	public String getJavaScript() {
		if (contentType == null || FORMCALC.equals(contentType)) {
			String javaScript = FormCalc2JavaScriptConverter.convert(script);
			return javaScript != null ? javaScript : "";
		}
		return script;
	}
}
