/*
 * Wraps an XFA template tag tree as Rhino JavaScript objects and also serves it to the flattener
 * through FormNode. Child nodes are created lazily: when a script reads a property that is not
 * already defined, get looks for a child tag of that name, then for a matching entry in the
 * prototype template tree. addChild picks the wrapper class from the tag name and inherits shared
 * prototypes from the static nodes map. Each node copies its flattener context and
 * prototype-template position from its parent at construction, so the parent must be set up before
 * its children are built. put marks the enclosing layout as stale when the context asks for layout
 * validation.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.element.CaptionElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ContentArea;
import com.itextpdf.tool.xml.xtra.xfa.positioner.ContentPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Scriptable;

/**
 * The basic superclass for XFA node objects exposed to JavaScript, backed by an XFA template tag.
 */
public class JsNode extends JsTree implements FormNode {

    /**
     * Shared prototype for generic nodes, and the fallback prototype whenever a tag name has no
     * entry in nodes.
     */
    protected static final JsNode nodeJsObject = new JsNode("node");
    protected static Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Parsed once from /prototype.xml in the static block; it stays null if the resource is
     * missing or fails to parse, because that exception is swallowed.
     */
    public static Tag UNIVERSAL_PROTOTYPE_ROOT;

    /**
     * Maps an element name to the shared prototype object that wrappers of that element inherit
     * from; filled only by the static block below.
     */
    protected static final Map<String, JsNode> nodes = new HashMap<String, JsNode>();
    protected static final JsContent textJsObject = new JsContent("text");

    protected Tag tag;
    /**
     * The tag in a prototype template tree that sits at the same position as this node;
     * getPrototypeObject resolves names against it when the real tag has no such child.
     */
    protected Tag protoTemplate;
    protected FlattenerContext flattenerContext;
    /**
     * Instance managers registered per template tag; null is returned for a template with none
     * registered.
     */
    protected Map<Tag, JsInstanceManager> instanceManagerByTemplate = new HashMap<Tag, JsInstanceManager>();

    static {
        try {
            UNIVERSAL_PROTOTYPE_ROOT = XFAWorker.parseTemplatePart(JsNode.class.getResourceAsStream("/prototype.xml"), utf8Charset);
        } catch (Exception e) {
            // suppress
        }
        // The text entry is the same textJsObject that addVariable uses, so text children and text
        // variables share one prototype.
        nodes.put("image", new JsNode("image"));
        nodes.put("items", new JsNode("items"));
        nodes.put("proto", new JsNode("proto"));
        nodes.put("script", JsScript.scriptJsObject);
        nodes.put("text", textJsObject);
        nodes.put("variables", new JsNode("variables"));
    }

    /**
     * Creates a prototype object for the given class name.
     *
     * @param className the JavaScript class name
     */
    public JsNode(String className) {
        // Prototype-object constructor: isNull is a read-only property backed by getIsNull, and
        // loadXML becomes a permanent function, both inherited by every node whose prototype chain
        // reaches here.
        super(className);

        defineProperty("isNull", JsNode.class, READONLY);
        defineFunctionProperties(new String[] { "loadXML" }, JsNode.class, PERMANENT);

        setPrototype(treeJsObject);
    }

    /**
     * Wraps a tag: the context is inherited, and the proto template becomes the parent's proto
     * child with this tag's name. For example, a parent proto holding a font child gives a font
     * tag the font proto. Every tag attribute becomes a string property.
     */
    public JsNode(final Tag tag, IJsObject parent) {
        super(parent);
        this.tag = tag;
        if (parent instanceof JsNode) {
            flattenerContext = ((JsNode) parent).flattenerContext;
            if (((JsNode) parent).protoTemplate != null){
                protoTemplate = ((JsNode) parent).protoTemplate.getChild(tag.getName(), "");
            }
        }

        // Generic prototype by default; the three-argument constructor replaces it afterwards.
        setPrototype(nodeJsObject);
        String name = tag.getAttributes().get("name");
        if (name != null) {
            defineProperty("name", name);
        }
        for (Map.Entry<String, String> attribute : tag.getAttributes().entrySet()) {
            String key = attribute.getKey();
            defineProperty(key, attribute.getValue());
        }
    }

    @Override
    public void put(String name, Scriptable start, Object value) {
        // The value is stored first; layout is only invalidated when the context validates layout
        // and some ancestor scope is a Positioner. Without such an ancestor nothing is flagged.
        super.put(name, start, value);
        if (flattenerContext != null && flattenerContext.isValidateLayout()) {
            Scriptable positioner = this;
            while (positioner != null && !(positioner instanceof Positioner)) {
                positioner = positioner.getParentScope();
            }
            if (positioner != null) {
                // A presence change flags the document-level positioner instead of only the
                // nearest one.
                if (name.equals("presence")) {
                    flattenerContext.getDomPositioner().setLayoutOutOfDate(true);
                } else {
                    ((Positioner) positioner).setLayoutOutOfDate(true);
                }
            }
        }
    }

