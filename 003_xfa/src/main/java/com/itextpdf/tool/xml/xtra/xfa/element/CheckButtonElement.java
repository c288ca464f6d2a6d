/*
 * Lays out and draws an XFA check button as a square of side size, either painted straight onto
 * the page or emitted as a read-only check box annotation. The constructor works out size, shape,
 * mark, border style and the element rectangle, then reads the on value from the first item of the
 * enclosing field. Both draw and drawAsField place the square inside the element rectangle using
 * para vAlign and hAlign. They show the mark only when the field's single paragraph of content
 * equals the on value, ignoring case, and isEmpty applies the same test.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfAppearance;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a checkButton widget, either as static content or as a read-only check box form field.
 * The mark is drawn when the field value matches the first item ("on" value) of the field.
 */
public class CheckButtonElement extends UiElement{

	/**
	 * Side of the square box in points; also the fallback width and height of the element.
	 */
	private float size = 10;
	private String shape = "rectangle";
	private String mark = "default";
	private boolean hasEmbossedStyle = false;
	/**
	 * Stroke width passed to MarkDrawer; replaced by the first border edge's thickness when a
	 * border drawer exists.
	 */
	private Float thickness = 0.5F;
	/**
	 * Value that marks the button as checked; while null the mark is never drawn.
	 */
	private String onValue = null;
	private String hAlign;
	
	public CheckButtonElement(FormNode elementTag, XFARectangle elementRec, Document document, ContentElement contentElement,
			String hAlign, CaptionElement captionElement) {
		super(elementTag, elementRec, document, contentElement);
		
		// An explicit hAlign wins; otherwise the hAlign attribute of the container's para node is
		// used, and null leaves the box at the left.
		this.hAlign = hAlign;
		if (this.hAlign == null) {
			this.hAlign = para.get("hAlign");
		}

		String sizeAttr = attributes.get("size");
		if (sizeAttr != null && sizeAttr.length() > 0) {
			// Converts the size attribute, with its unit, to points; an empty or missing attribute
			// keeps the 10 pt default.
			size = CssUtils.getInstance().parsePxInCmMmPcToPt(sizeAttr, "pt");
		}

		if (attributes.get("shape") != null) {
			FormNode border = elementTag.retrieveChild("border");
			shape = attributes.get("shape");
			// A round shape with a border node swaps the inherited border drawer for a
			// RoundBorderDrawer; without a border node the shape is still recorded for the mark.
			if (border != null && "round".equalsIgnoreCase(shape)) {
				borderDrawer = new RoundBorderDrawer(border);
			}
		}
		if (borderDrawer != null) {
			hasEmbossedStyle = borderDrawer.hasEmbossedStyle();
			// Only the first edge is read, so a border drawer here is expected to hold at least
			// one edge.
			thickness  = borderDrawer.borderEdges.get(0).getThickness();
		}
		
		if (attributes.get("mark") != null) {
			mark = attributes.get("mark");
		}

		// A missing width becomes size, raised to minW or capped at maxW: with size 10, minW 20
		// gives 20 and maxW 6 gives 6; minW is checked first when both exist.
		if (elementRec.getWidth() == null) {
			if (elementRec.getMinW() != null) {
				elementRec.setWidth(Math.max(elementRec.getMinW(), size));
			} else if (elementRec.getMaxW() != null) {
				elementRec.setWidth(Math.min(elementRec.getMaxW(), size));
			} else {
				elementRec.setWidth(size);
			}
		}
		if (elementRec.getHeight() == null) {
			if (elementRec.getMinH() != null) {
				elementRec.setHeight(Math.max(elementRec.getMinH(), size));
			} else if (elementRec.getMaxH() != null) {
				elementRec.setHeight(Math.min(elementRec.getMaxH(), size));
			} else {
				elementRec.setHeight(size);
			}
		}
		// A caption without a reserve forces the element rectangle to the bare size square,
		// overriding any width and height set above.
		if (captionElement != null && captionElement.getReserve() == null) {
			elementRec.setHeight(size);
			elementRec.setWidth(size);
		}
		
		initOnValue();
	}
	
