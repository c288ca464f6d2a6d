package com.itextpdf.tool.xml.xtra.xfa.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;

/**
 * Scripts of scripts.xdp run on its form, built as the flattener builds it: form1 with the
 * script objects calc and broken, a repeatable Row holding the field Item, and the fields Date, A
 * and Total.
 */
public class ScriptModelTest {

	private FlattenerContext context;
	private JsXfa xfa;
	private SubFormPositioner form1;

	@Before
	public void buildForm() throws Exception {
		Tag template = XFAWorker.parseTemplatePart(getClass().getResourceAsStream("scripts.xdp"), Charset.forName("UTF-8"));
		context = new FlattenerContext(null, null, null);
		context.setHostConfig(new HostConfig());
		context.setAppConfig(new AppConfig());
		xfa = new JsXfa(context);
		JsForm form = new JsForm(xfa);
		FormBuilder builder = new FormBuilder((XFATemplateTag) template.getChild("subform", ""), new DataTag("data"), form, context);
		context.setFormBuilder(builder);
		form1 = (SubFormPositioner) builder.getFormDom();
		form.addChild(form1);
		xfa.addChild(form);
	}

	/**
	 * The broken script object and Date's failing initialize script are logged; the others still
	 * run. The field Date comes before the standard object of that name.
	 */
	@Test
	public void initializeAndCalculateScriptsSetFieldValues() {
		context.evaluateScriptVariables();
		form1.execEvent("initialize", null);
		form1.execCalculate();
		assertEquals(2, value("$form.form1.A"));
		assertEquals(5, value("$form.form1.Row.Item"));
		assertEquals(7.46, ((Number) xfa.resolveNode("$form.form1.Total").getProperty("rawValue")).doubleValue(), 1e-9);
		assertEquals(3, value("$form.form1.Date"));
	}

	@Test
	public void instanceManagerAddsAnInstance() {
		form1.execEvent("click", null);
		assertEquals(2L, xfa.resolveNodes("$form.form1.Row[*]").getLength());
		assertEquals(4, value("$form.form1.Row[1].Item"));
		assertEquals(1, value("$form.form1.Row[0].Item"));
		form1.execCalculate();
		assertEquals(5, value("$form.form1.Total"));
	}

	@Test
	public void somSearchesAndNodeLists() {
		JsNode a = form1.getChild("A");
		JsNode date = form1.getChild("Date");
		assertSame(form1.getChild("Row").getChild("Item"), a.searchNode("Row.Item", true));
		assertNull(a.searchNode("Row.Item", false));
		assertSame(a, xfa.searchNode("xfa.form.form1.A", false));
		assertSame(date, xfa.searchNodeDown("#idDate"));
		assertEquals("xfa[0].form[0].form1[0].Date[0]", date.getSomExpression());
		form1.execEvent("click", null);
		RhinoJsNodeList rows = form1.getChild("Row").getAll();
		Object secondRow = rows.item(1);
		rows.delete(0);
		assertEquals(1L, rows.getLength());
		assertSame(secondRow, rows.item(0));
	}

	private int value(String somExpression) {
		return ((Number) xfa.resolveNode(somExpression).getProperty("rawValue")).intValue();
	}
}
