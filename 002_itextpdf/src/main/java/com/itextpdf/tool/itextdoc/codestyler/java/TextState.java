package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

/**
 * Buffers a string or char literal up to its matching quote.
 */
public class TextState implements State {

    private final JavaCodeStyleContext ctx;

    public TextState(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        ctx.buffer(c);
        // A quote preceded by the escape character does not close the literal: in "a\"b", only the
        // last quote closes it.
        if (c == ctx.getTextChar() && ctx.getLastChar() != ctx.getTextEscape()) {
            ctx.addBuffer(JavaState.TEXT);
            ctx.setState(JavaState.NORMAL);
        }

    }
}
