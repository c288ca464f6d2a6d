package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.css.apply.ChunkCssApplier;
import com.itextpdf.tool.xml.css.apply.ParagraphCssApplier;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.parser.State;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared state of the JavaState machine: the buffered characters, the literal being read and the
 * paragraph of styled chunks that close() adds to the target list. The font of every chunk comes
 * from the CSS of the pre tag; each state only changes its colour and style.
 */
public class JavaCodeStyleContext {

    private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("abstract", "assert", "boolean",
            "break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do", "double", "else",
            "enum", "extends", "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof",
            "int", "interface", "long", "native", "new", "package", "private", "protected", "public", "return",
            "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient",
            "try", "void", "volatile", "while", "true", "false", "null"));

    private static final Set<Character> SEPARATORS = new HashSet<Character>();

    static {
        for (final char c : "(){}[];,.<>=+-*/%!?:&|^~".toCharArray()) {
            SEPARATORS.add(c);
        }
    }

    private final List<Element> target;
    private final Tag tag;
    private final StateController controller;
    private final ChunkCssApplier chunkCssApplier = new ChunkCssApplier();
    private final Paragraph paragraph = new Paragraph();
    private final StringBuilder buffer = new StringBuilder();
    private JavaState state;
    private char lastChar;
    private char textChar;
    private boolean inText;

    public JavaCodeStyleContext(final List<Element> target, final Tag tag) {
        this.target = target;
        this.tag = tag;
        this.controller = new StateController(this);
    }

    public void setState(final JavaState state) {
        controller.setCurrentState(state);
        this.state = state;
    }

    public State getState() {
        return controller.getCurrentState();
    }

    public JavaCodeStyleContext buffer(final char c) {
        buffer.append(c);
        return this;
    }

    /**
     * Turns the buffered text into one chunk styled for the given state and empties the buffer. An
     * empty buffer adds nothing.
     */
    public void addBuffer(final JavaState style) {
        if (buffer.length() == 0) {
            return;
        }
        final Chunk chunk = chunkCssApplier.apply(new Chunk(buffer.toString()), tag);
        final Font font = new Font(chunk.getFont());
        switch (style) {
        case KEYWORD:
            font.setColor(0x7F, 0x00, 0x55);
            font.setStyle(Font.BOLD);
            break;
        case TEXT:
            font.setColor(0x2A, 0x00, 0xFF);
            break;
        case JAVADOC:
        case JAVADOC_ASTERIX:
            font.setColor(0x3F, 0x5F, 0xBF);
            break;
        case SINGLE_COMMENT:
            font.setColor(0x3F, 0x7F, 0x5F);
            break;
        case MULTILINE_COMMENT:
        case MULTILINE_COMMENT_ASTERIX:
            font.setColor(0x80, 0x80, 0x80);
            font.setStyle(Font.ITALIC);
            break;
        case ANNOTATION:
            font.setColor(0xB0, 0x60, 0x00);
            break;
        default:
            break;
        }
        chunk.setFont(font);
        paragraph.add(chunk);
        buffer.setLength(0);
    }

    public String getBuffer() {
        return buffer.toString();
    }

    public int bufferLength() {
        return buffer.length();
    }

    public void setLastChar(final char c) {
        this.lastChar = c;
    }

    public char getLastChar() {
        return lastChar;
    }

    public void setTextChar(final char c) {
        this.textChar = c;
    }

    public char getTextChar() {
        return textChar;
    }

    /**
     * A quote right after this character does not close a literal.
     */
    public char getTextEscape() {
        return '\\';
    }

    public void isInText(final boolean inText) {
        this.inText = inText;
    }

    public boolean inText() {
        return inText;
    }

    public Set<String> getKeywords() {
        return KEYWORDS;
    }

    public Set<Character> getSeparators() {
        return SEPARATORS;
    }

    /**
     * Flushes what is left in the style of the current state and adds the paragraph of chunks to
     * the target list. A fresh HtmlPipelineContext serves as the applier's margin memory.
     */
    public void close() {
        addBuffer(state);
        target.add(new ParagraphCssApplier(new CssAppliersImpl()).apply(paragraph, tag, new HtmlPipelineContext(null)));
    }
}
