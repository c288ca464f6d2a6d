package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

/**
 * Widget of <code>&lt;ui&gt;&lt;barcode&gt;</code>: the field's value is encoded by a
 * {@link BarcodeDrawer} and drawn inside the margins, aligned by the field's para, in place of the
 * value text.
 */
public class BarcodeElement extends UiElement {

	/**
	 * Null when the field has no value to encode.
	 */
	protected BarcodeDrawer barcodeDrawer;

	public BarcodeElement(FormNode elementTag, XFARectangle elementRec, Document document, ContentElement contentElement) {
		super(elementTag, elementRec, document, contentElement);
		if (contentElement instanceof IContentTextElement) {
			String code = ((IContentTextElement) contentElement).getTextDrawer().getContentAsString();
			XFARectangle rec = elementRec.clone();
			applyMargins(rec);
			barcodeDrawer = new BarcodeDrawer(elementTag.retrieveAttributes(), code, rec.getWidth());
		}
	}

	@Override
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException, IOException {
		drawBorder(canvas, parentBoundingBox);
		if (barcodeDrawer != null && !barcodeDrawer.isEmpty()) {
			XFARectangle rec = elementRec.clone();
			applyMargins(rec);
			barcodeDrawer.setBarHeight(rec.getHeight());
			// Human-readable text under a linear barcode adds to its height; the bars give way.
			if (barcodeDrawer.barcodeHasTextOnIt() && barcodeDrawer.getBarcodeHeight() > rec.getHeight()) {
				barcodeDrawer.setBarHeight(2 * rec.getHeight() - barcodeDrawer.getBarcodeHeight());
			}
			float x = rec.getLlx();
			float free = rec.getWidth() - barcodeDrawer.getBarcodeWidth();
			if ("center".equals(para.get("hAlign"))) {
				x += free / 2;
			} else if ("right".equals(para.get("hAlign"))) {
				x += free;
			}
			float y = rec.getUry() - barcodeDrawer.getBarcodeHeight();
			canvas.saveState();
			canvas.concatCTM(1, 0, 0, 1, x, y);
			barcodeDrawer.draw(canvas, rec);
			canvas.restoreState();
		}
		positionState = PositionResult.State.FULL_CONTENT;
		return positionState;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && (barcodeDrawer == null || barcodeDrawer.isEmpty());
	}

	@Override
	protected boolean isTextWidget() {
		return false;
	}
}
