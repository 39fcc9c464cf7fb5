package com.fendania.retail.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest
{
	@Test
	public void completeWaitsForEveryAssignedTaskInEachRound() throws Exception
	{
		ThreadPool pool = new ThreadPool(3);
		final AtomicInteger ran = new AtomicInteger();
		try {
			for (int round = 1; round <= 2; round++) {
				pool.begin();
				for (int i = 0; i < 8; i++) {
					pool.assign(new Runnable() {
						public void run() {
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								return;
							}
							ran.incrementAndGet();
						}
					});
				}
				pool.complete();
				assertEquals(8 * round, ran.get());
			}
		} finally {
			pool.finalize();
		}
	}

	@Test(timeout = 10000)
	public void finalizeReturnsAndEndsEveryWorker() throws Exception
	{
		ThreadPool pool = new ThreadPool(4);
		List<Thread> workers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TaskHandlerThread && ((TaskHandlerThread) t).getOwnerPool() == pool) {
				workers.add(t);
			}
		}
		assertEquals(4, workers.size());
		pool.finalize();
		for (Thread t : workers) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}
}
