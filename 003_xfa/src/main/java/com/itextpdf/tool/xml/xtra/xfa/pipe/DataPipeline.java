/*
 * Builds two linked trees from the data section of an XFA form while passing the tag events on: a
 * DataTag tree for the elements under xfa:data, and a matching JavaScript node tree under a
 * JsDataModel made for xfa:datasets. A stack of open DataTags tracks nesting. An element becomes a
 * JsDataGroup when its first child opens, or a JsDataValue when it closes with no children. A data
 * element declaring the XHTML namespace switches the per-run DataContext into rich-text mode, and
 * getNext(context) then sends events into a CSS/HTML sub-pipeline. When dd:dataDescription closes,
 * its tags are applied as prototype templates to the matching data nodes.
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
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataGroup;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataModel;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataValue;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.RichTextTags;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

/**
 * Processes a DataDescription- and Data-Dom, as well as converting richtext text nodes
 * Uses {@link DataTag} to create DataDom and JsDataModel to create the JsDatasetsNode
 *
 */
public class DataPipeline extends AbstractPipeline<DataContext> {
	
	/**
	 * the data dom object
	 */
	private DataTag dataDom;

	/**
	 * reference to the js root node
	 */
	private JsNode jsXfa;
	
	/**
	 * reference to the data node
	 */
	private JsNode dataNodeDom;
	
	/**
	 * reference to the datasets
	 */
	private JsDataModel datasetsNodeDom;
	
	/**
	 * holds the current DataTag object
	 */
	private DataTag currentEntry;
	
	/**
	 * is the current Object a data object
	 */
	private boolean isData;
	
	/**
	 * stack holding all DataNodes
	 */
	private Stack<DataTag> dataTagsStack; 
	
	/**
	 * the richtext start tag
	 */
	private Tag richTextStartTag;
	
	/**
	 * the dataDescription 
	 */
	private XFATemplateTag dataDescription;
	
	/**
	 * The pipeline to support rich text parsing.
	 */
	private final Pipeline<?> richTextPipeline;

	/**
	 * The last Pipeline to support rich text parsing.
	 */
	private final XFAHtmlPipeline xfaHtmlPipeline;
	
	/**
	 * The rich-text chain runs CssResolverPipeline, then XFAHtmlPipeline, then a
	 * LocalContextElementHandlerPipeline with no successor; close() reaches the last one through
	 * getNext().getNext(), so this order must be kept.
	 */
	public DataPipeline(Pipeline<?> next, CssAppliers cssAppliers, JsNode jsXfa) {
		super(next);
		dataTagsStack = new Stack<DataTag>();
		this.jsXfa = jsXfa;
		HtmlPipelineContext hpc = new HtmlPipelineContext(cssAppliers);
		hpc.setAcceptUnknown(true).setTagFactory(RichTextTags.getRichTextTagProcessorFactory());
		xfaHtmlPipeline = new XFAHtmlPipeline(hpc, new LocalContextElementHandlerPipeline(null));
		
		richTextPipeline = new CssResolverPipeline(new StyleAttrCSSResolver(new XfaCssInheritanceRules(), new CssFilesImpl(), CssUtils.getInstance()), xfaHtmlPipeline);
	}

