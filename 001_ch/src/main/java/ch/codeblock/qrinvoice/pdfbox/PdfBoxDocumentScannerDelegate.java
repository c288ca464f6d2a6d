package ch.codeblock.qrinvoice.pdfbox;

import ch.codeblock.qrinvoice.image.ImageUtils;
import ch.codeblock.qrinvoice.model.QrInvoice;
import ch.codeblock.qrinvoice.qrcode.QrCodeReaderOptions;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Renders the pages of a document one by one and decodes the Swiss QR-bill codes on them. Page
 * numbers are 1-based.
 */
public class PdfBoxDocumentScannerDelegate {

  /**
   * Limits of the rendered page before it is decoded. An A4 page at the render resolution stays
   * as it is; larger pages are scaled down.
   */
  private static final int MAX_LONG_SIDE = 2600;
  private static final int MAX_SHORT_SIDE = 1850;
  private static final int MARGIN = 0;

  private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

  public PdfBoxDocumentScannerDelegate(final QrCodeReaderOptions options) {
    // Swiss QR-bill payloads are UTF-8.
    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    if (options.isTryHarder()) {
      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }
  }

  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final DocumentWrapper documentWrapper) throws IOException {
    final List<QrInvoice> invoices = new ArrayList<>();
    for (int pageNr = 1; pageNr <= documentWrapper.getPageCount(); pageNr++) {
      invoices.addAll(scanPage(documentWrapper, pageNr));
    }
    return invoices;
  }

  public List<QrInvoice> scanDocumentForAllSwissQrCodes(final DocumentWrapper documentWrapper, final int pageNr) throws IOException {
    return scanPage(documentWrapper, pageNr);
  }

  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final DocumentWrapper documentWrapper) throws IOException {
    for (int pageNr = 1; pageNr <= documentWrapper.getPageCount(); pageNr++) {
      final List<QrInvoice> invoices = scanPage(documentWrapper, pageNr);
      if (!invoices.isEmpty()) {
        return Optional.of(invoices.get(0));
      }
    }
    return Optional.empty();
  }

  public Optional<QrInvoice> scanDocumentUntilFirstSwissQrCode(final DocumentWrapper documentWrapper, final int pageNr) throws IOException {
    return scanPage(documentWrapper, pageNr).stream().findFirst();
  }

  private List<QrInvoice> scanPage(final DocumentWrapper documentWrapper, final int pageNr) throws IOException {
    final BufferedImage rendered = documentWrapper.renderPage(pageNr);
    final BufferedImage scaled = ImageUtils.scaleIfNeeded(rendered, MAX_LONG_SIDE, MAX_SHORT_SIDE, MARGIN);
    final BufferedImage image = scaled != null ? scaled : rendered;
    Result[] results = decode(image);
    if (results.length == 0) {
      // A blurred copy smooths out noise and rasterisation edges that can hide a code.
      results = decode(ImageUtils.blur(image));
    }
    final List<QrInvoice> invoices = new ArrayList<>();
    for (final Result result : results) {
      QrInvoice.parse(result.getText()).ifPresent(invoices::add);
    }
    return invoices;
  }

  private Result[] decode(final BufferedImage image) {
    final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
    final Result[] results = decode(bitmap);
    if (results.length > 0) {
      return results;
    }
    // Unless it tries harder, zxing reads only every (height / 130)th row, which steps over the
    // finder patterns of a code that is small on the page. Bands a third of the page high, each
    // overlapping the next by half, are read in turn; a code that two bands hold counts once.
    final Map<String, Result> found = new LinkedHashMap<>();
    final int band = image.getHeight() / 3;
    for (int top = 0; top + band <= image.getHeight(); top += band / 2) {
      for (final Result result : decode(bitmap.crop(0, top, image.getWidth(), band))) {
        found.putIfAbsent(result.getText(), result);
      }
    }
    return found.values().toArray(new Result[0]);
  }

  private Result[] decode(final BinaryBitmap bitmap) {
    try {
      return new QRCodeMultiReader().decodeMultiple(bitmap, hints);
    } catch (final NotFoundException e) {
      return new Result[0];
    }
  }
}
