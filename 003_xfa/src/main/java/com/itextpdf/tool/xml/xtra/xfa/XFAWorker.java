/*
 * Drives an XML parse of XFA content through a pipeline chain and builds a tree of XFATemplateTag
 * nodes in the shared worker context. startElement and endElement keep the context's current tag
 * in step with the document and pass each tag through every pipeline's open or close. When a
 * SomExpression and parent tag are given, they also splice the matched fragment into that parent
 * tag. The two static parse methods build a chain, run an XMLParser over a stream and then read
 * the results back. Template parsing returns the first tag opened. Rich-text parsing returns the
 * root tag and an element list, both read after the parse has returned.
 */
package com.itextpdf.tool.xml.xtra.xfa;

import com.itextpdf.text.Element;
import com.itextpdf.text.FontProvider;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.css.CssFilesImpl;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.css.XfaCssInheritanceRules;
import com.itextpdf.tool.xml.css.apply.XFAChunkCssApplier;
import com.itextpdf.tool.xml.css.apply.XFACssAppliersImpl;
import com.itextpdf.tool.xml.exceptions.LocaleMessages;
import com.itextpdf.tool.xml.exceptions.RuntimeWorkerException;
import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.ctx.ObjectContext;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.itextpdf.tool.xml.xtra.xfa.pipe.LocalContextElementHandlerPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.TemplateBuilderPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.XFAHtmlPipeline;
import com.itextpdf.tool.xml.xtra.xfa.resolver.SomExpression;
import com.itextpdf.tool.xml.xtra.xfa.tags.RichTextTags;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XFAWorker extends XMLWorker {
	static final Logger logger = LoggerFactory.getLogger(XFAWorker.class);
	
	/**
	 * Path of the fragment to pull in. It is null for a worker that parses a whole stream, and
	 * then startElement does no fragment matching.
	 */
	protected SomExpression somExpression;
	/**
	 * Tag that takes the matched fragment's attributes and children. When it is set, init skips
	 * pipeline initialization.
	 */
	protected Tag parentTag;
    /**
     * The matched fragment tag. It becomes the current tag again when an end element finds
     * parentTag current.
     */
    protected Tag currentFragmentTag;
    /**
     * First tag opened by this worker, which parseTemplatePart returns. It stays null if the
     * stream has no elements.
     */
    protected Tag rootParsedTag;
    
	public XFAWorker(Pipeline<?> pipeline) {
		super(pipeline, false);
	}
	
	public XFAWorker(Pipeline<?> pipeline, Tag parentTag, SomExpression somExpression) {
		this(pipeline);
		this.parentTag = parentTag;
		this.somExpression = somExpression;
	}

	/**
	 * Only when no parent tag is set, calls init on each pipeline of the chain, following the
	 * returned next pipeline until it gets null. Pipeline errors are wrapped in
	 * RuntimeWorkerException.
	 */
	public void init() {
        Pipeline<?> p = rootpPipe;
		if (parentTag == null) {
	        try {
	            while ((p = p.init(getLocalWC())) != null);
	        } catch (PipelineException e) {
	            throw new RuntimeWorkerException(e);
	        }
		}
    }
		
	@Override
	protected XFATemplateTag createTag(String tag, Map<String, String> attr, String ns) {
		return new XFATemplateTag(tag, attr, ns);
	}
	
	/**
	 * Does nothing, so the worker context is not released here; closeWorkerContext releases it.
	 */
	@Override
	public void close() {
	}
	
	public static WorkerContext getWorkerContext() {
		return getLocalWC();
	}
	
	public static void closeWorkerContext() {
		closeLocalWC();
	} 
    
    /**
     * Parses with a TemplateBuilderPipeline that has no next pipeline. Returns the first tag
     * opened, or null for a stream with no elements.
     */
    public static Tag parseTemplatePart(InputStream templateStream,	Charset charset) throws IOException, NoCustomContextException {
        TemplateBuilderPipeline pipeline = new TemplateBuilderPipeline(null);
        XFAWorker worker = new XFAWorker(pipeline);
        XMLParser parser = new XMLParser(false, worker);
        parser.parse(templateStream, charset);
        return worker.rootParsedTag;
    }

    public static class RichTextParseResult {
    	protected Tag richTextRootTag;
    	protected List<Element> richTextElements;
    	
		public RichTextParseResult(Tag richTextRootTag, List<Element> richTextElements) {
			this.richTextRootTag = richTextRootTag;
			this.richTextElements = richTextElements;
		}
		
		public Tag getRichTextRootTag() {
			return richTextRootTag;
		}
		
		public List<Element> getRichTextElements() {
			return richTextElements;
		}
    }
    
    /**
     * The chain runs CSS resolution first, then HTML handling with rich-text tag processors that
     * accept unknown tags. Last comes an element handler that collects the produced elements in
     * its local context.
     */
    public static RichTextParseResult parseRichTextPart(InputStream richTextStream,	FontProvider fontProvider, Charset charset) 
    		throws IOException, NoCustomContextException, PipelineException {
        
        CssAppliers cssAppliers = new XFACssAppliersImpl();
		cssAppliers.setChunkCssAplier(new XFAChunkCssApplier(fontProvider));
        HtmlPipelineContext hpc = new HtmlPipelineContext(cssAppliers);
        hpc.setAcceptUnknown(true).setTagFactory(RichTextTags.getRichTextTagProcessorFactory());
        
        CssResolverPipeline pipeline = new CssResolverPipeline(
        	     new StyleAttrCSSResolver(new XfaCssInheritanceRules(), new CssFilesImpl(), CssUtils.getInstance()),
        	     new XFAHtmlPipeline(hpc, new LocalContextElementHandlerPipeline(null)));
        XFAWorker worker = new XFAWorker(pipeline);
        XMLParser parser = new XMLParser(false, worker);
        parser.parse(richTextStream, charset);
        
        // These casts depend on the chain built above: the resolver's next is the HTML pipeline,
        // and its next is the element handler. The list is read from the same worker context the
        // parse used.
        XFAHtmlPipeline htmlPipeline = (XFAHtmlPipeline)pipeline.getNext();
        @SuppressWarnings("unchecked")
		List<Element> list = (List<Element>)((ObjectContext)((LocalContextElementHandlerPipeline)htmlPipeline.getNext()).getLocalContext(getWorkerContext())).get();
        
        return new RichTextParseResult(htmlPipeline.getRootTag(), list);
    }
    
    @Override
    public void startElement(String tag, Map<String, String> attr, String ns) {
        Tag t = createTag(tag, attr, ns);
        WorkerContext ctx = getLocalWC();
        if (null != ctx.getCurrentTag()) {
            ctx.getCurrentTag().addChild(t);
        }
        ctx.setCurrentTag(t);
        
        // Only the first tag opened is kept, so this is the document root.
        if (rootParsedTag == null)
        	rootParsedTag = t;
        
        // matchAndPop is tried only when a path is set, and each match consumes one step. Once the
        // node path is empty, the whole path has matched and this tag is the fragment. Its
        // attributes fill only keys that parentTag lacks. For example, if the parent has name=a
        // and the fragment has name=b and w=10, the parent keeps name=a and gains w=10.
        if (somExpression != null && somExpression.matchAndPop((XFATemplateTag)t) && somExpression.getNodePath().size() == 0) {		// invoke usehref for all matched fragments 
        	currentFragmentTag = t;
        	parentTag.getChildren().clear();
        	for(Map.Entry<String, String> attribute : t.getAttributes().entrySet())
        		if (parentTag.getAttributes().get(attribute.getKey()) == null)
        			parentTag.getAttributes().put(attribute.getKey(), attribute.getValue());
        	
        	((XFATemplateTag)parentTag).setBind(null);		// to reset the original bind attribute
        	// Children of the fragment now attach to parentTag, while the pipelines below still
        	// open the fragment tag t.
        	ctx.setCurrentTag(parentTag);
        	
        	if (logger.isDebugEnabled())
        		logger.debug("Usehref: " +currentFragmentTag.getAttributes().get("name")+ " resolved!");
        }
       
        // Each pipeline's open returns the next pipeline to run, and the loop ends on null.
        Pipeline<?> wp = rootpPipe;
        ProcessObject po = new ProcessObject();
        try {
    		while (null != (wp = wp.open(ctx, t, po)));
        } catch (PipelineException e) {
            throw new RuntimeWorkerException(e);
        }
    }
    
    @Override
	public void endElement(String tag, String ns) {
        String thetag = null;
        // With HTML parsing, the end name is lower-cased before it is compared with the current
        // tag's name.
        if(parseHtml){
        	thetag = tag.toLowerCase();
        }
        else
        	thetag = tag;
        WorkerContext ctx = getLocalWC();
        // A mismatched end tag aborts the parse. This check runs before parentTag is swapped out,
        // so it compares against parentTag's name.
        if (null != ctx.getCurrentTag()
				&& !thetag.equals(ctx.getCurrentTag().getName())) {
            throw new RuntimeWorkerException(String.format(LocaleMessages.getInstance().getMessage("tag.invalidnesting"), thetag, ctx.getCurrentTag().getName()));
        }

        // parentTag stood in for the fragment, so the fragment becomes current again. The close
        // chain and the step to the parent below then act on the fragment.
        if (parentTag == ctx.getCurrentTag())
        	ctx.setCurrentTag(currentFragmentTag);
        
        Pipeline<?> wp = rootpPipe;
        ProcessObject po = new ProcessObject();
        try {
    		while (null != (wp = wp.close(ctx, ctx.getCurrentTag(), po)));
        } catch (PipelineException e) {
            throw new RuntimeWorkerException(e);
        } finally {
            // Runs even when a pipeline fails, so the current tag still moves to its parent.
            if (null != ctx.getCurrentTag()) {
                ctx.setCurrentTag(ctx.getCurrentTag().getParent());
            }
        }
	}
	
	// don't ignore CDATA sections
	protected boolean ignoreCdata() {
		return false;
	}
}
