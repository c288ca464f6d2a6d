/*
 * Collects an annotation name after the '@' until whitespace or '(' ends it, then returns to
 * normal code with that ending character left in the buffer.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class Annotation implements State {

    private final JavaCodeStyleContext ctx;

    public Annotation(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        if (Character.isWhitespace(c) || '(' == c) {
            // The name is flushed before c is buffered, so the space or '(' starts the next normal
            // chunk rather than ending the annotation.
            ctx.addBuffer(JavaState.ANNOTATION);
            ctx.buffer(c);
            ctx.setState(JavaState.NORMAL);
        } else {
            ctx.buffer(c);
        }
    }
}
