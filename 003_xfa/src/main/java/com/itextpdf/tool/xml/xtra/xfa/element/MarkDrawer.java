package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that is responsible for drawing form field marks.
 */
public class MarkDrawer extends AbstractDrawer {
    //region Fields
    /**
     * Size of the mark.
     */
	private final float size;

    /**
     * Border shape of the mark.
     */
	private final String shape;

    /**
     * Shape of the mark.
     */
	private final String mark;

    /**
     * Whether the mark has lowered appearance.
     */
	private final boolean hasEmbossedStyle;

    /**
     * Mark border thickness.
     */
	private final float thickness;

    /**
     * Map of pre-loaded templates of mark symbols.
     */
	private Map<Character, PdfTemplate> symbols;
    //endregion

    //region Constructors
    /**
     * Creates a new MarkDrawer instance.
     * @param size Size of the mark.
     * @param shape Border shape of the mark (rectangle or round).
     * @param mark Shape of the mark (default, check, circle, cross, diamond, square or star).
     * @param hasEmbossedStyle Whether the mark has lowered appearance.
     * @param thickness Mark border thickness.
     */
	public MarkDrawer(final float size,
			          final String shape,
			          final String mark,
			          final boolean hasEmbossedStyle,
			          final float thickness) {
		this.size = size;
		this.mark = mark;
		this.shape = shape;
		this.hasEmbossedStyle = hasEmbossedStyle;
		this.thickness = thickness;
	}
    //endregion

    //region Methods
    /**
     * {@inheritDoc}
     */
	public void draw(final PdfContentByte canvas, final XFARectangle rec) {
		// Mark names match case-insensitively. A name outside this list draws nothing, yet isEmpty
		// still reports false.
		if ("default".equalsIgnoreCase(mark)) {
			drawDefaultMark(canvas, rec);
		} else if ("check".equalsIgnoreCase(mark)) {
			drawCheckMark(canvas, rec);
		} else if ("circle".equalsIgnoreCase(mark)) {
			drawCircleMark(canvas, rec);
		} else if ("cross".equalsIgnoreCase(mark)) {
			drawCrossMark(canvas, rec);
		} else if ("diamond".equalsIgnoreCase(mark)) {
			drawDiamondMark(canvas, rec);
		} else if ("square".equalsIgnoreCase(mark)) {
			drawSquareMark(canvas, rec);
		} else if ("star".equalsIgnoreCase(mark)) {
			drawStarMark(canvas, rec);
		}
	}

    /**
     * {@inheritDoc}
     */
	public boolean isEmpty() {
		// A mark drawer always counts as content, even when its mark name selects no drawing.
		return false;
	}

