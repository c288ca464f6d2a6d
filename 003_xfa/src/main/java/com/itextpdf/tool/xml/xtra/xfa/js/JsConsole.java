package com.itextpdf.tool.xml.xtra.xfa.js;

import org.mozilla.javascript.NativeObject;

/**
 * The scripts' "console" object.
 */
public class JsConsole extends NativeObject {
}
