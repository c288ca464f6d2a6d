package com.itextpdf.tool.xml.xtra.xfa.tags;

import com.itextpdf.tool.xml.html.TagProcessorFactory;

/**
 * Tag processors for XFA rich text.
 */
public class RichTextTags {

	public static TagProcessorFactory getRichTextTagProcessorFactory() {
		throw new UnsupportedOperationException();
	}
}