	@Override
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		if (t.getName().equalsIgnoreCase("datasets") && t.getNameSpace().equalsIgnoreCase("xfa")){
			// This model must exist before xfa:data opens, since the data group is added to it as
			// a child.
			datasetsNodeDom = new JsDataModel("datasets", jsXfa);
			
		}
		else if (t.getName().equalsIgnoreCase("dataDescription") && t.getNameSpace().equalsIgnoreCase("dd")){
			dataDescription = (XFATemplateTag)t;
			
		}
		else if (t.getName().equalsIgnoreCase("data") && t.getNameSpace().equalsIgnoreCase("xfa")){
			// From here on, every opened tag is treated as data until xfa:data closes with an
			// empty stack; the root DataTag sits at the bottom of the stack as the first parent.
			isData = true;
			DataTag rootDataTag = new DataTag(t.getName(), t.getAttributes());
			dataTagsStack.push(rootDataTag);
			dataNodeDom = new JsDataGroup(rootDataTag, datasetsNodeDom);
			datasetsNodeDom.addChild(dataNodeDom);
			rootDataTag.setNode(dataNodeDom);
		}
		else  if (isData){
			DataTag dataTag = new DataTag(t.getName(), t.getAttributes());
			// The first element under xfa:data becomes dataDom and gets its group node at once,
			// under the data node.
			if (dataDom == null){
				dataDom = dataTag;
				JsNode node = new JsDataGroup(dataDom, dataNodeDom);
				dataNodeDom.addChild(node);
				dataDom.setNode(node);
			}
			else{
				if (!getLocalContext(context).isRichText()){
					// A data element that declares the XHTML namespace opens rich text: the XHTML
					// pipeline is reset, the flag is set, and every pipeline of the rich-text
					// chain is initialised in turn until init returns null; this tag is not added
					// to the data tree.
					if ("http://www.w3.org/1999/xhtml".equalsIgnoreCase(t.getAttributes().get("xmlns"))){//this opens a richtext entry
						richTextStartTag = t;
						xfaHtmlPipeline.reset();
						getLocalContext(context).setIsRichText(true);
						Pipeline<?> rtp = getLocalContext(context).getRichTextPipeline();
						while((rtp = rtp.init(context))!=null);
					}
					else{
						// The parent is the element on top of the stack. A parent with no node has
						// just received its first child, so it is made a JsDataGroup under its own
						// parent's node. Example: for <a><b>1</b></a>, opening b turns a into a
						// group.
						DataTag parentTag = dataTagsStack.peek();
						parentTag.addChild(dataTag);
						if (parentTag.getNode() == null){
							DataTag parentParentTag = (DataTag)parentTag.getParent();
							JsDataGroup parentNode = new JsDataGroup(parentTag, parentParentTag.getNode());
							parentTag.setNode(parentNode);
							parentParentTag.getNode().addChild(parentNode);
						}
					}
				}
			}
			// While rich text is active, tags are neither pushed nor made current, so currentEntry
			// stays on the data element that holds the rich text.
			if (!getLocalContext(context).isRichText()){
				currentEntry = dataTag;
				dataTagsStack.push(currentEntry);
			}
		}
		// Once rich-text mode is on, this returns the rich-text chain, so the XHTML root tag
		// itself is the first tag that chain receives.
		return getNext(context);
	}

	@Override
	public Pipeline<?> content(WorkerContext context, Tag t, String content, ProcessObject po) throws PipelineException {
		// currentEntry is null until the first element under xfa:data opens and again once the
		// stack empties, so text outside those spans is not stored.
		if (null != currentEntry){
			currentEntry.setValue(content);
		}
		return getNext(context);
	}

	@Override
	public Pipeline<?> close(WorkerContext context, Tag t, ProcessObject po) throws PipelineException {
		if (isData){
			// The rich-text root is matched by identity with the saved start tag, so nested XHTML
			// tags do not end rich-text mode. The flag is cleared before getNext(context), so this
			// closing tag goes to the normal next pipeline. The Elements gathered by the chain's
			// last pipeline are attached to currentEntry, the enclosing data element.
			if (t == richTextStartTag && "http://www.w3.org/1999/xhtml".equalsIgnoreCase(t.getAttributes().get("xmlns"))){ //this closes the richtext
				richTextStartTag = null;
				getLocalContext(context).setIsRichText(false);
				List<Element> list = ((LocalContextElementHandlerPipeline)getLocalContext(context).getRichTextPipeline().getNext().getNext()).getLocalContext(context).get();
				currentEntry.addRichTextList(list);
			}
			else if (dataTagsStack.size() > 0 && t.getName().equalsIgnoreCase(dataTagsStack.lastElement().getName())){
				DataTag closedTag = dataTagsStack.pop();
				// An element that closes without a node had no children, so it becomes a
				// JsDataValue under its parent's node; in the example above, b does.
				if (closedTag.getNode() == null){
					JsNode parentNode = ((DataTag)closedTag.getParent()).getNode();
					JsDataValue closedTagNode = new JsDataValue(closedTag, parentNode);
					closedTag.setNode(closedTagNode);
					parentNode.addChild(closedTagNode);
				}
				// Each attribute is then added as a child DataTag holding its name and value.
				for (Map.Entry<String,String> attr : closedTag.getAttributes().entrySet()){
					DataTag attrTag = new DataTag(attr.getKey(), attr.getValue());
					closedTag.addChild(attrTag);
				}
				// The enclosing element becomes current again, so its later text lands on it.
				currentEntry = dataTagsStack.size() > 0 ? dataTagsStack.peek() : null;
			}
			
			// Data mode ends only when xfa:data itself closes and the stack, root tag included,
			// has been emptied.
			if (isData && t.getName().equalsIgnoreCase("data") && t.getNameSpace().equalsIgnoreCase("xfa") && dataTagsStack.size() == 0){
				isData = false;
			}
		}
		else if (t.getName().equalsIgnoreCase("dataDescription") && t.getNameSpace().equalsIgnoreCase("dd")){
			// Templates are applied only if the data section was read before the description
			// closed; both the description child and the data child are looked up by the dataDom
			// name.
			if (dataNodeDom != null && dataDom != null) {
				String dataName = dataDom.getName();
				applyDataDescriptionTemplate(dataNodeDom.getChild(dataName), (XFATemplateTag)t.getChild(dataName, ""));
			}
		}
		return getNext(context);
	}

	/**
	 * Walks the description breadth-first. The data node gets the description node as its
	 * prototype, and each description child is matched by name against the data node's children
	 * and applied to every match recursively. A null argument ends that branch.
	 */
	private void applyDataDescriptionTemplate(JsNode dataNode, XFATemplateTag dataDescriptionNode) {
		if (dataNode == null || dataDescriptionNode == null)
			return;
		
		dataNode.setProtoTemplate(dataDescriptionNode);
		
		Queue<Tag> protoChildren = new LinkedList<Tag>();
		protoChildren.addAll(dataDescriptionNode.getChildren());
		
		while (!protoChildren.isEmpty()) {
			Tag protoChild = protoChildren.poll();
			
			// If the Tag is a group only add its child without looking for child in the dataModel
			if ("group".equals(protoChild.getName()) && "dd".equals(protoChild.getNameSpace())) {
				protoChildren.addAll(protoChild.getChildren());
				continue; // This protoChild should not be used to apply template on dataNode
			}
			
			// A description child with no same-named data children applies nothing.
			List<FormNode> dataChildren = dataNode.retrieveChildren(protoChild.getName());
			for (FormNode dataChild : dataChildren) {
				applyDataDescriptionTemplate((JsNode)dataChild, (XFATemplateTag)protoChild);
			}
		}
	}

	public DataTag getDataDom() {
		return dataDom;
	}

	/**
	 * open checks dataDom to decide whether an element is the first one under xfa:data, so setting
	 * it changes that choice.
	 */
	public void setDataDom(DataTag dataTag) {
		this.dataDom = dataTag;
	}

	public JsNode getDataNodeDom() {
		return dataNodeDom;
	}

	/**
	 * open hangs the first data element's group under this node, and the dataDescription close
	 * looks up its child here.
	 */
	public void setDataNodeDom(JsNode dataNodeDom) {
		this.dataNodeDom = dataNodeDom;
	}

	public JsNode getDatasetsNodeDom() {
		return datasetsNodeDom;
	}

	public void setDataSetsNodeDom(JsDataModel datasetsNodeDom) {
		this.datasetsNodeDom= datasetsNodeDom;
	}

	@Override
	public Pipeline<?> init(WorkerContext context) throws PipelineException {
		// A fresh DataContext per run holds the rich-text chain built in the constructor, which
		// every run shares.
		DataContext dCtx = new DataContext();
		dCtx.setRichTextPipeline(richTextPipeline);
		context.put(getContextKey(), dCtx);
		return super.init(context);
	}

	/**
	 * Every event method returns through here, so the rich-text flag alone decides whether the
	 * next events go to the rich-text chain or to the normal next pipeline.
	 */
	public Pipeline<?> getNext(WorkerContext context) throws PipelineException{
		DataContext dataContext = getLocalContext(context);
		if (dataContext.isRichText())
			return dataContext.getRichTextPipeline();
		return getNext();
	}
}
