/*
 * Blurs images with a Gaussian filter whose radius follows the image width, and shrinks images to
 * fit a long-side and a short-side limit. scaleIfNeeded asks calculateTargetDimension whether to
 * scale and to what size, then hands that size to scaleImage, which redraws the source into a new
 * image with bicubic interpolation. When no scaling is needed, scaleIfNeeded returns null rather
 * than the original image, so callers must check for null.
 */
package ch.codeblock.qrinvoice.image;

import ch.codeblock.qrinvoice.layout.Dimension;

import com.jhlabs.image.GaussianFilter;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(ImageUtils.class);
  /**
   * Scale ratio above which an image is left alone: when both side ratios exceed it, the image
   * already fits or would shrink by less than 5 percent.
   */
  private static final double MIN_RATIO = 0.95;

  public static BufferedImage blur(final BufferedImage src) {
    // The radius is 1.5 pixels per 1000 pixels of width, clamped to 1..3 and rounded to a whole
    // number. A width of 1500 gives 2.25, so 2; a width of 400 gives 0.6, which is raised to 1.
    final double radius = Math.round(Math.min(3d, Math.max(1d, src.getWidth() / 1000d * 1.5)));
    final double radiusRounded = new BigDecimal(radius).setScale(1, RoundingMode.HALF_UP).doubleValue();
    final long start = System.currentTimeMillis();
    final BufferedImage blurredImage = new GaussianFilter((float) radiusRounded).filter(src, null);
    final long end = System.currentTimeMillis();
    LOGGER.debug("took {} ms to blur image w={} h={} r={}", end - start, src.getWidth(), src.getHeight(), radiusRounded);
    return blurredImage;
  }

  /**
   * Scale bufferedImage using graphics2D API.
   */
  public static BufferedImage scaleImage(final BufferedImage src, final int targetWidth, final int targetHeight) {
    final long start = System.currentTimeMillis();
    Graphics2D g = null;
    try {
      final BufferedImage result = new BufferedImage(targetWidth, targetHeight,
          src.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
      g = result.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      g.drawImage(src, 0, 0, targetWidth, targetHeight, null);
      g.dispose();
      final long end = System.currentTimeMillis();
      LOGGER.debug("took {} ms to scale image from w={} h={} to w={} h={}", end - start, src.getWidth(), src.getHeight(), targetWidth,
          targetHeight);
      return result;
    } finally {
      if (g != null) {
        g.dispose();
      }
    }
  }

  public static BufferedImage scaleIfNeeded(final BufferedImage image, final int maxLongSide, final int maxShortSide, final int margin) {
    return calculateTargetDimension(maxLongSide, maxShortSide, margin, image.getWidth(), image.getHeight())
        .map(targetDimension -> scaleImage(image, targetDimension.getWidth(), targetDimension.getHeight()))
        .orElse(null);
  }

  static Optional<Dimension<Integer>> calculateTargetDimension(int maxLongSide, int maxShortSide, int margin, int width, int height) {
    // Square images count as landscape, because only a strictly greater height selects portrait.
    final boolean portrait = height > width;
    int targetWidth = -1;
    int targetHeight = -1;
    if (portrait) {
      // Portrait
      final double widthRatio = (double) maxShortSide / width;
      final double heightRatio = (double) maxLongSide / height;
      if ((widthRatio > MIN_RATIO) && (heightRatio > MIN_RATIO)) {
        LOGGER.trace("Do not resize as scale ratio is too big, widthRatio={} heightRatio={}", widthRatio, heightRatio);
        return Optional.empty();
      }
      // The larger ratio wins. For width 1000, height 2000, short limit 700 and long limit 1000,
      // widthRatio is 0.7 and heightRatio is 0.5, which gives 700 by 1400.
      if (widthRatio > heightRatio) {
        // widthratio is the bigger scale of the two ratios, use it for the scaling.
        targetHeight = (int) (widthRatio * height);
        targetWidth = maxShortSide;
      } else {
        targetWidth = (int) (heightRatio * width);
        targetHeight = maxLongSide;
      }
    } else {
      // Landscape
      final double widthRatio = (double) maxLongSide / width;
      final double heightRatio = (double) maxShortSide / height;
      if ((widthRatio > MIN_RATIO) && (heightRatio > MIN_RATIO)) {
        LOGGER.trace("Do not resize as scale ratio is too big, widthRatio={} heightRatio={}", widthRatio, heightRatio);
        return Optional.empty();
      }
      if (widthRatio > heightRatio) {
        // widthratio is the bigger scale of the two ratios, use it for the scaling.
        targetHeight = (int) (widthRatio * height);
        targetWidth = maxLongSide;
      } else {
        targetWidth = (int) (heightRatio * width);
        targetHeight = maxShortSide;
      }
    }
    if (targetWidth == -1 && targetHeight == -1) {
      return Optional.empty();
    } else {
      return Optional.of(new Dimension<>(targetWidth, targetHeight));
    }
  }
}
