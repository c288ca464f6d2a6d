/*
 * Handles the character after a '*' inside a Javadoc block: '/' closes the block and returns to
 * normal code, another '*' stays here, anything else goes back to the Javadoc body.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class JavadocAsterix implements State {

    private final JavaCodeStyleContext context;

    public JavadocAsterix(final JavaCodeStyleContext ctx) {
        this.context = ctx;
    }

    public void process(final char c) {
        // Buffered first, so the closing slash belongs to the Javadoc chunk.
        context.buffer(c);
        if ('/' == c) {
            context.addBuffer(JavaState.JAVADOC);
            context.setState(JavaState.NORMAL);
        } else if ('*' != c) {
            context.setState(JavaState.JAVADOC);
        }

    }

}
