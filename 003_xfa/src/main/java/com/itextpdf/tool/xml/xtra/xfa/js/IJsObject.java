package com.itextpdf.tool.xml.xtra.xfa.js;

/**
 * An object that scripts can see; the parent of a script node.
 */
public interface IJsObject {
}
