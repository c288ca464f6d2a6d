/*
 * Converts the values of positional attributes on every opened tag to points before passing the
 * tag on, so later stages see only point values.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.xtra.xfa.XFAConstants;

import java.util.Map;

public class PositionalToPointsPipeline extends AbstractPipeline<CustomContext> {

	private final CssUtils cssUtils;
	public PositionalToPointsPipeline(Pipeline<?> next) {
		super(next);
		cssUtils = CssUtils.getInstance();
	}
	@Override
	public Pipeline<?> open(WorkerContext context, Tag t, ProcessObject po)
			throws PipelineException {
		for (Map.Entry<String,String> entry : t.getAttributes().entrySet()) {
			if (XFAConstants.POSITIONAL_ALL.contains(entry.getKey())) {
				// Setting the value through the entry writes it into the tag's own attribute map,
				// and the float is stored as its decimal string.
				entry.setValue(Float.toString(cssUtils.parsePxInCmMmPcToPt(entry.getValue())));
			}
		}
		return super.open(context, t, po);
	}
}
