package com.itextpdf.tool.xml.xtra.xfa.util;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Rectangle;

import java.util.List;

/**
 * A rectangle given by its upper-left corner (llx, ury) and its size, in PDF space (y grows
 * upwards, so the bottom is ury - height). Any value may be null: a null width or height is not
 * yet known and may be bounded by the optional min and max sizes.
 */
public class XFARectangle {

	private Float llx;
	private Float ury;
	private Float width;
	private Float height;
	private Float minW;
	private Float maxW;
	private Float minH;
	private Float maxH;

	public XFARectangle(Float llx, Float ury, Float width, Float height) {
		this.llx = llx;
		this.ury = ury;
		this.width = width;
		this.height = height;
	}

	public XFARectangle(Rectangle rectangle) {
		this(rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), rectangle.getHeight());
	}

	public Float getLlx() {
		return llx;
	}

	public void setLlx(Float llx) {
		this.llx = llx;
	}

	public Float getUry() {
		return ury;
	}

	public void setUry(Float ury) {
		this.ury = ury;
	}

	public Float getWidth() {
		return width;
	}

	public void setWidth(Float width) {
		this.width = width;
	}

	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public Float getMinW() {
		return minW;
	}

	public void setMinW(Float minW) {
		this.minW = minW;
	}

	public Float getMaxW() {
		return maxW;
	}

	public void setMaxW(Float maxW) {
		this.maxW = maxW;
	}

	public Float getMinH() {
		return minH;
	}

	public void setMinH(Float minH) {
		this.minH = minH;
	}

	public Float getMaxH() {
		return maxH;
	}

	public void setMaxH(Float maxH) {
		this.maxH = maxH;
	}

	/**
	 * Maps the four corners through the transformation and returns their bounding box as a new
	 * rectangle. An undefined width or height counts as 0.
	 */
	public XFARectangle applyTransformation(AffineTransform transformation) {
		float x1 = llx;
		float y1 = ury;
		float x2 = x1 + (width == null ? 0 : width);
		float y2 = y1 - (height == null ? 0 : height);
		float[] points = new float[] {x1, y1, x2, y1, x2, y2, x1, y2};
		transformation.transform(points, 0, points, 0, 4);
		float minX = points[0], maxX = points[0], minY = points[1], maxY = points[1];
		for (int i = 2; i < points.length; i += 2) {
			minX = Math.min(minX, points[i]);
			maxX = Math.max(maxX, points[i]);
			minY = Math.min(minY, points[i + 1]);
			maxY = Math.max(maxY, points[i + 1]);
		}
		return new XFARectangle(minX, maxY, maxX - minX, maxY - minY);
	}

	@Override
	public XFARectangle clone() {
		XFARectangle copy = new XFARectangle(llx, ury, width, height);
		copy.minW = minW;
		copy.maxW = maxW;
		copy.minH = minH;
		copy.maxH = maxH;
		return copy;
	}

	/**
	 * Shrinks the rectangle in place by the insets, or grows it back when reverse is true. Sizes
	 * and size limits that are null stay null.
	 */
	public static void applyMargins(XFARectangle rectangle, float top, float right, float bottom, float left, boolean reverse) {
		float sign = reverse ? -1 : 1;
		float horizontal = sign * (left + right);
		float vertical = sign * (top + bottom);
		rectangle.llx = rectangle.llx + sign * left;
		rectangle.ury = rectangle.ury - sign * top;
		rectangle.width = minus(rectangle.width, horizontal);
		rectangle.minW = minus(rectangle.minW, horizontal);
		rectangle.maxW = minus(rectangle.maxW, horizontal);
		rectangle.height = minus(rectangle.height, vertical);
		rectangle.minH = minus(rectangle.minH, vertical);
		rectangle.maxH = minus(rectangle.maxH, vertical);
	}

	private static Float minus(Float value, float delta) {
		return value == null ? null : value - delta;
	}

	/**
	 * @return the smallest rectangle holding all given ones (undefined sizes count as 0), or null
	 *         when the list holds none
	 */
	public static XFARectangle getCommonRectangle(List<XFARectangle> rectangles) {
		Float minX = null, maxX = null, minY = null, maxY = null;
		for (XFARectangle r : rectangles) {
			if (r == null) {
				continue;
			}
			float left = r.llx;
			float top = r.ury;
			float right = left + (r.width == null ? 0 : r.width);
			float bottom = top - (r.height == null ? 0 : r.height);
			minX = minX == null ? left : Math.min(minX, left);
			maxX = maxX == null ? right : Math.max(maxX, right);
			minY = minY == null ? bottom : Math.min(minY, bottom);
			maxY = maxY == null ? top : Math.max(maxY, top);
		}
		if (minX == null) {
			return null;
		}
		return new XFARectangle(minX, maxY, maxX - minX, maxY - minY);
	}

	/**
	 * Gives a null width or height its minimum size, or 0 when it has none.
	 */
	public static void setUndefinedSizes(XFARectangle rectangle) {
		if (rectangle.width == null) {
			rectangle.width = rectangle.minW == null ? 0f : rectangle.minW;
		}
		if (rectangle.height == null) {
			rectangle.height = rectangle.minH == null ? 0f : rectangle.minH;
		}
	}
}
