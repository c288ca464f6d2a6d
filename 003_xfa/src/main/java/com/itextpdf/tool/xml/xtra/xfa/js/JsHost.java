package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;

import java.util.Map;

import org.mozilla.javascript.NativeObject;

public class JsHost extends NativeObject {

	private HostConfig hostConfig;

	public JsHost(HostConfig hostConfig) {
		super();
		this.hostConfig = hostConfig;
		// Attribute 1 is READONLY, so scripts cannot replace these functions.
		defineFunctionProperties(new String[]{"setFocus"}, JsHost.class, READONLY);
		defineFunctionProperties(new String[]{"messageBox"}, JsHost.class, READONLY);
		// Configured host properties are copied once at construction and are read-only to scripts.
		for (Map.Entry<String, Object> entry : hostConfig.getPropertyMap().entrySet()) {
			defineProperty(entry.getKey(), entry.getValue(), READONLY);
		}
	}
	
	// no-op: focus has no meaning when flattening
	public void setFocus(Object p) {
	}
	
	// no-op: message boxes are not shown when flattening
	public void messageBox(Object p) {
	}

}
