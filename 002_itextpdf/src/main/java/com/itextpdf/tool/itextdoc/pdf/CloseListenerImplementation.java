/*
 * When an included stream is closed, lowers the pipeline context's bookmark level once, but only
 * if the tag given at construction has no children.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.tool.xml.Tag;

public final class CloseListenerImplementation implements CloseListener {
    private final DocumentationPipelineContext dpc;
    private final Tag tag;

    CloseListenerImplementation(final DocumentationPipelineContext dpc, final Tag t) {
        this.dpc = dpc;
        this.tag = t;
    }

    public void closed() {
        if (!tag.hasChildren()) {
            dpc.bookmarkDecrement();
        }

    }

    public Tag getTag() {
        return this.tag;
    }


}
