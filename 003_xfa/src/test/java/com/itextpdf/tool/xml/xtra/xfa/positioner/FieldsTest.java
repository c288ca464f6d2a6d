package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import org.junit.Assert;
import org.junit.Test;

/**
 * Fields and draws laid out in a form and drawn with their values.
 */
public class FieldsTest {

	private static final String FONT = "<font typeface=\"Helvetica\" size=\"10pt\"/>";

	private static PdfReader layout(String content) throws Exception {
		return new FormLayout(FormLayout.template("layout=\"tb\"", content)).position();
	}

	private static String page(PdfReader reader, int page) throws Exception {
		return new String(reader.getPageContent(page), "ISO-8859-1");
	}

	@Test
	public void textOverflowingThePageContinuesOnTheNext() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			text.append("line ").append(i).append('\n');
		}
		PdfReader reader = layout("<subform w=\"100pt\" h=\"660pt\"/><draw w=\"200pt\" minH=\"12pt\">" + FONT
				+ "<value><text>" + text + "</text></value></draw>");
		Assert.assertEquals(2, reader.getNumberOfPages());
		// 60pt are left on the first page: five lines of 12pt
		Assert.assertEquals("line 1\nline 2\nline 3\nline 4\nline 5", PdfTextExtractor.getTextFromPage(reader, 1));
		Assert.assertEquals("line 6\nline 7\nline 8\nline 9\nline 10", PdfTextExtractor.getTextFromPage(reader, 2));
	}

	@Test
	public void barcodeFieldDrawsItsValueAsBars() throws Exception {
		PdfReader reader = layout("<field w=\"200pt\" h=\"40pt\"><ui><barcode type=\"code128B\" textLocation=\"none\"/></ui>"
				+ "<value><text>ABC123</text></value></field>");
		Assert.assertTrue(page(reader, 1), page(reader, 1).split(" re\n").length > 10);
		Assert.assertEquals("", PdfTextExtractor.getTextFromPage(reader, 1));
	}

	@Test
	public void checkBoxIsMarkedForItsOnValue() throws Exception {
		String field = "<field w=\"10pt\" h=\"10pt\"><ui><checkButton size=\"10pt\"><border><edge/></border></checkButton></ui>"
				+ "<items><integer>1</integer><integer>0</integer></items><value><integer>%s</integer></value></field>";
		String checked = page(layout(String.format(field, "1")), 1);
		String unchecked = page(layout(String.format(field, "0")), 1);
		// the box is drawn either way, the cross from corner to corner only when on
		Assert.assertTrue(unchecked, unchecked.contains("0 0 m\n10 0 l"));
		Assert.assertTrue(checked, checked.contains("0.5 -9.5 m\n9.5 -0.5 l"));
		Assert.assertFalse(unchecked, unchecked.contains("0.5 -9.5 m"));
	}

	@Test
	public void choiceListShowsTheDisplayTextOfItsValueBesideItsCaption() throws Exception {
		PdfReader reader = layout("<field w=\"200pt\" h=\"20pt\">" + FONT + "<caption reserve=\"50pt\"><value><text>Fruit</text>"
				+ "</value></caption><ui><choiceList><border><edge/></border></choiceList></ui>"
				+ "<items><text>Apple</text><text>Banana</text></items>"
				+ "<items save=\"1\" presence=\"hidden\"><text>A</text><text>B</text></items>"
				+ "<value><text>B</text></value></field>");
		Assert.assertEquals("Fruit Banana", PdfTextExtractor.getTextFromPage(reader, 1));
		// the list's border starts after the caption
		Assert.assertTrue(page(reader, 1), page(reader, 1).contains("50 0 m\n200 0 l"));
	}
}
