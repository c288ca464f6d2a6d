package com.itextpdf.tool.xml.css;

import com.itextpdf.tool.xml.Tag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * CSS inheritance for XFA rich text (the XHTML inside exData and data values). Every tag inherits
 * from its parent; box properties, which CSS does not inherit, stay on the element that sets
 * them.
 */
public class XfaCssInheritanceRules implements CssInheritanceRules {

	private static final String[] NOT_INHERITED_PREFIXES = {"margin", "padding", "border", "background",
			"outline", "page-break", "min-", "max-", "counter-"};

	private static final Set<String> NOT_INHERITED = new HashSet<String>(Arrays.asList("width", "height",
			"display", "float", "clear", "position", "top", "right", "bottom", "left", "vertical-align",
			"overflow", "clip", "z-index", "content", "table-layout", "unicode-bidi"));

	public boolean inheritCssTag(String tag) {
		return true;
	}

	public boolean inheritCssSelector(Tag tag, String key) {
		if (NOT_INHERITED.contains(key)) {
			return false;
		}
		for (String prefix : NOT_INHERITED_PREFIXES) {
			if (key.startsWith(prefix)) {
				return false;
			}
		}
		return true;
	}
}
