package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.xtra.xfa.XFALocale;

import java.util.Locale;

/**
 * The locales of the localeSet packet and the default locale.
 */
public class LocaleResolver implements CustomContext {

	public XFALocale addLocale(String name) {
		throw new UnsupportedOperationException();
	}

	public XFALocale getLocale(String name) {
		throw new UnsupportedOperationException();
	}

	public void setDefaultLocale(Locale locale) {
		throw new UnsupportedOperationException();
	}
}
