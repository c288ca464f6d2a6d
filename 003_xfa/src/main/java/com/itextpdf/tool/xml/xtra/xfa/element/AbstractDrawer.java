/*
 * Base for drawers that paint an XFA shape into a rectangle on a PdfContentByte. It carries the
 * tagging data for that drawing: a role that starts as ARTIFACT, an id made on first use and an
 * attribute map made on first use.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.AccessibleElementId;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.util.HashMap;

public abstract class AbstractDrawer implements IAccessibleElement {
	protected PdfName role = PdfName.ARTIFACT;
    protected AccessibleElementId id;
	
    protected HashMap<PdfName, PdfObject> accessibleAttributes;
    
	public abstract void draw(PdfContentByte canvas,
			XFARectangle elementRectangle);
	
	public abstract boolean isEmpty();
	
	/**
	 * Returns null for any key until an attribute has been set.
	 */
	public PdfObject getAccessibleAttribute(PdfName key) {
		if (accessibleAttributes != null)
			return accessibleAttributes.get(key);
	    else
	    	return null;
	}
	
	public void setAccessibleAttribute(PdfName key, PdfObject value) {
		if (accessibleAttributes == null) {
			accessibleAttributes = new HashMap<PdfName, PdfObject>();
		}
		accessibleAttributes.put(key, value);
	}

	public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
		return accessibleAttributes;
	}
	
	public PdfName getRole() {
		return role;
	}

	public void setRole(PdfName role) {
		this.role = role;
	}
	
	/**
	 * Creates the id on the first call, so later calls return that same id unless setId replaces
	 * it.
	 */
	public AccessibleElementId getId() {
        if (id == null)
            id = new AccessibleElementId();
        return id;
	}

	public void setId(final AccessibleElementId id) {
        this.id = id;
	}

	public boolean isInline() {
		return true;
	}
}
