/*
 * Splits a string into a Phrase of Chunks, giving each run of characters the first font in the
 * inherited font list that can draw it, with extra handling for tabs and for fonts using the
 * Symbol or ZapfDingbats encoding. process walks the characters, and processChar picks a font for
 * each one, appending it to a shared StringBuffer and returning a finished Chunk whenever the
 * chosen font changes. currentFont and chunkList are instance fields reset at the start of each
 * process call, so calls on one instance share them. Tab chunks met before any font is chosen wait
 * in chunkList until addChunk gives them the font current at that time.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.TextElementArray;
import com.itextpdf.text.Utilities;
import com.itextpdf.text.error_messages.MessageLocalization;
import com.itextpdf.text.pdf.FontSelector;
import com.itextpdf.text.pdf.PdfEncodings;

import java.util.ArrayList;
import java.util.List;

/**
 * A selector encapsulates several fonts and chooses the first one that has all the glyphs
 * available
 */
public class XFAFontSelector extends FontSelector {
    /**
     * Holds value of property symbolBytesToUni.
     */
    protected static final char[] symbolBytesToUni;
    /**
     * Holds value of property zapfDingbatsToUni.
     */
    protected static final char[] zapfDingbatsToUni;

    /**
     * Chunks (tabs and any text before them) that arrived while no font was chosen yet; addChunk
     * empties it, giving each the current font.
     */
    protected List<Chunk> chunkList;

    /**
     * Static constructor, that fills symbolBytesToUni and zapfDingbatsToUni
     * from the Symbol and ZapfDingbats encodings
     */
    static {
        // Every byte value 0 to 255 in order, so the decoded string is a table where index b holds
        // the char byte b maps to in that encoding; processChar treats a 0 entry as unmapped.
        byte[] b = new byte[256];
        for (int k = 0; k < 256; ++k)
            b[k] = (byte) k;
        symbolBytesToUni = PdfEncodings.convertToString(b, "Symbol").toCharArray();
        zapfDingbatsToUni = PdfEncodings.convertToString(b, "ZapfDingbats").toCharArray();
    }

    /** Process the text so that it will render with a combination of fonts
     * if needed.
     * @param text the text
     * @return a <CODE>Phrase</CODE> with one or more chunks
     */
    @Override
    public Phrase process(String text) {

        // With no fonts no character could be placed, so fail before doing any work.
        if (fonts.size() == 0)
            throw new	IndexOutOfBoundsException(MessageLocalization.getComposedMessage("no.font.is.defined"));

        char[] chars = text.toCharArray();
        int len = chars.length;
        StringBuffer sb = new StringBuffer();
        Phrase ret = new Phrase();
        // Reset per call so a font left from an earlier string does not decide how this one
        // starts.
        currentFont = null;
        chunkList = new ArrayList<Chunk>();
        Chunk newChunk = null;
        for (int k = 0; k < len; ++k) {
            newChunk = processChar(chars, k, sb, ret);
            if (newChunk != null) {
                addChunk(newChunk, ret);
            }
        }

        // Reached when no character found a font, for example empty text or text of only line
        // breaks, which the buffer keeps without choosing a font.
        if ( currentFont == null)
            currentFont = fonts.get(0);

        // add remaining string if any
        if (sb.length() > 0) {
            newChunk = new Chunk(sb.toString(), currentFont);
            sb.setLength(0);
        } else {
            newChunk = null;
        }

        // Called even with a null chunk so tabs still waiting in chunkList are added.
        addChunk(newChunk, ret);
        return ret;
    }

