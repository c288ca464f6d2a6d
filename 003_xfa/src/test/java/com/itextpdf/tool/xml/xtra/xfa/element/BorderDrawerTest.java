/*
 * Checks BorderDrawer against small border snippets read by TestNode: the edge thicknesses it
 * reports, when a border counts as empty, and the path operators it writes. Each drawing test
 * strokes onto a fresh direct content from canvas() and searches canvas.toString() for move-to and
 * line-to pairs, stroke operators and dash arrays.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import org.junit.Assert;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class BorderDrawerTest {

	/**
	 * The document is opened so that the writer's direct content can be written to; the in-memory
	 * output is never read or closed, since the tests only inspect the content text.
	 */
	private static PdfContentByte canvas() throws Exception {
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, new ByteArrayOutputStream());
		document.open();
		return writer.getDirectContent();
	}

	@Test
	public void lastEdgeStandsForTheMissingOnes() throws Exception {
		// The 2pt first edge becomes the top, and the hidden second edge stands for right, bottom
		// and left, which gives {2, 0, 0, 0}.
		BorderDrawer drawer = new BorderDrawer(TestNode.parse("<border><edge thickness=\"2pt\"/><edge presence=\"hidden\"/></border>"));
		Assert.assertArrayEquals(new float[] {2, 0, 0, 0}, drawer.getBorderThicknesses(), 0.001f);
		PdfContentByte canvas = canvas();
		drawer.draw(canvas, new XFARectangle(0f, 100f, 50f, 20f));
		// only the top edge is stroked
		Assert.assertEquals(1, canvas.toString().split("\nS\n").length - 1);
		Assert.assertTrue(canvas.toString(), canvas.toString().contains("0 100 m\n50 100 l"));
	}

	@Test
	public void hiddenBorderOrEdgesDrawNothing() throws Exception {
		// Empty cases: a border whose only edge is hidden, and a hidden border even when it has a
		// fill; a fill keeps a border with hidden edges drawable, and a bare border counts as
		// drawn.
		Assert.assertTrue(BorderDrawer.isEmpty(TestNode.parse("<border><edge presence=\"hidden\"/></border>")));
		Assert.assertTrue(BorderDrawer.isEmpty(TestNode.parse("<border presence=\"hidden\"><fill/></border>")));
		Assert.assertFalse(BorderDrawer.isEmpty(TestNode.parse("<border><edge presence=\"hidden\"/><fill/></border>")));
		Assert.assertFalse(BorderDrawer.isEmpty(TestNode.parse("<border/>")));
	}

	@Test
	public void rightHandKeepsTheStrokeInside() throws Exception {
		// With the right hand, the 4pt edge is drawn half its thickness inside: the top line lies
		// at 100 - 4 / 2 = 98, and this dashed edge uses the dash pattern [20 4].
		BorderDrawer drawer = new BorderDrawer(TestNode.parse("<border hand=\"right\"><edge thickness=\"4pt\" stroke=\"dashed\"/></border>"));
		// Two cells over the 50pt width put the divider at x 25, running from the bottom at 100 -
		// 20 = 80 up to 100.
		drawer.setCombElementBorder(2);
		PdfContentByte canvas = canvas();
		drawer.draw(canvas, new XFARectangle(0f, 100f, 50f, 20f));
		String content = canvas.toString();
		Assert.assertTrue(content, content.contains("0 98 m\n50 98 l"));
		Assert.assertTrue(content, content.contains("[20 4] 0 d"));
		// the comb divides the two cells in the middle
		Assert.assertTrue(content, content.contains("25 80 m\n25 100 l"));
	}
}
