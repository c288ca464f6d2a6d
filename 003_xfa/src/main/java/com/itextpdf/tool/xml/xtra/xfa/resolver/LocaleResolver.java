package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.xtra.xfa.XFALocale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The locales of the localeSet packet and the default locale.
 */
public class LocaleResolver implements CustomContext {

	private final Map<String, XFALocale> locales = new HashMap<String, XFALocale>();
	private Locale defaultLocale = Locale.US;

	/**
	 * Registers a new locale under its XFA name (such as "en_US") and returns it to be filled.
	 */
	public XFALocale addLocale(String name) {
		XFALocale locale = new XFALocale(name);
		locales.put(name, locale);
		return locale;
	}

	/**
	 * The locale of that name. A null or empty name, or "ambient", means the default locale. A
	 * locale that the packet does not hold is made from Java's values for it, and kept.
	 */
	public XFALocale getLocale(String name) {
		if (name == null || name.length() == 0 || "ambient".equals(name)) {
			name = defaultLocale.toString();
		}
		XFALocale locale = locales.get(name);
		if (locale == null) {
			locale = addLocale(name);
		}
		return locale;
	}

	public void setDefaultLocale(Locale locale) {
		defaultLocale = locale;
	}
}