    /**
     * Builds a tagless node, as getPrototypeObject does. The context is inherited only when the
     * parent has a proto template. Otherwise it stays null and put never flags the layout.
     */
    public JsNode(String name, IJsObject parent) {
        super(parent);
        tag = null;

        if (parent instanceof JsNode && ((JsNode) parent).protoTemplate != null) {
            protoTemplate = (((JsNode) parent).protoTemplate).getChild(name, "");
            flattenerContext = ((JsNode) parent).flattenerContext;
        }

        setPrototype(nodeJsObject);
        if (name != null) {
            defineProperty("name", name);
        }
    }

    /**
     * Sets no tag, prototype, context or proto template; callers must supply whatever they need.
     */
    protected JsNode(JsNode parent) {
        super(parent);
    }

    public JsNode(final Tag tag, final IJsObject parent, final JsNode prototypeNode) {
        this(tag, parent);
        setPrototype(prototypeNode);
    }

    /**
     *
     * @see org.mozilla.javascript.ScriptableObject#get(String, org.mozilla.javascript.Scriptable)
     */
    @Override
    public Object get(String name, Scriptable start) {
        // Lookup order: own or inherited properties, then a child tag of that name, wrapped with
        // all its descendants, then the proto template. The name event never falls through to tags
        // or protos.
        Object baseResult = super.get(name, start);
        if (baseResult == NOT_FOUND && !"event".equals(name)) {
            Tag foundChild;
            if (tag != null && (foundChild = tag.getChild(name, "")) != null) {
                JsNode result = addChild(foundChild, true);
                if (result != null) {
                    return result;
                }
            }

            Object result = getPrototypeObject(name);
            if (result != null) {
                return result;
            }
        }
        return baseResult;
    }

    /**
     * Creates a tagless node named after the proto child. Its constructor looks that same child up
     * again in this node's proto template, so repeated reads walk down the proto tree one level at
     * a time. Returns null if there is no proto or no such child.
     */
    protected Object getPrototypeObject(String name){
        Tag foundChild;
        if (protoTemplate != null  && (foundChild = protoTemplate.getChild(name, "")) != null) {
            JsNode result = new JsNode(foundChild.getName() , this);
            addChild(result);
            return result;
        }
        return null;
    }

    /**
     * True only when getProperty("rawValue") returns null.
     */
    public boolean getIsNull() {
        return getProperty("rawValue") == null;
    }

    /**
     * On an exData node the XML is parsed as rich text and replaces the content. On a node named
     * value, it applies only when the parsed root is an image. In every other case nothing
     * changes, and parse errors are ignored.
     */
    public void loadXML(final String xml, final boolean ignoreRootNode, final boolean overrideCurrentInformation) {
        if ("exData".equals(retrieveName())) {
            try {
                // Rich-text parsing needs the flattener context's font provider, so this path
                // requires a non-null context.
                XFAWorker.RichTextParseResult parseResult = XFAWorker.parseRichTextPart(new ByteArrayInputStream(xml.getBytes(utf8Charset)), flattenerContext.getFontProvider(), utf8Charset);
                Tag tag = parseResult.getRichTextRootTag();
                List<Element> elements = parseResult.getRichTextElements();
                (((XFATemplateTag)this.tag)).addRichTextList(elements);
                ((Positioner)getParent().getParent()).setRawValue(elements);
                // The tag model is replaced first. The old script child of that name and the
                // cached nodes list are then deleted, and the wrapper is rebuilt from the new tag,
                // so both views match.
                this.tag.getChildren().clear();
                this.tag.getChildren().add(tag);
                delete(tag.getName());
                delete("nodes");
                addChild(tag);
            } catch (Exception e) {
                // suppress
            }
        }else{
            try {
                Tag tag = XFAWorker.parseTemplatePart(new ByteArrayInputStream(xml.getBytes(utf8Charset)), utf8Charset);
                if ("image".equals(tag.getName()) && "value".equals(retrieveName())) {
                    // The new image tag is linked to this tag before it becomes its only child.
                    tag.setParent(this.tag);
                    this.tag.getChildren().clear();
                    this.tag.getChildren().add(tag);
                    delete(tag.getName());
                    delete("nodes");
                    addChild(tag);
                    // A parent ContentPositioner re-reads its values so the new image takes
                    // effect.
                    if(getParent() instanceof ContentPositioner){
                        ((ContentPositioner)getParent()).initValues();
                    }
                }
            } catch (Exception e) {
                // suppress
            }
        }
    }

