package com.itextpdf.tool.xml.xtra.xfa;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SettableLatchTest {

	/** The flattener's extraction: the count is set, tasks count down, the caller waits for all. */
	@Test(timeout = 10000)
	public void awaitReturnsOnlyAfterEveryTaskCountedDown() throws InterruptedException {
		final SettableLatch latch = new SettableLatch();
		final AtomicInteger done = new AtomicInteger();
		latch.set(4);
		ExecutorService exec = Executors.newCachedThreadPool();
		for (int i = 0; i < 4; i++) {
			final int delay = 20 * i;
			exec.submit(new Runnable() {
				public void run() {
					try {
						Thread.sleep(delay);
						done.incrementAndGet();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					} finally {
						latch.decrement();
					}
				}
			});
		}
		latch.await();
		assertEquals(4, done.get());
		exec.shutdown();
		exec.awaitTermination(1, TimeUnit.SECONDS);
	}

	/** An XFA array with none of the wanted packets gives no task: the caller must not block. */
	@Test(timeout = 10000)
	public void awaitDoesNotBlockWhenNoTaskWasSubmitted() throws InterruptedException {
		SettableLatch latch = new SettableLatch();
		latch.set(0);
		latch.await();
	}
}
