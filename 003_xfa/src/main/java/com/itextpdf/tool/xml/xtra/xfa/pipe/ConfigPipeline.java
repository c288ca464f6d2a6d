package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.xtra.xfa.resolver.ConfigResolver;

/**
 * Handles the Config part of the form.xml
 *
 */
public class ConfigPipeline extends AbstractPipeline<ConfigResolver>{
	
	/**
	 * reference to the root tag of the config part
	 */
	private Tag configRoot;
	
	/**
	 * reference to the present tag
	 */
	private Tag presentNode;
	
	/**
	 * reference to the acrobat tag
	 */
	private Tag acrobatNode;
	
	/**
	 * reference to the common tag
	 */
	private Tag acrobatCommonNode;

	/**
	 * Creates a new ConfigPipeline
	 * @param next
	 */
	public ConfigPipeline(Pipeline next) {
		// Events pass on to next unchanged; this pipeline only records tag references and the
		// locale.
		super(next);
	}

	@Override
	public Pipeline<?> init(WorkerContext context) throws PipelineException {
		// A new ConfigResolver is stored under this pipeline's key on every init, so content()
		// reads and writes the one for the current run; the tag references start afresh too.
		configRoot = presentNode = acrobatNode = acrobatCommonNode = null;
		ConfigResolver configResolver = new ConfigResolver();
		context.put(getContextKey(), configResolver);
		return super.init(context);
	}

	@Override
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		String tagName = t.getName();
		// Only the first config tag becomes the root; present and acrobat are matched only as its
		// direct children.
		if ("config".equals(tagName) && configRoot == null){
			configRoot = t;
		}
		else if("present".equals(tagName) && t.getParent() == configRoot){
			presentNode = t;
		}
		else if ("acrobat".equals(tagName) && t.getParent() == configRoot){
			acrobatNode = t;
		}
		else if("common".equals(tagName) && t.getParent() == acrobatNode){
			acrobatCommonNode = t;
		}
		return getNext();
	}

	@Override
	public Pipeline<?> content(WorkerContext ctx, Tag currentTag, String text, ProcessObject po) throws PipelineException {
		// Only a locale directly under acrobat/common sets the default locale; if the text arrives
		// in several pieces, the last piece wins.
		if ("locale".equals(currentTag.getName()) && currentTag.getParent() == acrobatCommonNode){
			ConfigResolver configResolver = getLocalContext(ctx);
			configResolver.setDefaultAcrobatLocale(text);
		}
		return super.content(ctx, currentTag, text, po);
	}
	
}
