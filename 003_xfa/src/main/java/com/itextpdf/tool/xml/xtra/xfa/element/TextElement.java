/*
 * Text content element that hands layout, drawing and measuring to a TextDrawer built over the
 * document's page size. One constructor takes plain text and caps auto-sizing for multi-line text
 * fields. The other takes prebuilt rich-text elements. draw and simulatePosition make the same
 * TextDrawer.draw call and differ only in the canvas and the simulate flag.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextElement extends ContentElement implements IContentTextElement{
	
	@Override
	public void createColumnText(XFARectangle rec) {
		textDrawer.createColumnText(rec);
	}

	@Override
	public ArrayList<com.itextpdf.text.Element> getContent() {
		return textDrawer.getContent();
	}

	@Override
	public XFARectangle getTextRectangle() {
		return textDrawer.getTextRectangle();
	}

	@Override
	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

	protected final TextDrawer textDrawer;
	
	public TextElement(FormNode elementTag, JsNode node, XFARectangle elementRec, Document document, String plainText, FlattenerContext flattenerContext){
		super(elementTag, elementRec, document);
		// elementRec is not passed to the drawer here. The drawer gets a fresh rectangle of the
		// page size, and a box is supplied later through createColumnText.
		textDrawer = new TextDrawer(node, new XFARectangle(this.document.getPageSize()), plainText, flattenerContext);
		// Only auto-sized field nodes whose ui/textEdit child has multiLine set to 1 get an
		// auto-size limit of 12. Other nodes keep the drawer's default.
		if (textDrawer.isAutoSize && "field".equals(elementTag.getClassName())) {
			FormNode ui = elementTag.retrieveChild("ui");
			if (ui != null) {
				FormNode textEdit = ui.retrieveChild("textEdit");
				if (textEdit != null && "1".equals(textEdit.retrieveAttribute("multiLine"))) {
					textDrawer.setAutoSizeLimit(12);
				}
			}
		}
	}

    public TextElement(FormNode elementTag, JsNode node, XFARectangle elementRec, Document document, List<com.itextpdf.text.Element> richText, FlattenerContext flattenerContext){
        super(elementTag, elementRec, document);
        textDrawer = new TextDrawer(node, new XFARectangle(this.document.getPageSize()), richText, flattenerContext);
    }

	@Override
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentBoundingBox) throws DocumentException, IOException {
		// Draws for real with simulate false and keeps only the state of the result.
		return textDrawer.draw(canvas, parentBoundingBox, false).getState();
	}
	
	@Override
	public PositionResult simulatePosition(XFARectangle parentBoundingBox) throws DocumentException, IOException {
		// Passes a null canvas with simulate true and returns the full PositionResult rather than
		// just its state.
		return textDrawer.draw(null, parentBoundingBox, true);
	}

	@Override
	public boolean isEmpty() {
		return textDrawer.isEmpty();
	}
	
	@Override
	public boolean isTagged(){
		return true;
	}

}
