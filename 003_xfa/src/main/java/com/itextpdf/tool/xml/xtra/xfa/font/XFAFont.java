package com.itextpdf.tool.xml.xtra.xfa.font;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontProvider;
import com.itextpdf.text.pdf.BaseFont;

@SuppressWarnings("serial")
public class XFAFont extends Font {
    /**
     * This is a possible value of a field in a <CODE>FontFamily</CODE> wrappper.
     */
    public static final int BOLD_FONT_FAMILY = 16;

    /**
     * This is a possible value of a field in a <CODE>FontFamily</CODE> wrappper.
     */
    public static final int ITALIC_FONT_FAMILY = 32;

    /**
     * The value indicating the font style is normal.
     */
    public static final int STYLE_NORMAL = 64;

    /**
     * The value indicating the font weight is normal.
     */
    public static final int WEIGHT_NORMAL = 128;


    /**
     * This is a possible value of a field in a <CODE>FontFamily</CODE> wrappper.
     */
    public static final int BOLD_ITALIC_FONT_FAMILY = 48;

    /**
     * object to retrieve fonts.
     */
    private final FontProvider fontProvider;

    /**
     * Constructs a <CODE>Font</CODE>-object from a <CODE>BaseFont</CODE>.
     *
     * @param bf    the <CODE>BaseFont</CODE> to be wrapped by this <CODE>Font</CODE>
     * @param size  the size of this <CODE>Font</CODE>
     * @param style the style of this <CODE>Font</CODE>
     * @param color the <CODE>Color</CODE> of this <CODE>Font</CODE>
     */
    public XFAFont(final BaseFont bf, final float size, final int style, final BaseColor color, final FontProvider fontProvider) {
        super(bf, size, style, color);
        this.fontProvider = fontProvider;
    }

    /**
     * Constructs a <CODE>Font</CODE>-object of a <CODE>FontFamily</CODE>.
     *
     * @param family the <CODE>FontFamily</CODE> to be used
     * @param size   the size of this <CODE>Font</CODE>
     * @param style  the style of this <CODE>Font</CODE>
     * @param color  the <CODE>Color</CODE> of this <CODE>Font</CODE>
     */
    public XFAFont(final FontFamily family, final float size, final int style, final BaseColor color, final FontProvider fontProvider) {
        super(family, size, style, color);
        this.fontProvider = fontProvider;
    }

    /**
     * Constructs a <CODE>Font</CODE>-object from a <CODE>BaseFont</CODE>.
     *
     * @param bf    the <CODE>BaseFont</CODE> to be wrapped by this <CODE>Font</CODE>
     * @param size  the size of this <CODE>Font</CODE>
     * @param style the style of this <CODE>Font</CODE>
     */
    public XFAFont(final BaseFont bf, final float size, final int style, final FontProvider fontProvider) {
        super(bf, size, style);
        this.fontProvider = fontProvider;
    }

    /**
     * Constructs a <CODE>Font</CODE>-object of a <CODE>FontFamily</CODE>.
     *
     * @param family the <CODE>FontFamily</CODE> to be used
     * @param size   the size of this <CODE>Font</CODE>
     * @param style  the style of this <CODE>Font</CODE>
     */
    public XFAFont(final Font.FontFamily family, final float size, final int style, final FontProvider fontProvider) {
        super(family, size, style);
        this.fontProvider = fontProvider;
    }

    /**
     * Constructs a <CODE>Font</CODE>-object of a <CODE>FontFamily</CODE>.
     *
     * @param family the <CODE>FontFamily</CODE> to be used
     * @param size   the size of this <CODE>Font</CODE>
     */
    public XFAFont(final Font.FontFamily family, final float size, final FontProvider fontProvider) {
        super(family, size);
        this.fontProvider = fontProvider;
    }

    /**
     * Combines this font with another one, without forcing an encoding.
     *
     * @param font the font to combine with
     * @return the combined font
     */
    @Override
    public Font difference(final Font font) {
        return difference(font, null);
    }

