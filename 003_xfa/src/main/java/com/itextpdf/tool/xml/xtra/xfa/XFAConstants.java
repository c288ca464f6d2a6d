package com.itextpdf.tool.xml.xtra.xfa;

import com.itextpdf.text.Font;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Constants shared by the flattener.
 */
public final class XFAConstants {

	/**
	 * Typeface of text whose font cannot be resolved; XFA's default typeface is Courier.
	 */
	public static final Font.FontFamily DEFAULT_FONTFAMILY = Font.FontFamily.COURIER;

	/**
	 * Line height as a multiple of the font size.
	 */
	public static final float DEFAULT_LEADING_MULTIPLIER = 1.2f;

	/**
	 * Attributes that place or size a container; their measurements are converted to points
	 * while parsing.
	 */
	public static final Set<String> POSITIONAL_ALL = Collections.unmodifiableSet(new HashSet<String>(
			Arrays.asList("x", "y", "w", "h", "minW", "maxW", "minH", "maxH")));

	private XFAConstants() {
	}
}
