package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.text.Element;
import com.itextpdf.tool.itextdoc.codestyler.CodeStyler;
import com.itextpdf.tool.xml.Tag;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Styles Java source by feeding it one character at a time through the JavaState machine.
 */
public class JavaCodeStyle implements CodeStyler {

    private final Tag tag;

    public JavaCodeStyle(final Tag t) {
        this.tag = t;
    }

    public void apply(final Reader r, final List<Element> target) throws IOException {
        final JavaCodeStyleContext context = new JavaCodeStyleContext(target, tag);
        context.setState(JavaState.NORMAL);
        // A single-character buffer, so every state sees each character on its own.
        final char cbuf[] = new char[1];
        while (-1 != r.read(cbuf) ) {
            final char c = cbuf[0];
            context.getState().process(c);
            // Set after processing, so during process() getLastChar() is the previous character,
            // which NormalState uses to split a separator from the word after it.
            context.setLastChar(c);
        }
        context.close();
    }

}