    public Font difference(final Font font, final String encoding) {
        // Combining with null leaves this font unchanged.
        if (font == null) {
            return this;
        }
        float dSize = font.getSize();
        if (dSize == UNDEFINED) {
            dSize = getSize();
        }
        int dStyle = UNDEFINED;
        int style1 = getStyle();
        int style2 = font.getStyle();
        if (style1 != UNDEFINED || style2 != UNDEFINED) {
            if (style2 == NORMAL) {
                dStyle = NORMAL;
            } else {
                // The family-level flags 16 and 32 are converted into Font.BOLD and Font.ITALIC
                // before merging. For example, this style 16 with the other style ITALIC (2) gives
                // 1 | 2 = 3, which differs from style2, so the provider is asked for a bold-italic
                // font.
                if (style1 == UNDEFINED) {
                    style1 = 0;
                } else {
                    if ((style1 & BOLD_FONT_FAMILY) != 0) {
                        style1 = style1 & ~BOLD_FONT_FAMILY;
                        style1 |= BOLD;
                    }
                    if ((style1 & ITALIC_FONT_FAMILY) != 0) {
                        style1 = style1 & ~ITALIC_FONT_FAMILY;
                        style1 |= ITALIC;
                    }
                }
                if (style2 == UNDEFINED) {
                    style2 = 0;
                } else {
                    if ((style2 & BOLD_FONT_FAMILY) != 0) {
                        style2 = style2 & ~BOLD_FONT_FAMILY;
                        style2 |= BOLD;
                    }
                    if ((style2 & ITALIC_FONT_FAMILY) != 0) {
                        style2 = style2 & ~ITALIC_FONT_FAMILY;
                        style2 |= ITALIC;
                    }
                }
                // A normal weight or style on the other font cancels the bold or italic inherited
                // from this font.
                if ((style2 & WEIGHT_NORMAL) != 0) {
                    style1 = style1 & ~BOLD;
                }
                if ((style2 & STYLE_NORMAL) != 0) {
                    style1 = style1 & ~ITALIC;
                }
                dStyle = style1 | style2;
            }
        }
        boolean revertStyle = false;
        // Neither font defines a style, so the style is inferred from the other font's name only
        // to pick the font. It is reset to UNDEFINED afterwards so callers still see the style as
        // unset.
        if (dStyle == UNDEFINED) {
            revertStyle = true;
            dStyle = style2 = getStyle(font.getBaseFont());
        }
        BaseColor dColor = font.getColor();
        if (dColor == null) {
            dColor = getColor();
        }
        Font xfaFont;
        if (font.getBaseFont() != null) {
            // The other font's base font is reused directly only when no restyling or re-encoding
            // is needed. Otherwise the provider looks up a matching face.
            if (dStyle == style2 && (encoding == null || encoding.equals(font.getBaseFont().getEncoding()))) {
                xfaFont = new XFAFont(font.getBaseFont(), dSize, font.getStyle(), dColor, fontProvider);
            } else {
                xfaFont = this.fontProvider.getFont(font.getFamilyname(), encoding == null ? font.getBaseFont().getEncoding() : encoding,
                        false, dSize, dStyle, dColor);
            }
        } else if (font.getFamily() != FontFamily.UNDEFINED) {
            if (dStyle == style2) {
                xfaFont = new XFAFont(font.getFamily(), dSize, font.getStyle(), dColor, fontProvider);
            } else {
                xfaFont = this.fontProvider.getFont(font.getFamilyname(), encoding, false, dSize, dStyle, dColor);
            }
        } else {
            if (getBaseFont() != null) {
                if (dStyle == style1 && (encoding == null || encoding.equals(getBaseFont().getEncoding()))) {
                    xfaFont = new XFAFont(getBaseFont(), dSize, getStyle(), dColor, fontProvider);
                } else {
                    xfaFont = this.fontProvider.getFont(getFamilyname(), encoding == null ? getBaseFont().getEncoding() : encoding,
                            false, dSize, dStyle, dColor);
                }
            } else {
                xfaFont = new XFAFont(getFamily(), dSize, dStyle, dColor, fontProvider);
            }
        }
        if (revertStyle) {
            xfaFont.setStyle(UNDEFINED);
        }
        return xfaFont;
    }

    /**
     * get a style from a Base font
     * @param font the base font.
     * @return the bold/italic style derived from the font name, or UNDEFINED if there is no font
     */
    private int getStyle(final BaseFont font) {
        // UNDEFINED here makes dStyle equal style2, so the branches below reuse the other font's
        // family without restyling it.
        if (font == null) {
            return UNDEFINED;
        }
        // Reads the name from the first entry of the full-name table, so only that entry decides
        // the style. For example, "Arial Bold Italic" gives BOLD | ITALIC.
        final String fontName = font.getFullFontName()[0][3].toLowerCase();
        int style = 0;
        if (fontName.contains("bold")) {
            style |= BOLD;
        }
        if (fontName.contains("oblique") || fontName.contains("italic")) {
            style |= ITALIC;
        }
        return style;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (this.getBaseFont() != null) {
            return getBaseFont().getPostscriptFontName();
        }
        return "XFAFont{" +
                "fontProvider=" + fontProvider +
                '}';
    }

}
