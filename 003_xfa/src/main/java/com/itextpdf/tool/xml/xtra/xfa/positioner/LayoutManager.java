package com.itextpdf.tool.xml.xtra.xfa.positioner;

/**
 * Base of layout managers.
 */
public abstract class LayoutManager {
}
