/*
 * Keys for the highlighter states; StateController maps a handler to every key except KEYWORD.
 */
package com.itextpdf.tool.itextdoc.codestyler.java;

public enum JavaState {
    NORMAL, TEXT, KEYWORD, JAVADOC, SINGLE_COMMENT, ANNOTATION, LONGCOMMENT, MULTILINE_COMMENT, COMMENT, JAVADOC_ASTERIX, MULTILINE_COMMENT_ASTERIX;


}
