/*
 * Draws a border as one diagonal line across its area instead of the edges kept by the parent
 * BorderDrawer. The slope attribute picks "\" or "/". The single FormattingElement made by
 * initBorderEdges gets the line's end points through the overridden setBorderEdgePoints, and draw
 * then strokes it with its thickness, color, cap and dash settings.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.format.FormattingElement;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class is the line border drawer which extends BorderDrawer.
 * It uses a single FormattingElement for a diagonal line, "\" or "/" depending on
 * the slope attribute ("\" if the attribute is absent), and overrides the draw method
 * to stroke that line.
 */
public class LineDrawer extends BorderDrawer {
	
	protected static enum Slope {
		TOP_TO_BOTTOM, BOTTOM_TO_TOP
	}

	protected Slope slope = Slope.TOP_TO_BOTTOM;

	public LineDrawer(FormNode border) {
		super(border);
		Map<String, String> attrs = border.retrieveAttributes();
		if (attrs != null && attrs.containsKey("slope")) {
			String slopeAttr = attrs.get("slope");
			// Any other slope value keeps the default top-to-bottom direction.
			if ("\\".equals(slopeAttr)) {
				slope = Slope.TOP_TO_BOTTOM;
			} else if ("/".equals(slopeAttr)) {
				slope = Slope.BOTTOM_TO_TOP;
			}
		}
	}

	@Override
	protected void initBorderEdges(boolean empty) {
		// Always exactly one edge whatever the empty flag says, which setBorderEdgePoints and draw
		// rely on.
		borderEdges = new ArrayList<FormattingElement>();
		borderEdges.add(new FormattingElement());
	}

	@Override
	protected void setBorderEdgePoints(float llx, float lly, float urx,
			float ury) {
		if (borderEdges.size() == 1) {
			FormattingElement line = borderEdges.get(0);
			// Top-to-bottom runs from the upper-left point (llx, ury) to the lower-right (urx,
			// lly); the other slope joins lower-left and upper-right.
			if (slope == Slope.TOP_TO_BOTTOM) {
				line.setRectanglePoints(llx, ury, urx, lly);
			} else if (slope == Slope.BOTTOM_TO_TOP) {
				line.setRectanglePoints(llx, lly, urx, ury);
			}
		}
	}

	@Override
	public void draw(PdfContentByte canvas, XFARectangle borderArea) {
		if (borderEdges != null) {
			updateBorderLinesPoints(borderArea);
			
			boolean stateSaved = false;
			
			FormattingElement fe = borderEdges.get(0);
			// Only a visible line is stroked, inside a saved graphics state so its width, color,
			// cap and dash do not carry over to later drawing.
			if ("visible".equals(fe.getPresence())) {
				if (!stateSaved) {
					canvas.saveState();
					if (canvas.isTagged()) {
						canvas.openMCBlock(this);
					}
					stateSaved = true;
				}
				
				canvas.setLineWidth(fe.getThickness());
				canvas.setColorStroke(fe.getColor());
						 
				setLineCap(canvas, fe);
				setLineDash(canvas, fe);
				
				canvas.moveTo(fe.getX1(), fe.getY1());
				canvas.lineTo(fe.getX2(), fe.getY2());
				
				canvas.stroke();
			}
			
			if (stateSaved) {
				if (canvas.isTagged()) {
					canvas.closeMCBlock(this);
				}
				canvas.restoreState();
			}
		}
	}
	
	/**
	 * Empty unless at least one edge has presence "visible".
	 */
	public boolean isEmpty() {
		if (borderEdges != null) {
			for (FormattingElement fe: borderEdges) {
				if ("visible".equals(fe.getPresence())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Unknown or missing cap values leave the canvas's current line cap unchanged.
	 */
	private void setLineCap(PdfContentByte canvas, FormattingElement fe) {
        if ("butt".equals(fe.getCap())) {
        	canvas.setLineCap(PdfContentByte.LINE_CAP_BUTT);
        } else if ("round".equals(fe.getCap())){
        	canvas.setLineCap(PdfContentByte.LINE_CAP_ROUND);
        } else if ("square".equals(fe.getCap())){
        	canvas.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
        }
	}
}
