/*
 * Exposes layout queries to form scripts: a node's page, its page span, the total page count, and
 * the width and height of a node's content area. Values come from the flattener context or from a
 * Positioner's page numbers and content area. Arguments that are not positioners fall back to
 * defaults.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

public class JsLayout extends NativeObject {

	private FlattenerContext flattenerContext;

	public JsLayout(FlattenerContext flattenerContext) {
		this.flattenerContext = flattenerContext;
		defineFunctionProperties(new String[]{"page"}, JsLayout.class, ScriptableObject.READONLY);
		defineFunctionProperties(new String[]{"absPageSpan"}, JsLayout.class, ScriptableObject.READONLY);
		defineFunctionProperties(new String[]{"pageCount"}, JsLayout.class, ScriptableObject.READONLY);
		defineFunctionProperties(new String[]{"w"}, JsLayout.class, ScriptableObject.READONLY);
		defineFunctionProperties(new String[]{"h"}, JsLayout.class, ScriptableObject.READONLY);
	}

	public Object pageCount() {
		return flattenerContext.getPageCount();
	}

	/**
	 * A positioner with no start page, or any other argument, gets the context's current page
	 * number.
	 */
	public Object page(Object currentElement) {
		Integer pageNumber = null;

		if (currentElement instanceof Positioner) {
			pageNumber = ((Positioner) currentElement).getStartPageNumber();
		}

		return pageNumber != null ? pageNumber : flattenerContext.getCurrentPageNumber();
	}

	/**
	 * The span counts both end pages, so start 2 and end 4 give 3. A null element gives 1; a
	 * non-positioner or a missing page number gives -1.
	 */
	public Object absPageSpan(Object currentElement) {
		int result = -1;

		if (currentElement instanceof Positioner) {
			Integer startPageNumber = ((Positioner) currentElement).getStartPageNumber();
			Integer endPageNumber = ((Positioner) currentElement).getEndPageNumber();

			if (endPageNumber != null && startPageNumber != null) {
				result = endPageNumber - startPageNumber + 1;
			}
		} else if (currentElement == null) {
			result = 1;
		}

		return result;
	}

	public Object w(Object node, Object measurement) {
		Float w = null;
		// A node list is reduced to its first item.
		if(node instanceof RhinoJsNodeList) node = ((RhinoJsNodeList)node).item(0);
		if (node instanceof Positioner && ((Positioner) node).contentArea != null) {
            // Margins are unapplied on a clone, so the node's own content area is left as it is.
            XFARectangle contentAreaClone = ((Positioner)node).getContentArea().clone();
            ((Positioner)node).unapplyMargins(contentAreaClone);
            w = contentAreaClone.getWidth();
        }

		// With no content area the size defaults to 1, and that default is still converted below.
		if (w == null) {
			w = 1f;
		}

		if (!"pt".equals(measurement)) {
			// Dividing by the points in one unit turns points into that unit; for example, if one
			// unit parses to 72 points, a 144-point width returns 2.
			w = 1/CssUtils.getInstance().parsePxInCmMmPcToPt("1", measurement.toString()) * w;
		}

		return w;
	}

	/**
	 * Works like w, but reads the height of the content area.
	 */
	public Object h(Object node, Object measurement) {
		Float h = null;
        if(node instanceof RhinoJsNodeList) node = ((RhinoJsNodeList)node).item(0);
        if (node instanceof Positioner && ((Positioner) node).contentArea != null) {
            XFARectangle contentAreaClone = ((Positioner)node).getContentArea().clone();
            ((Positioner)node).unapplyMargins(contentAreaClone);
            h = contentAreaClone.getHeight();
        }

		if (h == null) {
			h = 1f;
		}

		if (!"pt".equals(measurement)) {
			h = 1/CssUtils.getInstance().parsePxInCmMmPcToPt("1", measurement.toString()) * h;
		}

		return h;
	}
}
