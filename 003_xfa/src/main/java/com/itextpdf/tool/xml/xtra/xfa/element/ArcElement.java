/*
 * Element that draws an XFA arc through an ArcDrawer built from its node. The arc is clipped
 * vertically to the parent box, and draw always reports full content.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

public class ArcElement extends ContentElement {

	private ArcDrawer arcDrawer; 
	
	public ArcElement (FormNode elementTag, XFARectangle elementRec, Document document) {
		super(elementTag, elementRec, document);
		this.arcDrawer = new ArcDrawer(elementTag); 
	}
	
	@Override
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException, IOException {
		// Works on a copy so that elementRec keeps its full size.
		XFARectangle rec = elementRec.clone();
		
		// Keeps only the vertical overlap with the parent box. For example, an element from 100
		// down to 40 in a parent from 80 down to 0 gets ury 80 and height 40. Width and x stay
		// unchanged.
		if (parentBoundingBox != null) {
			float ury = rec.getUry();
			ury = Math.min(ury, parentBoundingBox.getUry());
			float lly = rec.getUry() - rec.getHeight();
			lly = Math.max(lly, parentBoundingBox.getUry() - parentBoundingBox.getHeight());
			float height = ury - lly;
			rec.setUry(ury);
			rec.setHeight(height);
		}
		arcDrawer.draw(canvas, rec);
		return PositionResult.State.FULL_CONTENT;
	}
	
	@Override
	public boolean isEmpty() {
		return arcDrawer.isEmpty();
	}
	
	/**
	 * Tagged only while the drawer's role is not ARTIFACT, and ARTIFACT is its default role.
	 */
	@Override
	public boolean isTagged() {
		return super.isTagged() && arcDrawer.getRole() != PdfName.ARTIFACT;
	}
}
