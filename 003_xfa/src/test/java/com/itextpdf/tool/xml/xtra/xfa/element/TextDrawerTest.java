/*
 * Exercises TextDrawer on a fresh page for each test. @Before opens a Document on an in-memory
 * PdfWriter and builds a FlattenerContext with an XFAFontProvider. Each test creates a drawer from
 * a draw node holding a font, and optionally a para, then calls createColumnText to size and lay
 * out an area, and draws it onto the writer's direct content. Results are checked through changes
 * to the area, PositionResult states, chunk fonts, and text extracted after close() reads the
 * finished bytes back.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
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

public class TextDrawerTest {

	private Document document;
	private PdfWriter writer;
	private ByteArrayOutputStream out;
	private FlattenerContext context;

	@Before
	public void open() throws Exception {
		document = new Document();
		out = new ByteArrayOutputStream();
		writer = PdfWriter.getInstance(document, out);
		document.open();
		context = new FlattenerContext(new XFAFontProvider(null), document, null);
	}

	/**
	 * Closing completes the PDF so that PdfReader can parse it; call it once, after all drawing,
	 * since the document cannot take content afterwards.
	 */
	private PdfReader close() throws Exception {
		document.close();
		return new PdfReader(out.toByteArray());
	}

	private static TestNode draw(String para, String fontSize) throws Exception {
		// The para markup goes right after the font element, and fontSize is used verbatim as the
		// size attribute.
		return TestNode.parse("<draw><font typeface=\"Helvetica\" size=\"" + fontSize + "\"/>" + para + "</draw>");
	}

	@Test
	public void growableAreaTakesTheTextSize() throws Exception {
		TextDrawer drawer = new TextDrawer(draw("", "10pt"), new XFARectangle(document.getPageSize()), "one\ntwo\nthree", context);
		// A null width and height let the area grow to fit the text; minH 5 is below one line, so
		// it does not limit the height.
		XFARectangle area = new XFARectangle(50f, 700f, null, null);
		area.setMinH(5f);
		drawer.createColumnText(area);
		// Each 10pt line takes 12pt of leading, so three lines take 36.
		Assert.assertEquals(3 * 12f, area.getHeight(), 0.5f);
		// as wide as "three" in 10pt Helvetica
		Assert.assertEquals(22.78f, area.getWidth(), 0.1f);
		// Without a page rectangle, the whole text is drawn and the state is FULL_CONTENT.
		PositionResult result = drawer.draw(writer.getDirectContent(), null, false);
		Assert.assertEquals(PositionResult.State.FULL_CONTENT, result.getState());
		Assert.assertEquals(12f, result.getCurrentLeading(), 0.01f);
		Assert.assertEquals("one\ntwo\nthree", PdfTextExtractor.getTextFromPage(close(), 1));
	}

	@Test
	public void drawingAPartMovesTheAreaTopToTheCut() throws Exception {
		TextDrawer drawer = new TextDrawer(draw("", "10pt"), new XFARectangle(document.getPageSize()), "a\nb\nc\nd\ne", context);
		XFARectangle area = new XFARectangle(50f, 100f, 200f, null);
		drawer.createColumnText(area);
		// the page ends 2.5 lines below the text's top
		XFARectangle page = new XFARectangle(0f, 800f, 600f, 730f);
		PositionResult part = drawer.draw(writer.getDirectContent(), page, false);
		Assert.assertEquals(PositionResult.State.CONTENT_PART, part.getState());
		// the result covers all the text, the area what is left of it
		Assert.assertEquals(60f, part.getRectangle().getHeight(), 0.5f);
		Assert.assertEquals(76f, area.getUry(), 0.01f);
		Assert.assertEquals(36f, area.getHeight(), 0.5f);
	}

	@Test
	public void richTextWithoutFontsTakesTheNodeFont() throws Exception {
		java.util.List<com.itextpdf.text.Element> rich = new java.util.ArrayList<com.itextpdf.text.Element>();
		rich.add(new com.itextpdf.text.Phrase("first\n"));
		rich.add(new com.itextpdf.text.Phrase("second\n"));
		TextDrawer drawer = new TextDrawer(draw("", "14pt"), new XFARectangle(document.getPageSize()), rich, context);
		XFARectangle area = new XFARectangle(50f, 700f, 300f, null);
		drawer.createColumnText(area);
		// Phrases that carry no font take the node's 14pt Helvetica, which is read here from the
		// first chunk of the first laid-out element.
		com.itextpdf.text.Font font = drawer.getContent().get(0).getChunks().get(0).getFont();
		Assert.assertEquals(14f, font.getSize(), 0.01f);
		Assert.assertEquals("Helvetica", font.getCalculatedBaseFont(false).getPostscriptFontName());
		// loose phrases flow as one paragraph, line after line
		Assert.assertEquals(2 * 14 * 1.2f, area.getHeight(), 0.5f);
		drawer.draw(writer.getDirectContent(), null, false);
		Assert.assertEquals("first\nsecond", PdfTextExtractor.getTextFromPage(close(), 1));
	}

	@Test
	public void nothingFitsBelowTheAreaBottom() throws Exception {
		TextDrawer drawer = new TextDrawer(draw("", "10pt"), new XFARectangle(document.getPageSize()), "a", context);
		// The area runs from 35 down to 23, below the page bottom at 800 - 770 = 30, so not even
		// one 12pt line fits.
		drawer.createColumnText(new XFARectangle(50f, 35f, 200f, 12f));
		Assert.assertEquals(PositionResult.State.NO_CONTENT,
				drawer.draw(null, new XFARectangle(0f, 800f, 600f, 770f), true).getState());
	}

	@Test
	public void paraAlignsTheText() throws Exception {
		TextDrawer drawer = new TextDrawer(draw("<para hAlign=\"right\" vAlign=\"bottom\"/>", "10pt"),
				new XFARectangle(document.getPageSize()), "right", context);
		// The area spans x 100 to 300 and y 700 down to 600; vAlign bottom puts the single 12pt
		// line at the bottom, so its top is 612.
		drawer.createColumnText(new XFARectangle(100f, 700f, 200f, 100f));
		PositionResult result = drawer.draw(writer.getDirectContent(), null, false);
		// pushed down by the free 100 - 12 points
		Assert.assertEquals(612f, result.getRectangle().getUry(), 0.5f);
		String content = writer.getDirectContent().toString();
		close();
		// the line ends at the right edge, 300
		float width = new com.itextpdf.text.Chunk("right", context.getFont(draw("", "10pt"), "Identity-H")).getWidthPoint();
		Assert.assertTrue(content, content.contains(String.valueOf((int) (300 - width))));
	}

	@Test
	public void fontSizeZeroFitsTheTextToTheArea() throws Exception {
		TextDrawer drawer = new TextDrawer(draw("", "0pt"), new XFARectangle(document.getPageSize()), "fit me", context);
		Assert.assertTrue(drawer.isAutoSize);
		// Both calls reuse one drawer, so the auto size is worked out again for each area. Here
		// 1000pt of width leaves the height as the limit: 24 / 1.2 = 20.
		drawer.createColumnText(new XFARectangle(0f, 100f, 1000f, 24f));
		// limited by the height: 24 / 1.2
		Assert.assertEquals(20f, drawer.getContent().get(0).getChunks().get(0).getFont().getSize(), 0.01f);
		// limited by the width: "fit me" is 2.445 em wide
		drawer.createColumnText(new XFARectangle(0f, 100f, 20f, 24f));
		// A 20pt-wide area gives 8pt, smaller than the size the height allows.
		Assert.assertEquals(8f, drawer.getContent().get(0).getChunks().get(0).getFont().getSize(), 0.01f);
	}
}