    /**
     * Picks the wrapper by tag name, recurses into children and attaches the result. Plain tags
     * get a wrapper only when their name is in nodes, when addAllChildren is true, or when they
     * carry an id. For example, a field tag without an id reached with false returns null, and its
     * subtree is skipped. A proto tag, or a tag with an id, forces every descendant to be wrapped.
     */
    public JsNode addChild(final Tag tag, final boolean addAllChildren) {
        String name = tag.getName();
        JsNode node = null;
        boolean isAllChildren = addAllChildren;
        if ("text".equals(name) || "script".equals(name) || "image".equals(name)) {
            node = new JsContent(tag, this, nodes.get(name));
        } else if("contentArea".equals(name)){
            node = new ContentArea(tag, this);
        } else if("caption".equals(name)){
            node = new CaptionElement(tag, this);
        } else {
            JsNode prototypeNode = nodes.get(name);
            if(name.equals("proto")){
                isAllChildren = true;
            }
            else if(prototypeNode==null && isAllChildren){
                prototypeNode = nodeJsObject;
            }
            else if(prototypeNode == null && tag.getAttributes().containsKey("id")){
                isAllChildren = true;
                prototypeNode = nodeJsObject;
            }
            if (prototypeNode != null){
                node = new JsNode(tag, this, prototypeNode);
            }
        }
        if (node != null) {
            for (Tag child : tag) {
                // Children of a variables tag are registered both on this node and on the new
                // variables node, so scripts see them from either; addVariable ignores unsupported
                // names.
                if ("variables".equals(name)) {
                    addVariable(child);
                    node.addVariable(child);
                    continue;
                }
                node.addChild(child, isAllChildren);
            }
            // In a fully wrapped subtree, a tag without a name attribute gets its element name as
            // name. For example, an unnamed border tag becomes border.
            if(isAllChildren){
                if (!node.getTag().getAttributes().containsKey("name")) {
                    node.defineProperty("name", name);
                }
            }
            // Attached only after its own children are built, so any nodes queued to follow it are
            // added after a complete node.
            addChild(node);
        }
        return node;
    }

    /**
     * With false, only names in nodes or tags with an id attribute produce a wrapper.
     */
    public void addChild(final Tag tag) {
        addChild(tag, false);
    }

    /**
     * Only text, script and manifest tags become variables; any other name is skipped silently.
     */
    public void addVariable(Tag variableTag) {
        if ("text".equals(variableTag.getName())) {
            addChild(new JsContent(variableTag, this, textJsObject));
        } else if ("script".equals(variableTag.getName())) {
            addChild(new JsScript(variableTag, this));
        } else if ("manifest".equals(variableTag.getName())) {
            addChild(new JsManifest(variableTag, this));
        }
    }

    /**
     * Returns null when there is no own nodes property or it is not a RhinoJsNodeList.
     */
    public RhinoJsNodeList getNodes() {
        Object obj = getOwnProperty("nodes");
        if (obj instanceof RhinoJsNodeList) {
            return (RhinoJsNodeList) obj;
        }
        return null;

    }

