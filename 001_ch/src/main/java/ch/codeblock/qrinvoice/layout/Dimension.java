package ch.codeblock.qrinvoice.layout;

/**
 * A width and a height, in whatever unit the caller uses.
 */
public class Dimension<T> {

  private final T width;
  private final T height;

  public Dimension(final T width, final T height) {
    this.width = width;
    this.height = height;
  }

  public T getWidth() {
    return width;
  }

  public T getHeight() {
    return height;
  }
}
