/*
 * Builds the node for one XFA page template and sizes its page. The constructor reads the first
 * "medium" child. It looks up the stock name, with the orientation appended when that is not
 * portrait. Failing that, it parses the short and long dimensions, and failing both it uses an
 * empty rectangle. Content areas added as children are kept in insertion order, with their
 * coordinates converted against that page size, and an index marks the current one. An occurrence
 * counter, capped by a maximum, lets the page set decide whether this page area may be chosen
 * again. When canvases are populated, each visible child that is not a subform gets its own
 * duplicate of the parent canvas.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfRectangle;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.js.JsContainer;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTree;
import com.itextpdf.tool.xml.xtra.xfa.positioner.DrawPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageArea extends SubFormPositioner {
	/**
	 * One JavaScript prototype shared by every page area; the constructor installs it.
	 */
	protected static final JsContainer pageareaJsObject = new JsContainer("pageArea");
	
	/**
	 * Index into contentAreas; -1 or any value past the end makes getCurrentContentArea return
	 * null.
	 */
	protected int currentContentAreaInd = 0;
	protected List<ContentArea> contentAreas = new ArrayList<ContentArea>();

	protected Rectangle pageSize = null;

	/**
	 * Unbounded until the constructor copies the template's maxOccur.
	 */
	private int maxOccur = Integer.MAX_VALUE;
	/**
	 * How many times this page area has been picked; compared with maxOccur before it is picked
	 * again.
	 */
	private int occured = 0;

	public int getOccured() {
		return occured;
	}

	public int getMaxOccur() {
		return maxOccur;
	}

	public void setMaxOccur(int maxOccur) {
		this.maxOccur = maxOccur;
	}

	public void setOccured(int occured) {
		this.occured = occured;
	}

	public void incOccured() {
		occured++;
	}

	public int getCurrentContentAreaInd() {
		return currentContentAreaInd;
	}

	public void setCurrentContentAreaInd(int currentContentAreaInd) {
		this.currentContentAreaInd = currentContentAreaInd;
	}
	
	@Override
	public String getClassName() {
		return "pageArea";
	}

	public PageArea(XFATemplateTag templateTag, JsNode parentNode, DataTag dataTag, FlattenerContext flattenerContext) {
		super(templateTag, dataTag, flattenerContext, parentNode);
		setPrototype(pageareaJsObject);

		this.maxOccur = this.template.getMaxOccur();
		List<Tag> mediumTags = this.template.getChildren("medium");
		if (mediumTags != null && mediumTags.size() > 0) {
			Tag mediumTag = mediumTags.get(0);
			Map<String, String> attributes = mediumTag.getAttributes();
			String stockValue = XFAUtil.getAttributeValue("stock", attributes);
			String orientationValue = XFAUtil.getAttributeValue("orientation", attributes);
			// For example, stock "A4" with orientation "landscape" is looked up as "A4_landscape".
			if (orientationValue != null && !"portrait".equals(orientationValue)) {
				stockValue += "_" + orientationValue;
			}
			if (stockValue != null) {
				// An unknown name makes PageSize throw, which is caught here so pageSize stays
				// null and the short and long dimensions are tried next.
				try {
					pageSize = PageSize.getRectangle(stockValue);
				} catch (RuntimeException re) {
					// unknown stock name, fall back to the explicit dimensions below
				}

			}
			if (pageSize == null) {
				String shortValue = XFAUtil.getAttributeValue("short", attributes);
				String longValue = XFAUtil.getAttributeValue("long", attributes);
				// Landscape puts the long side first, so it becomes the width; any other
				// non-portrait orientation leaves pageSize null here.
				if (orientationValue != null && !"portrait".equals(orientationValue)) {
					if ("landscape".equals(orientationValue)) {
						pageSize = PageSize.getRectangle(longValue + " " + shortValue);
					}
				} else {
					pageSize = PageSize.getRectangle(shortValue + " " + longValue);
				}
			}
		}

		// Without a usable medium the page is 0 by 0, so initContentArea produces a zero-size
		// area.
		if (pageSize == null) {
			pageSize = new Rectangle(0, 0, 0, 0);
		} else {
			// The size is passed through PdfRectangle together with the rectangle's own rotation,
			// and the result replaces pageSize.
			PdfRectangle pdfRect = new PdfRectangle(pageSize, pageSize.getRotation());
			pageSize = pdfRect.getRectangle();
		}
		
		// Page-area content is tagged as an artifact rather than as structure.
		setRole(PdfName.ARTIFACT);

	}

	@Override
	public void initContentArea(Float parentLlx, Float parentUry) {
		if (parentLlx == null) {
			parentLlx = 0f;
		}
		if (parentUry == null) {
			parentUry = pageSize.getHeight();
		}
		contentArea = new XFARectangle(parentLlx, parentUry, pageSize.getWidth(), pageSize.getHeight());
	}

	public Rectangle getPageSize() {
		return pageSize;
	}

	public ContentArea getCurrentContentArea() {
		if (currentContentAreaInd != -1 && currentContentAreaInd < contentAreas.size()) {
			return contentAreas.get(currentContentAreaInd);
		}
		return null;
	}

	/**
	 * A content area that is not registered here is ignored and the index stays unchanged.
	 */
	public void setCurrentContentArea(ContentArea contentArea) {
		int ind = contentAreas.indexOf(contentArea);
		if (ind != -1) {
			currentContentAreaInd = ind;
		}
	}

	/**
	 * Only looks ahead and never moves the index; returns null when the current area is the last
	 * one or none exist.
	 */
	public ContentArea getNextContentArea() {
		int nextContentAreaInd = currentContentAreaInd + 1;
		if (nextContentAreaInd >= contentAreas.size()) {
			return null;
		} else {
			return contentAreas.get(nextContentAreaInd);
		}
	}

	@Override
	public void addChild(JsTree child) {
		super.addChild(child);
		if (child instanceof ContentArea) {
			ContentArea contentArea = (ContentArea)child;
			contentArea.setPageArea(this);
			contentArea.getRect().setLlx(XFAUtil.reverseX(pageSize.getLeft(), contentArea.getRect().getLlx()));
			contentArea.getRect().setUry(XFAUtil.reverseY(pageSize.getHeight(), contentArea.getRect().getUry(), 0f));
			contentAreas.add(contentArea);
		}
	}
	
	// CANVAS AND GRAPHICS LAYERS
	@Override
	protected void populateCanvases(PdfContentByte parentCanvas) {
		List<PdfContentByte> drawCanvases = new ArrayList<PdfContentByte>();
		for (Positioner p : childElements) {
			// Subform children are skipped here and get no canvas from this loop.
			if (p.isVisible() && !(p instanceof SubFormPositioner)) {
				p.setCanvas(parentCanvas.getDuplicate(true)); // new canvas
				if (p instanceof DrawPositioner) {
					drawCanvases.add(p.getCanvas());
				} else {
					canvases.add(p.getCanvas());
				}
			}
		}
		// Canvases of draw elements are inserted at the front, ahead of all other child canvases,
		// keeping their own relative order.
		canvases.addAll(0, drawCanvases);
		super.populateCanvases(parentCanvas);
	}

}