    /**
     * Draws default mark for a rectangular border.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawDefaultRectangleMark(final PdfContentByte canvas, final XFARectangle rec) {
		// This changes the canvas line width. drawDefaultMark wraps the call in
		// saveState/restoreState so the width does not carry into later drawing.
		canvas.setLineWidth(thickness);
		float markSize;
		// The embossed style leaves a wider margin. Size 10 and thickness 1 give markSize 5
		// embossed or 8 plain. In a 10-wide rectangle the plain cross then starts 1 unit in from
		// each side.
		if (hasEmbossedStyle) {
			markSize = size - thickness * 5;
		} else {
			markSize = size - thickness * 2;
		}
		// draw left to right line
		canvas.moveTo(rec.getLlx() + (rec.getWidth() - markSize) / 2, rec.getUry() - rec.getHeight() + (rec.getHeight() - markSize) / 2);
		canvas.lineTo(rec.getLlx() + rec.getWidth() - (rec.getWidth() - markSize) / 2, rec.getUry() - (rec.getHeight() - markSize) / 2);
		canvas.stroke();
		// draw left to right line
		canvas.moveTo(rec.getLlx() + (rec.getWidth() - markSize) / 2, rec.getUry() - (rec.getHeight() - markSize) / 2);
		canvas.lineTo(rec.getLlx() + rec.getWidth() - (rec.getWidth() - markSize) / 2, rec.getUry() - rec.getHeight() + (rec.getHeight() - markSize) / 2);
		canvas.stroke();
	}

    /**
     * Draws default mark for a rounded border.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawDefaultRoundMark(final PdfContentByte canvas, final XFARectangle rec) {
		float markSize = size;
		if (hasEmbossedStyle) {
			// The dot radius is a fraction of the mark size: size 10 gives radius 2 embossed or
			// 2.5 plain.
			markSize = size * 0.2f;
		} else {
			markSize = size * 0.25f;
		}
		// The center is measured from the top-left corner using size, not the rectangle's width
		// and height. The dot is therefore centered only when the rectangle is size by size.
		canvas.circle(rec.getLlx() + size / 2, rec.getUry() - size / 2, markSize);
		canvas.fill();
	}

    /**
     * Draws default mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawDefaultMark(final PdfContentByte canvas, final XFARectangle rec) {

        // On tagged canvases the mark sits in its own marked-content block. The open and close
        // below must stay paired around the drawing.
        if(canvas.isTagged()) {
            canvas.openMCBlock(this);
        }

		canvas.saveState();

		// Only the rectangle and round border shapes get a default mark. Any other shape draws
		// nothing, but the block and graphics state are still opened and closed.
		if ("rectangle".equalsIgnoreCase(shape)) {
            drawDefaultRectangleMark(canvas, rec);
		} else if ("round".equalsIgnoreCase(shape)) {
            drawDefaultRoundMark(canvas, rec);
		}

        canvas.restoreState();

        if(canvas.isTagged()) {
            canvas.closeMCBlock(this);
        }
	}

    /**
     * Draws Check Mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawCheckMark(final PdfContentByte canvas, final XFARectangle rec) {
        // The check glyph is drawn at 0.7 of the mark size, smaller than the 0.8 the other symbols
        // use.
        drawSymbolicMark(canvas, rec, '4', 0.7f);
	}

    /**
     * Draws Circle mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawCircleMark(final PdfContentByte canvas, final XFARectangle rec) {
        drawSymbolicMark(canvas, rec, 'l');
	}

    /**
     * Draws Cross mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawCrossMark(final PdfContentByte canvas, final XFARectangle rec) {
        drawSymbolicMark(canvas, rec, '6');
	}

    /**
     * Draws Diamond mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawDiamondMark(final PdfContentByte canvas, final XFARectangle rec) {
        drawSymbolicMark(canvas, rec, 'u');
	}

    /**
     * Draws Square mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawSquareMark(final PdfContentByte canvas, final XFARectangle rec) {
        drawSymbolicMark(canvas, rec, 'n');
	}

    /**
     * Draws Star mark.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     */
	protected void drawStarMark(final PdfContentByte canvas, final XFARectangle rec) {
        drawSymbolicMark(canvas, rec, 'H');
	}

    /**
     * Draws symbolic mark from symbol set with coded symbols.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     * @param symbolIndex Character code that will be used in symbol set.
     * @see #getSymbolTemplate(char, PdfWriter)
     * @see #drawSymbolicMark(PdfContentByte, XFARectangle, char, float)
     */
    protected void drawSymbolicMark(final PdfContentByte canvas, final XFARectangle rec, final char symbolIndex) {
        // 0.8 is the default relative size for symbol marks.
        drawSymbolicMark(canvas, rec, symbolIndex, 0.8f);
    }

