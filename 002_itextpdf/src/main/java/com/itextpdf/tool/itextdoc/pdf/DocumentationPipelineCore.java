/*
 * Actions DocumentationPipeline calls for tags: open hooks for valid parts, ibookmarks, css, pdf,
 * image and link providers, body and code parts, and close hooks for valid parts, bookmarks and
 * pdf.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface DocumentationPipelineCore {

    /**
     * Checked first on both open and close; a true result sends the tag only to openValidPart or
     * closeValidPart.
     */
    boolean isValidPart(Tag t);

    void openBody(Tag t, DocumentationPipelineContext dpc);

    void openCss(Tag t, DocumentationPipelineContext dpc) throws PipelineException;

    void openPdf(WorkerContext ctx, Tag t, DocumentationPipelineContext dpc)
            throws NoCustomContextException, FileNotFoundException, DocumentException;

    void openValidPart(Tag t, DocumentationPipelineContext dpc) throws FileNotFoundException,
            UnsupportedEncodingException;

    void closeValidPart(Tag t, DocumentationPipelineContext dpc);

    /**
     * Called when a tag named exactly "pdf" closes.
     */
    void closePdf(WorkerContext ctx) throws PipelineException;

    void handleCodePart(Tag t, ProcessObject po, DocumentationPipelineContext dpc);

    /**
     * Called when a tag with an ibookmark attribute closes while ibookmarking is on.
     */
    void closeBookMark(DocumentationPipelineContext dpc);

    /**
     * Receives the tag's full attribute map, not only the ibookmark value.
     */
    void createIBookMark(DocumentationPipelineContext dpc, Map<String, String> attributes);

    void setImageProvider(WorkerContext ctx, Tag t) throws NoCustomContextException;

    void setLinkProvider(WorkerContext ctx, Tag t) throws NoCustomContextException;
}
