/*
 * Copies a line comment, whose "//" Comment has already buffered, up to a line end, which is kept
 * in the comment chunk before normal code resumes.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class SingleComment implements State {

    private final JavaCodeStyleContext ctx;

    public SingleComment(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        ctx.buffer(c);
        if (isLineEnd(c)) {
            ctx.addBuffer(JavaState.SINGLE_COMMENT);
            ctx.setState(JavaState.NORMAL);
        }
    }

    /**
     * A carriage return or a line feed ends the line.
     */
    private boolean isLineEnd(final char c) {
        // Either character ends it, so in a "\r\n" pair the '\n' is handled by NormalState.
        if ('\n' == c || '\r' == c) {
            return true;
        } else {
            return false;
        }
    }

}
