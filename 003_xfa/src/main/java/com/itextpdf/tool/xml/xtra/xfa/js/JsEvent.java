/*
 * Event object handed to scripts, holding a settable newText string and a read-only target that is
 * built on first access as a JsDoc and reused afterwards.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

public class JsEvent extends NativeObject {

	private JsDoc jsDoc;
	private FlattenerContext flattenerContext;

	public JsEvent(FlattenerContext flattenerContext) {
		this.flattenerContext = flattenerContext;
		// newText starts empty and stays hidden from enumeration, here and when it is reset.
		defineProperty(this, "newText", "", DONTENUM);
		defineProperty("target", JsEvent.class, READONLY);
	}

	public void setNewText(String newText) {
		defineProperty(this, "newText", newText, DONTENUM);
	}
	
	public ScriptableObject getTarget() {
		if (jsDoc == null) {
			jsDoc = new JsDoc(flattenerContext);
		}
		return jsDoc;
	}

}
