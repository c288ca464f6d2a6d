/*
 * STAND-IN for the licence library and its licence server, which cannot be had here.
 * Not the real code: no licence can be loaded, so every check refuses.
 */
package com.itextpdf.license;

/**
 * Licence gate. No licence is ever loaded, so {@link #checkLicense} always throws and the
 * product counts as a trial.
 */
public class LicenseKey {

	private LicenseKey() {
	}

	/**
	 * Always refuses: no licence is loaded, whatever the product.
	 * @throws IllegalStateException always
	 */
	public static void checkLicense(LicenseKeyProduct product) {
		throw new IllegalStateException("No licence is loaded for " + product);
	}

	/**
	 * @return true: without a loaded licence every use is a trial
	 */
	public static boolean isTrial() {
		return true;
	}
}
