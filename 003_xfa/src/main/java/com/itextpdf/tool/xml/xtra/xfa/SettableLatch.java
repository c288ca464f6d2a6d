package com.itextpdf.tool.xml.xtra.xfa;

/**
 * A count-down latch whose count is set after it was created and handed out.
 */
public class SettableLatch {

	private int count;

	public synchronized void set(int count) {
		this.count = count;
		if (count <= 0) {
			notifyAll();
		}
	}

	public synchronized void decrement() {
		if (count > 0 && --count == 0) {
			notifyAll();
		}
	}

	/**
	 * Blocks until the count reaches 0.
	 */
	public synchronized void await() throws InterruptedException {
		while (count > 0) {
			wait();
		}
	}
}
