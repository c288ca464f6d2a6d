/*
 * Mutable per-run state shared between DocumentationPipeline and its core: the PDF document and
 * writer, CSS resolver, outline root, header and footer handlers, page event, config and core. It
 * also holds a bookmark level counter that is moved up and down as tags open and close.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPageEvent;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.html.HeaderNode;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;

public class DocumentationPipelineContext implements CustomContext {

    private Document doc;
    private PdfWriter writer;
    /**
     * Read and written only through its accessors; it is independent of iBookmarking.
     */
    private boolean bookmarking;
    private CSSResolver resolver;
    private HeaderNode outline;
    /**
     * Starts at 0 and changes by one per increment or decrement; nothing here limits its range.
     */
    private int level;
    /**
     * Null until setNextPipeline is called.
     */
    private Pipeline<?> next;
    private ElementHandlerImplementation footer;
    private ElementHandlerImplementation header;
    private PdfPageEvent pdfevent;
    /**
     * Separate from bookmarking. This flag controls whether tags with an "ibookmark" attribute are handled
     * as bookmarks.
     */
    private boolean iBookmarking;
    /**
     * Null until setIBookmarkParent is called.
     */
    private HeaderNode ibookmarkParent;
    private Config config;
    private DocumentationPipelineCore core;


    public Document getDocument() {
        return doc;
    }

    public void setDocument(final Document doc) {
        this.doc = doc;
    }

    public PdfWriter getWriter() {
        return writer;
    }

    public void setBookmarking(final boolean b) {
        bookmarking = b;
    }

    public boolean isBookmarking() {
        return bookmarking;
    }

    public CSSResolver getResolver() {
        return resolver;
    }

    public HeaderNode getOutline() {
        return outline;
    }

    public void setOutline(final HeaderNode node) {
        outline = node;
    }

    /**
     * DocumentationPipeline raises the level in open and lowers it in close, so with only those
     * calls it equals the nesting depth; for example, it is 2 while a tag nested in one other tag
     * is open.
     */
    public int bookmarkLevel() {
        return level;
    }

    public void bookmarkIncrement() {
        this.level++;
    }

    /**
     * CloseListenerImplementation also calls this when an included stream without child tags
     * closes.
     */
    public void bookmarkDecrement() {
        this.level--;
    }

    public void setResolver(final CSSResolver css) {
        this.resolver = css;
    }

    public void setWriter(final PdfWriter writer) {
        this.writer = writer;
    }

    public void setNextPipeline(final Pipeline<?> next) {
        this.next = next;
    }

    public Pipeline<?> getNextPipeline() {
        return this.next;
    }

    public void setHeaderHandler(final ElementHandlerImplementation handler) {
        this.header = handler;
    }

    public void setFooterHandler(final ElementHandlerImplementation handler) {
        this.footer = handler;
    }

    public ElementHandlerImplementation getHeaderHandler() {
        return this.header;
    }

    public ElementHandlerImplementation getFooterHandler() {
        return this.footer;
    }

    public PdfPageEvent getPageEvent() {
        return this.pdfevent;
    }

    public void setPageEvent(final PdfPageEvent event) {
        this.pdfevent = event;
    }

    public boolean isIBookmarking() {
        return iBookmarking;
    }

    public void setIBookmarking(final boolean iBookmarking) {
        this.iBookmarking = iBookmarking;
    }

    public void setIBookmarkParent(final HeaderNode node) {
        this.ibookmarkParent = node;
    }

    public HeaderNode getIBookmarkParent() {
        return this.ibookmarkParent;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(final Config config) {
        this.config = config;
    }

    public void setCore(final DocumentationPipelineCore core) {
        this.core = core;
    }

    public DocumentationPipelineCore getCore() {
        return this.core;
    }

}
