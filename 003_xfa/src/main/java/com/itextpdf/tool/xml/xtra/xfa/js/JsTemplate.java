package com.itextpdf.tool.xml.xtra.xfa.js;

/**
 * The "template" script object used when the form root is not named "template".
 */
public class JsTemplate extends JsNode {

	public JsTemplate(JsXfa xfa) {
		super("template", xfa);
	}
}
