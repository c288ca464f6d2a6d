/*
 * Base for form widgets that wrap a content element inside a margin box. The constructor resolves
 * four margins from the node's margin child, falling back to border thicknesses for text widgets.
 * draw runs the base draw, then draws the content inside the rectangle shrunk by applyMargins and
 * restored by unapplyMargins, optionally under a rotation about the top-left corner. positionState
 * records the last draw result and decides whether the top margin counts. applyMargins and
 * unapplyMargins must therefore be paired within one draw, with no state change between them.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.Map;

public abstract class UiElement extends Element{

    protected ContentElement contentElement;
    
    /**
     * These default to zero. They take effect only when the node has a margin child, because
     * applyMargins checks for it.
     */
    private float topMargin = 0f, rightMargin = 0f, bottomMargin = 0f, leftMargin = 0f;
    
    /**
     * Starts as NO_CONTENT so that the first application of margins includes the top margin.
     */
    protected PositionResult.State positionState = PositionResult.State.NO_CONTENT; 
    
    protected Integer independentRotateAngle;
    
	public UiElement(FormNode elementTag, XFARectangle elementRec, Document document) {
		super(elementTag, elementRec, document);
        FormNode marginTag = elementTag.retrieveChild("margin");
        if (marginTag != null) {
            Map<String, String> margins = marginTag.retrieveAttributes();
            Float topIndent = null, rightIndent = null, leftIndent = null, bottomIndent = null;
            // Any inset left null here keeps the default that is chosen below.
            if (null != margins) {
                topIndent = XFAUtil.parseFloat(margins.get("topInset"));
                rightIndent = XFAUtil.parseFloat(margins.get("rightInset"));
                leftIndent = XFAUtil.parseFloat(margins.get("leftInset"));
                bottomIndent = XFAUtil.parseFloat(margins.get("bottomInset"));
            }
            // text widgets default to the border thicknesses; explicit insets override them
            if (borderDrawer != null && isTextWidget()) {
                float[] borderWidths = borderDrawer.getBorderThicknesses();
                // Thicknesses are read as top, right, bottom, left. A null array, or one of any
                // other length, leaves all four at zero.
                if (borderWidths != null && borderWidths.length == 4) {
                    topMargin = borderWidths[0];
                    rightMargin = borderWidths[1];
                    bottomMargin = borderWidths[2];
                    leftMargin = borderWidths[3];
                }
            }
            // For example, with topInset 2 and border thicknesses of 1 on every side, top becomes
            // 2 and the other three become 1.
            topMargin = null == topIndent ? topMargin : topIndent;
            rightMargin = null == rightIndent ? rightMargin : rightIndent;
            leftMargin = null == leftIndent ? leftMargin : leftIndent;
            bottomMargin = null == bottomIndent ? bottomMargin : bottomIndent;
        }
    }
    
	public UiElement(FormNode elementTag, XFARectangle elementRec, Document document, ContentElement contentElement) {
        this(elementTag, elementRec, document);
        this.contentElement = contentElement;
	}

	@Override
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException, IOException {
	    // The base draw runs first. Its state is returned only when there is no content element.
	    PositionResult.State state = super.draw(canvas, parentBoundingBox);
		if (contentElement != null) {
			
            // The rotation is pushed before the margins are applied and popped after they are
            // removed, so the content draws in the rotated, shrunk box.
            if (independentRotateAngle != null) {
                canvas.saveState();
                canvas.transform(AffineTransform.getRotateInstance(Math.toRadians(independentRotateAngle), elementRec.getLlx(), elementRec.getUry()));
            }
			applyMargins(elementRec);
			state = contentElement.draw(canvas, parentBoundingBox);
			unapplyMargins(elementRec);
            if (independentRotateAngle != null) {
                canvas.restoreState();
            }
			
		}
		positionState = state;
		return state;
	}

	@Override
	public boolean isEmpty() {
		// The element counts as empty only when the base is empty and the content is absent or
		// empty.
		return super.isEmpty() && (contentElement == null || contentElement.isEmpty());
	}
	
	@Override
	public boolean isTagged(){
		// Tagging follows the content, so an element with no content is untagged.
		return (contentElement!= null && contentElement.isTagged());
	}
	
	@Override
	public PositionResult simulatePosition(XFARectangle parentBoundingBox) throws DocumentException, IOException {
		if (contentElement != null){
			// Measurement uses only the content when there is one, and the margins are not applied
			// here.
			return contentElement.simulatePosition(parentBoundingBox);
		} else {
			return super.simulatePosition(parentBoundingBox);
		}
	}
	
	/**
	 * this method modifies the given {@code rectangle} by subtracting the margins from its sides;
	 * the top margin is skipped once content has been placed
	 */
	public void applyMargins(XFARectangle rectangle) {
		if (elementTag.retrieveChild("margin") != null) {
	        // ignoreTopIndent must evaluate the same here and in unapplyMargins. Otherwise the
	        // rectangle would not be restored to its size.
	        boolean ignoreTopIndent = positionState == PositionResult.State.CONTENT_PART || positionState == PositionResult.State.FULL_CONTENT;
			XFARectangle.applyMargins(rectangle, ignoreTopIndent ? 0 : topMargin, rightMargin, bottomMargin, leftMargin, false);
		}
	}
	/**
	 * this method modifies the given {@code rectangle} by adding the margins back to its sides
	 */
	public void unapplyMargins(XFARectangle rectangle) {
		if (elementTag.retrieveChild("margin") != null) {
            boolean ignoreTopIndent = positionState == PositionResult.State.CONTENT_PART || positionState == PositionResult.State.FULL_CONTENT;
			XFARectangle.applyMargins(rectangle, ignoreTopIndent ? 0 : topMargin, rightMargin, bottomMargin, leftMargin, true);
		}
	}
	
	public ContentElement getContentElement(){
		return contentElement;
	}

	protected abstract boolean isTextWidget();

	public Integer getIndependentRotateAngle() {
		return independentRotateAngle;
	}
	
	public void setIndependentRotateAngle(Integer independentRotateAngle) {
		this.independentRotateAngle = independentRotateAngle;
	}

}
