package com.itextpdf.tool.xml.xtra.xfa.font;

import java.util.Map;

/**
 * Options read by XFAFontProvider. The defaults are a null path, a null map and false flags.
 */
public class XFAFontSettings {
	
	private String fontsPath;
	private Map<String, String> fontSubstitutionMap = null;
	private boolean embedExternalFonts = false;
	private boolean useDocumentNotXFAFonts = false;
	
	public XFAFontSettings(String fontsPath) {
		this.fontsPath = fontsPath;
	}
	
	/**
	 * When true, addFonts replaces document fonts with copies found in the fonts path, and getFont
	 * embeds fonts it loads from there.
	 */
	public XFAFontSettings(String fontsPath, boolean embedExternalFonts) {
		this.fontsPath = fontsPath;
		this.embedExternalFonts = embedExternalFonts;
	}
	
	/**
	 * With no fonts path, the provider registers no directory and skips its fonts-path fallbacks.
	 */
	public XFAFontSettings(Map<String, String> fontSubstitutionMap) {
		this.fontSubstitutionMap = fontSubstitutionMap;
	}
	
	public XFAFontSettings(String fontsPath, Map<String, String> fontSubstitutionMap) {
		this.fontsPath = fontsPath;
		this.fontSubstitutionMap = fontSubstitutionMap;
	}
	
	public XFAFontSettings(boolean useDocumentNotXFAFonts) {
		this.useDocumentNotXFAFonts = useDocumentNotXFAFonts;
	}
	
	public XFAFontSettings(Map<String, String> fontSubstitutionMap, boolean useDocumentNotXFAFonts) {
		this.fontSubstitutionMap = fontSubstitutionMap;
		this.useDocumentNotXFAFonts = useDocumentNotXFAFonts;
	}
	
	public XFAFontSettings(String fontsPath, boolean embedExternalFonts, Map<String, String> fontSubstitutionMap) {
		this.fontsPath = fontsPath;
		this.fontSubstitutionMap = fontSubstitutionMap;
		this.embedExternalFonts = embedExternalFonts;
	}
	
	public XFAFontSettings(String fontsPath, boolean embedExternalFonts, Map<String, String> fontSubstitutionMap, boolean useDocumentNotXFAFonts) {
		this.fontsPath = fontsPath;
		this.fontSubstitutionMap = fontSubstitutionMap;
		this.embedExternalFonts = embedExternalFonts;
		this.useDocumentNotXFAFonts = useDocumentNotXFAFonts;
	}
	
	/**
	 * Returns null both when no map is set and when the name has no entry. The provider treats
	 * null and empty results alike.
	 */
	public String getSubstitutedFontName(String fontName) {
		return fontSubstitutionMap != null ? fontSubstitutionMap.get(fontName) : null;
	}

	/**
	 * 
	 * @return path to folder with fonts. May be NULL.
	 */
	public String getFontsPath() {
		return fontsPath;
	}

	/**
	 * Sets path to folder with fonts.
	 * 
	 * @param fontsPath
	 */
	public void setFontsPath(String fontsPath) {
		// The directory is registered only when the provider is constructed. A later change
		// affects only the provider's null checks.
		this.fontsPath = fontsPath;
	}

	/**
	 * 
	 * @return map from font names to substitute font names. May be NULL.
	 */
	public Map<String, String> getFontSubstitutionMap() {
		return fontSubstitutionMap;
	}

	/**
	 * Sets map from font names to substitute font names.
	 * 
	 * @param fontSubstitutionMap
	 */
	public void setFontSubstitutionMap(Map<String, String> fontSubstitutionMap) {
		this.fontSubstitutionMap = fontSubstitutionMap;
	}

	/**
	 * Returns if external copy of font found in fonts path should be embedded into document. 
	 * 
	 * @return <code>true</code> if external font should be embedded into document.  
	 */
	public boolean isEmbedExternalFonts() {
		return embedExternalFonts;
	}

	/**
	 * Sets if external copy of font found in fonts path should be embedded into document. 
	 * 
	 * @param embedExternalFonts
	 */
	public void setEmbedExternalFonts(boolean embedExternalFonts) {
		this.embedExternalFonts = embedExternalFonts;
	}

	public boolean isUseDocumentNotXFAFonts() {
		return useDocumentNotXFAFonts;
	}

	public void setUseDocumentNotXFAFonts(boolean useDocumentNotXFAFonts) {
		this.useDocumentNotXFAFonts = useDocumentNotXFAFonts;
	}
}
