/*
 * Checked exception with no members of its own beyond its serial version id.
 */
package com.itextpdf.tool.xml.xtra.xfa.positioner;

public class NoPositionParametersException extends Exception {

	private static final long serialVersionUID = 1L;

}
