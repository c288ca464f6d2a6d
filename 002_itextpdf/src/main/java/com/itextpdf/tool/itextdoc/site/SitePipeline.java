package com.itextpdf.tool.itextdoc.site;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.AbstractPipeline;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Site mode: a relative link whose process-pdf attribute is present (and not "false") is rendered
 * as a PDF of its own in the out directory, and its href is rewritten to point at that PDF. The
 * linked document is parsed as XHTML with the tag processors of the running parse, and its links
 * are handled the same way. Every linked document is rendered once, even when documents link to
 * each other.
 */
public class SitePipeline extends AbstractPipeline<CustomContext> {

    public static final String PROCESS_PDF = "process-pdf";

    private final File src;
    private final File out;
    private final Set<File> rendered;

    public SitePipeline(final File src, final File out, final Pipeline<?> next) {
        this(src, out, next, new HashSet<File>());
    }

    protected SitePipeline(final File src, final File out, final Pipeline<?> next, final Set<File> rendered) {
        super(next);
        this.src = src;
        this.out = out;
        this.rendered = rendered;
    }

    /**
     * @param processPdf the process-pdf attribute of the link, null when it is missing
     */
    protected boolean isLinked(final String processPdf) {
        return null != processPdf && !"false".equalsIgnoreCase(processPdf);
    }

    /**
     * The pipeline that handles the links of a linked document; it shares the rendered documents.
     */
    protected SitePipeline follow(final File src, final File out, final Pipeline<?> next, final Set<File> rendered) {
        return new SitePipeline(src, out, next, rendered);
    }

    @Override
    public Pipeline<?> open(final WorkerContext ctx, final Tag t, final ProcessObject po) throws PipelineException {
        final Map<String, String> attr = t.getAttributes();
        final String href = attr.get("href");
        if ("a".equalsIgnoreCase(t.getName()) && null != href && isRelative(href) && isLinked(attr.get(PROCESS_PDF))) {
            final int dot = href.lastIndexOf('.');
            final String pdf = (dot > href.lastIndexOf('/') ? href.substring(0, dot) : href) + ".pdf";
            attr.put("href", pdf);
            // A site pipeline further down the chain leaves the rewritten link alone.
            attr.put(PROCESS_PDF, "false");
            render(ctx, new File(src, href), new File(out, pdf));
        }
        return super.open(ctx, t, po);
    }

    private static boolean isRelative(final String href) {
        return href.length() > 0 && href.indexOf(':') < 0 && !href.startsWith("/") && !href.startsWith("#");
    }

    private void render(final WorkerContext ctx, final File file, final File pdf) throws PipelineException {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            if (!rendered.add(file.getCanonicalFile())) {
                return;
            }
            final HtmlPipelineContext hpc = ((HtmlPipelineContext) ctx.get(HtmlPipeline.class.getName())).clone();
            // XMLWorker keeps its context per thread, so the linked document is parsed on a thread
            // of its own and the running parse is left untouched.
            executor.submit(new Callable<Void>() {

                public Void call() throws Exception {
                    parse(file, pdf, hpc);
                    return null;
                }
            }).get();
        } catch (final Exception e) {
            throw new PipelineException(e);
        } finally {
            executor.shutdown();
        }
    }

    private void parse(final File file, final File pdf, final HtmlPipelineContext hpc) throws Exception {
        pdf.getParentFile().mkdirs();
        final Document document = new Document();
        final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        final Pipeline<?> chain = new CssResolverPipeline(XMLWorkerHelper.getInstance().getDefaultCssResolver(true),
                follow(file.getParentFile(), pdf.getParentFile(),
                        new HtmlPipeline(hpc, new PdfWriterPipeline(document, writer)), rendered));
        final Reader reader = new InputStreamReader(new FileInputStream(file), hpc.charSet());
        try {
            new XMLParser(true, new XMLWorker(chain, true), hpc.charSet()).parse(reader);
        } finally {
            reader.close();
        }
        document.close();
    }
}
