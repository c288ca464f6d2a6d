package com.itextpdf.tool.xml.xtra.xfa.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.formcalc.FormCalc2JavaScriptConverter;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;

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
		buildForm(getClass().getResourceAsStream("scripts.xdp"));
	}

	private void buildForm(InputStream xdp) throws Exception {
		Tag template = XFAWorker.parseTemplatePart(xdp, Charset.forName("UTF-8"));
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

	/**
	 * Row (min 0, max 3), the field Total and Tail (min 0): an instance goes before Total, an
	 * instance inserted at the end goes after the last one and is counted and listed once,
	 * setInstances removes only the surplus and stops at max.
	 */
	@Test(timeout = 20000)
	public void instanceManagerKeepsCountAndOrder() throws Exception {
		buildForm(new ByteArrayInputStream(("<template xmlns=\"http://www.xfa.org/schema/xfa-template/3.3/\"><subform name=\"form1\" layout=\"tb\">"
				+ "<subform name=\"Row\" layout=\"tb\"><occur min=\"0\" max=\"3\"/><field name=\"Item\" w=\"20mm\" h=\"6mm\"/></subform>"
				+ "<field name=\"Total\" w=\"20mm\" h=\"6mm\"/><subform name=\"Tail\" layout=\"tb\"><occur min=\"0\" max=\"2\"/></subform>"
				+ "</subform></template>").getBytes("UTF-8")));
		form1.evaluateScript("_Row.addInstance(true); _Row.insertInstance(1, true); _Tail.insertInstance(0, true); _Tail.insertInstance(1, true);");
		assertEquals("Row,Row,Total,Tail,Tail 2 2 2", children("Row"));
		assertEquals("Row,Row,Total,Tail,Tail 2 2 2", children("Tail"));
		form1.evaluateScript("_Row.setInstances(1);");
		assertEquals("Row,Total,Tail,Tail 1 1 1", children("Row"));
		form1.evaluateScript("_Row.setInstances(5);");
		assertEquals("Row,Row,Row,Total,Tail,Tail 3 3 3", children("Row"));
	}

	/**
	 * A container without a border gets one for its fill color; a PDF's attachments listed
	 * in the root of its name tree are data objects, and a PDF without XMP has no metadata.
	 */
	@Test
	public void fillColorAndDocumentObjects() throws Exception {
		buildForm(new ByteArrayInputStream(("<template xmlns=\"http://www.xfa.org/schema/xfa-template/3.3/\"><subform name=\"form1\" layout=\"tb\">"
				+ "<subformSet name=\"S\" relation=\"ordered\"><subform name=\"In\"/></subformSet></subform></template>").getBytes("UTF-8")));
		assertEquals("255,0,0", Context.toString(form1.evaluateScript("S.fillColor = \"255,0,0\"; S.fillColor")));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, pdf);
		document.open();
		document.add(new Paragraph("data"));
		writer.addFileAttachment("a.xml", "<a/>".getBytes("UTF-8"), null, "a.xml");
		document.close();
		context.setReader(new PdfReader(pdf.toByteArray()));
		JsDoc doc = new JsDoc(context);
		NativeArray dataObjects = doc.getDataObjects();
		assertEquals(1L, dataObjects.getLength());
		assertEquals("a.xml", ((JsDataObject) dataObjects.get(0)).get("name"));
		assertNull(doc.getMetadata());
	}

	/**
	 * FormCalc converted to JavaScript, run on form1: the value of the last expression.
	 */
	@Test
	public void formCalcScriptsGiveFormCalcResults() {
		String[][] cases = {
				// arithmetic: precedence, unary minus, strings as numbers
				{ "-2 * 3 + \"10\" / 4 - 1", "-4.5" },
				{ "(1 + 2) * 3", "9" },
				// var and assignment; a node gets the value in its rawValue
				{ "var x = 10\nvar y\ny = x * 2\ny", "20" },
				{ "A = 5\nA = A + 1\nA.rawValue", "6" },
				// if / elseif / else inside an upto loop that includes its end value
				{ "var r = 0\nfor i = 1 upto 3 do\n  if (i == 1) then\n    r = r * 10 + 1\n"
						+ "  elseif (i eq 2) then\n    r = r * 10 + 2\n  else\n    r = r * 10 + 3\n  endif\nendfor\nr", "123" },
				{ "var s = 0\nfor var i = 10 downto 1 step 3 do\n  s = s * 100 + i\nendfor\ns", "10070401" },
				// while with break, continue and both comment forms
				{ "var n = 0 ; counter\nvar s = 0 // sum\nwhile (n < 10) do\n  n = n + 1\n"
						+ "  if (n == 3) then continue endif\n  if (n > 5) then break endif\n  s = s + n\nendwhile\ns", "12" },
				// comparison and logical operators
				{ "1 lt 2 and 2 le 2 and 3 gt 2 and 3 ge 3 & 1 < 2 & 2 <= 2 & 3 > 2 & 3 >= 3", "true" },
				{ "1 <> 2 and 1 ne 2 and 1 == 1 and 1 eq 1", "true" },
				{ "0 and 0 or 1 | 0", "1" },
				// null, strings
				{ "var v = null\nA = 7\n(v == null) & (A <> null) & (A.nothing eq null)", "true" },
				{ "\"say \"\"hi\"\"\"", "say \"hi\"" },
				// function names map case-insensitively; an index inside a [*] path or under Exists
				// is evaluated when the script runs
				{ "A = 5\nSum(1, \"2\", A) + LEN(\"abcd\")", "12" },
				{ "var i = 0\nExists(form.form1.Row[i].Item)", "true" },
				{ "var i = 0\nRow[i].Item = 4\nSum(Row[i].Item[*])", "4" } };
		for (String[] c : cases) {
			String js = FormCalc2JavaScriptConverter.convert(c[0]);
			assertEquals(c[0] + "\n=> " + js, c[1], Context.toString(form1.evaluateScript(js)));
		}
	}

	/**
	 * @return form1's children, then how many instances of that name its nodes hold, its SOM
	 *         path finds and its manager counts
	 */
	private String children(String name) {
		StringBuilder names = new StringBuilder();
		for (Positioner child : form1.getChildren()) {
			names.append(names.length() > 0 ? "," : "").append(child.getName());
		}
		int nodes = 0;
		for (int i = 0; i < form1.getNodes().getLength(); i++) {
			nodes += name.equals(((JsNode) form1.getNodes().item(i)).retrieveName()) ? 1 : 0;
		}
		return names + " " + nodes + " " + xfa.resolveNodes("$form.form1." + name + "[*]").getLength() + " "
				+ Context.toString(form1.evaluateScript("_" + name + ".count"));
	}

	private int value(String somExpression) {
		return ((Number) xfa.resolveNode(somExpression).getProperty("rawValue")).intValue();
	}
}
