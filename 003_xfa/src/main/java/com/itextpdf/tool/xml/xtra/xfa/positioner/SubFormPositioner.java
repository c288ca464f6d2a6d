/*
 * Lays out and draws an XFA subform. It places child positioners, sizes its own content area from
 * their boxes, splits content across pages when it does not fit, and exposes the subform to Rhino
 * scripts with instance-manager properties and name lookup through unnamed child subforms.
 * initLayout places the children and derives tagging roles, and relayout rebuilds the boxes when
 * the layout is stale. checkOverflowing decides whether a break is needed without drawing
 * anything, and position draws and returns the positioner where content continues. Break rules
 * read from break, breakBefore, breakAfter and overflow nodes are queued and then consumed by
 * these methods and by checkBreakBeforeCondition.
 */
package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.element.BreakConditions;
import com.itextpdf.tool.xml.xtra.xfa.element.ContentArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PageArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PositionResult;
import com.itextpdf.tool.xml.xtra.xfa.element.TrailerLeaderElement;
import com.itextpdf.tool.xml.xtra.xfa.js.JsContainer;
import com.itextpdf.tool.xml.xtra.xfa.js.JsInstanceManager;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTree;
import com.itextpdf.tool.xml.xtra.xfa.js.RhinoJsNodeList;
import com.itextpdf.tool.xml.xtra.xfa.js.ScriptString;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SubFormPositioner extends Positioner {
    /**
     * Prototype shared by every subform positioner; the constructor installs it with setPrototype.
     * The static block registers instanceManager and instanceIndex as read-only properties backed
     * by this class's getters, and addInstance as a callable function, so scripts see them on each
     * instance.
     */
    protected static final JsContainer subformJsObject = new JsContainer(
            "subform");

    static {
        subformJsObject.defineProperty("instanceManager",
                SubFormPositioner.class, ScriptableObject.READONLY);
        subformJsObject.defineProperty("instanceIndex",
                SubFormPositioner.class, ScriptableObject.READONLY);
        subformJsObject.defineFunctionProperties(
                new String[] { "addInstance" }, SubFormPositioner.class,
                ScriptableObject.READONLY);
    }

    /**
     * Child nodes read by createBreakConditions, in this order. The order matters: a later
     * overflow node replaces the single breakOverflow set by an earlier break node, while before
     * and after entries are appended to queues.
     */
    public final static List<String> breakConditionNodes = Arrays.asList(
            new String[]{"break", "overflow", "breakAfter", "breakBefore"});

    /**
     * Bounding boxes of the visible children, collected in initLayout and relayout. getLargestUrx,
     * getLowestLly, getMaxBoxHeight and initInternalBBox derive this subform's extent from them.
     */
    private final List<XFARectangle> internalBoxes = new ArrayList<XFARectangle>();
    /**
     * Common rectangle of internalBoxes, built lazily by initInternalBBox for alignment; relayout
     * resets it to null so it is rebuilt from the new boxes.
     */
    protected XFARectangle internalBBox;

    /**
     * Queue of before-breaks. checkBreakBeforeCondition drops the head once it does not fire, and
     * checkOverflowing removes the head when it does fire.
     */
    protected LinkedList<BreakConditions> breakBefore = new LinkedList<BreakConditions>();
    /**
     * Queue of after-breaks; only its head is read, through getFirstBreakAfter, by the parent
     * while it walks its children.
     */
    protected LinkedList<BreakConditions> breakAfter = new LinkedList<BreakConditions>();
    /**
     * At most one overflow break; updateOverflowedBreakCondition hands it, or its target, to the
     * child that overflows.
     */
    protected BreakConditions breakOverflow = null;

    /**
     * One duplicate canvas per visible child in position and row layouts. It is created on the
     * first position call and kept while content still overflows to later pages, then set to null
     * once everything is placed.
     */
    protected List<PdfContentByte> canvases;
    /**
     * Children whose template has no name attribute; name lookups descend into them as if their
     * names were declared on this subform.
     */
    protected List<SubFormPositioner> childUnnamedSubforms =
            new ArrayList<SubFormPositioner>();

    /**
     * Defines a property under the subform's own name that points to itself, unless one already
     * exists. The subform starts as empty unless it draws a background or border; initLayout
     * clears the flag when a child has content.
     */
    public SubFormPositioner(final XFATemplateTag templateTag,
            final DataTag dataTag, final FlattenerContext flattenerContext,
            final JsNode parent) {
        super(templateTag, dataTag, flattenerContext, parent);

        setPrototype(SubFormPositioner.subformJsObject);
        final String name = getName();
        if (!hasProperty(this, name)) {
            defineProperty(name, this);
        }

        isEmpty = !isBackgroundOrBorderExist();
    }

    /**
     * Only lookups that start at this object use the fallback, so lookups passing through it from
     * other scriptables are not redirected. If neither search finds the name, NOT_FOUND is
     * returned.
     */
    @Override
    public Object get(final String name, final Scriptable start) {
        final Object baseResult = super.get(name, start);
        if (this == start && baseResult == NOT_FOUND) {
            // fall back to names declared inside unnamed child subforms
            final Object searchResult = resolveNameFromUnnamedSubformRecursively(name);
            if (searchResult != null) {
                return searchResult;
            }
        }
        return baseResult;
    }

    /**
     * Depth-first lookup. A name present on this subform wins; otherwise the unnamed children are
     * searched in insertion order and the first non-null hit is returned. Only positioners or
     * instance managers are accepted. If the name exists here but holds another kind of value, the
     * result is null and the children are not searched.
     */
    public Object resolveNameFromUnnamedSubformRecursively(final String name) {
        if (has(name, this)) {
            Object result = get(name, this);

            if (result instanceof RhinoJsNodeList) {
                // A name shared by several instances is stored as a node list; its first item
                // stands for the name.
                result = ((RhinoJsNodeList) result).get(0);
            }

            return result instanceof Positioner
                   || result instanceof JsInstanceManager ? result : null;
        } else {
            for (final SubFormPositioner unnamedSubform : childUnnamedSubforms) {
                final Object childResult = unnamedSubform
                        .resolveNameFromUnnamedSubformRecursively(name);

                if (childResult != null) {
                    return childResult;
                }
            }

            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<Object> resolveAllFromUnnamedSubformRecursively(
            final String name) {
        final List<Object> resolvedInstances = new ArrayList<Object>();

        if (has(name, this)) {
            final Object result = get(name, this);

            if (result instanceof RhinoJsNodeList) {
                resolvedInstances.addAll((List<Object>) result);
            } else if (result instanceof Positioner
                       || result instanceof JsInstanceManager) {
                resolvedInstances.add(result);
            }
        }

        for (final SubFormPositioner unnamedSubform : childUnnamedSubforms) {
            final List<Object> childResult = unnamedSubform
                    .resolveAllFromUnnamedSubformRecursively(name);

            if (childResult != null) {
                resolvedInstances.addAll(childResult);
            }
        }

        return resolvedInstances;
    }

    @Override
    public void addChild(final JsTree child) {
        // The child is registered normally first; unnamed subform children are also tracked so
        // name lookup can descend into them.
        super.addChild(child);
        if (child instanceof SubFormPositioner
                && ((SubFormPositioner) child).getTemplate().retrieveAttribute(
                        "name") == null) {
            childUnnamedSubforms.add((SubFormPositioner) child);
        }
    }

    @Override
    public String getClassName() {
        return "subform";
    }

    /**
     * Backs the read-only instanceManager script property. With a parent, it asks the parent for
     * the manager of this template; a root subform gets a new manager on each call.
     */
    public Object getInstanceManager() {
        return parent != null ? parent.getInstanceManagerByTemplate(
                template) : new JsInstanceManager(template, parent,
                flattenerContext);

    }

    public JsInstanceManager getInstanceManagerByTemplate(
            final XFATemplateTag templateTag) {
        // Overload for the template tag type that forwards to the Tag-typed overload.
        return getInstanceManagerByTemplate(
                (Tag) templateTag);
    }

    /**
     * Backs instanceIndex by scanning the parent's same-named node list until this object is
     * found. For the list [a, this, c] the result is 1. A value that is not a node list gives 0,
     * and if this object is missing from the list the result equals the list length.
     */
    public Object getInstanceIndex() {
        int index = 0;
        final Object instances = parent.getOwnProperty(getName());
        if (instances instanceof RhinoJsNodeList) {
            while (index < ((RhinoJsNodeList) instances).getLength()
                    && ((RhinoJsNodeList) instances).item(index) != this) {
                index++;
            }
        }
        return index;

    }

    /**
     * Script-callable. It delegates to the parent's instance manager for this template, passing
     * bind through unchanged. It does nothing for a root subform or when the parent has no
     * manager.
     */
    public void addInstance(final boolean bind) {
        if (parent != null) {
            final JsInstanceManager instanceManager = parent
                    .getInstanceManagerByTemplate(template);
            if (instanceManager != null) {
                instanceManager.addInstance(bind);
            }
        }
    }

    @Override
    protected void initLayout() {
        // Break conditions are read before the children are placed. The context's current node is
        // switched to this subform for the children and restored to the previous one afterwards,
        // so nested layouts see the right node.
        super.initLayout();

        createBreakConditions();

        final Positioner previous = flattenerContext.getCurrentNode();
        flattenerContext.setCurrentNode(this);
        final String layout = getLayout();
        boolean isHeadRow = false, isFootRow = false;

        // Rows with a header or footer table role are adjusted below: a header row becomes TR and
        // its cells TH, while a footer row becomes TR only.
        if ("row".equals(layout)) {
            if (role == PdfName.THEAD) {
                isHeadRow = true;
            } else if (role == PdfName.TFOOT) {
                isFootRow = true;
            }
        }
        int taggedChildrenNumber = 0;
        boolean childDiv = false;
        // Each visible child is placed, and then its emptiness, tag role and bounding box are
        // folded into this subform. Hidden children contribute nothing.
        for (final Positioner child : childElements) {
            if (!child.isHidden()) {
                child.place();
                // Emptiness only moves from true to false: the subform stays empty only while
                // every placed child has been empty.
                if (isEmpty) {
                    isEmpty = child.isEmpty();
                }
                // If an empty passed we don't need it for TAG
                // If one child is TAG we need TAG too
                if (!isEmpty && child.isContentTagged()) {
                    taggedChildrenNumber++;
                } else if (taggedChildrenNumber < 2 && !child.isEmpty() && child
                        .isContentTagged()) {
                    taggedChildrenNumber++;
                }
                // In a header row, every child that is not already TR becomes a TH cell, and the
                // subform takes the TR role.
                if (isHeadRow && child.role != PdfName.TR) {
                    role = PdfName.TR;
                    child.role = PdfName.TH;
                }
                // In a footer row, only the first non-TR child triggers the TR role; the flag is
                // then cleared, and the children keep their roles.
                if (isFootRow && child.role != PdfName.TR) {
                    role = PdfName.TR;
                    isFootRow = false;
                }
                if (child.role == PdfName.DIV || child.role == PdfName.SECT) {
                    childDiv = true;
                }
                // Recorded for adjustContentArea and alignment.
                addInternalBox(child.getBBox());
            }
        }

        isContentTagged = taggedChildrenNumber > 0;
        // Subform sets are never tagged. Other subforms are tagged when they have a non-DIV role
        // and at least one tagged child, or when they have two or more tagged children. A DIV with
        // one tagged child therefore stays untagged, and a DIV with two is tagged.
        isTagged = !(this instanceof SubformSetPositioner)
                && ((role != PdfName.DIV && taggedChildrenNumber > 0)
                    || taggedChildrenNumber > 1);
        // A tagged DIV that contains DIV or SECT children is promoted to SECT.
        if (isTagged && role == PdfName.DIV && childDiv) {
            role = PdfName.SECT;
        }

        flattenerContext.setCurrentNode(previous);

    }

    /**
     * The break node stores before, after and overflow as attribute pairs, while the breakBefore,
     * breakAfter and overflow nodes use targetType and target. A condition is created only when a
     * type or a target is present. Each condition shares its node's script. startNew is true only
     * for the text 1, and overflow conditions always get false.
     */
    public void createBreakConditions() {
        for (final String breakNodeClassName : breakConditionNodes) {
            final FormNode breakNode = retrieveChild(breakNodeClassName);
            if (breakNode != null) {

                final ScriptString scriptString = ScriptString
                        .createScriptString(breakNode.retrieveChild("script"));

                final Map<String, String> attributes = breakNode.retrieveAttributes();

                String startNew = attributes.get("startNew");
                Boolean startNewValue = false;
                if (startNew != null && startNew.equalsIgnoreCase("1")) {
                    startNewValue = true;
                }
                if (breakNodeClassName.equalsIgnoreCase("break")) {
                    String type = attributes.get("before");
                    String target = attributes.get("beforeTarget");
                    if (type != null || target != null) {
                        this.breakBefore.add(new BreakConditions("before",
                                type, target, startNewValue, this,
                                scriptString));
                    }

                    type = attributes.get("after");
                    target = attributes.get("afterTarget");
                    if (type != null || target != null) {
                        this.breakAfter.add(new BreakConditions("after", type,
                                target, startNewValue, this, scriptString));
                    }

                    type = attributes.get("overflow");
                    target = attributes.get("overflowTarget");
                    if (type != null || target != null) {
                        this.breakOverflow = new BreakConditions("overflow",
                                type, target, false, this, scriptString);
                    }

                } else {
                    final String type = attributes.get("targetType");
                    final String target = attributes.get("target");
                    if (type != null || target != null) {
                        if (breakNodeClassName.equalsIgnoreCase("breakBefore")) {
                            this.breakBefore.add(new BreakConditions("before",
                                    type, target, startNewValue, this,
                                    scriptString));
                        } else if (breakNodeClassName.equalsIgnoreCase(
                                "breakAfter")) {
                            this.breakAfter.add(new BreakConditions("after",
                                    type, target, startNewValue, this,
                                    scriptString));
                        } else {
                            this.breakOverflow = new BreakConditions("overflow",
                                    type, target, false, this, scriptString);
                        }
                    }
                }
            }
        }
    }


    @Override
    public Positioner checkOverflowing(XFARectangle parentBoundingBox, PageArea currentPageArea,
            boolean breakableStatus, float bottomMargin) {
        // A pending before-break moves the whole subform. The firing condition is taken off the
        // queue and kept as breakConditions so the page logic can use its target.
        if (checkBreakBeforeCondition(currentPageArea)) {
            breakConditions = null;
            if (breakBefore != null && !breakBefore.isEmpty()) {
                this.breakConditions = breakBefore.removeFirst();
            }

            return this;
        }

        XFARectangle childPageBoundingBox = null;
        if (parentBoundingBox != null) {

            // Only a breakable subform whose content area has not already overflowed looks ahead.
            // It compares where the next unbreakable content ends with the bottom of the available
            // area.
            if (breakableStatus && !isCurrentPageContentAreaOverflowed(currentPageArea)) {
                // Bottom edge of the available box: ury minus height. For example, ury 700 and
                // height 500 give 200.
                float contentAreaBottom = parentBoundingBox.getUry() - parentBoundingBox.getHeight();
                if (overflowConditions != null) {
                    final TrailerLeaderElement trailer = overflowConditions.getCurrentTrailer();
                    // A pending trailer must still fit, so its height raises the usable bottom.
                    // The trailer subform is built and placed at the origin once, only to measure
                    // it, and its box is cached on the trailer element. A bottom of 200 with a
                    // 30-high trailer becomes 230.
                    if (trailer != null) {
                        if (trailer.getBoundingBox() == null) {
                            Positioner trailerPositioner = (Positioner)flattenerContext.getFormBuilder().buildSubForm(trailer.getFormTag(), null, null);
                            trailerPositioner.place(0f, 0f);
                            trailer.setBoundingBox(trailerPositioner.getBBox());
                        }
                        contentAreaBottom = contentAreaBottom + trailer.getBoundingBox().getHeight();
                    }
                }
                // If the next breakable element is another positioner, the decision is delegated
                // to it, and any overflow it reports is returned as this subform; null means the
                // content fits.
                Positioner nextBreakablePositioner = findNextBreakableElement();
                if (nextBreakablePositioner != this) {
                    Positioner overflowPositioner = nextBreakablePositioner.checkOverflowing(parentBoundingBox, currentPageArea, breakableStatus, 0);
                    if (overflowPositioner != null) {
                        return this;
                    } else {
                        return null;
                    }
                } else if (!nextBreakablePositioner.isBreakable()) {
                    XFARectangle rec = nextBreakablePositioner.getBBox();
                    float height = (rec.getHeight() != null) ? rec.getHeight() : 0.0f;
                    if (rec.getUry() - height - contentAreaBottom < -XFAUtil.DEVIATION - bottomMargin) {
                        return this;
                    }
                }
            }

            // From this point, we don't break anymore
            childPageBoundingBox = parentBoundingBox.clone();
            applyMargins(childPageBoundingBox);

            if (this.parent != null) {
                applyTransformationToRectangle(childPageBoundingBox, true);
            }
        }

        // Children are walked in order. The child after one whose after-break evaluates true
        // becomes the overflow point. Invisible children are removed from the list, except that
        // one whose before-break fires becomes the overflow point.
        Iterator<Positioner> positionItr = this.childElements.iterator();
        BreakConditions breakAfter = null;
        while (positionItr.hasNext()) {
            Positioner overflowPositioner = null;
            Positioner p = positionItr.next();
            if (breakAfter != null && breakAfter.evaluate()) {
                overflowPositioner = p;
            } else if (p.isVisible()) {
                // Without a parent box there is nothing to measure against, so visible children
                // report no overflow.
                if (childPageBoundingBox != null) {
                    if (p instanceof SubFormPositioner)
                        breakAfter = ((SubFormPositioner) p).getFirstBreakAfter();
                    overflowPositioner = p.checkOverflowing(childPageBoundingBox, currentPageArea, this.isBreakable(), 0);
                }
            } else {
                positionItr.remove();
                if (!p.isHidden() &&
                        (p instanceof SubFormPositioner) &&
                        (((SubFormPositioner)p).checkBreakBeforeCondition(currentPageArea))) {
                    overflowPositioner = p;
                } else {
                    continue;
                }
            }
            // The first non-empty child that fits ends the check with null, so later children are
            // not measured here. Empty children that fit are removed.
            if (overflowPositioner == null) {
                if (!p.isEmpty()) {
                    return null;
                } else {
                    positionItr.remove();
                }
            } else {
                // When the child moves as a whole, the break line rises to the highest top among
                // it and its later visible siblings, and the box is cut to end there. With a box
                // ury of 700 and a highest sibling top of 520, the height becomes 180.
                if (p == overflowPositioner) {
                    overflowPositioner = findHighestNeighbour(p);
                    childPageBoundingBox.setHeight(childPageBoundingBox.getUry()
                            - overflowPositioner.getBBox().getUry());
                }
                if (this.parent != null) {
                    applyTransformationToRectangle(childPageBoundingBox);
                }

                // The parent box is rewritten from the shrunk box. Its top takes the box's top
                // with margins still applied, and its height reaches the bottom of the box once
                // margins are removed.
                parentBoundingBox.setUry(childPageBoundingBox.getUry());

                unapplyMargins(childPageBoundingBox);
                parentBoundingBox.setHeight(parentBoundingBox.getUry()
                        - childPageBoundingBox.getUry() + childPageBoundingBox.getHeight());
                return overflowPositioner;
            }
        }
        // Reaching the end means nothing broke; emptiness again depends only on whether a
        // background or border is drawn.
        isEmpty = !isBackgroundOrBorderExist();

        return null;
    }

    /**
     * Overridden because of special table cell layout (lr-tb) for flattenerContext.getDomPositioner()
     */
    @Override
    public String getLayout() {
        // Only the DOM root subform with lr-tb is changed; every other subform reports the
        // inherited layout.
        if (flattenerContext.getDomPositioner() == this && "lr-tb".equals(super.getLayout())) {
            return "tb";
        } else {
            return super.getLayout();
        }
    }

    @Override
    public Positioner position(PdfContentByte parentCanvas, XFARectangle parentBoundingBox, PageArea currentPageArea, boolean breakableStatus, float bottomMargin)
        throws DocumentException, IOException {
        // checkOverflowing runs first. If it finds a break, nothing is drawn: the current area is
        // recorded on the returned positioner and that positioner is returned.
        Positioner overflowPositioner = checkOverflowing(parentBoundingBox, currentPageArea, breakableStatus, bottomMargin);
        if (overflowPositioner != null) {
            overflowPositioner.addOverflowedPageContentArea(currentPageArea);
            return overflowPositioner;
        }

        // An empty subform draws nothing, returns null and leaves positionState unchanged.
        if (isEmpty()) {
            return null;
        }

        // The current node is switched to this subform; at the end it is set to the parent, not to
        // the previous node.
        flattenerContext.setCurrentNode(this);
        if (!childElements.isEmpty()) {
            savePosState(parentCanvas);
            String layout = getLayout();
            PdfContentByte currentCanvas = null;
            Comparator comparator = null;
            // Position and row layouts give each child its own duplicate canvas and sort the
            // children once with the layout's comparator. Other layouts share one canvas.
            if ("position".equals(layout)) {
                comparator = new PositionedLayoutComparator();
            } else if ("row".equals(layout)) {
                comparator = new RowLayoutComparator();
            }

            if (comparator != null) {
                // Canvases left from an earlier page after an overflow are reused. They only
                // inherit the parent's current graphic state, and the children are not sorted
                // again.
                if (canvases == null) {
                    canvases = new ArrayList<PdfContentByte>();
                    populateCanvases(parentCanvas);
                    // each child draws on its own canvas; sort the children for the given layout
                    Collections.sort(childElements, comparator);
                } else {
                    final Iterator<PdfContentByte> canvasItr = canvases.iterator();
                    while (canvasItr.hasNext()) {
                        canvasItr.next().inheritGraphicState(parentCanvas);
                    }
                }
            } else {
                // The duplicate lets the border be drawn on parentCanvas first, with the content
                // added on top afterwards.
                currentCanvas = isBackgroundOrBorderExist() ?  parentCanvas.getDuplicate(true): parentCanvas;
            }

            XFARectangle childPageBoundingBox = null;
            XFARectangle originalPageBoundingBox = null;

            if (parentBoundingBox != null) {
                // The working copy sits inside the margins, while originalPageBoundingBox keeps
                // the full box for sizing the border.
                childPageBoundingBox = parentBoundingBox.clone();
                originalPageBoundingBox = parentBoundingBox.clone();
                applyMargins(childPageBoundingBox);
                if(this.parent != null) {
                    applyTransformationToRectangle(childPageBoundingBox, true);
                }
            }

            BreakConditions breakAfter = null;

            // Canvases of children that still have content for later pages. After an overflow,
            // flushed canvases not in this set are dropped from canvases.
            HashSet<PdfContentByte> overflowCanvas = new HashSet<PdfContentByte>();

            Iterator<Positioner> positionItr = this.childElements.iterator();
            List<Positioner> fullContentPositioned = new ArrayList<Positioner>();
            while (positionItr.hasNext()) {
                Positioner p = positionItr.next();

                // A true after-break from the previous child makes this child start the next page.
                // It is tested with the same target rules as a before-break, and the child carries
                // the condition and the current area.
                if (breakAfter != null && checkBreakBeforeCondition(breakAfter, currentPageArea)) {
                    overflowPositioner = p;
                    overflowPositioner.setBreakConditions(breakAfter);
                    overflowPositioner.addOverflowedPageContentArea(currentPageArea);
                    break;
                } else if (p.isVisible()) {
                    // Each visible child draws on the shared canvas or its own. The last child
                    // also receives this subform's bottom inset plus the inherited bottom margin,
                    // so its fit check reserves that space; the other children get 0.
                    overflowPositioner = p.position(currentCanvas != null ? currentCanvas : p.canvas, childPageBoundingBox, currentPageArea,
                            this.isBreakable(), (childElements.get(childElements.size()-1) == p)? (getBottomInset()+bottomMargin) :0);
                } else {
                    positionItr.remove();
                    if (!(p.isHidden())
                            && (p instanceof SubFormPositioner)
                            && (((SubFormPositioner)p).checkBreakBeforeCondition(currentPageArea))) {
                        overflowPositioner = p;
                    }
                    else
                        continue;
                }
                // A fully placed child's after-break is remembered only if it evaluates true now.
                // A child whose lower edge lies below the area's lower edge continues past this
                // page and is kept along with its canvas; for example, an area bottom of 200 and a
                // child bottom of 180. A child that ends inside the area is finished and removed.
                if (overflowPositioner == null) {
                    if (p instanceof SubFormPositioner && ((SubFormPositioner)p).getFirstBreakAfter() != null && ((SubFormPositioner)p).getFirstBreakAfter().evaluate()){
                        breakAfter = ((SubFormPositioner)p).getFirstBreakAfter();
                    }
                    final XFARectangle bbox = p.getBBox();
                    if (childPageBoundingBox != null &&
                            XFAUtil.lt(bbox.getUry() - bbox.getHeight(), childPageBoundingBox.getUry() - childPageBoundingBox.getHeight())) {
                        fullContentPositioned.add(p);
                        if (p.canvas != null) {
                            overflowCanvas.add(p.canvas);
                        }
                    } else {
                        positionItr.remove();
                    }
                } else {
                    // highestOverflowUry tracks the top of the content left for the next page. A
                    // child that placed nothing, with state NO_CONTENT, is recorded so the box can
                    // be cut at its top.
                    float highestOverflowUry = overflowPositioner.getBBox().getUry();
                    Positioner lowestOverflowPositioner = null;
                    if (p == overflowPositioner && overflowPositioner.positionState == PositionResult.State.NO_CONTENT) {
                        lowestOverflowPositioner = overflowPositioner;
                    }

                    overflowCanvas.add(p.canvas);
                    // position the remaining siblings that start above the overflow point
                    while (positionItr.hasNext()) {
                        p = positionItr.next();

                        if (!p.isVisible())  {
                            continue;
                        }
                        float childUry = p.getBBox().getUry();
                        if(XFAUtil.lt(highestOverflowUry, childUry )) {

                            // Each sibling above the line is drawn against its own copy of the
                            // box, and the shared box's bottom grows to the lowest bottom reached.
                            // With a box at ury 700 and height 500, a copy ending at 150 makes the
                            // height 550.
                            XFARectangle childPageBoundingBoxClone = childPageBoundingBox.clone();

                            Positioner nextOverflowPositioner = p.position(currentCanvas != null ? currentCanvas : p.canvas,
                                childPageBoundingBoxClone, currentPageArea, this.isBreakable(), 0);

                            float lly = Math.min(childPageBoundingBox.getUry() - childPageBoundingBox.getHeight(),
                                    childPageBoundingBoxClone.getUry() - childPageBoundingBoxClone.getHeight());
                            childPageBoundingBox.setHeight(childPageBoundingBox.getUry() - lly);

                            if (nextOverflowPositioner != null) {
                                childUry = nextOverflowPositioner.getBBox().getUry();
                                // The sibling breaks higher than the current line. If the current
                                // overflow split its content and the sibling moves whole, the
                                // sibling's area is pulled to the line. Otherwise the line rises
                                // to the sibling's top, a wholly moved current overflow is aligned
                                // to it, and the sibling becomes the overflow positioner.
                                if (XFAUtil.lt(highestOverflowUry, childUry)) {
                                    if (overflowPositioner.positionState == PositionResult.State.CONTENT_PART &&
                                            nextOverflowPositioner.positionState == PositionResult.State.FULL_CONTENT ) {
                                        nextOverflowPositioner.adjustContentAreaUry(highestOverflowUry);
                                    } else {
                                        highestOverflowUry = childUry;
                                        if (overflowPositioner.positionState == PositionResult.State.FULL_CONTENT) {
                                            overflowPositioner.adjustContentAreaUry(highestOverflowUry);
                                        }
                                        overflowPositioner = nextOverflowPositioner;
                                    }
                                } else {
                                    // The sibling breaks at or below the line. A wholly moved
                                    // current overflow drops to the sibling's top, which becomes
                                    // the new line; otherwise the sibling is aligned to the line.
                                    // A sibling that placed nothing marks the lowest overflow
                                    // point.
                                    if (overflowPositioner.positionState == PositionResult.State.FULL_CONTENT) {
                                        overflowPositioner.adjustContentAreaUry(childUry);
                                        highestOverflowUry = childUry;
                                    } else {
                                        nextOverflowPositioner.adjustContentAreaUry(highestOverflowUry);
                                    }
                                    if (nextOverflowPositioner == p && nextOverflowPositioner.positionState == PositionResult.State.NO_CONTENT) {
                                        lowestOverflowPositioner = p;
                                    }
                                }

                                if (p.canvas != null) {
                                    overflowCanvas.add(p.canvas);
                                }
                            } else {
                                XFARectangle bbox = p.getBBox();
                                // A sibling that fit is handled by the same rule as above: kept if
                                // it extends below the area, removed otherwise.
                                if (childPageBoundingBox != null &&
                                        XFAUtil.lt(bbox.getUry() - bbox.getHeight(), childPageBoundingBox.getUry() - childPageBoundingBox.getHeight())) {
                                    fullContentPositioned.add(p);
                                } else {
                                    positionItr.remove();
                                }
                                if (p.canvas != null) {
                                    overflowCanvas.add(p.canvas);
                                }
                            }
                        }
                    }

                    // Children that continue past this page have their content area top aligned to
                    // the final overflow line.
                    for (Positioner positioner : fullContentPositioned) {
                        positioner.adjustContentAreaUry(highestOverflowUry);
                    }

                    // With a child that placed nothing, the box ends at that child's top. For
                    // example, ury 700 and a child top of 450 give a height of 250.
                    if (lowestOverflowPositioner != null) {
                        childPageBoundingBox.setHeight(childPageBoundingBox.getUry() - lowestOverflowPositioner.getBBox().getUry());
                    }


                    // The parent box is rewritten exactly as in checkOverflowing: transform, copy
                    // the top, remove the margins, then set the height.
                    if (this.parent != null) {
                        applyTransformationToRectangle(childPageBoundingBox);
                    }
                    parentBoundingBox.setUry(childPageBoundingBox.getUry());

                    unapplyMargins(childPageBoundingBox);
                    parentBoundingBox.setHeight(parentBoundingBox.getUry() - childPageBoundingBox.getUry()
                            + childPageBoundingBox.getHeight());

                    // Break information must be attached before returning so the page logic sees
                    // it on the overflow positioner.
                    updateOverflowedBreakCondition(overflowPositioner);

                    // A pending after-break is attached only when no other condition has been set.
                    if (breakAfter != null && overflowPositioner.getBreakConditions() == null) {
                        overflowPositioner.setBreakConditions(breakAfter);
                    }

                    break;
                }
            }

            fullContentPositioned.clear();

            // The border box runs from the original top down to the bottom of the used space. With
            // an original ury of 700 and a parent box now at ury 690 with height 300, the height
            // is 310. A current trailer's height is added so the border encloses it.
            if (originalPageBoundingBox != null) {
                originalPageBoundingBox.setHeight(originalPageBoundingBox.getUry() - parentBoundingBox.getUry()
                        + parentBoundingBox.getHeight());
            }
            if (overflowConditions != null && overflowConditions.getCurrentTrailer() != null
                    && overflowConditions.getCurrentTrailer().getBoundingBox() != null) {
                originalPageBoundingBox.setHeight(originalPageBoundingBox.getHeight() + overflowConditions.getCurrentTrailer().getBoundingBox().getHeight());
            }
            // The state is restored so the border is drawn in the parent's state, then saved again
            // around merging the canvases.
            restorePosState(parentCanvas);

            drawBorder(parentCanvas, originalPageBoundingBox);
            savePosState(parentCanvas);
            // Per-child canvases are flushed into the parent in list order and reset. After an
            // overflow, flushed canvases of finished children are removed. When nothing
            // overflowed, all canvases and this subform's own canvas are released, so a later call
            // starts fresh.
            if (currentCanvas == null) {
                Iterator<PdfContentByte> canvasItr = canvases.iterator();
                while (canvasItr.hasNext()) {
                    currentCanvas = canvasItr.next();
                    if (currentCanvas.getInternalBuffer().size() > 0) {
                        parentCanvas.add(currentCanvas);
                        currentCanvas.reset(false);

                    if (overflowPositioner != null && !overflowCanvas.contains(currentCanvas)) {
                            canvasItr.remove();
                        }
                    }
                }
                if (overflowPositioner == null) {
                    // don't need these anymore
                    canvases.clear();
                    canvases = null;
                    canvas = null;
                }
            } else if (isBackgroundOrBorderExist()) {
            	// The shared duplicate is added after the border so its content lies over the
            	// border.
            	parentCanvas.add(currentCanvas);
            }
            restorePosState(parentCanvas);
        } else {
            // Without children, only the background or border is drawn, over the unmodified parent
            // box.
            if (isBackgroundOrBorderExist()) {
                drawBorder(parentCanvas, parentBoundingBox);
            }
        }

        flattenerContext.setCurrentNode(this.parent);

        // The state is partial whenever an overflow positioner is returned. The start page is set
        // on the first call and the end page on every call, so a subform spanning pages 2 to 4
        // ends with start 2 and end 4.
        this.positionState = overflowPositioner != null ? PositionResult.State.CONTENT_PART : PositionResult.State.FULL_CONTENT;
        if (this.startPageNumber == null) {
            this.startPageNumber = flattenerContext.getCurrentPageNumber();
        }
        this.endPageNumber = flattenerContext.getCurrentPageNumber();
        return overflowPositioner;
    }

    protected void populateCanvases(final PdfContentByte parentCanvas) {
        // Only visible children without a canvas get one, so canvases assigned earlier are kept.
        // Each new duplicate is registered for later flushing.
        for (final Positioner p : childElements) {
            if (p.isVisible() && p.canvas == null) {
                p.canvas = parentCanvas.getDuplicate(true);
                canvases.add(p.canvas);
            }
        }
    }

    protected void addInternalBox(XFARectangle internalBox) {
        internalBoxes.add(internalBox);
    }

    @Override
    protected void adjustContentArea() {
        // Width is the right-most edge of the area and child boxes minus llx, raised to minW, and
        // it is applied only when no width is set. For example, llx 10, a right-most urx of 210
        // and minW 250 give 250.
        float finalWidth = getLargestUrx() - contentArea.getLlx();
        final Float minW = contentArea.getMinW();
        float finalHeight;
        if (minW != null && finalWidth < minW) {
            finalWidth = minW;
        }

        if (contentArea.getWidth() == null) {
            contentArea.setWidth(finalWidth);
        }

        final String layout = getLayout();
        // A row takes the tallest child box as its own height and its cells' height. A tb or lr-tb
        // layout, or an area with no height, grows down to the lowest child bottom.
        if ("row".equals(layout)) {
            adjustContentAreaHeight(getMaxBoxHeight());
        } else if ("tb".equals(layout) || "lr-tb".equals(layout)
                || contentArea.getHeight() == null) {

            // For example, ury 700 and a lowest bottom of 420 give 280. A height that is already
            // set is only enlarged, never shrunk.
            finalHeight = contentArea.getUry() - getLowestLly();
            if (contentArea.getHeight() == null || finalHeight > contentArea.getHeight()) {
                contentArea.setHeight(finalHeight);
            }
        }

    }

    @Override
    protected void adjustContentAreaHeight(float newHeight) {
        super.adjustContentAreaHeight(newHeight);
        final String layout = getLayout();
        // In a row, every visible cell receives the same height as the row.
        if ("row".equals(layout)) {
            for (final Positioner p : childElements) {
                if (!p.isHidden()) {
                    p.adjustContentAreaHeight(newHeight);
                }
            }
        }
    }

    @Override
    public void relayout(boolean forceLayout) {
        // A stale or forced layout clears the boxes and the alignment cache, resets the transform
        // and recreates the content area inside the margins. Each visible child then relays out
        // with the same decision and its box is collected again. adjustLayout finally sizes the
        // subform.
        boolean relayout = layoutOutOfDate || forceLayout;
        if (relayout) {
            this.internalBoxes.clear();
            this.internalBBox = null;
            transformation = new AffineTransform();
            initContentArea(null,null);
            applyMargins(contentArea);
        }

        boolean isChildOutOfDate = false;
        for (final Positioner p : childElements) {
            if (!p.isHidden()) {
                // Read before the child's relayout clears its flag, so a stale row cell still
                // triggers adjustContentArea below.
                isChildOutOfDate = isChildOutOfDate || p.isLayoutOutOfDate();
                p.relayout(relayout);
                if (relayout) {
                    addInternalBox(p.getBBox());
                }
            }
        }
        if (relayout) {
            // Emptiness only moves from true to false here, as soon as any visible child has
            // content.
            if (isEmpty) {
                for (final Positioner child : childElements) {
                    if (!child.isHidden() && !child.isEmpty()) {
                        isEmpty = false;
                        break;
                    }
                }
            }
            adjustLayout();
        } else if (isChildOutOfDate && "row".equals(getLayout())) {
            adjustContentArea();
        }

        // Cleared on every path, including when nothing was rebuilt.
        layoutOutOfDate = false;
    }

    protected void applyAlignment() {
        // A para element on this template applies to all children; without one, each child's own
        // template is read. Vertical alignment needs tb or lr-tb, and horizontal alignment also
        // accepts row; both need known sizes. Offsets come from the common box of all children.
        final Tag globalParaTag = template.getChild("para", "", false);

        for (int ind = 0; ind < childElements.size(); ind++) {
            final Positioner child = childElements.get(ind);
            if (!child.isHidden()) {
                final Tag paraTag = globalParaTag != null ? globalParaTag : child.getTemplate();
                if(paraTag != null) {
                    final Map<String, String> attributes = paraTag
                            .getAttributes();
                    final String layout = getLayout();

                    final boolean horRelativeLayout = "lr-tb".equals(layout)
                            || "tb".equals(layout) || "row".equals(layout);
                    final boolean verRelativeLayout = "tb".equals(layout)
                            || "lr-tb".equals(layout);
                    // apply vAlign
                    if (contentArea.getHeight() != null && child.contentArea.getHeight() != null
                            && verRelativeLayout) {

                        String vAlign = attributes.get("vAlign");
                        // When the subform's para lacks the attribute, the child's own template is
                        // checked.
                        if (vAlign == null && paraTag != child.getTemplate()) {
                            vAlign = child.getTemplate().getAttributes().get("vAlign");
                        }

                        // With an area height of 300 and a common height of 100, middle moves the
                        // child down 100 and bottom moves it down 200; y grows upward, so the
                        // offsets are negative.
                        if ("middle".equals(vAlign)) {
                            initInternalBBox();
                            child.applyTranslation(0, -(contentArea.getHeight()
                                    - internalBBox.getHeight()) / 2);
                        } else if ("bottom".equals(vAlign)) {
                            initInternalBBox();
                            child.applyTranslation(0,
                                    -(contentArea.getHeight() - internalBBox.getHeight()));
                        }

                    }
                    // apply hAlign
                    if (contentArea.getWidth() != null && child.contentArea.getWidth() != null &&
                            horRelativeLayout) {
                        String hAlign = attributes.get("hAlign");
                        if (hAlign == null && paraTag != child.getTemplate()) {
                            hAlign = child.getTemplate().getAttributes().get("hAlign");
                        }

                        // With a width of 400 and a common width of 100, center shifts the child
                        // right by 150 and right shifts it by 300.
                        if ("center".equals(hAlign)) {
                            initInternalBBox();
                            child.applyTranslation((contentArea.getWidth()
                                    - internalBBox.getWidth()) / 2, 0);
                        } else if ("right".equals(hAlign)) {
                            if("tb".equals(getLayout())) {
                                // In tb, each child is aligned against its own width rather than
                                // the common box.
                                child.applyTranslation(contentArea.getWidth() - child.getBBox().getWidth(), 0);
                            } else {
                                if ("lr-tb".equals(getLayout())) {
                                    // In lr-tb, the child and the following visible siblings that
                                    // still fit on its line, measured from the child's offset with
                                    // 0.001 of slack, shift together so the group ends at the
                                    // right edge. With a box width of 300, a child at offset 0 and
                                    // widths 100 and 120, the shift is 80.
                                    float totalWidth = 0;
                                    // logic applied for table cells

                                    final XFARectangle childBBox = child.getBBox();
                                    final XFARectangle bBox = getBBox();
                                    List<Positioner> toTranslate = new ArrayList<Positioner>();
                                    float childRelativeX = childBBox.getLlx()-bBox.getLlx();
                                    for (int i = ind; i < childElements.size(); i++) {
                                        final Positioner nextChild = childElements.get(i);
                                        if (nextChild.contentArea != null
                                                && !nextChild.isHidden()) {
                                            XFARectangle nextChildBBox = nextChild.getBBox();
                                            if (childRelativeX + totalWidth + nextChildBBox.getWidth() > bBox.getWidth() + 0.001) {
                                                break;
                                            }
                                            totalWidth += nextChildBBox.getWidth();
                                            toTranslate.add(nextChild);
                                        }
                                    }

                                    final float translateX = bBox.getWidth() - childRelativeX - totalWidth;
                                    if (toTranslate.size() > 0) {
                                        for (final Positioner nextChild : toTranslate) {
                                            nextChild.applyTranslation(translateX, 0);
                                        }
                                    } else {
                                        initInternalBBox();
                                        child.applyTranslation(contentArea.getWidth() - internalBBox.getWidth(), 0);
                                    }
                                } else {
                                    initInternalBBox();
                                    child.applyTranslation(contentArea.getWidth() - internalBBox.getWidth(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public BreakConditions getFirstBreakAfter(){
        // Returns the head of the after-break queue, or null when the queue is empty.
        return breakAfter != null && breakAfter.size() > 0 ? breakAfter.getFirst() :null;
    }

    public BreakConditions getBreakOverflow() {
        return breakOverflow;
    }

    public void setBreakOverflow(BreakConditions breakOverflow) {
        this.breakOverflow = breakOverflow;
    }

    private Float getLargestUrx() {
        // Starts at the area's right edge when its width is known and takes the largest llx plus
        // width of the boxes, skipping boxes without a width. With llx 10 and width 100, boxes
        // ending at 80 and 150 give 150. With no widths at all, it falls back to llx.
        Float largestUrx = null;

        final Float width = contentArea.getWidth();
        if (width != null) {
            largestUrx = contentArea.getLlx() + width;
        }

        for (final XFARectangle box : internalBoxes) {
            final Float boxWidth = box.getWidth();
            if (boxWidth != null) {
                float urx = box.getLlx() + boxWidth;
                if (largestUrx == null) {
                    largestUrx = urx;
                } else if (urx > largestUrx) {
                    largestUrx = urx;
                }
            }
        }
        if (largestUrx == null) {
            largestUrx = contentArea.getLlx();
        }
        return largestUrx;
    }

    private Float getLowestLly() {
        // The same as the right edge, but takes the lowest bottom. With ury 700 and height 100 the
        // start is 600; a box with ury 650 and height 200 lowers it to 450. With no heights, it
        // falls back to ury.
        Float lowestLly = null;

        final Float height = contentArea.getHeight();
        if (height != null) {
            lowestLly = contentArea.getUry() - height;
        }

        for (final XFARectangle box : internalBoxes) {
            final Float boxHeight = box.getHeight();
            if (boxHeight != null) {
                final float lly = box.getUry() - boxHeight;
                if (lowestLly == null) {
                    lowestLly = lly;
                } else if (lly < lowestLly) {
                    lowestLly = lly;
                }
            }
        }
        if (lowestLly == null) {
            lowestLly = contentArea.getUry();
        }
        return lowestLly;
    }

    private float getMaxBoxHeight() {
        // Tallest child box, or 0 when there are no boxes.
        float maxHeight = 0;
        if (internalBoxes != null) {
            for (final XFARectangle box : internalBoxes) {
                if (box.getHeight() > maxHeight) {
                    maxHeight = box.getHeight();
                }
            }
        }
        return maxHeight;
    }
    /**
     * @param currentPageArea
     * @return true if need to break
     */
    public boolean checkBreakBeforeCondition(PageArea currentPageArea) {
        // Only the head is tested. If it does not fire, it becomes this positioner's break
        // conditions and is dropped from the queue; if it fires, it stays queued and the caller
        // removes it.
        if(this.breakBefore == null || breakBefore.isEmpty()){
            return false;
        }
        if(!this.checkBreakBeforeCondition(breakBefore.getFirst(), currentPageArea)){
            setBreakConditions(breakBefore.getFirst());
            breakBefore.removeFirst();
            return false;
        }
        return true;
    }

    public boolean checkBreakBeforeCondition(BreakConditions breakCondition, PageArea currentPageArea) {
        // The condition must evaluate true first. With startNew, it breaks when there is no target
        // or the target exists in the page set. Otherwise a current page area is needed. A
        // pageArea or contentArea target breaks unless the current one already matches it, by id
        // for targets starting with # or by template for others. A contentArea target breaks when
        // there is no content area, and a type without a target breaks.
        if (breakCondition != null && breakCondition.evaluate()) {
            if(breakCondition.getStartNew()){
                if (breakCondition.getTarget() == null || !(flattenerContext.getPageSet().searchNode(breakCondition.getTarget(), false)==null)) {
                    return true;
                }
            } else if (currentPageArea != null) {
                String type = breakCondition.getType();
                String target = breakCondition.getTarget();
                if (type != null && target != null) {
                    if (type.equalsIgnoreCase("pageArea")) {
                        if (target.startsWith("#")) {
                            String id = currentPageArea.getTemplateId();
                            // Ids are compared without case: a target of #P2 on a page whose
                            // template id is p2 does not break.
                            if (id == null || !target.equalsIgnoreCase("#" + id)) {
                                return true;
                            }
                        } else {
                            JsTree targetPageArea = flattenerContext.getPageSet().searchNodeDown(target);
                            if (targetPageArea instanceof PageArea && ((PageArea)targetPageArea).getTemplate() != currentPageArea.getTemplate()) {
                                return true;
                            }
                        }
                    } else if (type.equalsIgnoreCase("contentArea")) {
                        ContentArea contentArea = currentPageArea.getCurrentContentArea();
                        if (contentArea == null) {
                            return true;
                        }
                        if (target.startsWith("#")) {
                            String id = contentArea.getId();
                            if (id == null || !target.equalsIgnoreCase("#" + id)) {
                                return true;
                            }
                        } else {
                            JsTree targetContentArea = flattenerContext.getPageSet().searchNodeDown(target);
                            if (targetContentArea instanceof ContentArea && ((ContentArea)targetContentArea).getTemplate() != contentArea.getTemplate()) {
                                return true;
                            }
                        }
                    }
                } else if (type != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private Positioner findHighestNeighbour(Positioner breakedPositioner) {
        // Returns the given child or the later visible sibling whose top is strictly higher per
        // XFAUtil.lt, keeping the first on ties. For tops of 500, 520 and 520 the first 520 wins.
        float highestUry = breakedPositioner.getBBox().getUry();
        int childIndex = childElements.indexOf(breakedPositioner) + 1;
        while (childIndex < childElements.size()) {
            Positioner nextChild = childElements.get(childIndex);
            if (!nextChild.isHidden()) {
                float childUry = nextChild.getBBox().getUry();
                if (XFAUtil.lt(highestUry, childUry)) {
                    highestUry = childUry;
                    breakedPositioner = nextChild;
                }
            }
            childIndex++;
        }
        return breakedPositioner;
    }

    @Override
    public boolean isBreakable() {
        // Without keep conditions, position and row layouts break only at the root. tb and lr-tb
        // break unless a non-root parent uses position layout. Any other layout breaks. With keep
        // conditions, only an intact value of none allows a break.
        String layout = getLayout();
        if (keepConditions == null) {
            if ("position".equals(layout) || "row".equals(layout)) {
                return parent == null;
            } else if (("tb".equals(layout) || "lr-tb".equals(layout))
                    && parent != null && parent.getParent() != null) {
                layout = parent.getLayout();
                return !"position".equals(layout);
            }
            return true;
        }
        return keepConditions.getIntact().equals("none");
    }

    private void updateOverflowedBreakCondition(Positioner overflowPositioner) {
        // An overflow child without conditions receives this subform's overflow break, possibly
        // null. One with conditions but no target takes only the target.
        if (overflowPositioner.getBreakConditions() == null) {
            overflowPositioner.setBreakConditions(getBreakOverflow());
        } else if (getBreakOverflow() != null && overflowPositioner.getBreakConditions().getTarget() == null) {
            overflowPositioner.getBreakConditions().setTarget(getBreakOverflow().getTarget());
        }
    }

    /**
     * This is computed on first use and reused until a relayout refills the boxes.
     */
    private void initInternalBBox() {
        if (this.internalBBox == null ) {
            internalBBox = XFARectangle.getCommonRectangle(internalBoxes);
        }
    }

    @Override
    public boolean supportLegacyPlusPrint() {
        return true;
    }
}
