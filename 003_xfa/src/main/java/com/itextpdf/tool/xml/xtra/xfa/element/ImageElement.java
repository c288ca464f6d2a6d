/*
 * Builds an iText Image from inline XFA image data or from a ready Image, sizes and positions it
 * according to the aspect attribute, and draws it clipped to the element rectangle. Both
 * constructors end in applyAspect, which also fills in a missing width or height of the element
 * rectangle from the scaled image, so draw relies on that rectangle being complete. When no image
 * could be built, img stays null, isEmpty returns true and draw paints nothing.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.ImgRaw;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.codec.Base64;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.IOException;

/**
 * This class performs the image functionality required while writing out an image
 */
public class ImageElement extends ContentElement {

	private Image img = null;
	
	public ImageElement(FormNode elementTag, XFARectangle elementRec, Document document, String data) {
		super(elementTag, elementRec, document);
		// Data is decoded as base64 unless transferEncoding says otherwise, in which case the
		// string's bytes in the platform's default charset are read as the image.
		String transferEncoding = "base64";
		if (attributes.get("transferEncoding") != null) {
			transferEncoding = attributes.get("transferEncoding");
		}
		// Decoding or image parsing failures are swallowed, leaving img null.
		try {
			if (data != null) {
				if ("base64".equalsIgnoreCase(transferEncoding)) {
					byte[] buf = Base64.decode(data);
					if (buf != null) {
						img = Image.getInstance(buf);
					}
				} else {
					img = Image.getInstance(data.getBytes());
				}
			}
		} catch (IOException e) {
		} catch (BadElementException e) {			
		}
		applyAspect();
	}
	
	public ImageElement(FormNode elementTag, XFARectangle elementRec, Document document, Image img) {
		super(elementTag, elementRec, document);
		this.img = img;
		applyAspect();
	}
	
	private void applyAspect() {
		String aspect = "fit";
		if (attributes.get("aspect") != null) {
			aspect = attributes.get("aspect");
		}
		
		Float width = elementRec.getWidth();
		Float height = elementRec.getHeight();
		
		if (img != null) {
			// Converts pixel sizes to points: a 192 px wide image at 96 dpi becomes 192 / 96 * 72
			// = 144 pt; a raw image without dpi is taken as 96 dpi.
			if ((img.getDpiX() != 0 && img.getDpiY() != 0) || img instanceof ImgRaw) {
				float dpiX = img.getDpiX() != 0 ? img.getDpiX() : 96;
				float dpiY = img.getDpiY() != 0 ? img.getDpiY() : 96;
				img.scaleAbsoluteWidth(img.getScaledWidth() / dpiX * 72);
				img.scaleAbsoluteHeight(img.getScaledHeight() / dpiY * 72);
			}

			
			// Every branch pins the image's top edge to the rectangle's top, since the absolute
			// position is the image's lower-left corner.
			if ("actual".equalsIgnoreCase(aspect)) {
				float scaledHeight = img.getScaledHeight();
				img.setAbsolutePosition(elementRec.getLlx(), elementRec.getUry() - scaledHeight);
			} else if ("fit".equalsIgnoreCase(aspect)) {
				// fit scales proportionally into whichever dimensions are known; with neither
				// known the image keeps its size.
				if (width != null && height != null) {
					img.scaleToFit(width, height);
				} else if (width != null) {
					img.scaleToFit(width, img.getScaledHeight());
				} else if (height != null){
					img.scaleToFit(img.getScaledWidth(), height);
				}
				float scaledHeight = img.getScaledHeight();
				img.setAbsolutePosition(elementRec.getLlx(), elementRec.getUry() - scaledHeight);
			} else if ("none".equalsIgnoreCase(aspect)) {
				// none stretches each known dimension independently, so the aspect ratio may
				// change.
				if (width != null) {
					img.scaleAbsoluteWidth(width);
				}
				if (height != null){
					img.scaleAbsoluteHeight(height);
				}
				float scaledHeight = img.getScaledHeight();
				img.setAbsolutePosition(elementRec.getLlx(), elementRec.getUry() - scaledHeight);
			} else if ("width".equalsIgnoreCase(aspect)) {
				// width rewrites height to the image's aspect at the box width: a 100 by 50 box
				// with a 200 by 200 image gives ratios 0.5 and 0.25, so height becomes 100.
				float widthRatio = width / img.getWidth();
				float heightRatio = height / img.getHeight();
				height *=  widthRatio / heightRatio;
				img.scaleToFit(width, height);
				img.setAbsolutePosition(elementRec.getLlx(), elementRec.getUry() - height);
			} else if ("height".equalsIgnoreCase(aspect)) {
				// height is the mirror case, rewriting width to match the box height.
				float widthRatio = width / img.getWidth();
				float heightRatio = height / img.getHeight();			
				width *= heightRatio / widthRatio;
				img.scaleToFit(width, height);
				img.setAbsolutePosition(elementRec.getLlx(), elementRec.getUry() - height);
			}			
			
			// Only unset dimensions take the scaled image size; dimensions that were given stay as
			// the layout fixed them.
			if (width == null) {
				elementRec.setWidth(img.getScaledWidth());
			}
			if (height == null) {
				elementRec.setHeight(img.getScaledHeight());
			}
		}
	}
	
	
	public PositionResult.State draw(PdfContentByte canvas, XFARectangle parentRec)
			throws DocumentException {
		
		if (img != null) {
			canvas.saveState();
			// Clipping to the element rectangle hides any part of the image that overflows it;
			// newPath ends the clip path without painting it, and restoreState removes the clip.
			canvas.rectangle(elementRec.getLlx(), elementRec.getUry() - elementRec.getHeight(), elementRec.getWidth(), elementRec.getHeight());
			canvas.eoClip();
			canvas.newPath();
			// On a tagged canvas the image is wrapped in a marked-content block.
			if (canvas.isTagged()) {
				canvas.openMCBlock(img);
			}
			canvas.addImage(img);
			if (canvas.isTagged()) {
				canvas.closeMCBlock(img);
			}
			canvas.restoreState();
		}
		
		return PositionResult.State.FULL_CONTENT;
	}

	public boolean isEmpty() {
		return img == null;
	}
	
}
