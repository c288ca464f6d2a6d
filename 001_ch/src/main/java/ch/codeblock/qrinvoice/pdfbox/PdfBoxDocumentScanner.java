/*
 * Implements IDocumentScanner over PDFBox by loading each byte array or stream into a fresh
 * DocumentWrapper and passing it to a delegate that does the scanning. Every method opens the
 * wrapper in try-with-resources, so the document is closed after the delegate returns or throws. A
 * load failure surfaces as IOException before the delegate is reached. The delegate is created
 * once from the reader options and is shared by all calls on this scanner.
 */
package ch.codeblock.qrinvoice.pdfbox;

import ch.codeblock.qrinvoice.infrastructure.IDocumentScanner;
import ch.codeblock.qrinvoice.model.QrInvoice;
import ch.codeblock.qrinvoice.qrcode.QrCodeReaderOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

public class PdfBoxDocumentScanner implements IDocumentScanner {

  private final PdfBoxDocumentScannerDelegate delegate;

  public PdfBoxDocumentScanner(final QrCodeReaderOptions options) {
    // The options are fixed here, so changing them needs a new scanner.
    this.delegate = new PdfBoxDocumentScannerDelegate(options);
  }

  @Override
  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final byte[] document) throws IOException {
    // The variants without a page number hand the whole loaded document to the delegate, which
    // decides which pages to look at.
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(document)) {
      return delegate.scanDocumentForAllSwissQrCodes(documentWrapper);
    }
  }

  @Override
  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final InputStream inputStream) throws IOException {
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(inputStream)) {
      return delegate.scanDocumentForAllSwissQrCodes(documentWrapper);
    }
  }

  @Override
  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final byte[] document, final int pageNr) throws IOException {
    // pageNr is forwarded unchanged. DocumentWrapper.renderPage treats page numbers as 1-based, so
    // the same convention holds wherever the delegate renders through it.
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(document)) {
      return delegate.scanDocumentForAllSwissQrCodes(documentWrapper, pageNr);
    }
  }

  @Override
  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final InputStream inputStream, final int pageNr) throws IOException {
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(inputStream)) {
      return delegate.scanDocumentForAllSwissQrCodes(documentWrapper, pageNr);
    }
  }

  @Override
  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final byte[] document) throws IOException {
    // The document is already closed by the time the caller receives the returned Optional.
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(document)) {
      return delegate.scanDocumentUntilFirstSwissQrCode(documentWrapper);
    }
  }

  @Override
  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final InputStream inputStream) throws IOException {
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(inputStream)) {
      return delegate.scanDocumentUntilFirstSwissQrCode(documentWrapper);
    }
  }

  @Override
  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final byte[] document, final int pageNr) throws IOException {
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(document)) {
      return delegate.scanDocumentUntilFirstSwissQrCode(documentWrapper, pageNr);
    }
  }

  @Override
  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final InputStream inputStream, final int pageNr) throws IOException {
    try (final DocumentWrapper documentWrapper = new DocumentWrapper(inputStream)) {
      return delegate.scanDocumentUntilFirstSwissQrCode(documentWrapper, pageNr);
    }
  }
}
