package com.itextpdf.tool.xml.xtra.xfa.pipe;

import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.Pipeline;

/**
 * Local context of the {@link DataPipeline}: whether rich text is being read, and its pipeline.
 */
public class DataContext implements CustomContext {

	private boolean isRichText;
	private Pipeline<?> richTextPipeline;

	public boolean isRichText() {
		return isRichText;
	}

	public void setIsRichText(boolean isRichText) {
		this.isRichText = isRichText;
	}

	public Pipeline<?> getRichTextPipeline() {
		return richTextPipeline;
	}

	public void setRichTextPipeline(Pipeline<?> richTextPipeline) {
		this.richTextPipeline = richTextPipeline;
	}
}
