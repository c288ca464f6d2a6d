/*
 * Copies plain block-comment text into the buffer, moving on each '*' to the asterisk state that
 * watches for the closing slash.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class MultiLineComment implements State {

    private final JavaCodeStyleContext ctx;

    public MultiLineComment(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        ctx.buffer(c);
        if (c == '*') {
            ctx.setState(JavaState.MULTILINE_COMMENT_ASTERIX);
        }
    }
}
