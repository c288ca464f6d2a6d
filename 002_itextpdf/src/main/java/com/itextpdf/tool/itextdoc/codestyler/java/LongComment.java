package com.itextpdf.tool.itextdoc.codestyler.java;

import com.itextpdf.tool.xml.parser.State;

public class LongComment implements State {

    private final JavaCodeStyleContext ctx;

    public LongComment(final JavaCodeStyleContext ctx) {
        this.ctx = ctx;
    }

    public void process(final char c) {
        if (c == '*') {
            ctx.addBuffer(JavaState.NORMAL);
            ctx.buffer('/').buffer('*').buffer('*');
            // in the asterisk state, so that the empty comment "/**/" ends at its slash
            ctx.setState(JavaState.JAVADOC_ASTERIX);
        } else {
            ctx.addBuffer(JavaState.NORMAL);
            // Any other character, '/' included, starts a plain comment body.
            ctx.buffer('/').buffer('*').buffer(c);
            ctx.setState(JavaState.MULTILINE_COMMENT);
        }

    }

}
