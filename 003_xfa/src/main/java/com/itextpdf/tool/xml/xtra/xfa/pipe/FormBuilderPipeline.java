/*
 * Extends the template builder to record facts about the template as it is parsed, keeping them in
 * the XFAFlattenerData held in this pipeline's local context. It notes the form root, the
 * rich-text blocks and the data references of container tags. An exData tag with content type
 * text/html marks a rich-text block: opening it initialises the rich-text chain, and closing it
 * attaches the Elements that chain collected to the tag.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.List;
import java.util.Map;

public class FormBuilderPipeline extends TemplateBuilderPipeline {

	public FormBuilderPipeline(CssAppliers cssAppliers) {
		super(cssAppliers);
	}

	@Override
    public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException{
		String tag = t.getName();
		
		// Names starting with '?' are processing instructions; they still go through the checks
		// below.
		if (tag.charAt(0) == '?'){
			processInstruction(t);
		}
		
		XFAFlattenerData form = getLocalContext(context).get();
		
		if ("form".equalsIgnoreCase(tag)) {
			form.setTemplateDom((XFATemplateTag)t);
		} else if ("exData".equalsIgnoreCase(tag) && "text/html".equalsIgnoreCase(t.getAttributes().get("contentType"))) {
			form.setRichTextBlockTag(t);
			// Every pipeline of the rich-text chain is initialised in turn until init returns
			// null, so each block starts with a new element list.
			Pipeline<?> rtp = form.getRichTextPipeline();
			while ((rtp = rtp.init(context))!= null);
		} else if (t.getParent() == form.getRichTextBlockTag() && ("http://www.w3.org/1999/xhtml".equals(t.getAttributes().get("xmlns")) || "xhtml".equals(t.getNameSpace()))) {
			// This must be the HtmlTag
			form.setRichTextHtmlRootTag(t);
		}
		
    	return getNext(context);
    }

	
	@Override
    public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po) throws PipelineException{
    	String tag = t.getName();
    	

    	if ("subform".equalsIgnoreCase(tag) || "field".equalsIgnoreCase(tag) || "draw".equalsIgnoreCase(tag) ||
        		"exclGroup".equalsIgnoreCase(tag) || "area".equalsIgnoreCase(tag) || "subformSet".equalsIgnoreCase(tag)) {
    		// dataRef and fullDataRef both default to the name attribute. When the bind has
    		// match="dataRef", fullDataRef takes the raw ref and dataRef takes that ref passed
    		// through XFAUtil.checkSomExpression. Example: name x with no bind gives x for both.
    		if (t instanceof XFATemplateTag) {
            	Map<String,String> attributes = t.getAttributes();
            	String dataRef = null;
            	if (attributes != null){
            		dataRef = attributes.get("name");
            	}

            	String refValue = dataRef;
            	
            	Tag bindTag = ((XFATemplateTag)t).getBind();
            	if (bindTag != null) {
            		attributes = bindTag.getAttributes();
	            	if (attributes != null) {
		            	String matchValue = attributes.get("match");
		            	
		            	// Any other match value, or none, keeps the name for both.
		            	if (matchValue != null && matchValue.equals("dataRef")) {
		            		refValue = attributes.get("ref");
		            		dataRef = XFAUtil.checkSomExpression(refValue);
		            	}
	            	}
	            }
            	
            	((XFATemplateTag)t).setDataRef(dataRef);
            	((XFATemplateTag)t).setFullDataRef(refValue);
    		}
    	} else if ("exData".equalsIgnoreCase(tag) && "text/html".equalsIgnoreCase(t.getAttributes().get("contentType"))) {
    		// The block tag is cleared first, so later tags are no longer taken as its HTML root;
    		// the list is read from the pipeline two steps down the rich-text chain, which the
    		// cast requires to be a LocalContextElementHandlerPipeline.
    		getLocalContext(context).get().setRichTextBlockTag(null);
			List<Element> list = ((LocalContextElementHandlerPipeline)getLocalContext(context).get().getRichTextPipeline().getNext().getNext()).getLocalContext(context).get();
    		((XFATemplateTag)t).addRichTextList(list);
    	}
    	
    	return getNext(context);
    }

}
