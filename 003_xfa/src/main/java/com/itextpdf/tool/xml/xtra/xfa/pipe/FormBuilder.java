/*
 * Merges an XFA template tree with a data tree into a tree of JsNode positioners, the form DOM.
 * getFormDom starts at the template root, bound to the data node that the root's dataRef names.
 * From there, buildSubForm and buildSubformInstance recurse through containers, while getDataList
 * and fillDataList resolve each template node's name or bind reference to matching data nodes.
 * Data nodes record which template nodes used them, and those marks decide whether a later repeat
 * may bind the same data; a container with unbound matches left sets buildNextInstance so another
 * instance follows it. Missing data may be created as fictive nodes and rolled back when an
 * optional subform ends up without real data.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.element.PageArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PageSet;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataGroup;
import com.itextpdf.tool.xml.xtra.xfa.js.JsInstanceManager;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.positioner.AreaPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.DrawPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.ExclGroupPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.FieldPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubformSetPositioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class FormBuilder  {

	private XFATemplateTag templateDom;
	private DataTag dataDom;
	private JsNode formNode;
	private JsNode formDom;
	private FlattenerContext flattenerContext;
	/**
	 * Cache of split reference segments (name and index) keyed by segment text, cleared after each
	 * top-level build.
	 */
	private LinkedHashMap<String, String[]> splittedDataRefItems = new LinkedHashMap<String, String[]>();
	/**
	 * Cache of the binding parent found for each template node, cleared after each top-level
	 * build.
	 */
	private LinkedHashMap<XFATemplateTag, XFATemplateTag> bindedParentTags = new LinkedHashMap<XFATemplateTag, XFATemplateTag>();
	/**
	 * Cache of references with their "[*]" removed, keyed by the original reference.
	 */
	private LinkedHashMap<String, String> truncatedDataRefs = new LinkedHashMap<String, String>();
	/**
	 * Fictive data nodes in creation order, so a rollback can remove all nodes created after a
	 * recorded list size.
	 */
	private List<DataTag> fictiveDataTags = new ArrayList<DataTag>();

	/**
	 * Keeps the given root data node unless the template root's dataRef names a data child that
	 * exists; that child then becomes the data root used by getFormDom and by $data and global
	 * references.
	 */
	public FormBuilder(XFATemplateTag templateDom, DataTag dataDom, JsNode formNode, FlattenerContext flattenerContext) {
		this.templateDom = templateDom;
		this.dataDom = dataDom;
		this.formNode = formNode;
		this.flattenerContext = flattenerContext;

		String templateDomName = this.templateDom.getDataRef();
		if (dataDom != null && templateDomName != null && templateDomName.length() > 0) {
			Tag d = dataDom.getChild(templateDomName, "", true);
			if (d != null) {
				this.dataDom =  (DataTag)d;
			}
		}
	}
	
	/**
	 * Strips every "[*]" from a reference that ends in "[*]", e.g. "item[*]" becomes "item", so it
	 * can be compared with a data node name; results are cached, and other references come back
	 * unchanged.
	 */
	private String truncDataRef (String dataRef) {
		if (dataRef.endsWith("[*]")) {
			String trunc = this.truncatedDataRefs.get(dataRef);
			if (trunc == null) {
				trunc = dataRef.replace("[*]", "");
				this.truncatedDataRefs.put(dataRef, trunc);
			}
			return trunc;
		}
		return dataRef;
	}
	
	/**
	 * Returns the nearest of dataTag and its ancestors whose name equals dataRef, or null once the
	 * root has been passed.
	 */
	private DataTag findDataTagInParents (DataTag dataTag, String dataRef) {
		if (dataRef.equals(dataTag.getName())) {
			return dataTag;
		}
		Tag t = dataTag.getParent();
		if (t != null) {
			return findDataTagInParents ((DataTag)t, dataRef);
		}
		return null;
	}

	/**
	 * Climbs from the template's parent and stops at the first ancestor whose truncated dataRef
	 * names dataTag or one of its data ancestors, or else at the template root. Direct children of
	 * the root or of a template element get the root without caching. Other results are cached per
	 * template regardless of dataTag until a top-level build clears the cache.
	 */
	private XFATemplateTag getBindedParentTag(XFATemplateTag templateTag, DataTag dataTag) {
		XFATemplateTag bindedParentTag = bindedParentTags.get(templateTag);
		if (bindedParentTag == null) {
			XFATemplateTag tag = templateTag.getParent();
			if (tag == null || "template".equals(tag.getName())) {
				bindedParentTag = this.templateDom;
	}
			else {
				while (tag != this.templateDom) {
					String dataRef = tag.getDataRef();
					if (dataRef != null && dataRef.length() > 0) {
						dataRef = truncDataRef(dataRef);
						Tag d = findDataTagInParents(dataTag, dataRef);
						if (d != null) {
							break;
						}
					}
					tag = tag.getParent();
				}
				bindedParentTag = tag;
				this.bindedParentTags.put(templateTag, bindedParentTag);
			}
		}
		return bindedParentTag;
	}

	
	/**
	 * Records the use on the data node both for the binding parent (looked up when parentTag is
	 * null) and for the template itself, so getDataList can skip data that an earlier repeat
	 * already consumed.
	 */
	private void markDataTagAsUsed(DataTag dataTag, XFATemplateTag templateTag, XFATemplateTag parentTag) {
		if (parentTag == null) {
			parentTag = getBindedParentTag(templateTag, dataTag);
		}
		dataTag.addUsedBy(parentTag);
		if (parentTag != templateTag) {
			dataTag.addUsedBy(templateTag);
		}
	}

	/**
	 * Reverses markDataTagAsUsed with the same parent lookup, removing both usages recorded for
	 * the pair.
	 */
	private void undoMarkDataTagAsUsed(DataTag dataTag, XFATemplateTag templateTag, XFATemplateTag parentTag) {
		if (parentTag == null) {
			parentTag = getBindedParentTag(templateTag, dataTag);
		}
		dataTag.removeUsedBy(parentTag);
		if (parentTag != templateTag) {
			dataTag.removeUsedBy(templateTag);
		}
	}

	/**
	 * Walks a rolled-back positioner subtree and removes the usage marks each node left, using the
	 * first real ancestor of its data just as the marking did.
	 */
	private void undoMarkDataTagAsUsed(Positioner positioner) {
		if (positioner.getData() != null) {
			undoMarkDataTagAsUsed (this.getFirstNonFicitveParent(positioner.getData()), positioner.getTemplate(), null);
		}
		for (Positioner child : positioner.getChildren()) {
			undoMarkDataTagAsUsed(child);
		}
	}



	/**
	 * Counts field and exclGroup templates below templateTag whose full dataRef equals
	 * fullDataRef. It descends into subforms and exclGroups that take no data themselves (bind
	 * match none, or no bind and no name), and always into subformSets and areas. A count above
	 * one means several fields read the same repeated data, so callers don't spread the matches
	 * over extra instances.
	 */
	private int matchFieldsByFullDataRefRecursively(XFATemplateTag templateTag, String fullDataRef) {
		int fieldsCount= 0;
		for (Tag t:templateTag) {
			if (("field".equals(t.getName()) || "exclGroup".equals(t.getName())) && fullDataRef.equals(((XFATemplateTag)t).getFullDataRef())) {
				fieldsCount++;
			}
			else {
				if ("subform".equals(t.getName()) || "exclGroup".equals(t.getName())) {
					Tag bindTag = ((XFATemplateTag)t).getBind();
					if (bindTag != null) {
						Map<String, String> bindTagAttrs = bindTag.getAttributes();
						String match = bindTagAttrs.get("match");
						if ("none".equals(match)) {
							fieldsCount += matchFieldsByFullDataRefRecursively((XFATemplateTag)t, fullDataRef);
						}
					}
					else {
						if (t.getAttributes().get("name") == null) {
							fieldsCount += matchFieldsByFullDataRefRecursively((XFATemplateTag)t, fullDataRef);
						}
					}
				} 
				else if ("subformSet".equals(t.getName()) || "area".equals(t.getName())){
					fieldsCount += matchFieldsByFullDataRefRecursively((XFATemplateTag)t, fullDataRef);
				}
		}
		}
		return fieldsCount;
	}



	/**
	 * Builds one instance as if it were the last in its series, so a pending next instance may be
	 * built after it.
	 */
	public JsNode	buildSubForm(XFATemplateTag templateTag, DataTag dataTag, JsNode parentForm) {
		return buildSubForm(templateTag, dataTag, parentForm, true);
	}


	/**
	 * Creates the form node for templateTag bound to dataTag, fills it with its children and
	 * returns it. Returns null when the instance limit is reached or the tag isn't a container.
	 * When lastSubformInSeries is false, a buildNextInstance request is dropped, because the
	 * caller builds the following data match itself.
	 */
	public JsNode	buildSubForm(XFATemplateTag templateTag, DataTag dataTag, JsNode parentForm, boolean lastSubformInSeries) {
		String dataRef = templateTag.getDataRef();

		// One instance manager per template and parent counts the instances built; it is created
		// and registered on the parent the first time.
		JsInstanceManager instanceManager = null;
		if (parentForm != null) {
			instanceManager = parentForm.getInstanceManagerByTemplate(templateTag);
			if (instanceManager == null) {
				instanceManager = new JsInstanceManager(templateTag, parentForm, this.flattenerContext);
				parentForm.addChild(instanceManager);
				parentForm.addInstanceManagerForTemplate(templateTag, instanceManager);
			}
		}

		// Only subforms, page areas and ordered subformSets take an instance slot here; choice and
		// unordered subformSets count each child they build in their loop below.
		if ("subform".equals(templateTag.getName()) || "pageArea".equals(templateTag.getName()) || ("subformSet".equals(templateTag.getName()) && "ordered".equals(templateTag.getAttributes().get("relation")))) {
			// A full manager, or a template whose minOccur exceeds maxOccur, stops this instance.
			// First, though, the code checks whether a later sibling with the same full dataRef
			// can take the remaining data. If none can, and the parent positioner is unnamed or
			// lacks real data while its own manager still has room, the parent is flagged so a new
			// parent instance picks up the leftover data.
			if (instanceManager != null && instanceManager.getCount().intValue() >= instanceManager.getMax().intValue() || templateTag.getMinOccur() > templateTag.getMaxOccur()) {
				boolean canSiblingsBeBound = false;
				List<Tag> allSiblingTags = templateTag.getParent().getChildren();
				int indexOfMe = allSiblingTags.indexOf(templateTag);
				if (indexOfMe != -1) {
					List<Tag> dList = new ArrayList<Tag>();
					for (int ind = indexOfMe + 1; ind < allSiblingTags.size(); ind++) {
						if (templateTag.getFullDataRef() != null && templateTag.getFullDataRef().equals(((XFATemplateTag)allSiblingTags.get(ind)).getFullDataRef())) {
							getDataList((XFATemplateTag)allSiblingTags.get(ind), (DataTag)dataTag.getParent(), dList);
							if (dList.size() != 0) {
								canSiblingsBeBound = true;
								break;
		}
	}
				}
				}
				if (!canSiblingsBeBound && parentForm instanceof Positioner) {
				Positioner positioner = (Positioner)parentForm;
					if (parentForm.getParent() instanceof SubFormPositioner) {
						// The parent's own manager lives on the grandparent subform, so that count
						// decides whether the parent can still repeat.
						instanceManager = ((SubFormPositioner)(parentForm.getParent())).getInstanceManagerByTemplate(positioner.getTemplate());
					}
					if ((!parentForm.has("name", parentForm) || positioner.getData() == null || positioner.getData().isFictive()) && instanceManager.getCount().intValue() < instanceManager.getMax().intValue()) {
						List<Tag> dList = new ArrayList<Tag>();
						getDataList(templateTag, (DataTag)dataTag.getParent(), dList);
						if (dList.size() != 0) {
							positioner.buildNextInstance = true;
						}
					}
				}
				
				return null;
			}
			if (instanceManager != null) {
			instanceManager.incCount();
		}
		}

		// Containers become their matching positioner or page node; any other tag is attached to
		// the parent as a plain template child, and no form node is returned.
		JsNode formTag;
		String tagName = templateTag.getName();
		if (tagName.equalsIgnoreCase("exclGroup")) {
			formTag = new ExclGroupPositioner(templateTag, null, this.flattenerContext, parentForm);
		}
		else if (tagName.equalsIgnoreCase("area")) {
			formTag = new AreaPositioner(templateTag, null, this.flattenerContext, parentForm);
		}
		else if (tagName.equalsIgnoreCase("subform")) {
			formTag = new SubFormPositioner(templateTag, null, this.flattenerContext, parentForm);
		}
		else if (tagName.equalsIgnoreCase("subformSet")) {
			formTag = new SubformSetPositioner(templateTag, null, this.flattenerContext, parentForm);
		}
		else if (tagName.equals("pageSet")) {
			formTag = new PageSet(templateTag, parentForm, this.flattenerContext); 
		}
		else if (tagName.equals("pageArea")) {
			formTag = new PageArea(templateTag, parentForm, null, this.flattenerContext);
		}
		else {
			parentForm.addChild(templateTag);
			return null;
		}
		// A template without a dataRef inherits the incoming data node as its context. With a
		// dataRef, the node is bound (and the data marked as used) only when the data node carries
		// that name; otherwise the positioner gets no data here.
		if (formTag instanceof Positioner) {
			if (dataRef == null) {
				((Positioner)formTag).setData(dataTag);
			}
			else {
				dataRef = truncDataRef(dataRef);
				if (dataTag != null && dataRef.equals(dataTag.getName())) {
					((Positioner)formTag).setData(dataTag);
					markDataTagAsUsed(getFirstNonFicitveParent(dataTag), templateTag, null);
				}
			}
		}
		// Choice and unordered subformSets walk the data children in order until the set's manager
		// is full. Each data child goes to the first subform or subformSet template whose first
		// match is that child; for choice, each such build is limited to one instance.
		if (tagName.equals("subformSet") && ("choice".equals(templateTag.getAttributes().get("relation")) || "unordered".equals(templateTag.getAttributes().get("relation")))) {
			Set<Tag> addedSubforms = new HashSet<Tag>();
			boolean choiceRelationship = ("choice".equals(templateTag.getAttributes().get("relation")));
			if (dataTag != null) {
				for (Tag childDataTag : dataTag) {
					if (instanceManager.getCount().intValue() >= instanceManager.getMax().intValue()) {
						break;
					}
					for (Tag t:templateTag) {
						if ("subform".equals(t.getName()) || "subformSet".equals(t.getName())) {
							JsInstanceManager childInstanceManager = formTag.getInstanceManagerByTemplate(t);
							if (childInstanceManager != null) {
								childInstanceManager.resetCount();
							}
							List<Tag> dList = new ArrayList<Tag>();
							getDataList((XFATemplateTag)t, dataTag, dList);
							if (dList.size()>0 && dList.get(0)==childDataTag) {
								buildSubformInstance((XFATemplateTag)t, formTag, dataTag, choiceRelationship);
								addedSubforms.add(t);
								instanceManager.incCount();
								break;
							}
	}
	}
	}
	}
			// An unordered set then builds, once, each child template not yet built, with whatever
			// data it finds.
			if ("unordered".equals(templateTag.getAttributes().get("relation"))) {
				for (Tag t:templateTag) {
					if (("subform".equals(t.getName()) || "subformSet".equals(t.getName()))&&!addedSubforms.contains(t)) {
						addedSubforms.add(t);
						buildSubformInstance((XFATemplateTag)t, formTag, dataTag, false);
						instanceManager.incCount();
				}
				}
	}
			// If nothing was built and the set is required, only the first subform or subformSet
			// child is built.
			if (instanceManager.getCount() == 0 && templateTag.getMinOccur() > 0) {
				for (Tag t:templateTag) {
					JsInstanceManager childInstanceManager = formTag.getInstanceManagerByTemplate(t);
					if (childInstanceManager != null) {
						childInstanceManager.resetCount();
					}
					if ("subform".equals(t.getName()) || "subformSet".equals(t.getName())) {
						buildSubformInstance((XFATemplateTag)t, formTag, dataTag, false);
						instanceManager.incCount();
						break;
				}
	}
	}
	}
		else for (Tag t:templateTag) {
			// Resetting the child's manager makes maxOccur limits count per instance of this
			// container rather than across all of them.
			JsInstanceManager childInstanceManager = formTag.getInstanceManagerByTemplate(t);
			if (childInstanceManager != null) {
				childInstanceManager.resetCount();
			}

			if ("subform".equals(t.getName()) || "subformSet".equals(t.getName())||
				"area".equals(t.getName()) || "exclGroup".equals(t.getName()) ||
				"pageSet".equals(t.getName()) || "pageArea".equals(t.getName())) {
				buildSubformInstance((XFATemplateTag)t, formTag, dataTag, false);
			}
			else if ("field".equals(t.getName()) || "draw".equals(t.getName())) {
				List<Tag> dList = new ArrayList<Tag>();
				boolean isCheckButtonInsideRadioButtonList = false;
				// A field inside an exclGroup whose ui is a checkButton isn't bound from the data
				// list; it is built without data, and only when its minOccur is not zero.
				XFATemplateTag pTag = ((dataTag != null) ? getBindedParentTag((XFATemplateTag)t, dataTag) : null);
				if (pTag != null && "exclGroup".equals(pTag.getName())) {
					FormNode uiTag = ((FormNode)t).retrieveChild("ui");
					if (uiTag != null && uiTag.retrieveChildren()!= null && uiTag.retrieveChildren().size()>0) {
						FormNode uiElementTag = uiTag.retrieveChildren().get(0);
						String uiElementName = uiElementTag.retrieveName();
						if (uiElementName.equalsIgnoreCase("checkButton")) {
							isCheckButtonInsideRadioButtonList = true;
						}
						
					}
					
					}
				
				// When a required field finds no data, a second lookup may create fictive data
				// nodes for it.
				getDataList((XFATemplateTag)t, dataTag, dList);
				if ("field".equals(t.getName()) && dList.size()==0 && ((XFATemplateTag)t).getMinOccur()>0) {
					getDataList((XFATemplateTag)t, dataTag, dList, true);
				}
				if (!isCheckButtonInsideRadioButtonList && dList.size() > 0) {
					String tFullDataRef = ((XFATemplateTag)t).getFullDataRef();
					DataTag d = (DataTag)dList.get(0);
					String fieldDataRef = ((XFATemplateTag)t).getDataRef();
					// optional fields are only built when the data node really matches their data reference
					if (((XFATemplateTag)t).getMinOccur() != 0  ||  d != null && truncDataRef(fieldDataRef).equals(d.getName())) {
						JsNode field = buildField((XFATemplateTag)t, d, formTag, this.flattenerContext);
						markDataTagAsUsed(getFirstNonFicitveParent(d), (XFATemplateTag)t, pTag);
						formTag.addChild(field);
						// Further matches are left for another instance of this container, unless
						// more than one field below the binding parent shares this full dataRef.
						if (dList.size() > 1 && matchFieldsByFullDataRefRecursively(pTag, tFullDataRef) <= 1) {
							if (formTag instanceof Positioner) {
								((Positioner)formTag).buildNextInstance = true;
							}
						}
					}
				}
				else if (((XFATemplateTag)t).getMinOccur() != 0) {
					// A required field without usable data is still built, with no data node.
					formTag.addChild(buildField((XFATemplateTag)t, null, formTag, this.flattenerContext));
				}
			}
			else if (((XFATemplateTag)t).getMinOccur() != 0) {
				// Other template children are copied as they are, unless their minOccur is zero.
				formTag.addChild(t);
			}
		}
		// A pending request builds the next instance with the same data context; since the data
		// just bound is marked as used, getDataList hands the new instance the following matches.
		// If no instance can be built and the parent subform binds with match none, the request
		// moves up to the parent. The flag is then cleared.
		if (formTag instanceof Positioner && ((Positioner)formTag).buildNextInstance) {
			if (lastSubformInSeries) {
				JsNode newForm = buildSubForm(templateTag, dataTag, parentForm);
				if (newForm != null) {
					formTag.addAfterMe(newForm);
				} else if (parentForm instanceof SubFormPositioner && isNoneDataRef(((SubFormPositioner) parentForm).getTemplate())) {
					((Positioner)parentForm).buildNextInstance = true;
				}
			}
			((Positioner)formTag).buildNextInstance = false;
		}
		return formTag;
	}
	
	/**
	 * Climbs from a fictive data node to its first real ancestor. Returns the node itself when it
	 * is real, or null if there is no real ancestor.
	 */
	private DataTag getFirstNonFicitveParent(DataTag tag) {
		while (tag instanceof DataTag && tag.isFictive()) {
			tag = (DataTag)tag.getParent();
		}
		return tag;
	}
	
	
	/**
	 * Builds a single added instance, then clears the per-build caches so later builds recompute
	 * split references and binding parents.
	 */
	public JsNode addSubformInstance(XFATemplateTag subformTag, JsNode parent, DataTag parentDataTag) {
		JsNode subform = buildSubformInstance(subformTag, parent, parentDataTag, true); 
		this.splittedDataRefItems.clear();
		this.bindedParentTags.clear();
		return subform;
	}

	/**
	 * Builds the instances of a child template inside parent and returns the last one built, the
	 * rolled-back one, or null. Each data match yields one instance until onlyOneInstance or
	 * shared fields stop the loop. Without matches, one instance is built on inherited, fictive or
	 * empty data. Empty instances are then added up to the larger of minOccur and initialOccur.
	 * zeroOccurance marks optional templates with a dataRef, whose instances are kept only if they
	 * hold real data.
	 */
	public JsNode buildSubformInstance(XFATemplateTag subformTag, JsNode parent, DataTag parentDataTag, boolean onlyOneInstance) {
		boolean zeroOccurance = !onlyOneInstance && isZeroOccurrance(subformTag);
		List<Tag> dList = new ArrayList<Tag>();
		boolean continueBinding = getDataList(subformTag, parentDataTag, dList);
		int i;
		Tag d;
		int counter = 0;
		int maxOccur = subformTag.getMaxOccur();
		JsNode newForm = null;
		if (dList.size() > 0) {
			for (i=0; i<dList.size(); i++) {
				d = dList.get(i);
				String tFullDataRef = subformTag.getFullDataRef();
				XFATemplateTag pTag = getBindedParentTag(subformTag, parentDataTag);
				// Only the last match may trigger buildNextInstance, so earlier matches aren't
				// built twice.
				newForm = buildSubForm(subformTag, (DataTag)d, parent, i == dList.size() - 1);
				if (!zeroOccurance || !(newForm instanceof Positioner) || hasNonEmptyDataTag((Positioner)newForm)) {
				if (newForm != null) {
					if (parent != null) {
						parent.addChild(newForm);
					}
					counter++;
					// A page area with a finite maxOccur is pinned to one occurrence per built
					// instance; the last one is widened at the end.
					if (newForm instanceof PageArea && maxOccur < Integer.MAX_VALUE) {
						((PageArea) newForm).setMaxOccur(1);
					}
					// With onlyOneInstance, one instance is enough; when several fields share the
					// full dataRef, the single instance reads all matches itself.
					if (onlyOneInstance || (dList.size() > 1 && matchFieldsByFullDataRefRecursively(pTag, tFullDataRef) > 1)) {
						break;
					}
				}
			}
		}
		}
		else {
			// With no match, the inherited data is reused while binding may continue (no bind
			// element, match none or area); otherwise the instance gets an empty data node.
			DataTag instanceData = continueBinding ? parentDataTag : DataTag.createEmpty();
			if (dList.size() == 0 && !zeroOccurance && !"subformSet".equals(subformTag.getName())) {
				getDataList(subformTag, parentDataTag, dList, true);
				if (dList.size() > 0) {
					instanceData = (DataTag) dList.get(0);
				}
				}
			// The fictive list size before the build marks where a rollback starts.
			int fictiveId = this.fictiveDataTags.size();
			newForm = buildSubForm(subformTag, instanceData, parent);
			if (zeroOccurance && newForm instanceof SubFormPositioner && !hasNonEmptyDataTag((Positioner)newForm)) {
				// the optional subform got no real data: roll back the instance and the fictive data created for it
				JsInstanceManager instanceManager = (JsInstanceManager)((SubFormPositioner)newForm).getInstanceManager();
				// Undoing the count, the usage marks and the fictive nodes leaves the manager and
				// the data as they were before this build; fictive nodes are removed from both the
				// data tree and the JS data node tree.
				instanceManager.decCount();
				undoMarkDataTagAsUsed((SubFormPositioner)newForm);
				int curSize = this.fictiveDataTags.size();
				for (i = fictiveId; i < curSize; i++) {
					DataTag fictiveTag = this.fictiveDataTags.get(i);
					if (fictiveTag.getParent() != null) {
						fictiveTag.getParent().getChildren().remove(fictiveTag);
					}
					if (fictiveTag.getNode() != null && fictiveTag.getNode().getParent() != null) {
						fictiveTag.getNode().getParent().delete(fictiveTag.getName());
						int index = fictiveTag.getNode().getParent().getNodes().indexOfCompareReferences(fictiveTag.getNode());
						if (index != -1) {
							fictiveTag.getNode().getParent().getNodes().delete(index);
						}
					}
				}
			} else if (newForm != null) {
				if (parent != null) {
					parent.addChild(newForm);
				}
				counter++;
				if (newForm instanceof PageArea && maxOccur < Integer.MAX_VALUE) {
					((PageArea) newForm).setMaxOccur(1);
				}
			}
		}

		// Pads up to max(minOccur, initialOccur) instances with empty data. For example, with
		// minOccur 2 and no data, the else branch builds one instance and this loop builds the
		// second. Padding stops once minOccur is met and the last instance holds real data, and
		// after one pass when onlyOneInstance is set.
		for (i = counter; i < Math.max(subformTag.getMinOccur(), subformTag.getInitialOccur()); i++) {
			if (!(counter >= subformTag.getMinOccur() && newForm instanceof Positioner && hasNonEmptyDataTag((Positioner)newForm))) {
			newForm =  buildSubForm(subformTag, DataTag.createEmpty(), parent);
			if (newForm != null) {
				counter++;
				if (parent != null) {
					parent.addChild(newForm);
				}
				if (newForm instanceof PageArea && maxOccur < Integer.MAX_VALUE) {
					((PageArea) newForm).setMaxOccur(1);
				}
			}
			if (onlyOneInstance) {
				break;
			}
		}
			else {
				break;
			}
		}
		// The last page area gets the remaining occurrences: with maxOccur 5 and 2 instances
		// built, it receives 5 - 2 + 1 = 4.
		if (newForm instanceof PageArea && maxOccur < Integer.MAX_VALUE && counter < maxOccur) {
			((PageArea) newForm).setMaxOccur(maxOccur - counter + 1);
		}
		return newForm;
	}

	/**
	 * Drops fictive children from the data tree and deletes their entries by name from the JS
	 * node, recursing into real children; the children list is rebuilt only when something was
	 * dropped.
	 */
	private void removeFictiveDataRecursively(DataTag dataTag) {
		List<Tag> newChildren = new ArrayList<Tag>();
		for (Tag t:dataTag) {
			if (((DataTag)t).isFictive()) {
				if (dataTag.getNode() != null) {
					dataTag.getNode().delete(((DataTag)t).getName());
				}
			} else {
				removeFictiveDataRecursively((DataTag)t);
				newChildren.add(t);
				}
				}
		if (newChildren.size() != dataTag.getChildren().size()) {
			dataTag.getChildren().clear();
			dataTag.getChildren().addAll(newChildren);
				}
			}

	/**
	 * An optional template is one that has a dataRef and a minOccur of 0.
	 */
	private boolean isZeroOccurrance(XFATemplateTag subformTag) {
		String dataRef = subformTag.getDataRef();
		Integer minOccur = subformTag.getMinOccur();
		if (dataRef != null && minOccur == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Checks the template and its direct parent only, not further ancestors.
	 */
	private boolean isZeroOccurranceRecursively(XFATemplateTag subformTag) {
		if (isZeroOccurrance(subformTag)) {
			return true;
		}
		else {
			XFATemplateTag parent = subformTag.getParent();
			if (parent != null && isZeroOccurrance(parent)) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * True when the template's bind child has match none, so it takes no data of its own.
	 */
	private boolean isNoneDataRef(XFATemplateTag tag) {
		FormNode bindNode = tag.retrieveChild("bind");
		return (bindNode != null && "none".equals(bindNode.retrieveAttribute("match")));
	}
	/**
	 * Decides whether a positioner subtree holds data of its own. Global data never counts at its
	 * own node, only through children. A field with real data counts when nothing but it and its
	 * binding parent uses that data, or when neither the field nor its parent template is
	 * optional. Another positioner counts when its real data node carries the name of its own
	 * dataRef. Otherwise, the first child that counts decides.
	 */
	private boolean hasNonEmptyDataTag(Positioner formTag) {
		FormNode bind;
		boolean isGlobalData = (formTag.getData() != null && !formTag.getData().isFictive() && formTag.getTemplate() != null &&
			(bind = formTag.getTemplate().retrieveChild("bind")) != null && "global".equals(bind.retrieveAttribute("match")));
		if (!isGlobalData && formTag.getData() != null && !formTag.getData().isFictive() && formTag.getTemplate() != null && formTag instanceof FieldPositioner) {
			DataTag dataTag = formTag.getData();
			XFATemplateTag template = formTag.getTemplate();
			return (!formTag.getData().isUsedByAnyoneExcept(template, getBindedParentTag(template, dataTag)) || !isZeroOccurranceRecursively(formTag.getTemplate()));
		}
		else if (!isGlobalData && formTag.getData() != null && !formTag.getData().isFictive() && formTag.getTemplate() != null && (formTag.getTemplate().getDataRef() != null && !isNoneDataRef(formTag.getTemplate())) &&
			(truncDataRef(formTag.getTemplate().getDataRef()).equals(formTag.getData().getName()))
			) {
			return true;
		}
		else {
			for (Positioner t:formTag.getChildren()) {
				if (hasNonEmptyDataTag(t)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * When the data node has no canonization pattern yet, the first content entry of the bind's
	 * picture element becomes that pattern. Fields get a FieldPositioner holding the data;
	 * anything else becomes a DrawPositioner without data, and every template child is copied into
	 * the node.
	 */
	private JsNode buildField(XFATemplateTag templateTag, DataTag dataTag, JsNode parentForm, FlattenerContext flattenerContext) {
		Tag bindTag = templateTag.getBind();
		if (bindTag != null && dataTag != null) {
			Tag pictureTag = bindTag.getChild("picture", "");
			if (pictureTag instanceof XFATemplateTag) {
				List<String> content = ((XFATemplateTag) pictureTag).getContent();
				if (content != null) {
					String canonizationPattern = ((XFATemplateTag) pictureTag).getContent().get(0);
					if (canonizationPattern != null && !canonizationPattern.isEmpty() && dataTag.getCanonizationPattern() == null) {
						dataTag.setCanonizationPattern(canonizationPattern);
					}
				}
			}
		}
		JsNode formTag;
		if ("field".equals(templateTag.getName())) {
			formTag = new FieldPositioner(templateTag, dataTag, parentForm, flattenerContext);
		}
		else {
			formTag = new DrawPositioner(templateTag, null, flattenerContext, parentForm);
		}
		for (Tag childTag:templateTag) {
			formTag.addChild(childTag);
		}
		return formTag;
	}


	/**
	 * Builds the form DOM on the first call and returns the cached tree afterwards; the
	 * split-reference and binding-parent caches are cleared once the build is done.
	 */
	public JsNode getFormDom() {
		if (this.formDom == null) {
			this.formDom = buildSubForm(this.templateDom, this.dataDom, this.formNode);
			this.splittedDataRefItems.clear();
			this.bindedParentTags.clear();
		}
		return this.formDom;
	}
	

	private boolean getDataList(XFATemplateTag templateTag, DataTag dataTag, List<Tag>returnDataList) {
		return getDataList(templateTag, dataTag, returnDataList, false);
	}

	/**
	 * Resolves the data nodes templateTag binds to under dataTag and appends the unused ones to
	 * returnDataList. The result tells callers whether the instance may still inherit dataTag:
	 * true when matches were found, when the template has no bind element, or when binding is
	 * skipped for an area or match none. createIfNotExist lets fillDataList create missing nodes
	 * as fictive data.
	 */
	private boolean getDataList(XFATemplateTag templateTag, DataTag dataTag, List<Tag>returnDataList, boolean createIfNotExist ) {

		String[] dataStructure = null;
		List<Tag> dList = new ArrayList<Tag>();
		String dataRef = null;
		boolean bindByName = true;
		// Areas never bind data.
		boolean skipBinding = "area".equals(templateTag.getName());
		boolean globalReference = false;
		if (dataTag != null && !skipBinding) {
			boolean somExpression = false;
			// The name attribute is the default reference.
			String templateTagName = templateTag.retrieveAttribute("name");
			if (templateTagName != null && templateTagName.length() > 0) {
				dataRef = templateTagName;
			}
			
			Tag bindTag = templateTag.getBind();
			if (bindTag != null) {
				bindByName = false;
				Map<String, String> bindTagAttrs = bindTag.getAttributes();
				String match = bindTagAttrs.get("match");
				// A dataRef reference is a SOM expression split on dots, and its prefix picks the
				// starting point. "$record.a.b" leaves ".a.b", resolved from the root of the data
				// tree. "$data" either drops the parent's full dataRef prefix or restarts at the
				// data root set by the constructor. "$", "!" and "xfa.datasets." are simply cut
				// off.
				if ("dataRef".equals(match)) {
					String ref = bindTagAttrs.get("ref");
					if (ref != null && ref.length() > 0) {
						somExpression = true;
						dataRef = ref;
						if (dataRef.startsWith("$record")) {
							dataRef = dataRef.substring( 1 + "record".length());
							while (dataTag.getParent() != null) {
								dataTag = (DataTag)dataTag.getParent();
							}
						}
						else if (dataRef.startsWith("$data")) {
							if (templateTag.getParent() != null && templateTag.getParent().getFullDataRef() != null && dataRef.startsWith(templateTag.getParent().getFullDataRef())) {
								dataRef = dataRef.substring(templateTag.getParent().getFullDataRef().length());
							}
							else {
							dataRef = dataRef.substring( 1 + "data".length());
							dataTag = dataDom;
						}
					}
						else if (dataRef.startsWith("$")) {
							dataRef = dataRef.substring(1);
				}
						else if (dataRef.startsWith("!")) {
							dataRef = dataRef.substring(1);
						}
						else if (dataRef.startsWith(String.format("%s.%s.", "xfa", "datasets"))) {
							dataRef = dataRef.substring("xfa".length() + 1 + "datasets".length() + 1);
				}
					}
				}
				else if ("global".equals(match)) {
					globalReference = true;
				}
				else if ("none".equals(match)) {
					dataRef = null;
					skipBinding = true;
				}
				else if (dataRef != null && dataRef.length() > 0) {
					// Any other match value binds by name and takes every same-named data node,
					// hence the "[*]" suffix; a template without a bind element is treated the
					// same way.
					dataRef = dataRef + "[*]";
				}
			}
			else if (dataRef != null && dataRef.length() > 0) {
				dataRef = dataRef + "[*]";
			}
			
			// Global references look up the plain name from the data root, not from dataTag.
			if (globalReference) {
				Tag d = null;
				if (this.dataDom != null) {
					d = this.dataDom.getChild(dataRef, "", true);
				}
				if (d != null) {
					dList.add(d);
				}
			}
			else if (dataRef != null && dataRef.length() > 0) {
				// A leading dot left by a stripped prefix is removed before splitting, so the
				// first segment isn't empty.
				if (dataRef.startsWith(".")) {
					dataRef = dataRef.replaceFirst(".", "");
				}
				if (somExpression) {
				dataStructure = dataRef.split("\\.");
				} else {
					dataStructure = new String[1];
					dataStructure[0] = dataRef;
				}
				fillDataList(dList, dataStructure, 0, dataTag, createIfNotExist);
				}
			}
		// Filters out data already used by the binding parent, e.g. by an earlier repeat. Explicit
		// references without "[*]", including global ones, keep used data. A reference such as
		// "a[*].b", with "[*]" not at the end, keeps used data only if neither this template nor
		// any sibling template used it; a reference ending in "[*]" drops it.
		if (dataRef != null){
			XFATemplateTag pTag = getBindedParentTag(templateTag, dataTag);
			int dListSize = dList.size();
			for (int i=0;i<dListSize;i++){
				Tag initialTag = dList.get(i);
				DataTag d = getFirstNonFicitveParent((DataTag)initialTag);
				if (!d.isUsedBy(pTag)) {
					returnDataList.add(initialTag);
				}
				else {
					if (!dataRef.contains("[*]")) {
						returnDataList.add(initialTag);
					} else {
					if (!d.isUsedBy(templateTag) && !dataRef.endsWith("[*]")) {
						boolean usedByNeighbor = false;
						for (Tag neighborTag : templateTag.getParent().getChildren()) {
							if (d.isUsedBy((XFATemplateTag)neighborTag)) {
								usedByNeighbor = true;
								break;
							}
				}
						if (!usedByNeighbor) {
					returnDataList.add(initialTag);
				}
	}
		}
	}
	}
		}
		return returnDataList.size() != 0 || bindByName || skipBinding;
	}


	/**
	 * Returns the index-th child of dataTag named name. When recursively is set and that child is
	 * missing, the search moves to the parent; it stops with null at a node that itself carries
	 * the name, at a fictive node, or past the root.
	 */
	private DataTag getChildDataTag(DataTag dataTag, String name, int index, boolean recursively) {
		if (dataTag == null) {
			return null;
		}
		Tag child = null;
		List<Tag> children = dataTag.getChildren(name);
		if (children != null && children.size() > index) {
			child = children.get(index);
		}
		if (child == null && recursively) {
			if (!name.equals(dataTag.getName()) && !dataTag.isFictive()) {
				return getChildDataTag((DataTag)dataTag.getParent(), name, index, true);
		}
			else {
				return null;
	}
		}
		else {
			return (DataTag)child;
		}
	}


	private void fillDataList(List<Tag> dataList, String[] dataStructure, int dataStructureIndex, DataTag dataTag) {
		fillDataList(dataList, dataStructure, dataStructureIndex, dataTag, false);
	}

	/**
	 * Walks the reference segments from dataTag, one per call, and adds the data nodes reached by
	 * the last segment to dataList.
	 */
	private void fillDataList(List<Tag> dataList, String[] dataStructure, int dataStructureIndex, DataTag dataTag, boolean createIfNotExist) {
		if (dataStructureIndex < dataStructure.length) {
			String dataRefItem = dataStructure[dataStructureIndex];
			String[] splittedDataRefItem = getSplittedDataRefItem(dataRefItem);
			DataTag found;
			int index = 0;
			// A "*" segment looks up the first node and later takes all same-named siblings; an
			// index that can't be parsed stays 0.
			if (!"*".equals(splittedDataRefItem[1])) {
				try {
					index = Integer.parseInt(splittedDataRefItem[1]);
				}
				catch (Exception e) { }
			}
			dataRefItem = splittedDataRefItem[0];

			found = getChildDataTag(dataTag, dataRefItem, index, false);

			// Only the first two segments may fall back to an upward search from the parent, so a
			// relative name can resolve against an ancestor's children.
			if (found == null && dataStructureIndex < 2 && !dataRefItem.equals(dataTag.getName())) {
				found = getChildDataTag((DataTag)dataTag.getParent(), dataRefItem, index, true);
				}
			// A missing segment is first skipped by continuing with the next segment at the same
			// node. If that adds nothing and creation is allowed, a fictive node is created and
			// recorded for rollback. It is attached to the data tree and to a new JS data group
			// with a null value, and the walk continues through it.
			if (found == null) {
				int dataListSize = dataList.size();
				fillDataList(dataList, dataStructure, dataStructureIndex + 1, dataTag, createIfNotExist);
				if (dataList.size() == dataListSize && createIfNotExist && isValidToCreateDataNode(dataTag, dataRefItem)) {
					DataTag newDataTag = new DataTag(dataRefItem);
					newDataTag.setFictive();
					fictiveDataTags.add(newDataTag);
					dataTag.addChild(newDataTag);
					if (dataTag.getNode() != null) {
						JsDataGroup newDataGroup = new JsDataGroup(newDataTag, dataTag.getNode());
						newDataTag.setNode(newDataGroup);
						newDataGroup.defineProperty("value", null);
						dataTag.getNode().addChild(newDataGroup);
				}
					found = getChildDataTag(dataTag, dataRefItem, index, false);
					if (found != null) {
						if (dataStructureIndex == dataStructure.length - 1) {
							dataList.add(found);
						}
				else {
							fillDataList(dataList, dataStructure, dataStructureIndex + 1, found, createIfNotExist);
				}
			}
	}
	}
			else {

			// All siblings sharing the found node's name are candidates: "*" takes them all, while
			// an index picks one and falls back to the last, e.g. "item[5]" with three items gives
			// the third.
			List<Tag> siblings = found.getParent().getChildren(splittedDataRefItem[0]);
			int siblingCount = siblings.size();
			if (siblingCount > 0) {
				if ("*".equals(splittedDataRefItem[1])) {
					if (dataStructureIndex == dataStructure.length - 1) {
						for (Tag d:siblings) {
							dataList.add(d);
						}
					}
					else {
						for (Tag d:siblings) {
							fillDataList(dataList, dataStructure, dataStructureIndex + 1, (DataTag)d);
						}
					}
				}
				else {
					DataTag d;
					if (siblingCount > index) {
						d = (DataTag)siblings.get(index);
					}
					else {
						d = (DataTag)siblings.get(siblingCount - 1);
					}
					if (dataStructureIndex == dataStructure.length - 1) {
							dataList.add(d);
					}
					else {
						fillDataList(dataList, dataStructure, dataStructureIndex + 1, d, createIfNotExist);
					}
				}
		}
	}
	}
	}

	/**
	 * When the data node's JS node has a proto template, creation is allowed only for names it
	 * declares, searched breadth-first through nested dd groups. A name inside a dd group whose
	 * dd:model is choice is allowed only while none of its alternatives is already present in
	 * dataTag. Without a proto template, any name may be created.
	 */
	private boolean isValidToCreateDataNode(DataTag dataTag, String dataRefItem) {
		if (dataTag.getNode() != null && dataTag.getNode().getProtoTemplate() != null) {
			Queue<Tag> search = new LinkedList<Tag>();
			search.addAll(dataTag.getNode().getProtoTemplate().getChildren());
		while (!search.isEmpty()) {
				Tag currentTag = search.poll();
				if (currentTag.getName().equals(dataRefItem)) {
					if (currentTag.getParent().getName().equals("group") && currentTag.getParent().getNameSpace().equals("dd") && "choice".equals(currentTag.getParent().getAttributes().get("dd:model"))) {
						boolean anythingOccurred = false;
						for (Tag sibling : currentTag.getParent().getChildren()) {
							if (dataTag.getChild(sibling.getName(), "") != null) {
								anythingOccurred = true;
			}
		}
						return !anythingOccurred;
		}
					return true;
			}
				if (currentTag.getName().equals("group") && currentTag.getNameSpace().equals("dd")) {
					search.addAll(currentTag.getChildren());
		}
	}
			return false;
		}
			return true;
		}

	/**
	 * Caches splitDataRefItem results per segment until a top-level build clears the cache.
	 */
	private String[] getSplittedDataRefItem(String dataRefItem) {
		String[] splittedDataRefItem = splittedDataRefItems.get(dataRefItem);
		if (splittedDataRefItem == null) {
			splittedDataRefItem = splitDataRefItem(dataRefItem);
			splittedDataRefItems.put(dataRefItem, splittedDataRefItem);
			}
		return splittedDataRefItem;
		}

	/**
	 * Splits a segment into its name and its bracketed index: characters inside brackets form the
	 * index and the rest form the name. For example, "item[*]" gives "item" and "*", and "item"
	 * gives "item" and "0", since an empty index defaults to 0.
	 */
	public static String[] splitDataRefItem(String dataRefItem) {
		String[] result = new String[2];
		result[0] = "";
		result[1] = "";
		char c;
		boolean parseIndex = false;
		for (int i = 0; i < dataRefItem.length(); i++) {
			c = dataRefItem.charAt(i);
			if (c == '[') {
				parseIndex = true;
			}
			else if (c == ']') {
				parseIndex = false;
			}
			else if (parseIndex) {
				result[1] += String.valueOf(c);
			}
			else {
				result[0] += String.valueOf(c);
			}
		}
		if (result[1].length() == 0) {
			result[1] = "0";
		}
		return result;
	}
}
