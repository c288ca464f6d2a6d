/*
 * Settings read by the documentation pipeline: document root, input reader, result folder, CSS
 * resolver, PDF helper and charset.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.tool.xml.pipeline.css.CSSResolver;

import java.io.File;

public interface Config {

    File docRoot();

    DocumentationInputStreamReader stream();

    File resultdir();

    CSSResolver css();

    PdfUtil getPdfUtil();

    String charSet();
}
