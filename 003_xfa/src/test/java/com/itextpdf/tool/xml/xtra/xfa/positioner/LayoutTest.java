package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.tool.xml.xtra.xfa.bind.EmbeddedElement;
import com.itextpdf.tool.xml.xtra.xfa.element.TextDrawer;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import org.junit.Assert;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whole forms laid out by the positioners. Every box has its own edge thickness, so its top edge
 * can be found in the drawn page: "x1 y1 x2 y2", relative to the content area's top left.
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

	private static PdfReader layout(String rootAttributes, String content) throws Exception {
		return new FormLayout(FormLayout.template(rootAttributes, content)).position();
	}

	@Test
	public void positionedLayoutUsesXAndY() throws Exception {
		PdfReader reader = layout("", box(1, "100pt", "50pt", "x=\"10pt\" y=\"20pt\"") + box(2, "50pt", "50pt", ""));
		Assert.assertEquals("10 -20 110 -20", topEdge(reader, 1, 1));
		Assert.assertEquals("0 0 50 0", topEdge(reader, 1, 2));
	}

	@Test
	public void topToBottomStacksSubforms() throws Exception {
		PdfReader reader = layout("layout=\"tb\"", box(1, "100pt", "50pt", "") + box(2, "100pt", "30pt", ""));
		Assert.assertEquals("0 0 100 0", topEdge(reader, 1, 1));
		Assert.assertEquals("0 -50 100 -50", topEdge(reader, 1, 2));
	}

	@Test
	public void leftToRightWrapsAtTheAreaWidth() throws Exception {
		// (the form's root subform lays lr-tb out as tb)
		PdfReader reader = layout("layout=\"tb\"", "<subform layout=\"lr-tb\" w=\"540pt\">" + box(1, "200pt", "50pt", "")
				+ box(2, "200pt", "40pt", "") + box(3, "200pt", "40pt", "") + "</subform>");
		Assert.assertEquals("200 0 400 0", topEdge(reader, 1, 2));
		Assert.assertEquals("0 -50 200 -50", topEdge(reader, 1, 3));
	}

	@Test
	public void tableRowsPlaceCellsInColumns() throws Exception {
		PdfReader reader = layout("layout=\"tb\"", "<subform layout=\"table\" columnWidths=\"100pt 150pt\">"
				+ "<subform layout=\"row\">" + box(1, "100pt", "20pt", "") + box(2, "150pt", "30pt", "") + "</subform>"
				+ "<subform layout=\"row\">" + box(3, "100pt", "20pt", "") + box(4, "150pt", "20pt", "") + "</subform></subform>");
		Assert.assertEquals("0 0 100 0", topEdge(reader, 1, 1));
		Assert.assertEquals("100 0 250 0", topEdge(reader, 1, 2));
		// the second row starts below the taller cell of the first
		Assert.assertEquals("0 -30 100 -30", topEdge(reader, 1, 3));
		Assert.assertEquals("100 -30 250 -30", topEdge(reader, 1, 4));
	}

	@Test
	public void contentOverflowingThePageGoesOnTheNextOne() throws Exception {
		PdfReader reader = layout("layout=\"tb\"", box(1, "100pt", "300pt", "") + box(2, "100pt", "300pt", "")
				+ box(3, "100pt", "300pt", ""));
		Assert.assertEquals(2, reader.getNumberOfPages());
		Assert.assertEquals("0 -300 100 -300", topEdge(reader, 1, 2));
		Assert.assertNull(topEdge(reader, 1, 3));
		Assert.assertNotNull(topEdge(reader, 2, 3));
	}

	@Test
	public void keepWithNextMovesBothToTheNextPage() throws Exception {
		PdfReader reader = layout("layout=\"tb\"", box(1, "100pt", "300pt", "") + "<subform w=\"100pt\" h=\"300pt\">"
				+ "<keep next=\"contentArea\"/><border><edge thickness=\"2pt\"/></border></subform>" + box(3, "100pt", "300pt", ""));
		Assert.assertEquals(2, reader.getNumberOfPages());
		Assert.assertNull(topEdge(reader, 1, 2));
		Assert.assertNotNull(topEdge(reader, 2, 2));
		Assert.assertNotNull(topEdge(reader, 2, 3));
	}

	@Test
	public void drawsOfRectanglesAndRoundedBorders() throws Exception {
		PdfReader reader = layout("layout=\"tb\"", "<draw w=\"100pt\" h=\"40pt\"><value><rectangle><edge thickness=\"3pt\"/>"
				+ "</rectangle></value></draw><subform w=\"100pt\" h=\"40pt\"><border><edge/><corner radius=\"10pt\"/></border></subform>");
		Assert.assertEquals("0 0 100 0", topEdge(reader, 1, 3));
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		// one rounded rectangle: four curves
		Assert.assertEquals(content, 4, content.split(" c\n").length - 1);
	}

	@Test
	public void embeddedValuesAreDrawnWhenTheLayoutIsDone() throws Exception {
		FormLayout layout = new FormLayout(FormLayout.template("layout=\"tb\"", "<subform name=\"total\" w=\"10pt\" h=\"10pt\"/>"));
		Positioner total = (Positioner) layout.root.searchNodeDown("total");
		total.setRawValue("12");
		List<Element> rich = new ArrayList<Element>();
		rich.add(new Paragraph("Total: "));
		rich.add(new EmbeddedElement("total"));
		TextDrawer drawer = new TextDrawer(layout.root, new XFARectangle(layout.document.getPageSize()), rich, layout.context);
		drawer.createColumnText(new XFARectangle(100f, 500f, 200f, 20f));
		drawer.draw(layout.writer.getDirectContent(), null, false);
		total.setRawValue("15");
		PdfReader reader = layout.position();
		Assert.assertEquals("Total: 15", PdfTextExtractor.getTextFromPage(reader, 1));
	}
}
