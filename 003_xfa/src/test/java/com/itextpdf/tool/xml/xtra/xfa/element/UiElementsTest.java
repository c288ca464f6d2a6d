package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.tool.xml.xtra.xfa.font.XFAFontProvider;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

/**
 * Widgets drawn with their field values.
 */
public class UiElementsTest {

	private Document document;
	private PdfContentByte canvas;
	private ByteArrayOutputStream out;
	private FlattenerContext context;

	@Before
	public void open() throws Exception {
		document = new Document();
		out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		canvas = writer.getDirectContent();
		context = new FlattenerContext(new XFAFontProvider(null), document, null);
	}

	private TextElement value(TestNode field, String text) {
		TextElement element = new TextElement(field, field, new XFARectangle(0f, 0f, 0f, 0f), document, text, context);
		return element;
	}

	@Test
	public void barcodeFieldDrawsBarsInsteadOfItsValue() throws Exception {
		TestNode field = TestNode.parse("<field><ui><barcode type=\"code128B\" textLocation=\"none\"/></ui></field>");
		BarcodeElement barcode = new BarcodeElement(field.find("ui/barcode"), new XFARectangle(100f, 700f, 200f, 40f), document,
				value(field, "ABC123"));
		Assert.assertFalse(barcode.isEmpty());
		Assert.assertEquals(PositionResult.State.FULL_CONTENT, barcode.draw(canvas, null));
		String content = canvas.toString();
		// bars are filled rectangles, moved to the area's top-left minus the bar height
		Assert.assertTrue(content, content.split(" re\n").length > 10);
		Assert.assertTrue(content, content.contains("1 0 0 1 100 660 cm"));
		document.close();
		Assert.assertEquals("", PdfTextExtractor.getTextFromPage(new PdfReader(out.toByteArray()), 1));
	}

	@Test
	public void emptyBarcodeFieldIsEmpty() throws Exception {
		TestNode field = TestNode.parse("<field><ui><barcode type=\"QRCode\"/></ui></field>");
		Assert.assertTrue(new BarcodeElement(field.find("ui/barcode"), new XFARectangle(0f, 100f, 50f, 50f), document, null).isEmpty());
	}

	@Test
	public void checkBoxShowsTheMarkForItsOnValue() throws Exception {
		String template = "<field><ui><checkButton size=\"10pt\"><border><edge thickness=\"1pt\"/></border></checkButton></ui>"
				+ "<items><integer>1</integer><integer>0</integer></items></field>";
		TestNode on = TestNode.parse(template);
		new CheckButtonElement(on.find("ui/checkButton"), new XFARectangle(0f, 100f, 10f, 10f), document,
				value(on, "1"), null, null).draw(canvas, null);
		String checked = canvas.toString();
		canvas.reset();
		TestNode off = TestNode.parse(template);
		new CheckButtonElement(off.find("ui/checkButton"), new XFARectangle(0f, 100f, 10f, 10f), document,
				value(off, "0"), null, null).draw(canvas, null);
		String unchecked = canvas.toString();
		// the box edges are drawn either way, the cross mark only when on
		Assert.assertTrue(unchecked, unchecked.contains("1 w"));
		Assert.assertTrue(checked, checked.contains("1 91 m\n9 99 l"));
		Assert.assertFalse(unchecked, unchecked.contains("1 91 m\n9 99 l"));
	}

	@Test
	public void choiceListShowsItsValueInsideTheMargins() throws Exception {
		TestNode field = TestNode.parse("<field><font typeface=\"Helvetica\" size=\"10pt\"/><ui><choiceList>"
				+ "<margin leftInset=\"20pt\"/><border><edge/></border></choiceList></ui></field>");
		ChoiceListElement list = new ChoiceListElement(field.find("ui/choiceList"), new XFARectangle(100f, 700f, 200f, 20f), document);
		XFARectangle textRect = list.getElementRec().clone();
		list.applyMargins(textRect);
		TextElement text = value(field, "Second choice");
		text.createColumnText(textRect);
		list.setContentElement(text);
		Assert.assertEquals(PositionResult.State.FULL_CONTENT, list.draw(canvas, null));
		Assert.assertTrue(canvas.toString(), canvas.toString().contains("120 "));
		document.close();
		Assert.assertEquals("Second choice", PdfTextExtractor.getTextFromPage(new PdfReader(out.toByteArray()), 1));
	}
}
