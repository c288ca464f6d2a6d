package com.itextpdf.tool.xml.xtra.xfa.tags;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.Span;
import com.itextpdf.tool.xml.html.TagProcessorFactory;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.xtra.xfa.bind.EmbeddedElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag processors for XFA rich text: xmlworker's HTML processors, with a span that may embed the
 * value of another object (<code>xfa:embed</code>).
 */
public class RichTextTags {

	/**
	 * A span with <code>xfa:embed</code> gives an {@link EmbeddedElement} in place of its text.
	 * <code>xfa:embedType</code> "uri" marks the value as a URI (the default is a SOM expression),
	 * and <code>xfa:embedMode</code> "raw" asks for the raw value (the default is the formatted one).
	 */
	static class EmbedSpan extends Span {

		@Override
		public List<Element> end(WorkerContext ctx, Tag tag, List<Element> currentContent) {
			String embed = tag.getAttributes().get("xfa:embed");
			if (embed == null) {
				return super.end(ctx, tag, currentContent);
			}
			EmbeddedElement embedded = new EmbeddedElement(embed);
			embedded.setUri("uri".equals(tag.getAttributes().get("xfa:embedType")));
			embedded.setRaw("raw".equals(tag.getAttributes().get("xfa:embedMode")));
			if (getCssAppliers() != null) {
				embedded.setFont(getCssAppliers().getChunkCssAplier().applyFontStyles(tag));
			}
			List<Element> result = new ArrayList<Element>();
			result.add(embedded);
			return result;
		}
	}

	public static TagProcessorFactory getRichTextTagProcessorFactory() {
		TagProcessorFactory factory = Tags.getHtmlTagProcessorFactory();
		factory.addProcessor(new EmbedSpan(), "span");
		return factory;
	}
}
