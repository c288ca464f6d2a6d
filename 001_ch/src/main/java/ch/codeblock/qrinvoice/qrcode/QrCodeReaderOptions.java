package ch.codeblock.qrinvoice.qrcode;

/**
 * Settings of the QR code reader.
 */
public class QrCodeReaderOptions {

  private final boolean tryHarder;

  /**
   * @param tryHarder spend more time decoding, for accuracy rather than speed
   */
  public QrCodeReaderOptions(final boolean tryHarder) {
    this.tryHarder = tryHarder;
  }

  public boolean isTryHarder() {
    return tryHarder;
  }
}
