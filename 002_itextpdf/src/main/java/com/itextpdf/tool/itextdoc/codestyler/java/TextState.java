package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

/**
 * Buffers a string or char literal up to its matching quote.
 */
public class TextState implements State {

    private final JavaCodeStyleContext ctx;
    private boolean escaped;

    public TextState(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        ctx.buffer(c);
        // A quote preceded by an escape character that is not itself escaped does not close the
        // literal: in "a\"b", only the last quote closes it, and in "a\\" the second one does.
        if (c == ctx.getTextChar() && !escaped) {
            ctx.addBuffer(JavaState.TEXT);
            ctx.setState(JavaState.NORMAL);
        }
        escaped = c == ctx.getTextEscape() && !escaped;

    }
}
