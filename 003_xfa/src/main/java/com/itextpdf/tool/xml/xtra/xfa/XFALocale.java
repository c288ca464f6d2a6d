package com.itextpdf.tool.xml.xtra.xfa;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One locale of the XFA localeSet packet: names, symbols and picture patterns. All returned
 * objects are live, so the locale is filled through them. Until then they hold Java's values for
 * the same language and country.
 */
public class XFALocale {

	private final Locale locale;
	private final DateFormatSymbols dateFormatSymbols;
	private final DecimalFormatSymbols decimalFormatSymbols;
	private final Map<String, String> datePattern = new HashMap<String, String>();
	private final Map<String, String> timePattern = new HashMap<String, String>();
	private final Map<String, String> numberPattern = new HashMap<String, String>();

	/**
	 * @param name XFA locale name such as "en_US"; null gives the root locale
	 */
	public XFALocale(String name) {
		String[] parts = (name == null ? "" : name).split("[_-]");
		locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		dateFormatSymbols = DateFormatSymbols.getInstance(locale);
		decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
	}

	public Locale getLocale() {
		return locale;
	}

	public Map<String, String> getDatePattern() {
		return datePattern;
	}

	public Map<String, String> getTimePattern() {
		return timePattern;
	}

	public Map<String, String> getNumberPattern() {
		return numberPattern;
	}

	public DateFormatSymbols getDateFormatSymbols() {
		return dateFormatSymbols;
	}

	public DecimalFormatSymbols getDecimalFormatSymbols() {
		return decimalFormatSymbols;
	}
}
