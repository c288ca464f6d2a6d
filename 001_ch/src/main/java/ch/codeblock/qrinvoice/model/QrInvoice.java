package ch.codeblock.qrinvoice.model;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * The payload of a Swiss QR-bill code: one element a line, in the standard's order. An element
 * that the text does not hold reads as empty.
 */
public class QrInvoice {

  private static final String QR_TYPE = "SPC";
  private static final int ALTERNATIVE_SCHEMES = 32;

  private final String[] lines;

  private QrInvoice(final String[] lines) {
    this.lines = lines;
  }

  /**
   * Parses the text of a QR code; empty when the text is not a Swiss QR-bill payload, whose first
   * line is SPC. Lines end with CR LF or LF.
   */
  public static Optional<QrInvoice> parse(final String text) {
    final String[] lines = text.split("\r?\n");
    return QR_TYPE.equals(lines[0]) ? Optional.of(new QrInvoice(lines)) : Optional.empty();
  }

  private String line(final int index) {
    return index < lines.length ? lines[index] : "";
  }

  public String getQrType() {
    return line(0);
  }

  public String getVersion() {
    return line(1);
  }

  public String getCodingType() {
    return line(2);
  }

  public String getIban() {
    return line(3);
  }

  public Address getCreditor() {
    return new Address(4);
  }

  public Address getUltimateCreditor() {
    return new Address(11);
  }

  /**
   * @return the amount, or null when the payload leaves it open
   */
  public BigDecimal getAmount() {
    return line(18).isEmpty() ? null : new BigDecimal(line(18));
  }

  public String getCurrency() {
    return line(19);
  }

  public Address getUltimateDebtor() {
    return new Address(20);
  }

  public String getReferenceType() {
    return line(27);
  }

  public String getReference() {
    return line(28);
  }

  public String getUnstructuredMessage() {
    return line(29);
  }

  public String getTrailer() {
    return line(30);
  }

  public String getBillInformation() {
    return line(31);
  }

  public List<String> getAlternativeSchemes() {
    return Arrays.asList(Arrays.copyOfRange(lines, Math.min(ALTERNATIVE_SCHEMES, lines.length), lines.length));
  }

  /**
   * The seven address elements of the creditor, the ultimate creditor or the ultimate debtor.
   */
  public class Address {

    private final int offset;

    private Address(final int offset) {
      this.offset = offset;
    }

    public String getAddressType() {
      return line(offset);
    }

    public String getName() {
      return line(offset + 1);
    }

    public String getStreetNameOrAddressLine1() {
      return line(offset + 2);
    }

    public String getBuildingNumberOrAddressLine2() {
      return line(offset + 3);
    }

    public String getPostalCode() {
      return line(offset + 4);
    }

    public String getTown() {
      return line(offset + 5);
    }

    public String getCountry() {
      return line(offset + 6);
    }
  }
}
