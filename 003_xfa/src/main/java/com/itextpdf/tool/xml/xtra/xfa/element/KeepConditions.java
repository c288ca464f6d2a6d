package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.Tag;

/**
 * The <code>&lt;keep&gt;</code> settings of a container.
 */
public class KeepConditions {

	public KeepConditions(Tag keep) {
		throw new UnsupportedOperationException();
	}

	public String getIntact() {
		throw new UnsupportedOperationException();
	}

	public String getNext() {
		throw new UnsupportedOperationException();
	}

	public String getPrevious() {
		throw new UnsupportedOperationException();
	}
}
