package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.tool.xml.xtra.xfa.XFAFlattenerTest;
import org.junit.Assert;
import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whole forms flattened and laid out by the positioners. Every box has its own edge thickness, so
 * its top edge can be found in the drawn page: "x1 y1 x2 y2", relative to the content area's top
 * left.
 */
public class LayoutTest {

	private static String box(int thickness, String w, String h, String more) {
		return "<subform w=\"" + w + "\" h=\"" + h + "\" " + more + "><border><edge thickness=\"" + thickness + "pt\"/></border></subform>";
	}

	private static String topEdge(PdfReader reader, int page, int thickness) throws Exception {
		String content = new String(reader.getPageContent(page), "ISO-8859-1");
		Matcher m = Pattern.compile("\n" + thickness + " w\n(?:.*\n){3}(\\S+) (\\S+) m\n(\\S+) (\\S+) l\n").matcher(content);
		return m.find() ? m.group(1) + " " + m.group(2) + " " + m.group(3) + " " + m.group(4) : null;
	}

	@Test
	public void subformsArePlacedByTheirLayout() throws Exception {
		PdfReader reader = XFAFlattenerTest.flatten("",
				// positioned, then stacked top to bottom: left to right, wrapping at the width; a table
				"<subform w=\"540pt\" h=\"80pt\">" + box(1, "100pt", "50pt", "x=\"10pt\" y=\"20pt\"") + box(2, "50pt", "50pt", "") + "</subform>"
				+ "<subform layout=\"lr-tb\" w=\"540pt\">" + box(3, "200pt", "50pt", "") + box(4, "200pt", "40pt", "")
				+ box(5, "200pt", "40pt", "") + "</subform><subform layout=\"table\" columnWidths=\"100pt 150pt\">"
				+ "<subform layout=\"row\">" + box(6, "100pt", "20pt", "") + box(7, "150pt", "30pt", "") + "</subform>"
				+ "<subform layout=\"row\">" + box(8, "100pt", "20pt", "") + box(9, "150pt", "20pt", "") + "</subform></subform>");
		String[] edges = { "10 -20 110 -20", "0 0 50 0", "0 -80 200 -80", "200 -80 400 -80", "0 -130 200 -130",
				// the second row starts below the taller cell of the first
				"0 -170 100 -170", "100 -170 250 -170", "0 -200 100 -200", "100 -200 250 -200" };
		for (int i = 0; i < edges.length; i++) {
			Assert.assertEquals("box " + (i + 1), edges[i], topEdge(reader, 1, i + 1));
		}
	}

	@Test
	public void alignmentAfterARelayoutFollowsTheChildrenLeft() throws Exception {
		// the layout script hides the wider box, so the relayout centres the narrower one alone
		PdfReader reader = XFAFlattenerTest.flatten("", "<subform name=\"s\" layout=\"tb\" w=\"300pt\"><para hAlign=\"center\"/>"
				+ box(1, "100pt", "20pt", "") + box(2, "200pt", "20pt", "name=\"wide\"") + "</subform><field w=\"1pt\" h=\"1pt\">"
				+ "<event activity=\"ready\" ref=\"$layout\"><script contentType=\"application/x-javascript\">"
				+ "xfa.form.form1.s.wide.presence = \"hidden\";</script></event></field>");
		Assert.assertEquals("100 0 200 0", topEdge(reader, 1, 1));
		Assert.assertNull(topEdge(reader, 1, 2));
	}

	@Test
	public void keepWithNextMovesBothToTheNextPage() throws Exception {
		PdfReader reader = XFAFlattenerTest.flatten("", box(1, "100pt", "300pt", "") + "<subform w=\"100pt\" h=\"300pt\">"
				+ "<keep next=\"contentArea\"/><border><edge thickness=\"2pt\"/></border></subform>" + box(3, "100pt", "300pt", ""));
		Assert.assertEquals(2, reader.getNumberOfPages());
		Assert.assertNull(topEdge(reader, 1, 2));
		Assert.assertEquals("0 -300 100 -300", topEdge(reader, 2, 2));
		Assert.assertEquals("0 -600 100 -600", topEdge(reader, 2, 3));
	}

	@Test
	public void drawsOfRectanglesAndRoundedBorders() throws Exception {
		PdfReader reader = XFAFlattenerTest.flatten("", "<draw w=\"100pt\" h=\"40pt\"><value><rectangle><edge thickness=\"3pt\"/>"
				+ "</rectangle></value></draw><subform w=\"100pt\" h=\"40pt\"><border><edge thickness=\"2pt\"><color value=\"255,0,0\"/></edge>"
				+ "<corner radius=\"10pt\"/><fill><color value=\"0,0,255\"/></fill></border></subform>");
		Assert.assertEquals("0 0 100 0", topEdge(reader, 1, 3));
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		Assert.assertTrue(content, content.contains("0 0 1 rg") && content.contains("1 0 0 RG\n") && content.contains("\n2 w\n"));
		// one rounded rectangle filled, one stroked: four curves each; four edges of the rectangle
		// and one path for the rounded border
		Assert.assertEquals(content, 8, content.split(" c\n").length - 1);
		Assert.assertEquals(content, 5, content.split("\nS\n").length - 1);
	}

	@Test
	public void embeddedValuesAreDrawnWhenTheLayoutIsDone() throws Exception {
		// the page count is known once the layout is done, when the page area's script runs
		PdfReader reader = XFAFlattenerTest.flatten("<field w=\"1pt\" h=\"1pt\"><event activity=\"initialize\"><script "
				+ "contentType=\"application/x-javascript\">xfa.form.form1.pages.rawValue = xfa.layout.pageCount();</script></event></field>",
				"<draw w=\"200pt\" h=\"20pt\"><value><exData contentType=\"text/html\"><body xmlns=\"http://www.w3.org/1999/xhtml\" "
				+ "xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\">Pages: <span xfa:embed=\"pages\"/></body></exData></value>"
				+ "</draw><field name=\"pages\" presence=\"hidden\"/>");
		Assert.assertEquals("Pages: 1", XFAFlattenerTest.text(reader, 1));
	}
}
