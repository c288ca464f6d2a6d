/*
 * Models a caption node whose prototype is a shared "caption" script object. place derives the
 * caption's rectangle from the field's content area, using its placement and reserve, and builds a
 * TextDrawer from the plain value text or rich HTML. The two fixCaptionArea methods then move the
 * caption to the right or bottom edge and grow the field's rectangle to fit it. draw,
 * simulatePosition and both fix methods read elementRec, which stays null until place runs.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.js.IJsObject;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;

public class CaptionElement extends JsNode {
	
	protected static final JsNode captionJsObject = new JsNode("caption");

	private XFARectangle elementRec;

	private TextDrawer textDrawer;

	/**
	 * Set by createTextDrawer. It takes priority over the drawer's text in getCaptionText, even
	 * when the drawer holds rich text.
	 */
	private String captionText = null;



	public CaptionElement(Tag tag, IJsObject parent){
		super(tag, parent);
		this.setPrototype(captionJsObject);
	}

	public PositionResult draw(PdfContentByte canvas, XFARectangle parentBoundingBox)
			throws DocumentException, IOException {
		if (this.textDrawer!=null) {
			return this.textDrawer.draw(canvas, parentBoundingBox, false);
		}
		return null;
	}

	public String getCaptionText() {
		if(captionText!=null)
			return captionText;
		if(textDrawer!=null)
			return textDrawer.getContentAsString();
		return null;
	}

	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

	public boolean isEmpty() {
		return textDrawer==null || textDrawer.isEmpty();
	}


	/**
	 * The placement property must be a String when present; it defaults to "left".
	 */
	public String getPlacement() {
		Object placement = getOwnProperty("placement");
		return placement != null? (String)placement : "left";
	}
	
	/**
	 * A string reserve is converted to points, and a non-positive result becomes null, meaning
	 * auto. For example, "0mm" gives null. Any non-string property also yields null.
	 */
	public Float getReserve() {
		Float reserve = null;
		Object obj = getOwnProperty("reserve");
		if (obj instanceof String) {
			reserve = CssUtils.getInstance().parsePxInCmMmPcToPt((String)obj,"pt");//to pt
			if (XFAUtil.lte(reserve,0f)) {
				reserve = null;// default is "auto"
			}
		}
		return reserve;
	}
	
	/**
	 * For a right placement the caption's left edge moves to the content's right edge. The content
	 * rectangle then grows downward until its bottom meets the caption's. For example, a caption
	 * with top 100 and height 30 ends at 70, while content with top 100 and height 20 ends at 80,
	 * so the content height becomes 30. For bottom placement the content height must be set, and
	 * the content width grows to reach the caption's right edge.
	 */
	public void fixCaptionAreaByContentArea(final XFARectangle rec) {
		String placement = getPlacement();
		if(placement.equals("left")||placement.equalsIgnoreCase("right")) {
			//shift text to right if placement right and reserve treated as width
			if (placement.equalsIgnoreCase("right")) {
				elementRec.setLlx(rec.getLlx() + rec.getWidth());
				if (textDrawer != null) {
					// The column text is rebuilt so the text follows the moved rectangle.
					textDrawer.createColumnText(elementRec);
				}
			} 
			if (elementRec.getHeight() != null) {
				float captionLly = elementRec.getUry() - elementRec.getHeight();
				if (rec.getHeight() == null || XFAUtil.lt(captionLly, rec.getUry() - rec.getHeight())) {
					rec.setHeight(rec.getUry() - captionLly);
				}
			}
		} else if (placement.endsWith("top")||placement.equalsIgnoreCase("bottom")) {
			if (placement.equalsIgnoreCase("bottom")) {
				elementRec.setUry(elementRec.getUry() - rec.getHeight());
				if (textDrawer != null) {
					textDrawer.createColumnText(elementRec);
				}
			} 
			//this is width always
			if (elementRec.getWidth() != null) {
				float captionUrx = elementRec.getLlx() + elementRec.getWidth();
				if (rec.getWidth()==null || XFAUtil.gt(captionUrx, rec.getLlx() + rec.getWidth())) {
					rec.setWidth(captionUrx-rec.getLlx());
				}
			}
		}
	}


	/**
	 * Used when the content is wider or taller than the caption. A right caption is aligned to the
	 * content's right edge: content at x 0 with width 200 and a caption 50 wide gives x 150. A
	 * bottom caption is aligned to the content's bottom edge.
	 */
	public void fixCaptionAreaByParentArea(final XFARectangle contentArea) {
		String placement = getPlacement();
		if (placement.equalsIgnoreCase("right")) { // shift text to right if placement right and reserve treated as width
			if (contentArea.getLlx()!=null && contentArea.getWidth()!=null && elementRec.getWidth()!=null 
					&& (contentArea.getWidth() > elementRec.getWidth())) {//move to right all caption content
				elementRec.setLlx(contentArea.getLlx() + contentArea.getWidth() - elementRec.getWidth());
				if (textDrawer != null) {
					textDrawer.createColumnText(elementRec);
				}
			} 
		} else if (placement.equalsIgnoreCase("bottom")) {
			if (contentArea.getUry()!=null && contentArea.getHeight()!=null && elementRec.getHeight()!=null 
					&& (contentArea.getHeight() > elementRec.getHeight())) {//move to bottom all caption content
				elementRec.setUry(contentArea.getUry() - contentArea.getHeight() + elementRec.getHeight());
				if (textDrawer != null) {
					textDrawer.createColumnText(elementRec);
				}
			}
		}
	}
	
	/**
	 * Buttons keep the whole content area as the caption area. Otherwise the reserve sets the
	 * height for top or bottom placement and the width for others, and an auto reserve also clears
	 * the min and max limits.
	 */
	public void place(final XFARectangle contentArea, final FlattenerContext flattenerContext){
		elementRec = contentArea;
		String placement = getPlacement();
		Float reserve = getReserve();//get size of the area reserved for caption
		XFARectangle captionRec = elementRec.clone();
		boolean isButton = false;
		JsNode parentNode = this.getParent();
		if (parentNode!=null) {
			FormNode ui = parentNode.retrieveChild("ui");
			if (ui != null) {
				if (ui.retrieveChild("button")!=null) {
					isButton = true;
				}
			}
		}
		if (!isButton) {
			if (placement.equalsIgnoreCase("top") || placement.equalsIgnoreCase("bottom")) {
				captionRec.setHeight(reserve); //reserve for bottom and top is height
				if(reserve==null)//if reserve is auto then constraints aren't used
				{
					captionRec.setMinH(null);
					captionRec.setMaxH(null);
				}
			} else {
				captionRec.setWidth(reserve);
				if(reserve==null) //if reserve is auto then constraints aren't used
				{
					captionRec.setMinW(null);
					captionRec.setMaxW(null);
				}
			}
		}
		if (reserve == null || reserve > 0) {
			createTextDrawer(flattenerContext);
			if(this.textDrawer!=null)
				this.textDrawer.createColumnText(captionRec);
		}
		// If auto sizing still left no size, top and bottom captions take the font size as their
		// height, and side captions get zero width.
		if(reserve==null){
			if(placement.equalsIgnoreCase("top") || placement.equalsIgnoreCase("bottom")) {
				if (captionRec.getHeight() == null) {
					captionRec.setHeight(flattenerContext.getFont(this, BaseFont.IDENTITY_H).getSize());
				}
			} else {//left or right
				if (captionRec.getWidth() == null){
					captionRec.setWidth(0f);
				}
			}
		}
		elementRec = captionRec;
	}
	
	/**
	 * A font size of exactly "0" suppresses the plain text. The text comes from a text child, or
	 * else from a text attribute of value. An exData child with contentType text/html replaces the
	 * drawer with a rich-text one, whatever the font size. Drawers start bound to the page
	 * rectangle until createColumnText rebinds them.
	 */
	private void createTextDrawer(final FlattenerContext flattenerContext) {
		FormNode value = this.retrieveChild("value"); //get value node to get caption text
		String fetchedCaptionText = null;
		if (value != null) {
			FormNode fontNode = flattenerContext.getFontNode(this);
			String size = fontNode!=null?fontNode.retrieveAttribute("size"):null;
			if (size==null || !"0".equals(size)) {
				FormNode text = value.retrieveChild("text");
				if (text != null) {
					fetchedCaptionText = text.retrieveValue();
				} else {// may be text is attribute
					fetchedCaptionText = value.retrieveAttribute("text");
				}
			}
		}
		if (fetchedCaptionText != null) {
			this.captionText = fetchedCaptionText;
			
			this.textDrawer = new TextDrawer(this,new XFARectangle(flattenerContext.getDocument().getPageSize()), this.captionText, flattenerContext);
		}
		if (value != null) {
			FormNode exDataTag = value.retrieveChild("exData");
			if (exDataTag != null) {
				String contentTypeValue = exDataTag.retrieveAttribute("contentType");
				if (contentTypeValue != null
						&& contentTypeValue.equals("text/html")) {
					this.textDrawer = new TextDrawer(this,new XFARectangle(flattenerContext.getDocument().getPageSize()), exDataTag.retrieveRichText(), flattenerContext, true);
				}
			}
		}
	}

	
	public boolean isTagged() {
		return !this.isEmpty();
	}

	public XFARectangle getElementRec() {
		return this.elementRec;
	}
	
	/**
	 * Reports full content when there is no parent box, when the caption's size is unknown, or
	 * when the caption's bottom is no more than 0.01 below the parent box's bottom. For example, a
	 * bottom of 69.995 against a parent bottom of 70 gives -0.005, which counts as full. Otherwise
	 * it reports no content.
	 */
	public PositionResult simulatePosition(final XFARectangle parentBoundingBox) throws DocumentException, IOException {
		if (parentBoundingBox==null || elementRec.getUry()==null || elementRec.getHeight()==null || 
				(elementRec.getUry() - elementRec.getHeight()) - parentBoundingBox.getUry() + parentBoundingBox.getHeight() >= -0.01) {
			return new PositionResult(PositionResult.State.FULL_CONTENT);
		}
		return new PositionResult(PositionResult.State.NO_CONTENT);
	}
}
