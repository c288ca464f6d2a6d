/*
 * Draws an XFA arc, with an optional fill and an edge stroke, from an arc node's attributes and
 * its fill and edge children. The constructor reads the angles, the circular flag, the fill colour
 * and the edge's thickness, stroke and colour into a FormattingElement, then sets a stroke style
 * flag. draw first fits the arc's box to the given rectangle, fills it and then strokes it with a
 * dash pattern. Embossed, etched and raised edges get no stroke. On a tagged canvas, each painted
 * part is wrapped in a marked-content block for this drawer.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.format.FormattingElement;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.HashMap;
import java.util.Map;

public class ArcDrawer extends AbstractDrawer {

    /**
     * Becomes true whenever a fill child is present, even one without a colour, in which case the
     * fill stays black.
     */
    protected Boolean fill = false;
    protected BaseColor fillColor = BaseColor.BLACK;

    protected Map<String, String> attributes = new HashMap<String, String>();

    protected FormattingElement fe;

    /**
     * With these defaults the arc is a full ellipse starting at angle 0.
     */
    protected float startAngle = 0f;
    protected float sweepAngle = 360f;
    protected boolean circular = false;
    
    /**
     * The if-else chain at the end of the constructor sets exactly one of these flags from fe's
     * stroke.
     */
    boolean hasLoweredStyle = false;
    boolean hasEmbossedStyle = false;
    boolean hasEtchedStyle = false;
    boolean hasRaisedStyle = false;
    boolean hasOtherStyle = false;
    
    public ArcDrawer(FormNode arc) {
        if (arc.retrieveAttributes() != null) {
            // The node's map replaces the empty default, and initArcRectangle later reads hand
            // from it.
            attributes = arc.retrieveAttributes();
            String startAngle = attributes.get("startAngle");
            if (startAngle != null) {
                this.startAngle = XFAUtil.parseFloat(startAngle);
            }
            String sweepAngle = attributes.get("sweepAngle");
            if (sweepAngle != null) {
                this.sweepAngle = XFAUtil.parseFloat(sweepAngle);
            }
            String circular = attributes.get("circular");
            // Only the exact value 1 makes the arc circular; any other value leaves it false.
            if ("1".equals(circular)) {
                this.circular  = true;
            }
        }
        FormNode fill = arc.retrieveChild("fill");
        if (fill != null) {
            this.fill = true;
            FormNode color = fill.retrieveChild("color");
            if (color != null) {
                String colorValue = color.retrieveAttribute("value");
                if (colorValue != null && colorValue.length() > 0) {
                    this.fillColor = XFAUtil.parseXfaColor(colorValue);
                }
            }
        }
        FormNode edge = arc.retrieveChild("edge");
        String thickness = null;
        String stroke = null;
        BaseColor color = null;
        if (edge != null) {
            Map<String, String> attributes = edge.retrieveAttributes();
            if (attributes != null) {
                thickness = attributes.get("thickness");
                stroke = attributes.get("stroke");
            }
            
            FormNode colorTag = edge.retrieveChild("color");
            if (colorTag != null) {
                String colorValue = colorTag.retrieveAttribute("value");
                if (colorValue != null && colorValue.length() > 0) {
                    color = XFAUtil.parseXfaColor(colorValue);
                }
            }
        }
        // Only the edge values that were found are set, so fe keeps its own defaults for the rest.
        // Thickness is converted to points.
        fe = new FormattingElement();
        if (thickness != null) {
            fe.setThickness(CssUtils.getInstance().parsePxInCmMmPcToPt(thickness, "pt"));
        }
        if (stroke != null) {
            fe.setStroke(stroke);
        }
        if (color != null) {
            fe.setColor(color);
        }
        if ("lowered".equals(fe.getStroke())){
        	hasLoweredStyle = true;
        } else if ("embossed".equals(fe.getStroke())){
        	hasEmbossedStyle = true;
        } else if ("etched".equals(fe.getStroke())){
        	hasEtchedStyle = true;
        } else if ("raised".equals(fe.getStroke())){
        	hasRaisedStyle = true;
        }else{
        	hasOtherStyle = true;
        }
    }

    @Override
    public void draw(PdfContentByte canvas, XFARectangle borderArea) {
        // Sets fe's corner points, which both the fill and the stroke below use.
        initArcRectangle(borderArea);

        if (fill) {
        	if (canvas.isTagged())
        		canvas.openMCBlock(this);
            canvas.saveState();
            canvas.setColorFill(fillColor);
            canvas.arc(fe.getX1(), fe.getY1(), fe.getX2(), fe.getY2(), startAngle, sweepAngle);
            canvas.fill();
            canvas.restoreState();
            if (canvas.isTagged())
            	canvas.closeMCBlock(this);
        }

        if (hasEmbossedStyle || hasEtchedStyle || hasRaisedStyle) {
            // TODO embossed, etched, raised case requires thickness additional rendering  
        } else {
            // Edges of 0.001pt or less are not stroked at all.
            if (fe.getThickness() > 0.001) {
                canvas.saveState();
            	if (canvas.isTagged()) 
            		canvas.openMCBlock(this);
                canvas.setLineWidth(fe.getThickness());
                canvas.setColorStroke(fe.getColor());
                setLineDash(canvas, fe);

                float x1 = fe.getX1();
                float x2 = fe.getX2();
                // Each axis is widened by half the thickness only when its two coordinates differ.
                // For example, with x1=10, x2=50 and thickness 2, the stroke runs from 9 to 51. On
                // the y axis y1 is the top, so it moves up while y2 moves down.
                if(x1 != x2){
                   	x1 -= fe.getThickness() / 2;
                   	x2 += fe.getThickness() / 2;
                }

                float y1 = fe.getY1();
                float y2 = fe.getY2();
                if(y1 != y2){
                	y1 += fe.getThickness() / 2;
                	y2 -= fe.getThickness() / 2;
                }

                canvas.arc(x1, y1, x2, y2, startAngle, sweepAngle);
                canvas.stroke();
            	if (canvas.isTagged()) 
            		canvas.closeMCBlock(this);
                canvas.restoreState();
            }
        }
    }

    /**
     * Patterns scale with thickness. With thickness 2, dotted gives dash 2 and gap 4, and dashed
     * gives dash 10 and gap 2. A solid or missing stroke clears the dash, and any other name
     * leaves the canvas dash unchanged.
     */
    protected void setLineDash(PdfContentByte canvas, FormattingElement fe) {
        if (fe.getStroke() == null || "solid".equals(fe.getStroke())) {
            canvas.setLineDash(0);
        } else if ("dotted".equals(fe.getStroke())) {
            canvas.setLineDash(fe.getThickness(), fe.getThickness() * 2, 0);
        } else if ("dashed".equals(fe.getStroke())) {
            canvas.setLineDash(fe.getThickness() * 5, fe.getThickness() * 1, 0);
        } else if ("dashDot".equals(fe.getStroke())) {
            float[] arr = new float[4];
            arr[0] = 3 * fe.getThickness();
            arr[1] = 2 * fe.getThickness();
            arr[2] = 1 * fe.getThickness();
            arr[3] = 2 * fe.getThickness();
            canvas.setLineDash(arr, 0);
        } else if ("dashDotDot".equals(fe.getStroke())) {
            float[] arr = new float[6];
            arr[0] = 3 * fe.getThickness();
            arr[1] = 2 * fe.getThickness();
            arr[2] = 1 * fe.getThickness();
            arr[3] = 2 * fe.getThickness();
            arr[4] = 1 * fe.getThickness();
            arr[5] = 2 * fe.getThickness();
            canvas.setLineDash(arr, 0);
        }
    }

    /**
     * Builds the box from the rectangle's upper-left corner, with y1 at the top and y2 at the
     * bottom. A circular arc is centred in a square sized to the shorter side. For example, a 100
     * by 60 area moves x1 right and x2 left by 20 each.
     */
    public void initArcRectangle(XFARectangle arcArea){
        Float x1 = arcArea.getLlx();
        Float y1 = arcArea.getUry();
        Float x2 = arcArea.getLlx() + arcArea.getWidth();
        Float y2 = arcArea.getUry() - arcArea.getHeight();
        
        if (circular){
            if(arcArea.getWidth() > arcArea.getHeight()){
            	Float xDelta = (arcArea.getWidth() - arcArea.getHeight())/2;
                x1 = x1 + xDelta;
                x2 = x2 - xDelta;
            } else {
            	Float yDelta = (arcArea.getHeight() - arcArea.getWidth())/2;
                y1 = y1 - yDelta;
                y2 = y2 + yDelta;
            }
        }
        
    	// Hand sets how far the box edges move inward. Right moves them by the full thickness,
    	// even or a missing hand by half, and any other value by nothing. With thickness 2 and
    	// even, each edge moves in by 1.
    	String hand = attributes.get("hand");
        float delta = 0;
    	if ("right".equals(hand)){
    		delta = fe.getThickness();
    	} else {	//default hand == even
    		if (hand == null || "even".equals(hand))
    			delta = fe.getThickness()/2;
    	} 
		fe.setRectanglePoints(x1+delta, y1-delta, x2-delta, y2+delta);
    }

	@Override
	public boolean isEmpty() {
		return false;
	}
}
