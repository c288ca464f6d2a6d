/*
 * Runs XML Worker over a documentation XML file. It reads the named file from a source directory,
 * passes it through a documentation stage into HTML and PDF writer stages, and writes the output
 * under a result directory. Site and flat-site stages are wrapped around that chain when the mojo
 * asks for them, and a CSS resolver stage always sits outermost. iText logging is routed once per
 * class load into a shared ItxtLog, which each new Launcher rebinds to its mojo. The HTML context
 * and tag factory are built lazily on the first parse and are reused by later parses on the same
 * instance.
 */
package com.itextpdf.maven.itextdoc;

import com.itextpdf.maven.itextdoc.log.ItxtLog;
import com.itextpdf.maven.itextdoc.log.MojoLogger;
import com.itextpdf.text.log.LoggerFactory;
import com.itextpdf.tool.itextdoc.codestyler.CodeStylerPreTagHandler;
import com.itextpdf.tool.itextdoc.pdf.Config;
import com.itextpdf.tool.itextdoc.pdf.DocumentationConfigFactory;
import com.itextpdf.tool.itextdoc.pdf.DocumentationInputStreamReader;
import com.itextpdf.tool.itextdoc.pdf.DocumentationPipeline;
import com.itextpdf.tool.itextdoc.pdf.DocumentationPipelineCore;
import com.itextpdf.tool.itextdoc.pdf.DocumentationPipelineCoreImpl;
import com.itextpdf.tool.itextdoc.pdf.PdfUtil;
import com.itextpdf.tool.itextdoc.pdf.PdfUtilImpl;
import com.itextpdf.tool.itextdoc.site.FlatSitePipeline;
import com.itextpdf.tool.itextdoc.site.SitePipeline;
import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.html.AbstractTagProcessor;
import com.itextpdf.tool.xml.html.DefaultTagProcessorFactory;
import com.itextpdf.tool.xml.html.DummyTagProcessor;
import com.itextpdf.tool.xml.html.TagProcessorFactory;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.AbstractImageProvider;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class Launcher {

    /**
     * Static, so the iText LoggerFactory singleton is pointed at it once, at class load, and all
     * Launcher instances share it.
     */
    private static final ItxtLog ITXT_LOG;
    static {
        ITXT_LOG = new ItxtLog();
        LoggerFactory.getInstance().setLogger(ITXT_LOG);
    }
    /**
     * Filled lazily by getTagFactory and then kept for the life of the instance.
     */
    private DefaultTagProcessorFactory tagFactory;
    /**
     * Built lazily by createContext; the first source directory passed in fixes its image root
     * path.
     */
    private HtmlPipelineContext hpc;
    private final boolean site;
    private final boolean flatsite;
    private final String encoding;

    /**
     * Creates a launcher configured from the given mojo.
     */
    public Launcher(ItextDocMojo mojo) {
        // Each new Launcher replaces the MojoLogger of the one before, so repeated executions in
        // one JVM keep no earlier mojo and write each message once.
        ITXT_LOG.clear();
        ITXT_LOG.add(new MojoLogger(mojo));
        this.site = mojo.getSite();
        this.flatsite = mojo.getFlatSite();
        // Charset.forName in createContext and parse throws on a null name, and
        // ItextDocMojo.execute fills in the JVM default before it constructs a Launcher.
        encoding = mojo.getEncoding();
    }

    /**
     * Create a doc-file with destination result.
     *
     * @param docRoot
     *            The source directory
     * @param result
     *            The destination directory
     * @param fileName
     *            The name of the file to render
     * @throws IOException
     *             if one of the given paths is not a directory
     */
    public void parse(final String docRoot, final String result,
            final String fileName) throws IOException {
        File docRootFile = new File(docRoot);
        File resultdir = new File(result);
        // Both paths must already exist as directories. Otherwise an IOException without a message
        // is thrown and nothing is created.
        if (resultdir.isDirectory() && docRootFile.isDirectory()) {
            parse(docRootFile, resultdir, fileName);
        } else {
            throw new IOException();
        }

    }

    private synchronized HtmlPipelineContext createContext(final File srcDir) {
        // Once built, the context is returned as it is, even if a later call passes a different
        // srcDir.
        if (null == hpc) {
            hpc = new HtmlPipelineContext(null);
            TagProcessorFactory tagFactory = getTagFactory();
            hpc.autoBookmark(false).setTagFactory(tagFactory)
                    .setImageProvider(new AbstractImageProvider() {
                        /**
                         * @see com.itextpdf.tool.xml.pipeline.html.AbstractImageProvider#getImageRootPath()
                         */
                        @Override
                        public String getImageRootPath() {
                            // Appending the separator lets relative image paths in the document be
                            // joined directly onto the source directory.
                            return srcDir.getPath() + File.separator;
                        }
                    });
            // Both body and part are accepted as root tags of the content.
            hpc.setRootTags(Arrays.asList("body", "part"));
            hpc.charSet(Charset.forName(encoding));
        }
        return hpc;
    }

    private synchronized TagProcessorFactory getTagFactory() {
        if (null == tagFactory) {
            tagFactory = (DefaultTagProcessorFactory) Tags
                    .getHtmlTagProcessorFactory();
            DummyTagProcessor dummy = new DummyTagProcessor();
            // html, head, script and title go to a DummyTagProcessor, pre goes to the code styler,
            // and part goes to an anonymous AbstractTagProcessor that overrides nothing.
            tagFactory
                    .addProcessor(dummy, "html", "head", "script", "title");
            tagFactory.addProcessor(new CodeStylerPreTagHandler(), "pre");
            tagFactory.addProcessor(new AbstractTagProcessor() {
            }, "part");
        }
        return tagFactory;
    }

    /**
     * Create a doc-file.
     *
     * @param in
     *            the document's source
     * @param outf
     *            the outputfolder for the result.
     * @param name
     *            the name of the file to render
     * @throws IOException
     *             in case of IO error like disk full.
     */
    public void parse(final File in, final File outf, final String name)
            throws IOException {

        // mkdirs returns false both when the directory already exists and when it cannot be
        // created, and either case is only logged before the run continues.
        if (!outf.mkdirs()) {
            ITXT_LOG.debug(
                    "Did not create out directory, it already exists. Executing in overwrite mode.");
        }
        // The same reader is exposed through Config.stream() and is read by the parser at the end
        // of this method.
        final DocumentationInputStreamReader dis = new DocumentationInputStreamReader(
                new FileInputStream(new File(in, name)), encoding);

        final HtmlPipelineContext hpc = this.createContext(in);
        // One resolver instance serves both css() methods and the outer CssResolverPipeline, so
        // all stages share the same CSS state.
        final CSSResolver css = XMLWorkerHelper.getInstance()
        .getDefaultCssResolver(true);
        Pipeline<?> pipeline = new DocumentationPipeline(
                new DocumentationConfigFactory() {

                    @Override
                    public CSSResolver css() {
                        return css;
                    }

                    @Override
                    public Config getConfig() {
                        // A new Config is built on each call, but it only returns values captured
                        // from this parse call and the launcher's encoding.
                        return new Config() {

                            @Override
                            public File docRoot() {
                                return in;
                            }

                            @Override
                            public DocumentationInputStreamReader stream() {
                                return dis;
                            }

                            @Override
                            public File resultdir() {
                                return outf;
                            }

                            @Override
                            public CSSResolver css() {
                                return css;
                            }

                            /**
                             * @see com.itextpdf.tool.itextdoc.pdf.Config#getPdfUtil()
                             */
                            @Override
                            public PdfUtil getPdfUtil() {
                                // Each call returns a new PdfUtilImpl, and getCore builds its own
                                // as well.
                                return new PdfUtilImpl();
                            }

                            /**
                             * @see com.itextpdf.tool.itextdoc.pdf.Config#charSet()
                             */
                            @Override
                            public String charSet() {
                                return Launcher.this.encoding;
                            }
                        };
                    }

                    /**
                     * @see com.itextpdf.tool.itextdoc.pdf.DocumentationConfigFactory#getCore()
                     */
                    @Override
                    public DocumentationPipelineCore getCore() {
                        return new DocumentationPipelineCoreImpl(
                                new PdfUtilImpl());
                    }
                }, new HtmlPipeline(hpc, new PdfWriterPipeline()));

        // Wrapping order matters. With both flags set, the flat-site stage wraps the site stage,
        // which wraps the documentation chain, so the flat-site stage sees each event before the
        // site stage.
        if (site) {
            pipeline = new SitePipeline(in, outf, pipeline);
        }
        if (flatsite) {
            pipeline = new FlatSitePipeline(in, outf, pipeline);
        }
        // Added last so it is outermost and resolves CSS for each tag before any inner stage
        // handles it.
        pipeline = new CssResolverPipeline(css, pipeline);
        XMLWorker worker = new XMLWorker(pipeline, true);

        XMLParser parser = new XMLParser(true, worker, Charset
                .forName(encoding));
        // Parsing feeds every stage as the reader is consumed, and all output comes from those
        // stages.
        parser.parse(dis);
    }
}
