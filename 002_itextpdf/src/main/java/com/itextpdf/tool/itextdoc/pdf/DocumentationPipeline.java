/*
 * Pipeline stage that builds a DocumentationPipelineContext from the factory in init. For each tag
 * it opens or closes, it raises or lowers the bookmark level and passes the tag to the core
 * according to its kind, then hands on to the next pipeline. On open the first matching case wins:
 * a valid part, an ibookmark tag while ibookmarking is on, then the css, pdf, imagedir, rootlink,
 * body and codepart names. Checked exceptions from the core are wrapped in PipelineException.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class DocumentationPipeline extends AbstractPipeline<DocumentationPipelineContext> {

    private final DocumentationConfigFactory factory;

    public DocumentationPipeline(final DocumentationConfigFactory factory, final Pipeline<?> next) {
        super(next);
        this.factory = factory;
    }

    @Override
    public Pipeline<?> init(final WorkerContext context) throws PipelineException {
        final DocumentationPipelineContext ctx = new DocumentationPipelineContext();
        ctx.setResolver(factory.css());
        ctx.setConfig(factory.getConfig());
        ctx.setCore(factory.getCore());
        // Stored under this pipeline's context key, which getLocalContext reads back in open and
        // close.
        context.put(getContextKey(), ctx);
        return super.init(context);
    }

    @Override
    public Pipeline<?> open(final WorkerContext ctx, final Tag t, final ProcessObject po) throws PipelineException {
        final DocumentationPipelineContext dpc = getLocalContext(ctx);
        // Raised for every tag before dispatch, so the core already sees the level that counts
        // this tag.
        dpc.bookmarkIncrement();
        try {
            final DocumentationPipelineCore actions = dpc.getCore();
            if (actions.isValidPart(t)) {
                actions.openValidPart(t, dpc);
            } else if (dpc.isIBookmarking() && null != t.getAttributes().get("ibookmark")) {
                actions.createIBookMark(dpc, t.getAttributes());
            } else if ("css".equalsIgnoreCase(t.getName())) {
                actions.openCss(t, dpc);
            } else if ("pdf".equals(t.getName())) {
                actions.openPdf(ctx, t, dpc);
            } else if ("imagedir".equalsIgnoreCase(t.getName())) {
                actions.setImageProvider(ctx, t);
            } else if ("rootlink".equalsIgnoreCase(t.getName())) {
                actions.setLinkProvider(ctx, t);
            } else if ("body".equalsIgnoreCase(t.getName())) {
                actions.openBody(t, dpc);
            } else if ("codepart".equalsIgnoreCase(t.getName())) {
                actions.handleCodePart(t, po, dpc);
            }
        } catch (final NoCustomContextException e) {
            throw new PipelineException(e);
        } catch (final FileNotFoundException e) {
            throw new PipelineException(e);
        } catch (final DocumentException e) {
            throw new PipelineException(e);
        } catch (final UnsupportedEncodingException e) {
            throw new PipelineException(e);
        }
        return super.open(ctx, t, po);
    }

    @Override
    public Pipeline<?> close(final WorkerContext ctx, final Tag t, final ProcessObject po) throws PipelineException {
        final DocumentationPipelineContext dpc = getLocalContext(ctx);
        // Lowered before dispatch, so the level is back at its value from before this tag opened.
        dpc.bookmarkDecrement();
        final DocumentationPipelineCore actions = dpc.getCore();
        // Close mirrors open only for valid parts, ibookmark tags and pdf; the other names take no
        // close action here.
        if (actions.isValidPart(t)) {
            actions.closeValidPart(t, dpc);
        } else if (dpc.isIBookmarking() && null != t.getAttributes().get("ibookmark")) {
            actions.closeBookMark(dpc);
        } else if ("pdf".equals(t.getName())) {
            actions.closePdf(ctx);
        }
        return super.close(ctx, t, po);
    }

}
