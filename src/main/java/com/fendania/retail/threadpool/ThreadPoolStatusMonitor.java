package com.fendania.retail.threadpool;

/**
 * ThreadPoolStatusMonitor.java<br/>
 * Counts the outstanding work of a <b>ThreadPool</b> under its own lock, so that<br/>
 * complete() and finalize() can wait until the count has come back down.<br/>
 */
public class ThreadPoolStatusMonitor
	{
		private int activeCount = 0; //tasks assigned (or workers interrupted) and not yet ended.


		/**
		 * Counts one unit of work up.
		 */
		public synchronized void workerBegin()
			{
				activeCount++;
			}


		/**
		 * Counts one unit of work down, and wakes the waiters once none is left.<br/>
		 * The count may go below zero during finalize(), which still counts as done.
		 */
		public synchronized void workerEnd()
			{
				activeCount--;
				
				if (activeCount <= 0)
					{
						notifyAll();
					}
			}


		/**
		 * Marks the start of a begin-complete block. Work already counted stays<br/>
		 * counted, and nothing is waited for here.
		 */
		public synchronized void waitBegin()
			{
			}


		/**
		 * Blocks until no work is outstanding.
		 */
		public synchronized void waitDone()
			{
				try
					{
						while (activeCount > 0)
							{
								wait();
							}
					}
				catch (InterruptedException ex)
					{
						//keep the interrupt for the caller, which declares no exception.
						Thread.currentThread().interrupt();
					}
			}


		/**
		 * Sets the count back to zero.
		 */
		public synchronized void reset()
			{
				activeCount = 0;
				notifyAll();
			}
	}