	@Override
	public PositionResult.State draw(PdfContentByte canvas,
			XFARectangle parentBoundingBox) throws DocumentException, IOException {

		// Works on a clone so alignment never moves the stored element rectangle.
		XFARectangle rec = elementRec.clone();
		String vAlign = para.get("vAlign");
		// With height 30 and size 10, bottom lowers the top edge by 20 and middle by 10; top or
		// any other value keeps it.
		if ("bottom".equalsIgnoreCase(vAlign)) {
			rec.setUry(rec.getUry() - (rec.getHeight() - size));
		} else if ("middle".equalsIgnoreCase(vAlign)) {
			rec.setUry(rec.getUry() - (rec.getHeight() - size) / 2);
		} else if ("top".equalsIgnoreCase(vAlign)) {
		}
		// Right moves the left edge by width minus size, center by half of that; left or any other
		// value keeps it.
		if ("right".equalsIgnoreCase(hAlign)) {
			rec.setLlx(rec.getLlx() + rec.getWidth() - size);
		} else if ("center".equalsIgnoreCase(hAlign)) {
			rec.setLlx(rec.getLlx() + (rec.getWidth() - size) / 2);
		} else if ("left".equalsIgnoreCase(hAlign)) {
		}

		// The aligned rectangle is shrunk to the square that border and mark are drawn in.
		rec.setHeight(size);
		rec.setWidth(size);
		
		if (borderDrawer != null) {
			borderDrawer.draw(canvas, rec);
		}
		
		// The button counts as checked only when the content is a TextElement holding exactly one
		// Paragraph whose text equals onValue, ignoring case.
		if (onValue != null && contentElement != null && contentElement instanceof TextElement) {
			ArrayList<com.itextpdf.text.Element> paragraphs = ((TextElement) contentElement).getContent();
			if (paragraphs.size() == 1 && paragraphs.get(0) instanceof com.itextpdf.text.Paragraph) {
				String content = ((com.itextpdf.text.Paragraph)paragraphs.get(0)).getContent();
				if (onValue.equalsIgnoreCase(content)) {
					MarkDrawer markDrawer = new MarkDrawer(size, shape, mark, hasEmbossedStyle, thickness);
					markDrawer.draw(canvas, rec);
				}
			}
		}

		return PositionResult.State.FULL_CONTENT;
	}
	
