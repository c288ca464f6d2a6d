/*
 * Declares the outline and provider operations that the pipeline core delegates to: creating
 * bookmarks at a level relative to a master node, stepping back up the outline, and installing
 * link and image providers on the HTML pipeline context.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.HeaderNode;

import java.util.Map;

public interface PdfUtil {

	/**
	 * Returns the new node so that callers such as createBookMark can remember it.
	 */
	public HeaderNode createPDFBookmark(DocumentationPipelineContext dpc, String title, HeaderNode master);

	public void createBookMark(DocumentationPipelineContext dpc, Map<String, String> attr);

	public void createIBookMark(DocumentationPipelineContext dpc, Map<String, String> attr);

	public void closeBookMark(DocumentationPipelineContext dpc);

	public void setImageProvider(WorkerContext ctx, Tag t) throws NoCustomContextException;

	public void setLinkProvider(WorkerContext ctx, Tag t) throws NoCustomContextException;

}
