/*
 * Flattens small templates through XFAFlattenerTest.flatten and checks the resulting PDF in two
 * ways: the text extracted from each page, and the raw page content, searched for the path and
 * text operators that borders, comb dividers and glyph positions produce. The cases cover a draw
 * split across two pages, a choice list and a check box with their values, and a comb that takes
 * its width from minW.
 */
package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.tool.xml.xtra.xfa.XFAFlattenerTest;
import org.junit.Assert;
import org.junit.Test;

/**
 * Fields and draws flattened with their values.
 */
public class FieldsTest {

	private static final String FONT = "<font typeface=\"Helvetica\" size=\"10pt\"/>";

	@Test
	public void textOverflowingThePageContinuesOnTheNext() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			text.append("line ").append(i).append('\n');
		}
		// The 660pt subform fills most of the page before the growable draw, so the draw must
		// break across pages.
		PdfReader reader = XFAFlattenerTest.flatten("", "<subform w=\"100pt\" h=\"660pt\"/><draw w=\"200pt\" minH=\"12pt\">"
				+ FONT + "<value><text>" + text + "</text></value></draw>");
		Assert.assertEquals(2, reader.getNumberOfPages());
		// 60pt are left on the first page: five lines of 12pt
		Assert.assertEquals("line 1\nline 2\nline 3\nline 4\nline 5", XFAFlattenerTest.text(reader, 1));
		Assert.assertEquals("line 6\nline 7\nline 8\nline 9\nline 10", XFAFlattenerTest.text(reader, 2));
	}

	@Test
	public void choiceListAndCheckBoxShowTheirValues() throws Exception {
		// The value B matches the hidden save items, and its display text Banana is shown; the
		// check box value 0 is the second, off, item.
		PdfReader reader = XFAFlattenerTest.flatten("", "<field w=\"200pt\" h=\"20pt\">" + FONT
				+ "<caption reserve=\"50pt\"><value><text>Fruit</text></value></caption><ui><choiceList><border><edge/></border>"
				+ "</choiceList></ui><items><text>Apple</text><text>Banana</text></items><items save=\"1\" presence=\"hidden\">"
				+ "<text>A</text><text>B</text></items><value><text>B</text></value></field>"
				+ "<field w=\"10pt\" h=\"10pt\"><ui><checkButton size=\"10pt\"><border><edge/></border></checkButton></ui>"
				+ "<items><integer>1</integer><integer>0</integer></items><value><integer>0</integer></value></field>");
		// ISO-8859-1 maps each byte to one char, so the operators can be searched as text.
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		Assert.assertEquals("Fruit Banana", XFAFlattenerTest.text(reader, 1));
		// the list's border starts after the caption
		Assert.assertTrue(content, content.contains("50 0 m\n200 0 l"));
		// the box is drawn, its cross (see XFAFlattenerTest) only when on
		Assert.assertTrue(content, content.contains("0 -20 m\n10 -20 l"));
		// With the box off, this cross path is absent from the page content.
		Assert.assertFalse(content, content.contains("0.5 -29.5 m"));
	}

	@Test
	public void combWithoutAWidthSpansItsMinimumWidth() throws Exception {
		// With no w, the four cells share minW, 80 / 4 = 20pt each; hAlign right puts the two
		// letters in the last two cells.
		PdfReader reader = XFAFlattenerTest.flatten("", "<field minW=\"80pt\" h=\"20pt\">" + FONT + "<para hAlign=\"right\"/><ui><textEdit>"
				+ "<comb numberOfCells=\"4\"/><border><edge/></border></textEdit></ui><value><text>AB</text></value></field>");
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		Assert.assertEquals("A B", XFAFlattenerTest.text(reader, 1));
		// four cells of 20pt, the value in the last two
		Assert.assertTrue(content, content.contains("0 0 m\n80 0 l") && content.contains("20 -20 m\n20 0 l\n40 -20 m\n40 0 l\n60 -20 m\n60 0 l"));
		// A 10pt Helvetica A is 6.67 wide, and 40 + (20 - 6.67) / 2 = 46.67 centres it in the
		// third cell.
		Assert.assertTrue(content, content.contains("1 0 0 1 46.67 -15.93 Tm\n/F1 10 Tf\n0 0 0 rg\n(A)Tj"));
	}
}
