/*
 * STAND-IN for the licence library, which no registry serves. Not the real code:
 * it only lets the project compile and run up to the licence check, which always refuses.
 */
package com.itextpdf.license;

/**
 * A licensed feature of a product. The stand-in knows none.
 */
public class LicenseKeyProductFeature {
}
