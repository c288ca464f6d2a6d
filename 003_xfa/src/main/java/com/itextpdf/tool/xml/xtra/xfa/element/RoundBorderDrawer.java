/*
 * Draws a round border as a circle whose diameter is the area's width. It first fills a white
 * disc. For the lowered, etched, raised and embossed styles it then strokes a light inner circle
 * and two inset arcs in darker shades; for any other style it strokes one circle in the edge
 * color. The stroke style and color come from the first edge child, and the width from the first
 * border edge's thickness.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

public class RoundBorderDrawer extends BorderDrawer {
	/**
	 * Defaults: width 1, solid stroke, black color, each kept unless the border supplies a value.
	 */
	private float borderWidth = 1;
	private String stroke = "solid";
	private BaseColor strokeColor = BaseColor.BLACK;
	
	public RoundBorderDrawer(FormNode border) {
		super(border);
		// Twice the edge thickness, so the default edge of 0.5 gives the width 1.
		borderWidth = 2 * borderEdges.get(0).getThickness();

		// Only the first edge child is read; a missing stroke keeps "solid", and a missing or
		// empty color keeps black.
		FormNode edgeTag = border.retrieveChild("edge");
		if (edgeTag != null) {
			String strokeAttr = edgeTag.retrieveAttribute("stroke");
			if (strokeAttr != null) {
				stroke = strokeAttr;
			}
			FormNode colorTag = edgeTag.retrieveChild("color");
			if (colorTag != null) {
				String colorValue = colorTag.retrieveAttribute("value");
				if (colorValue != null && colorValue.length() > 0) {
					strokeColor = XFAUtil.parseXfaColor(colorValue);
				}
			}
		}
	}

	@Override
	public void draw(PdfContentByte canvas, XFARectangle borderArea) {
		updateBorderLinesPoints(borderArea);
		
		// Only the width sets the size. The circle touches the area's left and top edges: width 20
		// at llx 100 and ury 300 gives centre (110, 290) and radius 10.
		float size = borderArea.getWidth();
		float radius = borderArea.getWidth() / 2.0f;

		// On a tagged canvas all drawing is wrapped in one marked-content block, which is closed
		// after both branches.
		if (canvas.isTagged()) {
			canvas.openMCBlock(this);
		}
		
		// Save and restore keep the white fill color from carrying over to later drawing.
		canvas.saveState();
		// Strokes use half of borderWidth, which is the edge thickness itself.
		canvas.setLineWidth(borderWidth * 0.5f);
		canvas.setColorFill(BaseColor.WHITE);
		canvas.circle(borderArea.getLlx() + radius, borderArea.getUry() - radius, radius);
		canvas.fill();
		canvas.restoreState();

		if (stroke.equalsIgnoreCase("lowered") || stroke.equalsIgnoreCase("etched") || stroke.equalsIgnoreCase("raised") || stroke.equalsIgnoreCase("embossed")) {

			canvas.saveState();
			canvas.setLineWidth(borderWidth * 0.5f);
			canvas.setColorStroke(LIGHT_SHADE);
			// The light circle is pulled in by 0.75 times borderWidth so it sits inside the outer
			// arcs.
			canvas.circle(borderArea.getLlx() + radius, borderArea.getUry() - radius, radius - borderWidth * 0.75f);
			canvas.stroke();
			canvas.setColorStroke(DARK_SHADE);
			// The dark arc is bounded by a box inset by 0.25 times borderWidth; for size 20 it
			// starts at 46.5 degrees and sweeps 177 degrees.
			canvas.arc(borderArea.getLlx() + borderWidth * 0.25f, borderArea.getUry() - borderWidth * 0.25f, borderArea.getLlx()
			        + borderArea.getWidth() - borderWidth * 0.25f, borderArea.getUry() - borderArea.getHeight() + borderWidth * 0.25f, 45f + 30f / size,
			        180f - 60f / size);
			canvas.stroke();
			canvas.setColorStroke(BaseColor.DARK_GRAY);
			// The second arc is inset by 0.75 times borderWidth and spans slightly more: for size
			// 20 it starts at 43.5 degrees and sweeps 183 degrees.
			canvas.arc(borderArea.getLlx() + borderWidth * 0.75f, borderArea.getUry() - borderWidth * 0.75f, borderArea.getLlx()
			        + borderArea.getWidth() - borderWidth * 0.75f, borderArea.getUry() - borderArea.getHeight() + borderWidth * 0.75f, 45f - 30f / size,
			        180f + 60f / size);
			canvas.stroke();
			canvas.restoreState();

		} else {
			// create border
			canvas.saveState();
			canvas.setLineWidth(borderWidth * 0.5f);
			canvas.setColorStroke(strokeColor);
			canvas.circle(borderArea.getLlx() + radius, borderArea.getUry() - radius, radius);
			canvas.stroke();
			canvas.restoreState();
		}
		
		if (canvas.isTagged()) {
			canvas.closeMCBlock(this);
		}
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
