/*
 * Counts placements of a template form node against its maximum occurrence, and holds a bounding
 * box set by the caller.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.util.Map;

public class TrailerLeaderElement {

	private XFATemplateTag formTag;
	
	private int occured = 0;
	
	private int maxOccur = Integer.MAX_VALUE;
	
	XFARectangle boundingBox;
	
	public TrailerLeaderElement(XFATemplateTag formTag){
		this.formTag = formTag;
		Tag occurTag = formTag.getChild("occur", "", false);
		if (occurTag != null){
			Map<String, String> attrs = occurTag.getAttributes();
			String maxStr = attrs.get("max");
			if (maxStr != null && maxStr.length()>0){
				try {
					maxOccur = Integer.parseInt(maxStr);
				} catch (NumberFormatException e){}
			}
			if (maxOccur == -1){
				maxOccur = Integer.MAX_VALUE;
			}
		}
		maxOccur = formTag.getMaxOccur();
	}
	
	public XFATemplateTag getFormTag() {
		return formTag;
	}

	/**
	 * Adds one placement and returns false once the count reaches maxOccur. With maxOccur 2, the
	 * first call returns true and the second returns false.
	 */
	public boolean incrementOccur(){
		occured++;
		if (maxOccur<=occured){
			return false;
		}
		return true;
	}
	
	public XFARectangle getBoundingBox(){
		return boundingBox;
	}
	
	public void setBoundingBox(XFARectangle boundingBox){
		this.boundingBox = boundingBox;
	}
}
