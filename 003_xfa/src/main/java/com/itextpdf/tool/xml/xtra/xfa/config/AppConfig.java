package com.itextpdf.tool.xml.xtra.xfa.config;

/**
 * Properties of the scripts' "app" object. None are set by default; add them through
 * {@link #getPropertyMap()}.
 */
public class AppConfig extends XFAConfig {
}
