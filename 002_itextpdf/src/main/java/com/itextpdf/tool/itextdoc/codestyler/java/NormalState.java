/*
 * Splits ordinary Java code into chunks: a quote opens a string or char literal, '/' may start a
 * comment, '@' starts an annotation, and whitespace or a separator ends a word, tagged KEYWORD
 * when it is in the context's keyword set.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class NormalState implements State {

    private final JavaCodeStyleContext ctx;

    public NormalState(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        if (c == '"' || c == '\'') {
            // The opening quote is remembered, so TextState ends the literal only at the same kind
            // of quote.
            ctx.setTextChar(c);
            ctx.isInText(!ctx.inText());
            ctx.addBuffer(JavaState.NORMAL);
            ctx.buffer(c);
            ctx.setState(JavaState.TEXT);
        } else if (c == '/') {
            // The slash is not buffered yet; Comment decides on the next character whether it
            // starts a comment.
            ctx.setState(JavaState.COMMENT);
        } else if ('@' == c) {
            ctx.addBuffer(JavaState.NORMAL);
            ctx.buffer(c);
            ctx.setState(JavaState.ANNOTATION);
        } else if (Character.isWhitespace(c) || ctx.getSeparators().contains(c)) {
            // The buffer is trimmed first, so whitespace kept from the previous flush does not
            // stop a match; for example, buffer " int" matches "int".
            if (ctx.getKeywords().contains(ctx.getBuffer().trim())) {
                ctx.addBuffer(JavaState.KEYWORD);
            } else if (ctx.bufferLength() > 0) {
                ctx.addBuffer(JavaState.NORMAL);
            }
            ctx.buffer(c);
        } else {
            // A separator right before a word gets its own chunk, so that it never hides a keyword.
            if (ctx.getSeparators().contains(ctx.getLastChar())) {
                ctx.addBuffer(JavaState.NORMAL);
            }
            ctx.buffer(c);
        }
    }

}
