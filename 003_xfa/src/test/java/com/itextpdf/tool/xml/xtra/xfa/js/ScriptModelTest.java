package com.itextpdf.tool.xml.xtra.xfa.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Scripts run on a small form built from the script classes directly:
 * xfa.form.form1 with fields A, B, Item (twice) and Total.
 */
public class ScriptModelTest {

	private JsXfa xfa;
	private JsContainer form1;

	@Before
	public void buildForm() {
		FlattenerContext context = new FlattenerContext(null, null, null);
		context.setHostConfig(new HostConfig());
		context.setAppConfig(new AppConfig());
		xfa = new JsXfa(context);
		JsForm form = new JsForm(xfa);
		xfa.addChild(form);
		form1 = new JsContainer(tag("subform", "name", "form1"), form);
		form.addChild(form1);
	}

	@Test
	public void initializeAndCalculateScriptsSetFieldValues() {
		JsContainer a = field("A");
		JsContainer b = field("B");
		field("Item").defineProperty("rawValue", 1);
		field("Item").defineProperty("rawValue", 4);
		JsContainer total = field("Total");
		script(a, "event", "initialize", "application/x-javascript",
				"this.rawValue = 2; xfa.resolveNode(\"$form.form1.B\").rawValue = A.rawValue + 1;");
		script(total, "calculate", null, null, "$ = Sum(Item[*]) + A + B");

		a.execInitialize();
		assertEquals(2, ((Number) a.getProperty("rawValue")).intValue());
		assertEquals(3, ((Number) b.getProperty("rawValue")).intValue());
		assertEquals(10, ((Number) total.execCalculate()).intValue());
		assertEquals(10, ((Number) total.getProperty("rawValue")).intValue());
	}

	@Test
	public void failingScriptIsLoggedAndTheNextOneRuns() {
		JsContainer a = field("A");
		script(a, "event", "initialize", "application/x-javascript", "noSuchNode.rawValue = 1;");
		script(a, "event", "initialize", "application/x-javascript", "$.rawValue = 'ok';");
		a.execInitialize();
		assertEquals("ok", a.getStringProperty("rawValue"));
	}

	@Test
	public void scriptObjectsRunOnceTheFormIsBuiltAndAFailingOneIsSkipped() {
		FlattenerContext context = new FlattenerContext(null, null, null);
		form1.flattenerContext = context;
		variable("broken", "function (");
		variable("calc", "function twice(x) { return 2 * x; }");
		JsContainer a = field("A");
		script(a, "event", "initialize", "application/x-javascript", "this.rawValue = calc.twice(4);");
		context.evaluateScriptVariables();
		a.execInitialize();
		assertEquals(8, ((Number) a.getProperty("rawValue")).intValue());
	}

	@Test
	public void somSearchesAndPaths() {
		JsContainer a = field("A");
		JsContainer item0 = field("Item");
		JsContainer item1 = field("Item");
		a.defineProperty("id", "id1");
		assertSame(item1, a.searchNode("Item[1]", true));
		assertNull(a.searchNode("Item[1]", false));
		assertSame(a, xfa.searchNode("xfa.form.form1.A", false));
		assertSame(a, xfa.searchNodeDown("#id1"));
		assertSame(item0, xfa.searchNodeDown("form1.Item"));
		assertEquals(2L, xfa.searchNodes("$form.form1.Item[*]", false).getLength());
		assertEquals("xfa[0].form[0].form1[0].Item[1]", item1.getSomExpression());
		assertSame(form1, xfa.searchNodeByClassName("subform"));
		assertSame(item1, item0.getAll().item(1));
		RhinoJsNodeList items = item0.getAll();
		items.delete(0);
		assertEquals(1L, items.getLength());
		assertSame(item1, items.item(0));
	}

	private JsContainer field(String name) {
		JsContainer field = new JsContainer(tag("field", "name", name), form1);
		form1.addChild(field);
		return field;
	}

	private void variable(String name, String text) {
		form1.addVariable(new Tag("script", Collections.singletonMap("name", name)));
		JsNode script = form1.getChild(name);
		script.defineProperty("value", text);
		script.defineProperty("contentType", "application/x-javascript");
	}

	/**
	 * Adds an event or calculate element with one script to the field.
	 */
	private void script(JsContainer field, String element, String activity, String contentType, String text) {
		JsNode holder = new JsNode(tag(element, "activity", activity), field);
		field.addChild(holder);
		JsContent script = new JsContent("script", holder, JsScript.scriptJsObject, text);
		if (contentType != null) {
			script.defineProperty("contentType", contentType);
		}
		holder.addChild(script);
	}

	private static XFATemplateTag tag(String name, String attribute, String value) {
		Map<String, String> attributes = new HashMap<String, String>();
		if (value != null) {
			attributes.put(attribute, value);
		}
		return new XFATemplateTag(name, attributes, "");
	}
}
