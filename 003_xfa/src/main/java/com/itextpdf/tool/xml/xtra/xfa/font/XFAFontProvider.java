/*
 * Builds iText fonts for filling XFA/AcroForm fields, first from the fonts in an AcroForm's
 * default resources and then from a font directory, a substitution map or bundled Free fonts. The
 * constructor or addFonts fills four lookup maps: regular fonts, Identity-H fonts, font name to
 * family name, and family name to PDF font descriptor. getFont first resolves a requested name
 * through the name map. For Identity-H it makes sure a Unicode font is cached. It then asks
 * getBaseFont to pick the entry whose name and bold/italic traits best fit the style, and that
 * call rewrites the style bits the chosen font already provides.
 */
package com.itextpdf.tool.xml.xtra.xfa.font;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactoryImp;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class XFAFontProvider extends FontFactoryImp {

	/**
	 * Regular fonts keyed by the name taken from getFamilyFontName()[0][3], holding either the
	 * PDF's own font or a directory font that replaced it.
	 */
	private final Map<String, BaseFont> fonts = new ConcurrentHashMap<String, BaseFont>();
	/**
	 * Identity-H fonts keyed by full font name, by its lowercase form and by lowercase "name
	 * style" keys such as "arial bold", so one font can appear under several keys.
	 */
	private final Map<String, BaseFont> unicodeFonts = new ConcurrentHashMap<String, BaseFont>();
	/**
	 * Maps a PDF font name to its family name; resolveFontName and the family-matching pass of
	 * getBaseFont both read it.
	 */
	private Map<String, String> fontNamesMap = new HashMap<String, String>();
	/**
	 * Family name to font descriptor; getUnicodeBaseFont reads its Flags to choose a bundled Free
	 * font when nothing else is found.
	 */
	private Map<String, PdfDictionary> fontDescriptors = new HashMap<String, PdfDictionary>();
	private XFAFontSettings fontSettings;

	public XFAFontProvider(PRAcroForm acroForm) {
		this(acroForm, null);
	}

	/**
	 * Directory fonts are registered before the AcroForm fonts are read, because addFonts may look
	 * them up through super.getBaseFont when embedding external fonts.
	 */
	public XFAFontProvider(PRAcroForm acroForm, XFAFontSettings fontSettings) {
		this.fontSettings = fontSettings;
		if (fontSettings != null && fontSettings.getFontsPath() != null && fontSettings.getFontsPath().length() > 0) {
			super.registerDirectory(fontSettings.getFontsPath(), true);
		}

		if (acroForm != null) {
			// DR Dictionary should exist in a normal AcroForm, we should find our Font Dictionary there.
			PdfDictionary drFontDict = acroForm.getAsDict(PdfName.DR);
			PdfDictionary fontsDict = drFontDict != null ? drFontDict.getAsDict(PdfName.FONT) : null;

			if (fontsDict != null) {
				addFonts(fontsDict);
			}
		}
	}

	/**
	 * Entries that are not indirect references are skipped entirely, so direct font dictionaries
	 * add nothing to any map.
	 */
	public void addFonts(PdfDictionary fontsDict) {
		/*
		 * go through all available fonts and save them to the font cache,
		 * preferable with the same font names as are contained in the PDF to be
		 * able to fill the generate AcroForm fields with the correct font name
		 */
		for (PdfName key : fontsDict.getKeys()) {

			PdfObject indRef = fontsDict.get(key);
			if (null != indRef && indRef instanceof PRIndirectReference) {

				List<PdfDictionary> fontDescriptorList = new ArrayList<PdfDictionary>(1);
				PdfDictionary fontDictionary = (PdfDictionary) PdfReader.getPdfObject(indRef);
				if (fontDictionary != null) {
					PdfDictionary fontDescriptor = fontDictionary.getAsDict(PdfName.FONTDESCRIPTOR);
					if (fontDescriptor == null) {
						// Type0 fonts carry their descriptor on a descendant CIDFont, so every
						// descendant that has one is collected instead.
						PdfArray descendantFonts = fontDictionary.getAsArray(PdfName.DESCENDANTFONTS);
						if (descendantFonts != null) {
							for (int i = 0; i < descendantFonts.length(); ++i) {
								fontDictionary = descendantFonts.getAsDict(i);
								fontDescriptor = fontDictionary.getAsDict(PdfName.FONTDESCRIPTOR);
								if (fontDescriptor != null) {
									fontDescriptorList.add(fontDescriptor);
								}
							}
						}
					} else {
						fontDescriptorList.add(fontDescriptor);
					}
				}

				BaseFont baseFont = BaseFont.createFont((PRIndirectReference) indRef);
				String fontName = null;
				if (baseFont != null) {
					fontName = baseFont.getFamilyFontName()[0][3]; // "Verdana-Bold" (possible name #3)
					// Each collected descriptor is tried in turn, and a later descriptor that also
					// finds a directory font replaces the earlier choice.
					if (fontSettings != null && fontSettings.getFontsPath() != null && fontSettings.isEmbedExternalFonts()) {
						BaseFont externalFont = null;
						for (PdfDictionary fontDescriptor : fontDescriptorList) {
							PdfString familyPdfStr = fontDescriptor.getAsString(PdfName.FONTFAMILY);
							String fontFamily = familyPdfStr != null ? familyPdfStr.toUnicodeString() : null; // "Arial" (preferred name)
							if (fontFamily == null) {
								fontFamily = fontName;
							}
							try {
								// A failed lookup leaves externalFont null, and any exception is
								// ignored, so the PDF's own font is kept.
								externalFont = super.getBaseFont(fontFamily, baseFont.getEncoding(), true, true);
								if (externalFont == null && fontSettings.getFontSubstitutionMap() != null) {
									fontFamily = fontSettings.getSubstitutedFontName(fontFamily);
									if (fontFamily != null) {
										externalFont = super.getBaseFont(fontFamily, baseFont.getEncoding(), true, true);
									}
								}
							} catch (Exception e) {
								
							}
							if (externalFont != null) {
								baseFont = externalFont;
								if (fontFamily != null && fontName != null) {
									this.fontNamesMap.put(fontName, fontFamily);
								}
							}
						}
					}
					// A PDF font is stored here even when no external font replaced it, so fonts
					// has one entry per usable resource name.
					this.fonts.put(fontName, baseFont);
				}

				for (PdfDictionary fontDescriptor : fontDescriptorList) {
					// use the preferred family name from the descriptor, or derive it from the font name
					PdfString fontFamilyPdfStr = fontDescriptor.getAsString(PdfName.FONTFAMILY);
					String fontFamily = fontFamilyPdfStr != null ?fontFamilyPdfStr.toUnicodeString() : null;
					if (fontFamily == null) {
						// "ABCDEF+Arial-BoldItalic" gives "Arial"
						fontFamily = fontName.substring(fontName.indexOf('+') + 1);
						// With no '+' indexOf returns -1 and substring(0) keeps the whole name;
						// each pattern cuts from an optional '-' or ',' before the style word to
						// the end, case-insensitively, so "Arial,Bold" also gives "Arial".
						fontFamily = fontFamily.replaceFirst("(?i)[-,]?bold.*", "");
						fontFamily = fontFamily.replaceFirst("(?i)[-,]?italic.*", "");
						fontFamily = fontFamily.replaceFirst("(?i)[-,]?normal.*", "");
					}
					this.fontDescriptors.put(fontFamily, fontDescriptor);

					// now try to find and embedded font on the file
					PRStream prs = (PRStream) PdfReader.getPdfObject(fontDescriptor.get(PdfName.FONTFILE2));
					if (prs == null) {
						prs = (PRStream) PdfReader.getPdfObject(fontDescriptor.get(PdfName.FONTFILE3));
					}

					if (prs != null) {
						try {
							String fName = key.toString();
							// PdfName.toString includes the leading slash, so "/F1" becomes "F1"
							// and the font is created under the name "F1.ttf".
							fName = fName.substring(1, fName.length());

							BaseFont baseUnicodeFont = BaseFont.createFont(fName + ".ttf", BaseFont.IDENTITY_H, true, false,
									PdfReader.getStreamBytes(prs), null);

							fName = baseUnicodeFont.getFullFontName()[0][3]; //"Verdana-Bold" (alternative name #1)
							this.unicodeFonts.put(fName, baseUnicodeFont);
							// Stored again under the lowercase name so lookups keyed in lower
							// case, such as those in getUnicodeBaseFont, find it.
							fName = fName.toLowerCase();
							this.unicodeFonts.put(fName, baseUnicodeFont);
						} catch (Exception e) {
						}
					}
					
					// This runs per descriptor, so the last descriptor's family wins and replaces
					// any mapping written at the external-font step above.
					if (fontFamily != null && fontName != null) {
						this.fontNamesMap.put(fontName, fontFamily);
					}
				}
			} // if(null != indRef && indRef instanceof PRIndirectReference)
		} // for (PdfName key : fontsDict.getKeys())
	}

	/**
	 * Returns the list of fonts that could be used in AcroForm fields.
	 * @param unicodeFonts whether to return the Identity-H encoded fonts instead of the regular ones
	 * @return the list of fonts
	 */
	public ArrayList<BaseFont> getAcroFormFontsList(boolean unicodeFonts) {
		// A new list is built on each call; because one Unicode font can sit under several keys,
		// the same BaseFont may appear more than once.
		ArrayList<BaseFont> list = new ArrayList<BaseFont>();
		if (unicodeFonts) {
			for (BaseFont bf : this.unicodeFonts.values()) {
				list.add(bf);
			}
		} else {
			for (BaseFont bf : this.fonts.values()) {
				list.add(bf);
			}
		}
		return list;
	}

	@Override
	public XFAFont getFont(String fontname, String encoding, boolean embedded, float size, int style, BaseColor color) {
		// The embedded flag is not passed on; only the colour is applied after the four-argument
		// lookup.
		XFAFont font = getFont(fontname, encoding, size, style);
		font.setColor(color);
		return font;
	}

	@Override
	public XFAFont getFont(String fontname, String encoding, float size, int style) {
		BaseFont baseFont = null;
		if (fontname == null) {
			return new XFAFont(Font.FontFamily.UNDEFINED, size, style, this);
		}
		// Quotes are stripped and a PDF font name is turned into its family, which is also the key
		// used in fontDescriptors.
		fontname = resolveFontName(fontname);
		
		StyleWrapper wrapper = new StyleWrapper().setStyle(style);
		wrapper.setStyleName(getStyleString(style));
		Map<String, BaseFont> searchIn = this.fonts;
		if (encoding.equals(BaseFont.IDENTITY_H)) {
			searchIn = this.unicodeFonts;
			// Called first so that an Identity-H font exists in unicodeFonts before the search
			// below; the extra put under its full name lets the first-word match in getBaseFont
			// find it.
			BaseFont unicodeBaseFont = getUnicodeBaseFont(fontname, size, style);
			String unicodeFontName = null;
			if (unicodeBaseFont != null) {
				unicodeFontName = unicodeBaseFont.getFullFontName()[0][3];
			}// "Verdana-Bold" (alternative name #1).
			if(unicodeFontName != null && this.unicodeFonts.get(unicodeFontName) == null) {
				this.unicodeFonts.put(unicodeFontName, unicodeBaseFont);
			}
		}

		baseFont = getBaseFont(fontname, wrapper, searchIn);
		// Falls back to the registered directory, then to the substituted name; exceptions are
		// swallowed, so baseFont can still be null when passed to XFAFont.
		if (baseFont == null && fontSettings != null && fontSettings.getFontsPath() != null) {
			try {
				baseFont = super.getBaseFont(fontname, encoding, fontSettings.isEmbedExternalFonts(), true);
				if (baseFont == null) {
					baseFont = super.getBaseFont(fontSettings.getSubstitutedFontName(fontname), encoding, fontSettings.isEmbedExternalFonts(), true);
				}
			} catch (Exception e) {
				
			}
		}
		
		return new XFAFont(baseFont, size, wrapper.getStyle(), this);
	}

	public BaseFont getBaseFont(String typeFaceValue, StyleWrapper wrapper, Map<String, BaseFont> searchIn,
			boolean searchThroughFontFamilies) {

		if (searchIn == null) {
			searchIn = this.fonts;
		}

		int style = wrapper.getStyle();
		int firstSuitableFontStyle = wrapper.getStyle();
		BaseFont firstSuitableFont = null;

		// Font.UNDEFINED is -1, whose bits would test as both bold and italic, so it is checked
		// before the bit tests.
		boolean isRegular = style == Font.UNDEFINED || ((style & Font.BOLD) == 0 && (style & Font.ITALIC) == 0);
		// Keys are visited in ComparableKey order: regular names, then italic, then bold, then
		// bold-italic, alphabetically inside each group.
		for (ComparableKey cmpKey :getComparableKeySet(searchIn.keySet())) {
			String key = cmpKey.getKey();
			boolean fontFacesEqual;
			if (searchThroughFontFamilies) {
				String fontFamily = fontNamesMap.get(key);
				// The family pass needs an exact case-insensitive family match; names absent from
				// fontNamesMap never match here.
				fontFacesEqual = fontFamily != null ? fontFamily.equalsIgnoreCase(typeFaceValue) : false;
			} else {
				// The name pass compares only the lowercase text before the first space or hyphen,
				// so "Times New Roman" matches "Times-Bold".
				fontFacesEqual = isFontFacesEqual(key, typeFaceValue);
			}
			if(!fontFacesEqual) {
				continue;
			}
			
			BaseFont font = searchIn.get(key);
			// Font metrics are scaled to 1000 units, so a weight of 700 counts as bold because it
			// exceeds 500.
			float italicAngle = font.getFontDescriptor(BaseFont.ITALICANGLE, 1000);
			float weight = font.getFontDescriptor(BaseFont.FONT_WEIGHT, 1000);
			if (weight == 0) {
				weight = font.getFontDescriptor(BaseFont.WEIGHT_CLASS, 1000);
			}
			// The key's name decides boldness only when neither FONT_WEIGHT nor WEIGHT_CLASS gives
			// a nonzero value.
			boolean bold = weight != 0 ? weight > 500 : key.toLowerCase().contains("bold");
			
			if (!bold && font.getSubfamily().equals("Bold")) {
				bold = true;
			}
			// Italic is judged only by a nonzero italic angle, never by the name.
			boolean italic = italicAngle != 0;
			// Example: style BOLD with a font of weight 700 and angle 0 gives bold true and italic
			// false; this matches, and the style becomes BOLD_FONT_FAMILY with the BOLD bit
			// cleared.
			if((isRegular &&
						!bold && !italic) ||
				(!isRegular &&
						bold == ((style & Font.BOLD) != 0) &&
						italic == ((style & Font.ITALIC) != 0)))
			{
				// the font itself provides the requested bold/italic, so mark those style bits as resolved
				if (style != Font.UNDEFINED) {
					if (bold) {
						if ((style & Font.BOLD) != 0) {
							style = (style & ~Font.BOLD);
							style = (style | XFAFont.BOLD_FONT_FAMILY);
						}
					};
					if (italic) {
						if ((style & Font.ITALIC) != 0) {
							style = (style & ~Font.ITALIC);
							style = (style | XFAFont.ITALIC_FONT_FAMILY);
						}
					}
					wrapper.setStyle(style);
				}
				return font;
			}
			else if (firstSuitableFont == null){
				firstSuitableFont = font;
				firstSuitableFontStyle = wrapper.getStyle();
				if (firstSuitableFontStyle != Font.UNDEFINED) {
					if (bold) {
						if ((style & Font.BOLD) != 0) {
							firstSuitableFontStyle = (firstSuitableFontStyle & ~Font.BOLD);
							firstSuitableFontStyle = (firstSuitableFontStyle | XFAFont.BOLD_FONT_FAMILY);
						}
					};
					if (italic) {
						if ((style & Font.ITALIC) != 0) {
							firstSuitableFontStyle = (firstSuitableFontStyle & ~Font.ITALIC);
							firstSuitableFontStyle = (firstSuitableFontStyle | XFAFont.ITALIC_FONT_FAMILY);
						}
					}					
				}
			}
		}
		// When nothing matched, firstSuitableFontStyle still holds the caller's style, so the
		// wrapper is left as it was.
		wrapper.setStyle(firstSuitableFontStyle);
		return firstSuitableFont;
	}
	
	/**
	 * Tries four searches in order: family match, first-word match, then both again for the
	 * substituted name; the first non-null result wins.
	 */
	public BaseFont getBaseFont(String typeFaceValue, StyleWrapper wrapper, Map<String, BaseFont> searchIn) {

		BaseFont font = getBaseFont(typeFaceValue, wrapper, searchIn, true);
		if (font == null) {
			font = getBaseFont(typeFaceValue, wrapper, searchIn, false);
		}
		
		if (font == null && fontSettings != null) {
			String substFontName = fontSettings.getSubstitutedFontName(typeFaceValue);
			if (substFontName != null && substFontName.length() > 0) {
				font = getBaseFont(substFontName, wrapper, searchIn, true);
				if (font == null) {
					font = getBaseFont(substFontName, wrapper, searchIn, false);
				}
			}
		}
		return font;
	}
	
	/**
	 * tries to create/get a encoded version of this font to fill AcroForm Fields/
	 *
	 * @param fontName
	 * @return
	 */
	private BaseFont getUnicodeBaseFont(String fontName, float size, int style) {
		// The cache key is the lowercase name plus the style text, e.g. "Arial" with BOLD|ITALIC
		// becomes "arial bold italic".
		String fontNameAndStyle = fontName;
		String styleString = getStyleString(style);
		if (styleString != null && styleString.length() > 0) {
			fontNameAndStyle += " " + styleString;
		}
		fontNameAndStyle = fontNameAndStyle.toLowerCase();
		BaseFont baseFont = this.unicodeFonts.get(fontNameAndStyle);
		
		if(baseFont == null) {
			baseFont = createUnicodeBaseFont(fontName, size, style);
		}
		
		if (baseFont == null && fontSettings != null) {
			String substFontName = fontSettings.getSubstitutedFontName(fontName);
			if (substFontName != null && substFontName.length() > 0) {
				baseFont = createUnicodeBaseFont(substFontName, size, style);
			}
		}
		if (baseFont == null){
			// if no appropriate font could be found, substitute it with a bundled Free font
			// chosen from the descriptor flags and the requested style
			PdfDictionary fontDesc = fontDescriptors.get(fontName);
			if(fontDesc!=null) {
				PdfNumber flagsObject = fontDesc.getAsNumber(PdfName.FLAGS);
				int flags = flagsObject == null? 0:flagsObject.intValue();
				String substFontName = "Free";
				// Bit value 1 is the PDF FixedPitch flag and bit value 2 the Serif flag;
				// FixedPitch is tested first.
				if ((flags&1) != 0) {
					substFontName += "Mono";
				} else if ((flags&2) != 0) {
					substFontName += "Serif";
				} else {
					substFontName +="Sans";
				}
				
				// Styles are compared by equality, so a combination such as BOLD|UNDERLINE gets no
				// suffix. Examples: flags 2 with ITALIC gives FreeSerifItalic.ttf, and flags 0
				// with BOLDITALIC gives FreeSansBoldOblique.ttf.
				if (style == Font.BOLDITALIC) {
					if(substFontName.equals("FreeSerif")) {
						substFontName += "BoldItalic";
					} else {
						substFontName += "BoldOblique";
					}
				} else if(style == Font.BOLD) {
					substFontName += "Bold";
				} else if(style == Font.ITALIC) {
					if(substFontName.equals("FreeSerif")) {
						substFontName += "Italic";
					} else {
						substFontName += "Oblique";
					}
				}
				
				substFontName += ".ttf";
				
				InputStream is = this.getClass().getResourceAsStream("/fonts/"+substFontName);
				if(is != null) {
					try {
						baseFont = BaseFont.createFont(substFontName, BaseFont.IDENTITY_H, true, true, toByteArray(is), null, true, false);
					} catch (IOException e) {
					} catch (DocumentException e) {
					} finally {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
				
		// A font cached earlier under this key is kept rather than replaced.
		if (baseFont != null) {
			if (this.unicodeFonts.get(fontNameAndStyle) == null) {
				this.unicodeFonts.put(fontNameAndStyle, baseFont);
			}
		}
		return baseFont;
	}
	
	/**
	 * Reads in 1024-byte chunks until read returns less than 1; the caller closes the stream.
	 */
	private byte[] toByteArray(InputStream is) throws IOException {
		 
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		 
		byte[] buffer = new byte[1024];

		while (true) {
			int read = is.read(buffer);
			if(read < 1) {
				break;
			}
			out.write(buffer, 0, read);
		}
 
		return out.toByteArray();
	}
	/**
	 * creates a new {@link BaseFont} using BaseFont.IDENTITY_H as fontencoding, so this font can later be used in AcroForms
	 *
	 * @param fontName
	 * @return
	 */
	private BaseFont createUnicodeBaseFont(String fontName, float size, int style) {
		BaseFont baseFont = null;
		// try to find the font based on its name and encoding
		Font f = null;
		try {
			// Calls the parent factory directly; the overridden getFont of this class would run
			// its own map lookup instead of the directory lookup.
			f = super.getFont(fontName, BaseFont.IDENTITY_H, true, size,style, null);
		} catch (UnsupportedCharsetException e) {
		}
		if (f != null)
			baseFont = f.getBaseFont();
		return baseFont;
	}
	
	private String resolveFontName(String fontname) {
		// Strips one pair of surrounding single quotes, e.g. "'Arial'" becomes "Arial", before
		// mapping through fontNamesMap.
		if (fontname.startsWith("'") && fontname.endsWith("'")) {
			fontname = fontname.substring(1, fontname.length() - 1);
		}
		String resolved = this.fontNamesMap.get(fontname);
		if (resolved != null && resolved.length() > 0) {
			return resolved;
		}
		return fontname;
	}
	
	private static String trimFontName(String fontName) {
		// Keeps the lowercase text before the first space or hyphen, e.g. "Arial-BoldMT" gives
		// "arial"; a name that starts with either character gives "".
		fontName = fontName.toLowerCase();
		String s = "";
		for (int i = 0; i < fontName.length(); i++) {
			char c = fontName.charAt(i);
			if (c == ' ' || c == '-') {
				break;
			}
			s += c;
		}
		return s;
	}
	
	private static boolean isFontFacesEqual(String s1, String s2) {
		String trimmedS1 = trimFontName(s1);
		String trimmedS2 = trimFontName(s2);
		
		return trimmedS1.equals(trimmedS2);
	}
	
	private String getStyleString(Integer style) {
		// UNDEFINED gives "", and otherwise only BOLD and ITALIC bits are named, e.g. BOLD|ITALIC
		// gives "bold italic".
		String styleName = "";
		if(style != Font.UNDEFINED) {
			if ((style & Font.BOLD) != 0 && (style & Font.ITALIC) != 0) {
				styleName = "bold italic";
			} else if ((style & Font.BOLD) != 0) {
				styleName = "bold";
			} else if ((style & Font.ITALIC) != 0) {
				styleName = "italic";
			}
		}
		return styleName;
	}
	
	private Set<ComparableKey> getComparableKeySet(Set<String> keySet) {
		// The TreeSet drops keys that compare equal, so "Verdana-Bold" and "verdana-bold" collapse
		// into one entry, the one inserted first.
		Set<ComparableKey> set = new TreeSet<ComparableKey>();
		for (String key : keySet) {
			set.add(new ComparableKey(key));
		}
		return set;
	}
	
	/**
	 * Orders keys by style group and then by lowercase name; the raw key is kept for the map
	 * lookup.
	 */
	private static class ComparableKey implements Comparable {
		
		private String key;
		private String lowerCaseKey;
		
		public ComparableKey(String key) {
			this.key = key;
			this.lowerCaseKey = key.toLowerCase();
		}
		
		public String getKey() {
			return key;
		}
		
		@Override
		public int compareTo(Object o) {
			String key = this.lowerCaseKey;// prepared for comparing
			if (o instanceof ComparableKey) {
				String k = ((ComparableKey)o).lowerCaseKey;
				key = prepareKeyForComparing(key);
				k = prepareKeyForComparing(k);
				
				return key.compareTo(k);
			}
			// Any other object sorts after this key.
			return -1;
		}
		
		private String prepareKeyForComparing(String lowerCaseKey) {
			// "black" counts as bold and "oblique" as italic; the group letter prefix forces
			// regular, italic, bold, bold-italic ordering.
			if ((lowerCaseKey.contains("bold") || lowerCaseKey.contains("black")) &&
					(lowerCaseKey.contains("italic") || lowerCaseKey.contains("oblique"))) {
				return "d.bold.italic." + lowerCaseKey;
				
			}
			if (lowerCaseKey.contains("bold") || lowerCaseKey.contains("black")) {
				return "c.bold." + lowerCaseKey;
			}
			if (lowerCaseKey.contains("italic") || lowerCaseKey.contains("oblique")) {
				return "b.italic." + lowerCaseKey;
			}
			return "a.regular." + lowerCaseKey;
		}
		
		@Override
		public String toString() {
			// Gives the same string that compareTo compares, which helps when inspecting the
			// sorted set.
			if ((lowerCaseKey.contains("bold") || lowerCaseKey.contains("black")) &&
					(lowerCaseKey.contains("italic") || lowerCaseKey.contains("oblique"))) {
				return "d.bold.italic." + lowerCaseKey;
				
			}
			if (lowerCaseKey.contains("bold") || lowerCaseKey.contains("black")) {
				return "c.bold." + lowerCaseKey;
			}
			if (lowerCaseKey.contains("italic") || lowerCaseKey.contains("oblique")) {
				return "b.italic." + lowerCaseKey;
			}
			return "a.regular." + lowerCaseKey;
		}
	}
	
}