    protected Chunk processChar(char[] chars, int k, StringBuffer sb, Phrase ret) {
        Chunk newChunk = null; // did we split a chunk ?
        char c = chars[k];
        // U+2029 is kept as a newline in the buffer, and the character still goes on to the font
        // search below.
        if (c == '\u2029') {
            // the hidden line breaker
            sb.append('\n');
        }

        // A tab closes the pending text into its own chunk so the tab keeps its place between
        // runs.
        if (c == '\t') {
            Chunk tab = new Chunk(Chunk.SPACETABBING);
            if (sb.length() > 0) {
                newChunk = new Chunk(sb.toString(), currentFont);
                sb.setLength(0);
            }
            if(currentFont != null){
                if(newChunk != null)
                    addChunk(newChunk, ret);
                tab.setFont(currentFont);
                ret.add(tab);
            }else{
                // No font yet: text and tab are queued in order and get whatever font is current
                // when addChunk runs.
                if(newChunk != null)
                    chunkList.add(newChunk);
                chunkList.add(tab);
            }
            // Already added or queued here, so the caller must not add it again.
            newChunk = null;
        } else {
            newChunk = processChar(chars, k, sb);
        }
        return newChunk;
    }

    protected Chunk processChar(char[] chars, int k, StringBuffer sb) {
        Chunk newChunk = null;
        char c = chars[k];
        // Line breaks need no glyph, so they join the buffer under whatever font is current.
        if (c == '\n' || c == '\r') {
            sb.append(c);
        } else {
            if (Utilities.isSurrogatePair(chars, k)) {
                int u = Utilities.convertToUtf32(chars, k);
                for (int f = 0; f < fonts.size(); ++f) {
                    Font font = fonts.get(f);
                    // the Symbol and ZapfDingbats fonts are never used for surrogate pairs
                    if (!"Symbol".equals(font.getBaseFont().getEncoding())
                            && !"ZapfDingbats".equals(font.getBaseFont().getEncoding())
                            && (font.getBaseFont().charExists(u) || Character.getType(u) == Character.FORMAT)) {
                        if (currentFont != font) {
                            // The buffered run belongs to the old font, so it is closed before
                            // switching; with no old font the buffer simply joins the new font's
                            // run.
                            if (sb.length() > 0 && currentFont != null) {
                                newChunk = new Chunk(sb.toString(), currentFont);
                                sb.setLength(0);
                            }
                            currentFont = font;
                        }
                        sb.append(c);
                        // Both halves of the pair go into the buffer; the increment only changes
                        // this method's copy of k.
                        sb.append(chars[++k]);
                        break;
                    }
                }
            } else {
                for (int f = 0; f < fonts.size(); ++f) {
                    Font font = fonts.get(f);
                    char[] symbolEnc = null;
                    // for symbol fonts, the low byte of the char is mapped through the font's own encoding
                    if ("Symbol".equals(font.getBaseFont().getEncoding())) {
                        symbolEnc = symbolBytesToUni;
                    } else if ("ZapfDingbats".equals(font.getBaseFont().getEncoding())) {
                        symbolEnc = zapfDingbatsToUni;
                    }
                    char uniC = c;
                    // Example: for a Symbol font, c = 0x61 is looked up as symbolBytesToUni[0x61];
                    // c of 256 or more, or a 0 entry, skips that font. Other fonts must have the
                    // glyph unless the char is a Unicode format character.
                    if ((symbolEnc != null && (uniC >= 256 || (uniC = symbolEnc[c & 0xff]) == 0)) ||
                            !font.getBaseFont().charExists(uniC) && Character.getType(uniC) != Character.FORMAT) {
                        continue;
                    }
                    if (currentFont != font) {
                        if (sb.length() > 0 && currentFont != null) {
                            newChunk = new Chunk(sb.toString(), currentFont);
                            sb.setLength(0);
                        }
                        currentFont = font;
                    }
                    // The mapped char is stored, so symbol-font text holds the encoding's Unicode
                    // value; a char no font accepts is dropped.
                    sb.append(uniC);
                    break;
                }
            }
        }
        return newChunk;
    }

    protected void addChunk(Chunk chunk, TextElementArray phrase){
        // Queued chunks go in before the new chunk to keep input order.
        for(Chunk tab : chunkList){
            tab.setFont(currentFont);
            phrase.add(tab);
        }
        chunkList.clear();
        if(chunk != null)
            phrase.add(chunk);
    }
}
