package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.Tag;

import java.util.Map;

/**
 * The <code>&lt;keep&gt;</code> settings of a container: intact ("none", "contentArea" or
 * "pageArea"), next and previous. An absent attribute is "none".
 */
public class KeepConditions {

	private final String intact;
	private final String next;
	private final String previous;

	public KeepConditions(Tag keep) {
		Map<String, String> attributes = keep.getAttributes();
		intact = valueOf(attributes, "intact");
		next = valueOf(attributes, "next");
		previous = valueOf(attributes, "previous");
	}

	private static String valueOf(Map<String, String> attributes, String name) {
		String value = attributes != null ? attributes.get(name) : null;
		return value != null && value.length() > 0 ? value : "none";
	}

	public String getIntact() {
		return intact;
	}

	public String getNext() {
		return next;
	}

	public String getPrevious() {
		return previous;
	}
}
