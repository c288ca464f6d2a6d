package com.itextpdf.tool.xml.xtra.xfa.js;

public class JsForm extends JsNode {
	
	/**
	 * A plain JsNode named "form" serves as the shared prototype for every form node.
	 */
	protected static JsNode formJsObject = new JsNode("form");

	/**
	 * Create a form JsNode under the given xfa node
	 * 
	 * @param xfa
	 */
	public JsForm(JsXfa xfa) {
		super(xfa);
		this.setPrototype(formJsObject);						
	}

	
}
