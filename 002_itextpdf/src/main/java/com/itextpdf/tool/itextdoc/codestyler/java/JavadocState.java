/*
 * Copies Javadoc body text into the buffer, moving on each '*' to the asterisk state that watches
 * for the closing slash.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class JavadocState implements State {

    private final JavaCodeStyleContext context;

    public JavadocState(final JavaCodeStyleContext ctx) {
        this.context = ctx;
    }

    public void process(final char c) {
        context.buffer(c);
        if ('*' == c) {
            context.setState(JavaState.JAVADOC_ASTERIX);
        }
    }

}
