package com.itextpdf.tool.itextdoc.codestyler;

import com.itextpdf.text.Element;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Turns a source listing into iText elements, appending them to the given list rather than
 * replacing its contents.
 */
public interface CodeStyler {

	/**
	 * Adds the content element to the list of itext <code>Element</code> objects.
	 * @param text the code to style
	 * @param elements the list the styled elements are added to
	 * @throws IOException when reading the code fails
	 */
	void apply(Reader text, List<Element> elements) throws IOException;

}
