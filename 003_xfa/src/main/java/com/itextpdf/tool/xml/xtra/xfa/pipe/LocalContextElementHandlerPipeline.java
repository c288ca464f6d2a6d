/*
 * Collects the iText Elements that earlier pipelines put into the ProcessObject into a list kept
 * in the worker context. init stores a new empty list, and each open, content and close drains the
 * ProcessObject into it before deferring to the base class. The pipelines that own the chain read
 * the list back through getLocalContext after the rich text ends.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.Writable;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.pipeline.WritableElement;
import com.itextpdf.tool.xml.pipeline.ctx.ObjectContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A pipeline to parse a html dom and convert it into a list of elements
 *
 */
public class LocalContextElementHandlerPipeline extends AbstractPipeline<ObjectContext<List<Element>>>{

	public LocalContextElementHandlerPipeline(Pipeline<?> next) {
		super(next);
	}
	
	@Override
	public Pipeline<?> init(WorkerContext context) throws PipelineException {
		// A new list on each init keeps the elements of one rich-text block out of the next.
		context.put(getContextKey(), new ObjectContext<List<Element>>(new ArrayList<Element>()));
		return super.init(context);
	}

	@Override
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		consume(po, getLocalContext(context).get());
		return super.open(context, t, po);
	}

	@Override
	public Pipeline<?> content(WorkerContext ctx, Tag currentTag, String text, ProcessObject po) throws PipelineException {
		consume(po, getLocalContext(ctx).get());
		return super.content(ctx, currentTag, text, po);
	}

	@Override
	public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		consume(po, getLocalContext(context).get());
		return super.close(context, t, po);
	}
	
	/**
	 * Polls until the ProcessObject is empty: the elements of each WritableElement are appended in
	 * order, and any other Writable is removed without being kept.
	 */
	private void consume(ProcessObject po, List<Element> list) {
		if (po.containsWritable()) {
        	Writable w = null;
        	while ((w = po.poll()) != null) {
        		if (w instanceof WritableElement) {
        			list.addAll(((WritableElement)w).elements());
        		}
        	}
        }
	}
}
