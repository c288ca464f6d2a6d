/*
 * Turns the tags of a documentation source into a PDF through XMLWorker. openPdf must run first:
 * it creates the Document and PdfWriter and stores them both in the DocumentationPipelineContext
 * and in the PdfWriterPipeline's MapContext. openBody opens that document and may start a bookmark
 * outline, and openCss loads stylesheets into the context's resolver. Each valid part adds a
 * bookmark and then switches the input stream to the part's file, and its close steps the outline
 * back up. closePdf later finds the document again through the MapContext. Bookmark, image and
 * link work is passed on to the injected PdfUtil.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.log.Logger;
import com.itextpdf.text.log.LoggerFactory;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.itextdoc.codestyler.CodeStylerFactory;
import com.itextpdf.tool.itextdoc.codestyler.InvalidCodeStyleException;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.PipelineException;
import com.itextpdf.tool.xml.ProcessObject;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.css.FontSizeTranslator;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.css.apply.ChunkCssApplier;
import com.itextpdf.tool.xml.css.apply.ParagraphCssApplier;
import com.itextpdf.tool.xml.exceptions.CssResolverException;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.html.HeaderNode;
import com.itextpdf.tool.xml.pipeline.WritableElement;
import com.itextpdf.tool.xml.pipeline.ctx.MapContext;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentationPipelineCoreImpl implements DocumentationPipelineCore {

	private static final Logger LOG = LoggerFactory.getLogger(DocumentationPipelineCoreImpl.class);

	/**
	 * Helper that every bookmark and provider call is delegated to, so the outline tree logic
	 * lives in one place.
	 */
	private final PdfUtil pdfUtil;

	public DocumentationPipelineCoreImpl(final PdfUtil pdfutil) {
		pdfUtil = pdfutil;
	}

	@Override
	public boolean isValidPart(Tag t) {
		// A tag is a part when it is named "part" in any case and either has no rel attribute or
		// has rel equal to "pdf"; for example, rel="html" is skipped here.
		return "part".equalsIgnoreCase(t.getName()) && (!t.getAttributes().containsKey("rel") || "pdf".equalsIgnoreCase(t.getAttributes().get("rel")));
	}

	@Override
	public void openBody(Tag t, DocumentationPipelineContext dpc) {
		Map<String, String> attr = t.getAttributes();
		String bm = attr.get("bookmarks");
		String ibm = attr.get("ibookmarks");
		// Needs openPdf to have run already, because that is where the context's document was set.
		dpc.getDocument().open();

		// Only "true", in any case, turns a mode on; a missing attribute gives null, and
		// equalsIgnoreCase(null) is false.
		boolean isBM = "true".equalsIgnoreCase(bm);
		boolean isIBM = "true".equalsIgnoreCase(ibm);

		if (isBM || isIBM) {
			dpc.setBookmarking(isBM);
			dpc.setIBookmarking(isIBM);
			// The level 0 root node wraps the writer's root outline and has no parent; later
			// bookmarks are placed relative to it.
			dpc.setOutline(new HeaderNode(0, dpc.getWriter().getRootOutline(), null));
		}
	}

	@Override
	public void openCss(Tag t, DocumentationPipelineContext dpc) throws PipelineException {
		Map<String, String> attr = t.getAttributes();
		// default="true" adds XMLWorker's default CSS; the cast requires the resolver to be a
		// StyleAttrCSSResolver.
		if (attr.containsKey("default") && "true".equalsIgnoreCase(attr.get("default"))) {
			((StyleAttrCSSResolver) dpc.getResolver()).addCss(XMLWorkerHelper.getInstance().getDefaultCSS());
		}
		// Uses the same rel rule as isValidPart, so a stylesheet can be limited to PDF output.
		if (attr.containsKey("file") && (!attr.containsKey("rel") || "pdf".equalsIgnoreCase(attr.get("rel")))) {
			try {
				String absolutePath = "";
				// When there is no config or no docRoot, the prefix stays empty and the file
				// attribute is used as written.
				if (null != dpc.getConfig() && null != dpc.getConfig().docRoot()) {
					absolutePath = dpc.getConfig().docRoot().getAbsolutePath() + File.separator;
				}
				dpc.getResolver().addCssFile(absolutePath + attr.get("file"), true);
			}
			catch (CssResolverException e) {
				// Wrapped so that callers only deal with the pipeline's own exception type.
				throw new PipelineException(e);
			}
		}
	}

	@Override
	public void openPdf(WorkerContext ctx, Tag t, DocumentationPipelineContext dpc) throws NoCustomContextException, FileNotFoundException,
			DocumentException {
		Map<String, String> attr = t.getAttributes();
		/* we need to set up all the writer and Document pieces and parts */
		MapContext mapContext = (MapContext) ctx.get(PdfWriterPipeline.class.getName());
		String name = attr.get("filename");
		// The check is case-sensitive: "guide" becomes "guide.pdf" and "guide.pdf" is kept, but
		// "guide.PDF" becomes "guide.PDF.pdf".
		if (!name.endsWith(".pdf")) {
			name += ".pdf";
		}
		File file = new File(dpc.getConfig().resultdir(), name);
		// Creates or truncates the file in resultdir, and throws FileNotFoundException if it can't
		// be opened.
		FileOutputStream out = new FileOutputStream(file);

		Document document = new Document();
		dpc.setDocument(document);
		mapContext.put("DOCUMENT", document);

		// The writer is bound to the document here, before openBody opens it.
		PdfWriter writer = PdfWriter.getInstance(document, out);
		mapContext.put("WRITER", writer);

		if (attr.containsKey("author")) {
			document.addAuthor(attr.get("author"));
		}
		dpc.setDocument(document);
		dpc.setWriter(writer);
		/* now ready to write */
		LOG.debug(String.format("Creating PDF [%s] at [%s]", name, file.getAbsolutePath()));
	}

	@Override
	public void openValidPart(Tag t, DocumentationPipelineContext dpc) throws FileNotFoundException, UnsupportedEncodingException {
		Map<String, String> attr = t.getAttributes();
		// With bookmarking on, every part gets a bookmark unless bookmark="false"; the ibookmark
		// attribute is used only when that branch is not taken.
		if (dpc.isBookmarking() && !"false".equalsIgnoreCase(attr.get("bookmark"))) {
			pdfUtil.createBookMark(dpc, attr);
		} else {
			if (dpc.isIBookmarking() && null != attr.get("ibookmark")) {
				pdfUtil.createIBookMark(dpc, attr);
			}
		}
		String fName = attr.get("file");
		// Part files are resolved against docRoot.
		FileInputStream in = new FileInputStream(new File(dpc.getConfig().docRoot(), fName));
		LOG.debug("reading from " + fName);
		// Input continues from the part's file, and the listener is given the context and this
		// tag.
		dpc.getConfig().stream().switchStream(in, new CloseListenerImplementation(dpc, t));
	}

	@Override
	public void closeValidPart(Tag t, DocumentationPipelineContext dpc) {
		// Only parts without children call bookmarkIncrement.
		if (!t.hasChildren()) {
			dpc.bookmarkIncrement();
		}
		// These are the same conditions openValidPart used, so every bookmark created there is
		// closed here and the outline returns to its parent.
		if ((dpc.isBookmarking() && !"false".equalsIgnoreCase(t.getAttributes().get("bookmark"))) || (dpc.isIBookmarking() && null != t.getAttributes().get("ibookmark"))) {
			pdfUtil.closeBookMark(dpc);
		}
	}

	@Override
	public void closePdf(WorkerContext ctx) throws PipelineException {
		try {
			MapContext mapContext = (MapContext) ctx.get(PdfWriterPipeline.class.getName());
			// The document comes from the MapContext, so this works only after openPdf has stored
			// it.
			Document document = (Document) mapContext.get("DOCUMENT");
			document.newPage();
			document.close();
		}
		catch (NoCustomContextException e) {
			throw new PipelineException(e);
		}
		LOG.info("Done Writing PDF");
	}

	@Override
	public void handleCodePart(Tag t, ProcessObject po, DocumentationPipelineContext dpc) {
		Tag tag;
		/* If the parent is not a pre, build one */
		if (!"pre".equals(t.getParent().getName())) {
			tag = new Tag("pre");
			tag.setParent(t);
			dpc.getResolver().resolveStyles(tag);
			/* store the resolved font size in points */
			float fontSize = FontSizeTranslator.getInstance().translateFontSize(tag);
			tag.getCSS().put("font-size", fontSize + "pt");
		}
		else {
			// Inside an existing pre, that tag's styles are used instead.
			tag = t.getParent();
		}
		// we need to generate some content that is going to populate in page
		List<Element> elements = new ArrayList<Element>(1);
		try {
			try {
				LOG.debug("Trying to do codestyling");
				// The styler is chosen by the lang attribute; when none fits,
				// InvalidCodeStyleException leads to the plain-text fallback below.
				new CodeStylerFactory().getCodeStyler(t.getAttributes().get("lang"), tag).apply(
						new InputStreamReader(new FileInputStream(new File(dpc.getConfig().docRoot(), t.getAttributes().get("file"))), dpc.getConfig()
								.charSet()), elements);
			}
			catch (InvalidCodeStyleException e) {
				LOG.debug("Fall back to default style, no code style available for " + t.getAttributes().get("lang"));
				// read the file as plain text, replacing tabs with four spaces
				InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(new File(dpc.getConfig().docRoot(), t.getAttributes().get("file"))), dpc.getConfig()
						.charSet());
				// Reads one char at a time and widens each tab, so "\tx" becomes "    x".
				char[] cbuf = new char[1];
				StringBuilder text = new StringBuilder();
				try {
					while (-1 != inputStreamReader.read(cbuf)) {
						if ('\t' == cbuf[0]) {
							text.append("    ");
						}
						else {
							text.append(cbuf[0]);
						}
					}
				}
				finally {
					inputStreamReader.close();
				}
				Chunk chunk = new Chunk(text.toString());
				// The chunk takes the tag's font CSS, and the paragraph then takes its block CSS.
				Paragraph paragraph = new ParagraphCssApplier(new CssAppliersImpl()).apply(new Paragraph(new ChunkCssApplier().apply(chunk, tag)), tag, new HtmlPipelineContext(null));
				elements.add(paragraph);
			}
		}
		catch (IOException e) {
			// IO errors are logged and not rethrown; any elements added before the failure are
			// still written below.
			LOG.error("File IO issue", e);
		}
		for (Element e : elements) {
			// Each element is wrapped on its own and queued on the ProcessObject for the later
			// pipelines.
			po.add(new WritableElement(e));
		}
	}

	@Override
	public void closeBookMark(DocumentationPipelineContext dpc) {
		pdfUtil.closeBookMark(dpc);
	}

	@Override
	public void createIBookMark(DocumentationPipelineContext dpc, Map<String, String> attributes) {
		pdfUtil.createIBookMark(dpc, attributes);
	}

	@Override
	public void setImageProvider(WorkerContext ctx, Tag t) throws NoCustomContextException {
		pdfUtil.setImageProvider(ctx, t);
	}

	@Override
	public void setLinkProvider(WorkerContext ctx, Tag t) throws NoCustomContextException {
		pdfUtil.setLinkProvider(ctx, t);
	}
}
