package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.codec.Base64;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pipeline for <code>document</code> tags. It will parse the base 64 encoded PDF in a
 * <code>chunk</code> and set a reader for it on the flattener context.
 */
public class PdfPipeline extends AbstractPipeline<FlattenerContext> {
	static final Logger logger = LoggerFactory.getLogger(PdfPipeline.class);

	protected final FlattenerContext flattenerContext;

	public PdfPipeline(Pipeline<?> next, FlattenerContext flattenerContext) {
		super(next);
		this.flattenerContext = flattenerContext;
	}
	
	public Pipeline<?> init(WorkerContext context) throws PipelineException{
		context.put(getContextKey(), flattenerContext);
		return super.init(context);
	}
	
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		//Do nothing here and let super open the tag.
		return super.open(context, t, po);
	}

	public Pipeline<?> content(WorkerContext ctx, Tag currentTag, String text, ProcessObject po) throws PipelineException {
		//only decode chunk content directly inside a document tag
		try{
			if("chunk".equalsIgnoreCase(currentTag.getName()) 
					&& currentTag.getParent() != null
					&& "document".equalsIgnoreCase(currentTag.getParent().getName()))
			{
				flattenerContext.setReader(new PdfReader(new ByteArrayInputStream(Base64.decode(text))));
			}
		}
		catch (IOException ioexc) {
			if(logger.isErrorEnabled()) {
				logger.error("", ioexc);
			}
			throw new PipelineException(ioexc);
		}
		return super.content(ctx, currentTag, text, po);
	}
	
	public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		return super.close(context, t, po);
	}
}
