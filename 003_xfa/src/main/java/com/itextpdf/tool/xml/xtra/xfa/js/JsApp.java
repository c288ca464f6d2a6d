package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;

import java.util.Map;

import org.mozilla.javascript.NativeObject;

/**
 * The scripts' "app" object, built from the {@link AppConfig}.
 */
public class JsApp extends NativeObject {

	public JsApp(AppConfig appConfig) {
		// Configured app properties are copied once at construction and are read-only to scripts.
		for (Map.Entry<String, Object> entry : appConfig.getPropertyMap().entrySet()) {
			defineProperty(entry.getKey(), entry.getValue(), READONLY);
		}
	}
}
