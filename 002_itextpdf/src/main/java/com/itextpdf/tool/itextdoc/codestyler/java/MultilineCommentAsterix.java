/*
 * After a '*' in a plain block comment, '/' flushes the whole comment and returns to normal code,
 * another '*' stays here, and anything else goes back to the comment body.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class MultilineCommentAsterix implements State {

    private final JavaCodeStyleContext context;

    public MultilineCommentAsterix(final JavaCodeStyleContext ctx) {
        this.context = ctx;
    }

    public void process(final char c) {
        context.buffer(c);
        if ('/' == c) {
            context.addBuffer(JavaState.MULTILINE_COMMENT);
            context.setState(JavaState.NORMAL);
        } else if ('*' != c) {
            context.setState(JavaState.MULTILINE_COMMENT);
        }

    }

}
