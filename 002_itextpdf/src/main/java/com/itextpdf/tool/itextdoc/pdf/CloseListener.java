/*
 * Callback run after an included reader is exhausted and closed.
 */
package com.itextpdf.tool.itextdoc.pdf;

public interface CloseListener {

    void closed();
}
