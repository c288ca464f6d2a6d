/*
 * Seeds the inherited config map with a default host name and version under the two key constants.
 */
package com.itextpdf.tool.xml.xtra.xfa.config;

public class HostConfig extends XFAConfig {
    
	public static final String XFA_HOST_NAME = "name";
	public static final String XFA_HOST_VERSION = "version";

    public HostConfig() {
    	config.put(XFA_HOST_NAME, "Acrobat");
    	config.put(XFA_HOST_VERSION, 11.006);
    }   
}
