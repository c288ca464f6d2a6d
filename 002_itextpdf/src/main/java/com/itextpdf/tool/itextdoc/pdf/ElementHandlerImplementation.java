/*
 * Collects iText Elements from XMLWorker output, in the order they arrive, into a list that
 * getElements returns directly.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.ElementHandler;
import com.itextpdf.tool.xml.Writable;
import com.itextpdf.tool.xml.pipeline.WritableElement;

import java.util.ArrayList;
import java.util.List;

final class ElementHandlerImplementation implements ElementHandler {
	private List<Element> elems = new ArrayList<Element>();

	public void add(final Writable w) {
		// Writables of any other type are ignored.
		if (w instanceof WritableElement) {
			for (Element e : ((WritableElement) w).elements())
				this.elems.add(e);
		}
	}

	public List<Element> getElements() {
		return this.elems;
	}

}
