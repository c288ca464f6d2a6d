package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;

import org.mozilla.javascript.NativeObject;

/**
 * The scripts' "app" object, built from the {@link AppConfig}.
 */
public class JsApp extends NativeObject {

	private final AppConfig appConfig;

	public JsApp(AppConfig appConfig) {
		this.appConfig = appConfig;
	}
}
