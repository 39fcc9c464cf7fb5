/*
 * Checks ThreadPool through begin, assign, complete and finalize. The tests cover that complete
 * returns only after every task of a round has ended, that a throwing task does not stop later
 * ones, and that workers are daemon threads which finalize ends. workersOf finds a pool's workers
 * by scanning every live thread for a TaskHandlerThread owned by that pool.
 */
package com.fendania.retail.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
			// Two rounds on one pool give 8 and then 16 runs, which shows that complete waited for
			// all eight tasks each time and that the pool can be reused.
			for (int round = 1; round <= 2; round++) {
				pool.begin();
				for (int i = 0; i < 8; i++) {
					pool.assign(new Runnable() {
						public void run() {
							try {
								// Eight 20 ms tasks on three workers take several batches, so a
								// complete that returned early would leave the count short.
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
	public void aTaskThatThrowsKeepsItsWorkerAndLetsCompleteReturn() throws Exception
	{
		ThreadPool pool = new ThreadPool(1);
		final AtomicInteger ran = new AtomicInteger();
		pool.begin();
		pool.assign(new Runnable() {
			public void run() {
				throw new IllegalStateException("task failed");
			}
		});
		// With one worker, this task can only run on the same worker whose previous task threw.
		pool.assign(new Runnable() {
			public void run() {
				ran.incrementAndGet();
			}
		});
		pool.complete();
		assertEquals(1, ran.get());
		pool.finalize();
	}

	private static List<Thread> workersOf(ThreadPool pool)
	{
		List<Thread> workers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TaskHandlerThread && ((TaskHandlerThread) t).getOwnerPool() == pool) {
				workers.add(t);
			}
		}
		return workers;
	}

	@Test(timeout = 10000)
	public void workersOfAPoolMadeOnAnOrdinaryThreadLetTheJvmExit() throws Exception
	{
		final ThreadPool[] pool = new ThreadPool[1];
		Thread creator = new Thread() {
			public void run() {
				pool[0] = new ThreadPool(2);
			}
		};
		// A new thread inherits daemon status from its creator, so daemon workers made on a
		// non-daemon thread show the pool sets that status itself.
		creator.setDaemon(false);
		creator.start();
		creator.join();
		List<Thread> workers = workersOf(pool[0]);
		assertEquals(2, workers.size());
		for (Thread t : workers) {
			assertTrue(t.isDaemon());
		}
		pool[0].finalize();
	}

	@Test(timeout = 10000)
	public void finalizeReturnsAndEndsEveryWorker() throws Exception
	{
		ThreadPool pool = new ThreadPool(4);
		List<Thread> workers = workersOf(pool);
		assertEquals(4, workers.size());
		pool.finalize();
		for (Thread t : workers) {
			// Each worker gets up to two seconds to end after finalize returns.
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}
}
