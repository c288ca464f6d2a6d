package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

/**
 * Element that draws lines.
 */
public class LineElement extends ContentElement {
	//region Fields
    /**
     * Class that is responsible for line drawing on a {@link PdfContentByte} object.
     */
	protected final LineDrawer lineDrawer;
    //endregion

    //region Constructors
    /**
     * Creates a new LineElement instance.
     * @param elementTag (XFA) Tag that contains line parameters.
     * @param elementRec Rectangle that this element is to be drawn in.
     * @param doc Parent Document node.
     */
	public LineElement(final FormNode elementTag,
			                    final XFARectangle elementRec,
			                    final Document doc) {
		// The drawer reads its line parameters from the same tag the element was built from.
		super(elementTag, elementRec, doc);
		lineDrawer = new LineDrawer(elementTag);
	}
    //endregion

    //region Methods
    /**
     * {@inheritDoc}
     */
	public PositionResult.State draw(final PdfContentByte canvas, final XFARectangle parentBoundingBox) throws DocumentException, IOException {
		// The parent box is ignored. The line is drawn in this element's own rectangle and is
		// always reported as fully placed.
		lineDrawer.draw(canvas, elementRec);
		return PositionResult.State.FULL_CONTENT;
	}

    /**
     * {@inheritDoc}
     */
	public boolean isEmpty() {
		return lineDrawer.isEmpty();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTagged() {
        // A line whose role is the artifact role stays out of the tag tree, even when the element
        // would otherwise be tagged.
        return super.isTagged()
                && lineDrawer.getRole() != PdfName.ARTIFACT;
    }
    //endregion

}
