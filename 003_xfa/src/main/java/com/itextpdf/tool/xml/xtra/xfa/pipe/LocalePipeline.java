/*
 * Reads XFA locale definitions from parser events into XFALocale objects held by a LocaleResolver,
 * which init creates and stores in the worker context. Opening a locale element registers a new
 * locale under its name attribute and makes it current. content stores non-blank text on template
 * tags. As each child group of the locale closes, the texts already collected from its children
 * are copied into the current locale's date symbols, number symbols or pattern maps. Closing the
 * locale ends it, so groups closed outside a locale are ignored, and every event is passed on
 * unchanged.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.xtra.xfa.XFALocale;
import com.itextpdf.tool.xml.xtra.xfa.resolver.LocaleResolver;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;

public class LocalePipeline extends AbstractPipeline<LocaleResolver> {

	/**
	 * Non-null only between the open and close of a locale element; close uses it as the gate for
	 * storing values.
	 */
	private XFALocale currentLocale;
	private Locale defaultLocale;
	
	public LocalePipeline(Pipeline<?> next, Locale defaultLocale) {
		super(next);
		this.defaultLocale = defaultLocale;
	}
	
	
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po)
			throws PipelineException {
		String tag = t.getName();
		LocaleResolver localeResolver = getLocalContext(context);
		if ("locale".equalsIgnoreCase(tag)) {
			currentLocale = localeResolver.addLocale(t.getAttributes().get("name"));
		}
		return getNext();
	}
	
	public Pipeline<?> content(WorkerContext context, Tag t, String content,
			ProcessObject po) throws PipelineException {
		// Whitespace-only text is dropped, but kept text is stored untrimmed; close later reads
		// only the first stored string of each child.
		if (t instanceof XFATemplateTag && content.trim().length() > 0) {
			((XFATemplateTag)t).addContent(content);
		}
		return getNext();
	}
	
	/**
	 * When a close tag is reached inside a locale, the collected names, patterns and symbols
	 * are stored in the current locale.
	 */
	public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po)
			throws PipelineException {
		// Children close before their parent, so when a group such as monthNames closes, each
		// child's text has already been added.
		if (currentLocale != null) {
			String tag = t.getName();
			if ("locale".equalsIgnoreCase(tag)) {
				currentLocale = null;
			}
			else {
				if ("monthNames".equalsIgnoreCase(tag)) {
					// A group with fewer than 12 children with text leaves trailing null entries;
					// extra children are ignored.
					String months[] = collectStringValues(t, 12);
					String abbrAtt = t.getAttributes().get("abbr");
					if ("1".equals(abbrAtt)) { //abbreviated
						currentLocale.getDateFormatSymbols().setShortMonths(months);
					}
					else {
						currentLocale.getDateFormatSymbols().setMonths(months);
					}
				}
				else if ("dayNames".equalsIgnoreCase(tag)) {
					String days[] = collectStringValues(t, 7);
					// DateFormatSymbols weekday arrays are indexed by the Calendar day constants,
					// which start at 1, so index 0 is padding and the seven names fill indices 1
					// to 7.
					String[] days8 = new String[8];
					days8[0] = "";
					System.arraycopy(days, 0, days8, 1, 7);
					String abbrAtt = t.getAttributes().get("abbr");
					if ("1".equals(abbrAtt)) { //abbreviated
						currentLocale.getDateFormatSymbols().setShortWeekdays(days8);
					}
					else {
						currentLocale.getDateFormatSymbols().setWeekdays(days8);
					}
				}
				else if ("meridiemNames".equalsIgnoreCase(tag)) {
					String[] meridiemNames = collectStringValues(t, 2);
					currentLocale.getDateFormatSymbols().setAmPmStrings(meridiemNames);
				}
				else if ("eraNames".equalsIgnoreCase(tag)) {
					String[] eraNames = collectStringValues(t, 2);
					currentLocale.getDateFormatSymbols().setEras(eraNames);
				}
				else if ("datePatterns".equalsIgnoreCase(tag)) {
					collectNamedValues(t, currentLocale.getDatePattern());
				}
				else if ("timePatterns".equalsIgnoreCase(tag)) {
					collectNamedValues(t, currentLocale.getTimePattern());
				}
				else if ("numberPatterns".equalsIgnoreCase(tag)) {
					collectNamedValues(t, currentLocale.getNumberPattern());
				}
				else if ("numberSymbols".equalsIgnoreCase(tag)) {
					// Only the first character of each value is used, and only the grouping and
					// decimal names are applied; other names are skipped.
					for (Tag child: t.getChildren()) {
						XFATemplateTag contentTag = (child instanceof XFATemplateTag ?  (XFATemplateTag)child : null);
						if (contentTag != null && contentTag.getContent().size() > 0) {
							String valueName = contentTag.getAttributes().get("name");
							String separator = contentTag.getContent().get(0);
							if (separator.length() > 0 && valueName != null) {
								if (valueName.equals("grouping")) { // grouping symbol
									currentLocale.getDecimalFormatSymbols().setGroupingSeparator(separator.charAt(0));
								}
								else if (valueName.equals("decimal")) {
									currentLocale.getDecimalFormatSymbols().setDecimalSeparator(separator.charAt(0));
								}
									
							}							
						}
					}
				}
				else if ("currencySymbols".equalsIgnoreCase(tag)) {
					for (Tag child: t.getChildren()) {
						XFATemplateTag contentTag = (child instanceof XFATemplateTag ?  (XFATemplateTag)child : null);
						if (contentTag != null && contentTag.getContent().size() > 0) {
							String valueName = contentTag.getAttributes().get("name");
							String value = contentTag.getContent().get(0);
							// The loop stops at the first symbol entry, so an isoname entry after
							// it is not applied; an isoname that is not a known ISO 4217 code
							// makes Currency.getInstance throw IllegalArgumentException.
							if (valueName.equals("symbol")) {
								currentLocale.getDecimalFormatSymbols().setCurrencySymbol(value);
								break;
							}
							else if (valueName.equals("isoname")) {
								currentLocale.getDecimalFormatSymbols().setCurrency(Currency.getInstance(value));
							}
						}
					}
				}
			}
		}
		return getNext();
		
	}
	
	public Pipeline<?> init(WorkerContext context)
			throws PipelineException {
		// A new resolver is made on every init, so locales from an earlier run are not carried
		// over.
		LocaleResolver localeResolver = new LocaleResolver();
		localeResolver.setDefaultLocale(defaultLocale);
		context.put(getContextKey(), localeResolver);
		return super.init(context);
	}
	
	/**
	 * Fills a fixed-size array in child order with the first content string of each template child
	 * that has content, and stops once expectedSize values are found; for example, 7 children with
	 * text and expectedSize 12 give nulls at indices 7 to 11.
	 */
	private String[] collectStringValues(Tag t, int expectedSize) {
		String values[] = new String[expectedSize];
		int index = 0;
		for (Tag child: t.getChildren()) {
			XFATemplateTag contentTag = (child instanceof XFATemplateTag ?  (XFATemplateTag)child : null);
			if (contentTag != null && contentTag.getContent().size() > 0) {
				values[index] = contentTag.getContent().get(0);
				index++;
			}
			if (index >= expectedSize) {
				break;
			}
		}
		return values;
	}
	
	/**
	 * Stores each child's first content string under its name attribute; children without a name
	 * are skipped, and a repeated name overwrites the earlier value.
	 */
	private void collectNamedValues(Tag t, Map<String, String> values) {
		for (Tag child: t.getChildren()) {
			XFATemplateTag contentTag = (child instanceof XFATemplateTag ? (XFATemplateTag) child: null);
			if (contentTag != null && contentTag.getContent() != null && contentTag.getContent().size() > 0) {
				String valueName = contentTag.getAttributes().get("name");
				if (valueName != null) {
					values.put(valueName, contentTag.getContent().get(0));
				}
			}
		}
	}
}
