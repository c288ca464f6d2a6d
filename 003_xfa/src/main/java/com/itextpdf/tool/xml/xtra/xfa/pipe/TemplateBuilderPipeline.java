/*
 * Builds the XFA template DOM from parser events and keeps per-run state in an XFAFlattenerData,
 * which init stores in the worker context. Processing instructions and the template element's
 * namespace set the XFA version and the legacy-plus-print flag. Container elements inherit the
 * locale attribute when opened and get their data references when closed. An element with HTML
 * content starts a rich text block: during the block, getNext sends events to a separate
 * CSS-and-HTML sub-pipeline, and the elements it collects are attached to the block on close. A
 * usehref attribute on a closed element makes a nested worker parse the referenced XDP file back
 * into this pipeline.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.css.CssFilesImpl;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.css.XfaCssInheritanceRules;
import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.ctx.ObjectContext;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.resolver.HrefReference;
import com.itextpdf.tool.xml.xtra.xfa.resolver.IHrefResolver;
import com.itextpdf.tool.xml.xtra.xfa.tags.RichTextTags;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pipeline that builds the XFA template DOM. It collects rich text blocks, resolves data references
 * of containers and processes external XDP fragments referenced by <code>usehref</code>.
 */
public class TemplateBuilderPipeline extends 
	AbstractPipeline<ObjectContext<XFAFlattenerData>> {
	static final Logger logger = LoggerFactory.getLogger(TemplateBuilderPipeline.class);
	private static final String XfaSchema = "http://www.xfa.org/schema/xfa-template/";
	final private Pipeline<?> richTextPipeline;
	private IHrefResolver hrefResolver;
	/**
	 * True for templates older than version 2.5, unless a processing instruction sets it
	 * explicitly.
	 */
	private boolean legacyPlusPrint = false;
	/**
	 * Stays 3.3 when no version is read from a namespace or instruction.
	 */
	private float xfaVersion = 3.3f;
	
	public TemplateBuilderPipeline(CssAppliers cssAppliers) {
		super(null);
		HtmlPipelineContext hpc =
				new HtmlPipelineContext(cssAppliers);
		hpc.setAcceptUnknown(true).setTagFactory(RichTextTags.getRichTextTagProcessorFactory());
		// The order of this chain matters, because close reaches the element collector by calling
		// getNext twice from the CSS resolver stage.
		richTextPipeline = new CssResolverPipeline(
				new StyleAttrCSSResolver(new XfaCssInheritanceRules(), new CssFilesImpl(), CssUtils.getInstance()),
					new HtmlPipeline(hpc, new LocalContextElementHandlerPipeline(null)));
		hrefResolver = null;
	}

	public TemplateBuilderPipeline(CssAppliers cssAppliers, IHrefResolver hrefResolver) {
		this(cssAppliers);
		this.hrefResolver  = hrefResolver;
	}

	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		//Handle instructions
		String tag = t.getName();
		if (tag.charAt(0) == '?') {
			processInstruction(t);
		}
			
		XFAFlattenerData flattenerData = getLocalContext(context).get();
		
		if ("template".equalsIgnoreCase(tag)) {
			// Only the first template element becomes the DOM; later ones are treated as ordinary
			// tags.
			if (flattenerData.getTemplateDom() == null) {
				flattenerData.setTemplateDom((XFATemplateTag)t);
				if (t.getAttributes() != null) {
					String xmlns = t.getAttributes().get("xmlns");
					if (xmlns != null && xmlns.startsWith(XfaSchema)) {
						xfaVersion  = getVersionFromUrl(xmlns);
						legacyPlusPrint = !(xfaVersion >= 2.5);
					}						
				}
			}
		}
		else if ("subform".equalsIgnoreCase(tag) ||
			"subformSet".equalsIgnoreCase(tag) || 
		"field".equalsIgnoreCase(tag) || "draw".equalsIgnoreCase(tag) ||
		"exclGroup".equalsIgnoreCase(tag) || "area".equalsIgnoreCase(tag)) {
			if (t instanceof XFATemplateTag) {
				Map<String, String> attributes = t.getAttributes();
				// A parent opens before its children, so a locale inherited here passes down
				// through nested containers.
				if (!attributes.containsKey("locale") && t.getParent() != null && 
						t.getParent().getAttributes().containsKey("locale")) {
					t.getAttributes().put("locale", t.getParent().getAttributes().get("locale"));
				}
			}
		}
		else {
			if ("text/html".equalsIgnoreCase(t.getAttributes().get("contentType"))) {
				flattenerData.setRichTextBlockTag(t);
				// The loop below inits each stage of the rich text chain in turn until a stage
				// returns null as its next.
				Pipeline<?> rtp = flattenerData.getRichTextPipeline();
				while (null != (rtp = rtp.init(context)));
			}
			else if (flattenerData.getRichTextBlockTag() == t.getParent()) {
				// Only a direct child of the block becomes the HTML root, and only if it declares
				// the XHTML namespace or uses the xhtml prefix.
				if ("http://www.w3.org/1999/xhtml".equals(t.getAttributes().get("xmlns")) || //on root element
						"xhtml".equals(t.getNameSpace())) { //on xhtml element
					flattenerData.setRichTextHtmlRootTag(t);
				}
			}
		}
		
		return getNext(context);
	}

	public Pipeline<?> content(WorkerContext context, Tag t, String content, ProcessObject po) throws PipelineException {
		if (t instanceof XFATemplateTag && content.trim().length() > 0) {
			((XFATemplateTag)t).addContent(content);
		}
		
		return getNext(context);
	}
	
	/**
	 * Sets the data references of closed containers, hands the collected rich text elements to
	 * closed rich text blocks and processes external fragments referenced by <code>usehref</code>.
	 */
	public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		String tag = t.getName();
		if ("subform".equalsIgnoreCase(tag) ||
			"field".equalsIgnoreCase(tag) ||
			"draw".equalsIgnoreCase(tag) ||
			"exclGroup".equalsIgnoreCase(tag) ||
			"area".equalsIgnoreCase(tag) ||
			"subformSet".equalsIgnoreCase(tag)) {
			if (t instanceof XFATemplateTag) {
				Map<String, String> attributes = t.getAttributes();
				String normalDataRef = null;
				// The name attribute is the default data reference; a bind child with match
				// dataRef replaces both references with its ref, the short form passing through
				// XFAUtil.checkSomExpression.
				if (attributes != null) {
					normalDataRef = attributes.get("name");
				}
				String fullDataRef = normalDataRef;
				
				Tag bindTag = ((XFATemplateTag)t).getBind();
				
				// Of the possible match attributes only dataRef is supported for now
				if(bindTag != null) {
					attributes = bindTag.getAttributes();
					if(attributes != null) {
						String matchValue = attributes.get("match");
						if(matchValue != null && matchValue.equals("dataRef")) {
							fullDataRef = attributes.get("ref");
							normalDataRef = XFAUtil.checkSomExpression(fullDataRef);
						}
					}
				}
				
				((XFATemplateTag)t).setDataRef(normalDataRef);
				((XFATemplateTag)t).setFullDataRef(fullDataRef);
			}
		}
		else if ("text/html".equalsIgnoreCase(t.getAttributes().get("contentType"))) {
			// The block tag is cleared first, so getNext stops routing events to the rich text
			// chain.
			getLocalContext(context).get().setRichTextBlockTag(null);
			
			List<Element> list = ((LocalContextElementHandlerPipeline)getLocalContext(context).get().getRichTextPipeline().getNext().getNext()).getLocalContext(context).get();
			((XFATemplateTag)t).addRichTextList(list);			
		}
		
		if (hrefResolver != null) {
			HrefReference hrefReference = null;
			String useHref = null;
			if (t.getAttributes() != null) {
				useHref = t.getAttributes().get("usehref");
			}
			if (useHref != null) {
				hrefReference = new HrefReference(useHref);
			}
			if (hrefReference != null) {
				 XFAWorker worker = null;
				 
				 String currentXdpPath = hrefResolver.getCurrentXdpPath();
				 
				try {
					// The nested worker feeds this same pipeline through a positional-to-points
					// stage and is rooted at the tag that carries usehref.
					worker = new XFAWorker(new PositionalToPointsPipeline(this), t, hrefReference.getSomExpression());
					XFAWorker.getWorkerContext().setCurrentTag(null);
					XMLParser parser = new XMLParser(false, worker);
					String path = hrefResolver.resolve(hrefReference.getPath());
					// Making the fragment the current path lets references inside it resolve
					// relative to that file.
					hrefResolver.setCurrentXdpPath(path);
					parser.parse(new BufferedInputStream(new FileInputStream(new File(path))), true);
				}
				catch (Exception exc) {
					if(logger.isErrorEnabled()) {
						logger.error("External XDP fragment processing failed: "+exc.getLocalizedMessage()+"\nusehref: "+useHref, exc);
					}
				}
				finally {
					// Restores the outer path and, if a worker was created, the static worker
					// context's current tag, then re-inits the SOM expression after use.
					hrefResolver.setCurrentXdpPath(currentXdpPath);
					if (worker != null) {
						XFAWorker.getWorkerContext().setCurrentTag(t);
					}
					hrefReference.getSomExpression().init();
				}
			}
		}
		return getNext(context);
	}
	
	/**
	 * Decides where each event goes next: to the rich text chain while the flattener data reports
	 * rich text, otherwise to the regular next stage.
	 */
	public Pipeline<?> getNext(WorkerContext context) throws PipelineException {
		XFAFlattenerData xfaFlattenerData = getLocalContext(context).get();
		if (xfaFlattenerData.isRichText()) {
			return xfaFlattenerData.getRichTextPipeline();
		}
		else {
			return getNext();
		}
	}
	
	public Pipeline<?> init(WorkerContext context) throws PipelineException {
		XFAFlattenerData flattenerData = new XFAFlattenerData();
		flattenerData.setRichTextPipeline(richTextPipeline);
		
		context.put(getContextKey(), new ObjectContext<XFAFlattenerData>(flattenerData));
		return super.init(context);
	}
	public boolean isLegacyPlusPrint() {
		return legacyPlusPrint;
	}

	public float getXfaVersion() {
		return xfaVersion;
	}

	public void processInstruction(Tag t) {
		// Only the originalXFAVersion instruction is handled, and it clears the flag before
		// scanning its attribute keys.
		if ("?originalXFAVersion".equals(t.getName())) {
			legacyPlusPrint = false;
			if (t.getAttributes() == null) {
				return;
			}
			for (String key : t.getAttributes().keySet()) {
				// "LegacyPlusPrint:" is 16 characters long, so a 17-character key carries a
				// one-character flag at index 16; a 0 or 1 decides the flag and ends the scan.
				if (key.startsWith("LegacyPlusPrint:") && key.length() == 17) {
					if(key.charAt(16) == '0') {
						legacyPlusPrint = false;
						return;
					} else if (key.charAt(16) == '1') {
						legacyPlusPrint = true;
						return;
					}
				}
				// A schema URL key sets the version and derives the flag from it; keys later in
				// the scan can still change both.
				if (key.startsWith(XfaSchema)) {
					xfaVersion = getVersionFromUrl(key);
					legacyPlusPrint = (xfaVersion < 2.5);
				}
			}
		}	
	}


	float getVersionFromUrl(String url) {
		float version = 0f;
		try {
			// Drops the schema prefix and the final character, so the schema URL followed by 3.3/
			// yields 3.3; text that does not parse leaves 0, which counts as a legacy version
			// below 2.5.
			version = Float.parseFloat(url.substring(XfaSchema.length(), url.length() - 1));
		}
		catch (NumberFormatException nfe) {};
		return version;
		
	}
}
