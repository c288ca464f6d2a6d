package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

/**
 * Decides what a '/' held back by NormalState starts, based on the next character.
 */
public class Comment implements State {

    private final JavaCodeStyleContext ctx;

    public Comment(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        // "//" starts a line comment; pending normal text is flushed first so the comment gets its
        // own chunk.
        if ('/' == c) {
            ctx.addBuffer(JavaState.NORMAL);
            ctx.buffer('/').buffer('/');
            ctx.setState(JavaState.SINGLE_COMMENT);
        } else if ('*' == c) {
            ctx.setState(JavaState.LONGCOMMENT);
        } else {
            // Not a comment: the held-back slash is written back as normal text, and this
            // character is processed as normal text.
            ctx.buffer('/');
            ctx.setState(JavaState.NORMAL);
            ctx.getState().process(c);
        }
    }

}
