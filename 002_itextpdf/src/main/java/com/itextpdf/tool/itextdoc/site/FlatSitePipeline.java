package com.itextpdf.tool.itextdoc.site;

import com.itextpdf.tool.xml.Pipeline;

import java.io.File;
import java.util.Set;

/**
 * Flat site mode, which implies site mode: every relative link is rendered as a PDF of its own
 * unless it has process-pdf="false".
 */
public class FlatSitePipeline extends SitePipeline {

    public FlatSitePipeline(final File src, final File out, final Pipeline<?> next) {
        super(src, out, next);
    }

    protected FlatSitePipeline(final File src, final File out, final Pipeline<?> next, final Set<File> rendered) {
        super(src, out, next, rendered);
    }

    @Override
    protected boolean isLinked(final String processPdf) {
        return !"false".equalsIgnoreCase(processPdf);
    }

    @Override
    protected SitePipeline follow(final File src, final File out, final Pipeline<?> next, final Set<File> rendered) {
        return new FlatSitePipeline(src, out, next, rendered);
    }
}
