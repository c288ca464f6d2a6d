package com.itextpdf.tool.xml.xtra.xfa.resolver;

/**
 * A parsed usehref value: file path and the SOM expression after '#'.
 */
public class HrefReference {

	public HrefReference(String useHref) {
		throw new UnsupportedOperationException();
	}

	public String getPath() {
		throw new UnsupportedOperationException();
	}

	public SomExpression getSomExpression() {
		throw new UnsupportedOperationException();
	}
}
