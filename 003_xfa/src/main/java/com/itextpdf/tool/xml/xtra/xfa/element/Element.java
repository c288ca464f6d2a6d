package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the base class for all the elements that need to be drawn on a canvas
 */
public abstract class Element {

	protected FormNode elementTag;

	protected XFARectangle elementRec;
	
	protected final Document document;

	/**
	 * Defaults to an empty map so that lookups never meet a null map. It is replaced by the
	 * container's para attributes when they exist.
	 */
	protected Map<String, String> para = new HashMap<String, String>();

	protected Map<String, String> attributes = new HashMap<String, String>();
	
	protected BorderDrawer borderDrawer;
	
	/**
	 * When set, the border of this element is not drawn
	 */
	protected boolean isDrawElement = false;
	
	public Element(FormNode elementTag, XFARectangle elementRec, Document document) {
		super();
		this.elementTag = elementTag;
		this.elementRec = elementRec;
		this.document = document;
		
		FormNode border = elementTag.retrieveChild("border");
		if (border != null) {
			borderDrawer = new BorderDrawer(border);
			// A border with nothing visible is dropped, so a non-null borderDrawer always has
			// something to draw. isEmpty relies on this.
			if (borderDrawer.isEmpty()) {
				borderDrawer = null;
			}
		}
		FormNode parent = elementTag.retrieveParent();
		if (parent != null) {
			FormNode parentContainer = parent.retrieveParent();
			if (parentContainer != null) {
				// Paragraph settings come from the grandparent of elementTag, not from the element
				// itself.
				FormNode para = parentContainer.retrieveChild("para");
				if (para != null) {
					this.para = para.retrieveAttributes();					
				}
			}
		}
		if (elementTag.retrieveAttributes() != null) {
			attributes = elementTag.retrieveAttributes();
		}		

	}

	/**
	 * Draws this element at the specified coordinates.
	 * @param canvas the canvas to write to
	 * @param parentRec the parent rectangle to this element
	 * @throws DocumentException on iText level errors
	 * @throws IOException on IO errors
	 */
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentRec) 
			throws DocumentException, IOException {
		
		drawBorder(canvas, parentRec);
		
		return PositionResult.State.FULL_CONTENT;
	}
	
	public void drawBorder(PdfContentByte canvas,
			XFARectangle parentRec) {
		if (borderDrawer != null && !isDrawElement) {
			// Cloned because the overload below changes the rectangle it receives.
			XFARectangle rec = elementRec.clone();
			drawBorder(canvas, rec, parentRec);
		}		
	}
	
	public void drawBorder(PdfContentByte canvas, XFARectangle rec,
			XFARectangle parentRec) {
		if (borderDrawer != null && !isDrawElement) {
			// Only the vertical extent is clipped; the horizontal extent is left unchanged. With
			// rec ury 500, height 100 and parent ury 480, height 200, the result is ury 480 and
			// height 80.
			if (parentRec != null) {
				float ury = rec.getUry();
				ury = Math.min(ury, parentRec.getUry());
				float lly = rec.getUry() - rec.getHeight();
				lly = Math.max(lly, parentRec.getUry() - parentRec.getHeight());
				float height = ury - lly;
				rec.setUry(ury);
				rec.setHeight(height);
			}
			borderDrawer.draw(canvas, rec);
		}		
	}

	public boolean isEmpty() {
		return borderDrawer == null || borderDrawer.isEmpty();
	}
	
	/**
	 * Tagging follows emptiness, so nothing is tagged unless something would be drawn.
	 */
	public boolean isTagged() {
		return !isEmpty();
	}

	public XFARectangle getElementRec() {
		return elementRec;
	}
	
	/**
	 * This method is introduced to simulate position of the Element. It can be used
	 * to get the Element's position in the flow. As the matter  of the fact an element
	 * may not have final position in the flow e.g. minW is absent. Such an element
	 * cannot be placed before the width is decided.
	 * 
	 * @param parentRec
	 * @return NO_CONTENT if the element's bottom lies below the parent's bottom, FULL_CONTENT otherwise.
	 * @throws DocumentException
	 * @throws IOException
	 */
	public PositionResult simulatePosition(XFARectangle parentRec) 
			throws DocumentException, IOException
	{
		// An element missing ury or height is always treated as fitting.
		if (parentRec != null && elementRec.getUry() != null && elementRec.getHeight() != null && 
				XFAUtil.lt(elementRec.getUry() - elementRec.getHeight(), parentRec.getUry() - parentRec.getHeight())) {
			return new PositionResult(PositionResult.State.NO_CONTENT, getElementRec());
		}
		return new PositionResult(PositionResult.State.FULL_CONTENT, getElementRec());
	}

	public void setIsDrawElement(boolean isDrawElement) {
		this.isDrawElement = isDrawElement;
	}

}