    /**
     * Gets symbol template (cached or generated) that contains specific symbol from symbol set.
     * @param symbol Specific symbol from symbol set.
     * @param pdfWriter Writer that creates template for the symbol.
     * @return Symbol template.
     */
    protected PdfTemplate getSymbolTemplate(final char symbol, final PdfWriter pdfWriter) {
        // The cache is created on first use and lives per drawer instance. Each symbol's path is
        // built once by the writer given on that first call, then reused on every later draw.
        if (symbols == null) {
            symbols = new HashMap<Character, PdfTemplate>();
        }
        if (!symbols.containsKey(symbol)) {
            // The template starts with a zero box, and each case below sets the real bounding box.
            // drawSymbolicMark reads that box to size and center the glyph. Coordinates are in a
            // 1000-unit glyph space.
            PdfTemplate newSymbolTemplate = PdfTemplate.createTemplate(pdfWriter, 0, 0);
            switch (symbol)
            {
                case '4': //Check
                    newSymbolTemplate.setBoundingBox(new Rectangle(29, -149.849f, 817, 783.128f));
                    newSymbolTemplate.moveTo(119, 292);
                    newSymbolTemplate.curveTo(95, 284, 48, 251, 29, 235);
                    newSymbolTemplate.curveTo(80, 157, 154, 1, 188, -104);
                    newSymbolTemplate.curveTo(193, -120, 262, -166, 272, -144);
                    newSymbolTemplate.curveTo(372, 88, 658, 602, 817, 781);
                    newSymbolTemplate.curveTo(793, 785, 737, 783, 719, 778);
                    newSymbolTemplate.curveTo(695, 771, 685, 763, 668, 750);
                    newSymbolTemplate.curveTo(576, 680, 376, 372, 255, 143);
                    newSymbolTemplate.curveTo(241, 182, 207, 236, 185, 266);
                    newSymbolTemplate.curveTo(167, 290, 140, 298, 119, 292);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
                case '6': // Cross
                    newSymbolTemplate.setBoundingBox(new Rectangle(29, 5, 732, 698));
                    newSymbolTemplate.moveTo(720, 672);
                    newSymbolTemplate.lineTo(729, 658);
                    newSymbolTemplate.curveTo(713, 617, 556, 432, 471, 345);
                    newSymbolTemplate.curveTo(537, 255, 695, 68, 732, 34);
                    newSymbolTemplate.lineTo(730, 19);
                    newSymbolTemplate.curveTo(720, 14, 604, 5, 592, 5);
                    newSymbolTemplate.curveTo(568, 5, 538, 18, 495, 57);
                    newSymbolTemplate.curveTo(470, 80, 416, 141, 369, 192);
                    newSymbolTemplate.curveTo(360, 201, 343, 203, 338, 196);
                    newSymbolTemplate.curveTo(253, 89, 214, 62, 194, 50);
                    newSymbolTemplate.curveTo(158, 27, 63, 12, 35, 9);
                    newSymbolTemplate.lineTo(29, 24);
                    newSymbolTemplate.curveTo(59, 51, 217, 239, 253, 285);
                    newSymbolTemplate.curveTo(258, 290, 260, 305, 255, 311);
                    newSymbolTemplate.curveTo(164, 414, 108, 482, 90, 514);
                    newSymbolTemplate.curveTo(69, 551, 67, 568, 74, 586);
                    newSymbolTemplate.curveTo(82, 604, 162, 687, 186, 698);
                    newSymbolTemplate.lineTo(200, 698);
                    newSymbolTemplate.curveTo(229, 642, 322, 514, 391, 445);
                    newSymbolTemplate.curveTo(445, 499, 518, 596, 549, 645);
                    newSymbolTemplate.curveTo(553, 652, 680, 669, 720, 672);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
                case 'u': // Diamond
                    newSymbolTemplate.setBoundingBox(new Rectangle(35, -14, 754, 705));
                    newSymbolTemplate.moveTo(395, -14);
                    newSymbolTemplate.lineTo(35, 346);
                    newSymbolTemplate.lineTo(395, 705);
                    newSymbolTemplate.lineTo(754, 346);
                    newSymbolTemplate.lineTo(395, -14);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
                case 'l': // Circle
                    newSymbolTemplate.setBoundingBox(new Rectangle(35, -14, 757, 708));
                    newSymbolTemplate.moveTo(402, 708);
                    newSymbolTemplate.curveTo(595, 708, 757, 544, 757, 347);
                    newSymbolTemplate.curveTo(757, 148, 595, -14, 396, -14);
                    newSymbolTemplate.curveTo(196, -14, 35, 148, 35, 350);
                    newSymbolTemplate.curveTo(35, 549, 198, 708, 402, 708);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
                case 'n': // Square
                    newSymbolTemplate.setBoundingBox(new Rectangle(35, 0, 726, 691));
                    newSymbolTemplate.moveTo(726, 0);
                    newSymbolTemplate.lineTo(35, 0);
                    newSymbolTemplate.lineTo(35, 691);
                    newSymbolTemplate.lineTo(726, 691);
                    newSymbolTemplate.lineTo(726, 0);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
                case 'H': // Star
                    newSymbolTemplate.setBoundingBox(new Rectangle(35, -13, 782, 707));
                    newSymbolTemplate.moveTo(409, 707);
                    newSymbolTemplate.lineTo(494, 437);
                    newSymbolTemplate.lineTo(782, 437);
                    newSymbolTemplate.lineTo(551, 263);
                    newSymbolTemplate.lineTo(640, -13);
                    newSymbolTemplate.lineTo(409, 157);
                    newSymbolTemplate.lineTo(179, -13);
                    newSymbolTemplate.lineTo(269, 263);
                    newSymbolTemplate.lineTo(35, 437);
                    newSymbolTemplate.lineTo(322, 437);
                    newSymbolTemplate.lineTo(409, 707);
                    newSymbolTemplate.closePath();
                    newSymbolTemplate.fill();
                    break;
            }
            // A code with no case is cached too, as an empty template with the zero box it was
            // created with.
            symbols.put(symbol, newSymbolTemplate);
        }
        return symbols.get(symbol);
    }

