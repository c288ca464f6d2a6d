package com.itextpdf.tool.xml.css.apply;

import com.itextpdf.text.FontProvider;

/**
 * Applies the font CSS of XFA rich text to chunks, resolving typefaces through the given font
 * provider (the flattener's XFA font provider).
 */
public class XFAChunkCssApplier extends ChunkCssApplier {

	public XFAChunkCssApplier(FontProvider fontProvider) {
		super(fontProvider);
	}
}