	/**
	 * Emits the check button as a read-only check box annotation whose "1" and "Off" appearances
	 * hold the drawing, instead of painting on the page content.
	 */
	public PositionResult.State drawAsField(PdfContentByte canvas,
			XFARectangle parentBoundingBox, String alternateText, String name) {
		
		XFARectangle rec = elementRec.clone();
		String vAlign = para.get("vAlign");
		if ("bottom".equalsIgnoreCase(vAlign)) {
			rec.setUry(rec.getUry() - (rec.getHeight() - size));
		} else if ("middle".equalsIgnoreCase(vAlign)) {
			rec.setUry(rec.getUry() - (rec.getHeight() - size) / 2);
		} else if ("top".equalsIgnoreCase(vAlign)) {
		}
		if ("right".equalsIgnoreCase(hAlign)) {
			rec.setLlx(rec.getLlx() + rec.getWidth() - size);
		} else if ("center".equalsIgnoreCase(hAlign)) {
			rec.setLlx(rec.getLlx() + (rec.getWidth() - size) / 2);
		} else if ("left".equalsIgnoreCase(hAlign)) {
		}

		rec.setHeight(size);
		rec.setWidth(size);

		// The widget rectangle extends 1 pt beyond the square on every side, so a 10 pt box gets a
		// 12 by 12 pt widget.
		Rectangle widgetRect = new Rectangle(rec.getLlx() - 1, rec.getUry() - rec.getHeight() - 1, 
				rec.getLlx() + rec.getWidth() + 1, rec.getUry() + 1);
		PdfFormField field = PdfFormField.createCheckBox(canvas.getPdfWriter());
		field.setWidget(widgetRect, PdfAnnotation.HIGHLIGHT_INVERT);
		
		// print, read-only, locked and locked-contents annotation flags
		field.setFlags(PdfAnnotation.FLAGS_PRINT | PdfAnnotation.FLAGS_READONLY | PdfAnnotation.FLAGS_LOCKED | PdfAnnotation.FLAGS_LOCKEDCONTENTS);
		field.setFieldFlags(PdfFormField.FF_READ_ONLY);
		field.setPage();
		// The given name serves as both annotation name and field name; alternateText becomes the
		// field's alternate name (TU).
		field.put(PdfName.NM, new PdfString(name));
		field.put(PdfName.T, new PdfString(name));
		field.put(PdfName.TU, new PdfString(alternateText));

		PdfTemplate as = null;
		
		if (onValue != null && contentElement != null && contentElement instanceof TextElement) {
			ArrayList<com.itextpdf.text.Element> paragraphs = ((TextElement) contentElement).getContent();
			if (paragraphs.size() == 1 && paragraphs.get(0) instanceof com.itextpdf.text.Paragraph) {
				String content = ((com.itextpdf.text.Paragraph)paragraphs.get(0)).getContent();
				if (onValue.equalsIgnoreCase(content)) {
					MarkDrawer markDrawer = new MarkDrawer(size, shape, mark, hasEmbossedStyle, thickness);
					as = PdfAppearance.createAppearance(canvas.getPdfWriter(), widgetRect.getWidth(), widgetRect.getHeight());
					// Shifts the template by the widget's lower-left corner so rec, which is in
					// page coordinates, lands inside the template.
					as.transform(new AffineTransform(1, 0, 0, 1, -widgetRect.getLeft(), -widgetRect.getBottom()));
					// In the checked case "1" shows border and mark while "Off" is a blank
					// template, and both appearance state and value are set to "1".
					field.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, "1", as);
					if (borderDrawer != null) {
						borderDrawer.draw(as, rec);
					}
					markDrawer.draw(as, rec);
					as = PdfAppearance.createAppearance(canvas.getPdfWriter(), widgetRect.getWidth(), widgetRect.getHeight());
					field.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, "Off", as);
					field.setAppearanceState("1");
					field.setValueAsName("1");
				}
			}
		}

		// A null template means the checked test failed: "1" is blank, "Off" carries the border,
		// and the field starts in the Off state.
		if (as == null) {
			as = PdfAppearance.createAppearance(canvas.getPdfWriter(), widgetRect.getWidth(), widgetRect.getHeight());
			field.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, "1", as);
			as = PdfAppearance.createAppearance(canvas.getPdfWriter(), widgetRect.getWidth(), widgetRect.getHeight());
			as.transform(new AffineTransform(1, 0, 0, 1, -widgetRect.getLeft(), -widgetRect.getBottom()));
			field.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, "Off", as);
			if (borderDrawer != null) {
				borderDrawer.draw(as, rec);
			}
			field.setAppearanceState("Off");
			field.setValueAsName("Off");
		}
		canvas.addAnnotation(field, true);

		return PositionResult.State.FULL_CONTENT;
	}

	/**
	 * Reports content when the button is checked, otherwise only when a non-empty border exists.
	 */
	public boolean isEmpty() {
		if (onValue != null && contentElement instanceof TextElement) {
			ArrayList<com.itextpdf.text.Element> paragraphs = ((TextElement) contentElement).getContent();
			if (paragraphs.size() == 1 && paragraphs.get(0) instanceof com.itextpdf.text.Paragraph) {
				String content = ((com.itextpdf.text.Paragraph)paragraphs.get(0)).getContent();
				if ( onValue.equalsIgnoreCase(content)) {
					return false;
				}
			}
		}
		return borderDrawer == null || borderDrawer.isEmpty();
	}

	protected boolean isTextWidget() {
		return false;
	}
	
	private void initOnValue() {
		// Walks two levels up from the UI tag to the node expected to hold items; a missing parent
		// passes null on, which gives a null on value.
		FormNode p = elementTag.retrieveParent();
		if (p != null) {
			p = p.retrieveParent();
		}
		onValue = getOnValue(p);
	}
	
	/**
	 * Returns the text of the first child of items only if that child has exactly one content
	 * string; otherwise, or with no items, returns null.
	 */
	public static String getOnValue(FormNode checkButtonField) {
		if (checkButtonField == null) {
			return null;
		}
		FormNode items = checkButtonField.retrieveChild("items");
		if (items != null && items.retrieveChildren().size() != 0) {
			FormNode item = items.retrieveChildren().get(0);
			if (item != null) {
				List<String> content = item.retrieveContent();
				if (content != null && content.size() == 1) {
					return content.get(0);
				}
			}
		}
		return null;
	}
}
