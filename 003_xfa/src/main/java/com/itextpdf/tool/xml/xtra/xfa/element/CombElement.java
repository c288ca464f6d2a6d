package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

/**
 * This class draws the border of a comb field, divided into the number of cells
 * given to its constructor.
 */
public class CombElement extends UiElement {

	/**
	 * Passed to the border drawer to split the border into this many cells.
	 */
	private int numberOfCells;
	
	/**
	 * @param elementTag <b>FormNode</b> representing UI (user interface) elements e.g - exclGroup, field, subform so on..
	 * @param elementRec bounding rectangles for the given elementTag
	 * @param document  <b>Document</b> doc document in which this comb is to be written 
	 * @param numberOfCells number of cells to be written inside  bounding rectangles(elementRec)
	 */
	public CombElement(FormNode elementTag, XFARectangle elementRec, Document document, 
			int numberOfCells) {
		super(elementTag, elementRec, document);
		this.numberOfCells = numberOfCells; 
	}

	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox)
			throws DocumentException, IOException {

		if (borderDrawer != null) {
			// This must run before drawBorder, because it changes how the shared border drawer
			// draws the edges.
			borderDrawer.setCombElementBorder(numberOfCells);
		}

		// The border is vertically clipped to the parent rectangle.
		drawBorder(canvas, parentBoundingBox);
				
		return PositionResult.State.FULL_CONTENT;
	}

	protected boolean isTextWidget() {
		return false;
	}
}
