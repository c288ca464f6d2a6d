/*
 * Extends the HTML pipeline to remember the first tag it opens as the root and to give that root
 * no stack keeper. reset clears the root so the next document records its own.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.TagProcessor;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

public class XFAHtmlPipeline extends HtmlPipeline {
	
	protected Tag rootTag = null;
	
	public XFAHtmlPipeline(HtmlPipelineContext hpc, Pipeline<?> next) {
		super(hpc, next);
	}

	/**
	 * @see com.itextpdf.tool.xml.pipeline.html.HtmlPipeline#open(com.itextpdf.tool.xml.WorkerContext, com.itextpdf.tool.xml.Tag, com.itextpdf.tool.xml.ProcessObject)
	 */
	@Override
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		if (rootTag == null) {
			rootTag = t;
		}
		return super.open(context, t, po);
		
	}
	
	public void reset() {
		rootTag = null;
	}
	
	public Tag getRootTag() {
		return rootTag;
	}
	
	// the root tag gets no stack keeper
	protected void addStackKeeper(Tag t, HtmlPipelineContext hcc, TagProcessor tp){
		// This is an identity comparison, so only the exact root tag object is skipped.
		if (rootTag != t) {
			super.addStackKeeper(t, hcc, tp);
		}
	}
}
