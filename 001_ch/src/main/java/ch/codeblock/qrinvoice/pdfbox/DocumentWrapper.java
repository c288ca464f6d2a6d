/*
 * Holds a loaded PDFBox document with its renderer and page count, renders single pages to
 * grayscale images, and closes the document on close so it can be used in try-with-resources. The
 * byte and stream constructors load the document and chain down to the two-argument constructor,
 * which reads the page count once.
 */
package ch.codeblock.qrinvoice.pdfbox;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentWrapper implements AutoCloseable {

  private static final Logger LOGGER = LoggerFactory.getLogger(DocumentWrapper.class);

  /**
   * Resolution used to render pages.
   */
  private static final int RENDER_DPI = 216;

  private final PDDocument document;
  private final PDFRenderer renderer;
  private final int pageCount;

  DocumentWrapper(final InputStream inputStream) throws IOException {
    this(PDDocument.load(inputStream));
  }

  DocumentWrapper(final byte[] document) throws IOException {
    this(PDDocument.load(document));
  }

  DocumentWrapper(final PDDocument document) {
    this(document, new PDFRenderer(document));
  }

  DocumentWrapper(final PDDocument document, final PDFRenderer renderer) {
    this.document = document;
    // A null document gives a page count of 0 instead of a NullPointerException.
    this.pageCount = document != null ? document.getNumberOfPages() : 0;
    this.renderer = renderer;
  }

  public PDDocument getDocument() {
    return document;
  }

  public int getPageCount() {
    return pageCount;
  }

  public PDFRenderer getRenderer() {
    return renderer;
  }

  public BufferedImage renderPage(final int pageNr) throws IOException {
    // Callers pass 1-based page numbers while PDFBox renders by 0-based index, so page 1 becomes
    // index 0.
    final int pageIndex = pageNr - 1;
    final long start = System.currentTimeMillis();
    // At 216 DPI each PDF point of 1/72 inch becomes 3 pixels.
    final BufferedImage bufferedImage = renderer.renderImageWithDPI(pageIndex, RENDER_DPI, ImageType.GRAY);
    final long end = System.currentTimeMillis();
    LOGGER.debug("took {} ms to render pageNr={} with dpi={}", end - start, pageNr, RENDER_DPI);
    return bufferedImage;
  }

  @Override
  public void close() throws IOException {
    // Skips closing when the wrapper was built around a null document.
    if (document != null) {
      document.close();
    }
  }
}