    /**
     * Draws symbolic mark from symbol set with coded symbol.
     * @param canvas The canvas to be drawn on.
     * @param rec Bounding rectangle of the mark.
     * @param symbolIndex Character code that will be used in symbol set.
     * @param fontSizeScaler Relative size of the symbol (in fractions of mark size).
     * @see #drawSymbolicMark(PdfContentByte, XFARectangle, char)
     */
    protected void drawSymbolicMark(final PdfContentByte canvas, final XFARectangle rec, final char symbolIndex, final float fontSizeScaler) {
        Paragraph mcBlockParagraph = null;
        if(canvas.isTagged()) {
            // On tagged canvases the symbol goes in a marked-content block for this drawer, opened
            // inside one for a new paragraph.
            mcBlockParagraph = new Paragraph();
            canvas.openMCBlock(mcBlockParagraph);
            canvas.openMCBlock(this);
        }

        float fontSize = size * fontSizeScaler;

        PdfTemplate symbolTemplate = getSymbolTemplate(symbolIndex, canvas.getPdfWriter());
        // Glyph coordinates are per 1000 units. Size 10 with scaler 0.8 gives fontSize 8 and scale
        // 0.008, so the square's 691-unit box becomes about 5.53 units wide.
        float scale = fontSize / 1000;
        float scaledWidth = symbolTemplate.getWidth() *scale;
        float scaledHeight = symbolTemplate.getHeight() * scale;
        canvas.fill();
        // The offsets subtract the scaled left and bottom of the bounding box, so the box itself,
        // not the glyph origin, lands centered in rec. The y value is the bottom edge of that
        // centered box.
        canvas.addTemplate(symbolTemplate, scale, 0, 0, scale,
                rec.getLlx() + (rec.getWidth() - scaledWidth) / 2 - symbolTemplate.getBoundingBox().getLeft() * scale,
                rec.getUry() - (rec.getHeight() + scaledHeight) / 2 - symbolTemplate.getBoundingBox().getBottom() * scale);

        // Both blocks opened above are closed, the inner one first, under the same tagged check,
        // which keeps opens and closes balanced and nested.
        if(canvas.isTagged()) {
            canvas.closeMCBlock(this);
            canvas.closeMCBlock(mcBlockParagraph);
        }
    }
    //endregion

}
