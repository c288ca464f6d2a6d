/*
 * Draws a text field's widget: an optional border, then its content element inside the
 * margin-reduced rectangle. The content can be rotated independently in steps of 90 degrees. The
 * constructor lays out column text once for text content. The draw method rotates the canvas
 * around the rectangle's top-left corner, shifts it back into the box and swaps width and height
 * for quarter turns. Each temporary change to elementRec, both the margins and the swapped
 * dimensions, is undone before the constructor or draw returns.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

public class TextEditElement extends UiElement {

    protected boolean isBorderDrawn = true;
    
    public TextEditElement(FormNode elementTag, XFARectangle elementRec,
                           Document document, ContentElement contentElement) {
        this(elementTag, elementRec, document, contentElement, null);
    }
    
    public TextEditElement(FormNode elementTag, XFARectangle elementRec,
            Document document, ContentElement contentElement, Integer textIndependentRotateAngle) {
        super(elementTag, elementRec, document, contentElement);
        // Stored in the UiElement field that draw reads later.
        this.independentRotateAngle = textIndependentRotateAngle;
        if (this.contentElement instanceof IContentTextElement) {
            applyMargins(this.elementRec);
            // for rotations by 90 or 270 degrees the text is laid out with width and height swapped
            if (textIndependentRotateAngle != null && textIndependentRotateAngle % 180 == 90) {
        		Float temp = this.elementRec.getWidth();
        		this.elementRec.setWidth(this.elementRec.getHeight());
        		this.elementRec.setHeight(temp);
            }
            ((IContentTextElement)this.contentElement).createColumnText(this.elementRec);
            // Swaps back so that elementRec keeps its real orientation after layout, before the
            // margins are added back.
            if (textIndependentRotateAngle != null && textIndependentRotateAngle % 180 == 90) {
        		Float temp = this.elementRec.getWidth();
        		this.elementRec.setWidth(this.elementRec.getHeight());
        		this.elementRec.setHeight(temp);
            }
            unapplyMargins(this.elementRec);
        }
    }

    @Override
    public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException, IOException {
        
    	// Unlike UiElement.draw, this method does not call super.draw. The border is drawn before
    	// the margins are applied.
    	if (isBorderDrawn) {
    		drawBorder(canvas, parentBoundingBox);
    	}

    	PositionResult.State state = PositionResult.State.FULL_CONTENT;
        if (contentElement != null) {
            applyMargins(elementRec);
            if (independentRotateAngle != null) {
                canvas.saveState();
                // The rotation pivots on (llx, ury), and the translation below moves the rotated
                // text back into the box. For example, at 90 degrees with a box 100 wide and 20
                // high, the shift is -20 along the rotated x axis.
                canvas.transform(AffineTransform.getRotateInstance(Math.toRadians(independentRotateAngle), elementRec.getLlx(), elementRec.getUry()));
                // Angles whose remainder is not 90, 180 or 270 get the rotation only, with no
                // shift.
                switch (independentRotateAngle % 360) {
                case 90:
                    canvas.transform(AffineTransform.getTranslateInstance(-elementRec.getHeight(), 0));
                    break;
                case 180:
                    canvas.transform(AffineTransform.getTranslateInstance(-elementRec.getWidth(), elementRec.getHeight()));
                    break;
                case 270:
                    canvas.transform(AffineTransform.getTranslateInstance(0, elementRec.getWidth()));
                    break;
                }
                // The sides are swapped so that the content, laid out in the constructor with
                // swapped sides, sees the same dimensions while drawing.
                if (independentRotateAngle % 180 == 90) {
	        		Float temp = this.elementRec.getWidth();
	        		this.elementRec.setWidth(this.elementRec.getHeight());
	        		this.elementRec.setHeight(temp);
                }
            }
            state = contentElement.draw(canvas, parentBoundingBox);
            if (independentRotateAngle != null) {
                canvas.restoreState();
                // Restores the real orientation after the canvas state is popped.
                if (independentRotateAngle % 180 == 90) {
	        		Float temp = this.elementRec.getWidth();
	        		this.elementRec.setWidth(this.elementRec.getHeight());
	        		this.elementRec.setHeight(temp);
                }
            }
            unapplyMargins(elementRec);
        }

        // This is set after unapplyMargins, so both margin calls in this draw saw the same state
        // and added back exactly the top margin they removed. The next draw then skips the top
        // margin once content was placed.
        positionState = state;
        return state;
    }

    @Override
    protected boolean isTextWidget() {
        return true;
    }
    
    public void setBorderDrawn(boolean borderDrawn) {
        isBorderDrawn = borderDrawn;
    }
}
