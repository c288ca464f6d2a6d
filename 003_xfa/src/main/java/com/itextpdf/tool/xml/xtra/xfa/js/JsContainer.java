/*
 * Gives XFA container elements their script-side behaviour on top of JsNode. A shared prototype
 * built by the class-name constructor holds the constant defaults, the bean-style properties and
 * the callable functions. Each element instance built from a template tag points its prototype at
 * that shared object. Event, calculate and validate scripts are picked from the element's child
 * nodes by their className and evaluated with this node as the scope. A failing script is logged
 * with the element's SOM expression, and the remaining scripts still run.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsContainer extends JsNode {
	static final Logger logger = LoggerFactory.getLogger(JsContainer.class);

	/**
	 * Shared prototype that every container instance built from a tag is given, so property
	 * lookups fall through it before reaching the node prototype.
	 */
	protected static JsContainer containerJsObject = new JsContainer("container");

	/**
	 * Create a container prototype JsNode
	 * 
	 * @param className
	 */
	public JsContainer(String className) {
		super(className);
		// Chains lookups from the container prototype on to the node prototype, giving instance,
		// then container prototype, then node prototype.
		setPrototype(nodeJsObject);

		defineConstantProperty("presence", "visible");
		defineConstantProperty("layout", "position");
		defineConstantProperty("rawValue", null);

		// Rhino binds each name to a matching getter here, for example formattedValue to
		// getFormattedValue and $ to get$; fillColor is the only one not marked READONLY, so it
		// also binds setFillColor.
		defineProperty("formattedValue", JsContainer.class, READONLY);
		defineProperty("dataNode", JsContainer.class, READONLY);
		defineProperty("fillColor", JsContainer.class, EMPTY);

		// Exposes execEvent, execInitialize and execCalculate to scripts as functions that cannot
		// be deleted from the prototype.
		defineFunctionProperties(new String[] { "execEvent" }, JsContainer.class, PERMANENT);
		defineFunctionProperties(new String[] { "execInitialize" }, JsContainer.class, PERMANENT);
		defineFunctionProperties(new String[] { "execCalculate" }, JsContainer.class, PERMANENT);
		defineProperty("$", JsContainer.class, READONLY);
	}

	/**
	 * Create a JsContainer container corresponding to an XML DOM element
	 * 
	 * @param tag
	 * @param parent
	 */
	public JsContainer(XFATemplateTag tag, JsNode parent) {
		super(tag, parent);
		// Instances read presence, layout and rawValue from the shared prototype until they define
		// their own values.
		setPrototype(containerJsObject);
	}

	public void execEvent(String activity, String ref) {
		execOwnEvent(activity, ref);
	}

	public void execOwnEvent(String activity, String ref) {
		List<ScriptString> eventScripts = getScriptsByActivity(activity, ref);
		if (eventScripts != null) {
			for (ScriptString scriptString : eventScripts) {
				try {
					this.evaluateScript(scriptString);
				} catch (Exception exc) {
					String errorMessage = "Java Script event evaluation failed\n";
					errorMessage += "XFA form element: " + getSomExpression() + "\n";
					errorMessage += "Event '";
					// The ref part is left out of the message when ref is null, empty or the
					// literal "undefined".
					if (ref != null && !ref.isEmpty() && !ref.equals("undefined")) {
						errorMessage += ref + ": ";
					}
					errorMessage += activity + "'";
					logger.error(errorMessage, exc);
				}
			}
		}
	}

	public void execInitialize() {
		execEvent("initialize", null);
	}

	public List<ScriptString> getScriptsByActivity(String activity, String ref) {
		// Stays null rather than empty when no matching event yields a script, so callers must
		// check for null.
		List<ScriptString> scriptStrings = null;
		RhinoJsNodeList nodes = getNodes();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				JsNode eventNode = (JsNode) nodes.item(i);
				if ("event".equals(eventNode.getProperty("className"))) {
					String eventActivity = eventNode.retrieveAttribute("activity");
					String eventRef = eventNode.retrieveAttribute("ref");
					// An event with no activity attribute matches any activity, and a null or
					// "undefined" ref matches any event ref; e.g. activity "click" with ref null
					// takes an event with activity="click" and any ref, but not one with
					// activity="exit".
					if (((eventActivity == null) || activity.equals(eventActivity)) && ((ref == null) || "undefined".equals(ref) || ref.equals(eventRef))) {
						ScriptString scriptString = ScriptString.createScriptString(eventNode.getChild("script"));
						if (scriptString != null) {
							if (scriptStrings == null) {
								scriptStrings = new ArrayList<ScriptString>();
							}
							scriptStrings.add(scriptString);
						}
					}
				}
			}
		}
		return scriptStrings;
	}
	
	public Object get$() {
		return this;
	}

	public Object getFormattedValue() {
		return "";
	}

	public Object getDataNode() {
		// Asks for a missing data node to be created; in this class fetchDataNode returns null
		// whatever the argument.
		return fetchDataNode(true);
	}

	public Object fetchDataNode(boolean createNewIfNotExists) {
		return null;
	}

	public void setFillColor(String fillColor) {
		// Reuses the border, fill and color children where they exist and adds them where they do
		// not, then sets the color node's value property.
		JsNode borderNode = childOrNew(this, "border");
		JsNode fillNode = childOrNew(borderNode, "fill");
		JsNode colorNode = childOrNew(fillNode, "color");
		colorNode.defineProperty("value", fillColor);
	}

	/**
	 * The node's child of that name, added first when neither its template nor its prototype has
	 * one.
	 */
	private static JsNode childOrNew(JsNode node, String name) {
		Object child = node.get(name, node);
		if (!(child instanceof JsNode)) {
			child = new JsNode(name, node);
			node.addChild((JsNode) child);
		}
		return (JsNode) child;
	}

	public String getFillColor() {
		// Reads through retrieveChild and retrieveAttribute, returning null as soon as border,
		// fill, color or the value attribute is absent.
		FormNode borderNode = retrieveChild("border");
		if (borderNode != null) {
			FormNode fillNode = borderNode.retrieveChild("fill");
			if (fillNode != null) {
				FormNode colorNode = fillNode.retrieveChild("color");
				if (colorNode != null) {
					return colorNode.retrieveAttribute("value");
				}
			}
		}
		return null;
	}
	
	public Object execCalculate() {
		List<ScriptString> calculationScripts = getCalculationScripts();
		// Only the filtered outcome of the last script in the list is returned.
		Object result = null;
		if (calculationScripts != null) {
			for (ScriptString scriptString : calculationScripts) {
				try {
					result = this.evaluateScript(scriptString);
				} catch (Exception exc) {
					String errorMessage = "Java Script calculation evaluation failed\n";
					errorMessage += "XFA form element: " + getSomExpression();
					logger.error(errorMessage, exc);
				}
				// A result is kept only when this node is not a SubFormPositioner and the result
				// is non-null, defined and not a function; a JsNode result is then replaced by its
				// rawValue, and anything else becomes null.
				if ( (result != null) && !(this instanceof SubFormPositioner) && !isUndefined(result) && !(result instanceof NativeFunction) ) {
					if (result instanceof JsNode) {
						result = ((JsNode)result).getProperty("rawValue");
					}
				}
				else {
					result = null;
				}
			}				
		}
		return result;
	}

	/**
	 * Results of validation scripts are discarded; only evaluation failures are reported, through
	 * the log.
	 */
	public void execValidate() {
		List<ScriptString> validationScripts = getValidateScripts();
		if (validationScripts != null) {
			for (ScriptString scriptString : validationScripts) {
				try {
					this.evaluateScript(scriptString);
				} catch (Exception exc) {
					String errorMessage = "Java Script validation evaluation failed\n";
					errorMessage += "XFA form element: " + getSomExpression();
					logger.error(errorMessage, exc);
				}
			}
		}
	}

	protected List<ScriptString> getCalculationScripts() {
		// One script per calculate child that yields one, in child order; the list stays null when
		// there are none.
		List<ScriptString> scriptStrings = null;
		RhinoJsNodeList nodes = getNodes();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				JsNode calculateNode = (JsNode) nodes.item(i);
				if ("calculate".equals(calculateNode.getProperty("className"))) {
					ScriptString scriptString = ScriptString.createScriptString(calculateNode.getChild("script"));
					if (scriptString != null) {
						if (scriptStrings == null) {
							scriptStrings = new ArrayList<ScriptString>();
						}
						scriptStrings.add(scriptString);
					}
				}
			}
		}
		return scriptStrings;
	}
	
	protected List<ScriptString> getValidateScripts() {
		List<ScriptString> scriptStrings = null;
		RhinoJsNodeList nodes = getNodes();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				JsNode validateNode = (JsNode) nodes.item(i);
				if ("validate".equals(validateNode.getProperty("className"))) {
					ScriptString scriptString = ScriptString.createScriptString(validateNode.getChild("script"));
					if (scriptString != null) {
						if (scriptStrings == null) {
							scriptStrings = new ArrayList<ScriptString>();
						}
						scriptStrings.add(scriptString);
					}
				}
			}
		}
		return scriptStrings;
	}

}