    /**
     * Own properties only. A single child is returned directly; for a same-named list the first
     * item is returned if it is a JsNode. Otherwise the result is null.
     */
    public JsNode getChild(String name) {
        Object childNode = getOwnProperty(name);
        if (childNode instanceof JsNode) {
            return (JsNode) childNode;
        }
        if (childNode instanceof RhinoJsNodeList) {
            if (((RhinoJsNodeList) childNode).getLength() > 0) {
                Object obj = ((RhinoJsNodeList) childNode).item(0);
                if (obj instanceof JsNode) {
                    return (JsNode) obj;
                }
            }
        }
        return null;
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * Read from the own parent property rather than the scope chain, and null when that is not a
     * JsNode.
     */
    public JsNode getParent() {
        Object parentNode = getOwnProperty("parent");
        if (parentNode instanceof JsNode) {
            return (JsNode) parentNode;
        }
        return null;
    }

    /**
     * Allocated lazily. Holds nodes that must be added to the parent right after this node is;
     * addChild(JsTree) drains it.
     */
    private List<JsNode> addAfterMeList;
    public void addAfterMe(JsNode node){
        if(addAfterMeList == null){
            addAfterMeList = new ArrayList<JsNode>();
        }
        addAfterMeList.add(node);
    }

    @Override
    public void addChild(JsTree child) {
        super.addChild(child);
        // The queue is emptied and dropped after use, so adding the same child again does not
        // repeat the queued nodes. Queued nodes pass through this method too, so their own queues
        // flush as well.
        if(!(child instanceof JsNode) || ((JsNode)child).addAfterMeList == null){
            return;
        }
        // nodes queued to follow the child are added right after it
        List<JsNode> afterList = ((JsNode)child).addAfterMeList;
        for(JsNode afterNode : afterList){
            addChild(afterNode);
        }
        ((JsNode)child).addAfterMeList.clear();
        ((JsNode)child).addAfterMeList = null;
    }

    @Override
    public FormNode retrieveChild(String name){
        Object foundChild;
        // When no property of that name exists here, the template tag's last child of that name is
        // returned, cast to FormNode. Otherwise the script tree is used.
        if(!has(name, this) && tag instanceof XFATemplateTag && (foundChild = ((XFATemplateTag)tag).retrieveLastChild(name)) != null){
            return (FormNode)foundChild;
        }
        return getChild(name);
    }

    @Override
    public List<FormNode> retrieveChildren(){
        RhinoJsNodeList nodeList = getNodes();
        // Without a nodes list the result is empty, not null.
        int nodeListLen = nodeList != null ? (int)nodeList.getLength() : 0;
        List<FormNode> children = new ArrayList<FormNode>(nodeListLen);
        for(int ind = 0; ind < nodeListLen; ind++){
            children.add((FormNode)nodeList.get(ind, nodeList));
        }
        return children;
    }

    /**
     * Retrieves all children from dom that have such name.
     */
    @Override
    public List<FormNode> retrieveChildren(String name) {
        RhinoJsNodeList nodeList = getNodes();
        int nodeListLen = nodeList != null ? (int) nodeList.getLength() : 0;
        List<FormNode> children = new ArrayList<FormNode>();
        for (int ind = 0; ind < nodeListLen; ind++) {
            Object child = nodeList.get(ind, nodeList);
            // Every list item is cast to JsNode, so the list must contain only JsNode entries.
            if (((JsNode) child).retrieveName().equals(name)){
                children.add((JsNode) child);
            }
        }
        return children;
    }

    @Override
    public String retrieveName(){
        // Name order: the name property, then the tag's name attribute, then the element name. A
        // tagless node without a name property yields null.
        String name = getStringProperty("name");
        if(name == null && tag !=null){
            name = tag.getAttributes().get("name");
        }
        if(name == null && tag !=null){
           name = tag.getName();
        }
        return name;
    }

    /**
     * Returns all properties of this object whose ids and values are strings.
     */
    @Override
    public Map<String, String> retrieveAttributes(){
        Map<String, String> attributes = new HashMap<String, String>();
        // Non-string values, such as child nodes, are left out.
        for (Object id : getAllIds()){
            if (id instanceof CharSequence) {
                Object value = get(id.toString(), this);
                if (value instanceof CharSequence) {
                    attributes.put(id.toString(), value.toString());
                }
            }
        }
        return attributes;
    }

    /**
     * Returns the value of the named property if it is a string, otherwise null.
     */
    @Override
    public String retrieveAttribute(String name){
        // Because this uses get, a name that is not defined yet can create a child wrapper or
        // proto node as a side effect.
        Object value = get(name, this);
        return value instanceof CharSequence ? value.toString() : null;
    }

    @Override
    public FormNode retrieveParent(){
        return getParent();
    }

    @Override
    public String retrieveValue() {
        // Null unless the value property is a string.
        return getStringProperty("value");
    }

    @Override
    public List<Element> retrieveRichText() {
        // Rich text is available only from XFATemplateTag tags, for example after loadXML stored
        // it on exData.
        if (tag instanceof XFATemplateTag) {
            return ((XFATemplateTag) tag).getRichText();
        }
        return null;
    }

    @Override
    public List<String> retrieveContent() {
        // Always a one-element list, whose element may be null.
        return Collections.singletonList(retrieveValue());
    }

    @Override
    public boolean isHidden(){
        // Only the exact value hidden counts. Any other presence value, or none, returns false.
        Object presence = retrieveAttribute("presence");
        return presence == null ? false : presence.toString().equals("hidden");
    }
    
    public static JsNode getNotNullXFAPrototype(String className){
        JsNode result = nodes.get(className);
        if(result == null) {
            result = nodeJsObject;
        }
        return result;
    }


    /**
     * Null when no manager was registered for this template tag.
     */
    public JsInstanceManager getInstanceManagerByTemplate(Tag templateTag) {
        return instanceManagerByTemplate.get(templateTag);
    }

    public void addInstanceManagerForTemplate(Tag tag, JsInstanceManager instanceManager) {
        instanceManagerByTemplate.put(tag, instanceManager);
    }

    /**
     * Children copy their proto position when they are constructed, so this affects only nodes
     * created afterwards.
     */
    public void setProtoTemplate(XFATemplateTag protoTemplate) {
        this.protoTemplate = protoTemplate;
    }

    public Tag getProtoTemplate(){
        return protoTemplate;
    }
}
