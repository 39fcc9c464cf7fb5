package com.fendania.retail.threadpool;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ThreadPool.java<br/>
 * Master thread pool: starts a fixed number of <b>TaskHandlerThread</b> workers<br/>
 * and hands them Runnable assignments, tracking the outstanding work through a<br/>
 * <b>ThreadPoolStatusMonitor</b> instance.<br/>
 */
public class ThreadPool
	{
		
		/**
		 * Holds every worker started by the constructor; finalize() walks this list to interrupt
		 * them.
		 */
		private ArrayList<Thread> threadList = null;
		/**
		 * Shared queue of pending tasks, guarded by this pool's monitor because assign() and
		 * getAssignment() both synchronize on it.
		 */
		private final Collection<Runnable> assignmentsList = new ArrayList<Runnable>(3);
		private ThreadPoolStatusMonitor poolStatusMonitor = new ThreadPoolStatusMonitor();
	

		/**
		 * Master Constructor. 
		 * @param size (int) The desired worker thread pool size.
		 */
		public ThreadPool(int size)
			{
				//initialize the "container" thread list.
				threadList = new ArrayList<Thread>(size);
				
				//Initialize and start the worker thread pool.
				for (int i=0; i<size; i++)
					{
						// Each worker starts at once and blocks in getAssignment() until assign()
						// adds a task. Workers are daemons, so a pool dropped without finalize()
						// does not keep the JVM from exiting.
						threadList.add(new TaskHandlerThread(this));
						threadList.get(i).setDaemon(true);
						threadList.get(i).start();
					}
				
			}
		
		
		/**
		 * This method assign()<br/>
		 * Assigns "tasks" of the thread pool as "task thread" Runnable instances. The list is<br/>
		 * stored in the assignmentsList until picked up by a thread for processing.<br/>
		 * @param taskThread Runnable - The Runnable instance subclass that implements the required work task.
		 */
		public synchronized void assign(Runnable taskThread)
			{	
				// The count goes up before the task is queued, so complete() cannot see zero while
				// the task is still waiting for a worker.
				poolStatusMonitor.workerBegin(); //increment the run count.
				this.assignmentsList.add(taskThread);
				// One task needs one worker, so a single waiting worker is woken.
				notify(); //tell any waiting threads there is work to do.
			}

		/**
		 * Blocks until an assignment is available and removes it from the list.<br/>
		 * @return the next assignment, or null if the waiting thread was interrupted.
		 */
		public synchronized Runnable getAssignment()
			{
				
				try
					{
						// Checked in a loop so that a worker which wakes without work waits again,
						// whether another worker took the task first or the wakeup was spurious.
						while (!this.assignmentsList.iterator().hasNext()) 
							{
								//no jobs available yet, block until one is assigned.
								wait(); 
							}
						
						Runnable taskThread = this.assignmentsList.iterator().next();
						// remove(Object) deletes the first equal element, which is the one just
						// read, even when the same Runnable is queued twice.
						this.assignmentsList.remove(taskThread);
						return taskThread;
					}
				catch (InterruptedException ex)
					{
						//remove the single count instance.
						poolStatusMonitor.workerEnd();
						// null makes the worker's run() loop end.
						return null;
					}
			}
		
		
		/**
		 * This method begin() marks the start of a begin-complete block on the<br/>
		 * pool status monitor; work assigned afterwards can be waited for<br/>
		 * with complete().<br/>
		 *  
		 */
		public void begin()
			{
				poolStatusMonitor.waitBegin();
			}
		

		/**
		 * Waits on the pool status monitor until the assigned work is done.
		 */		
		public void complete()
			{
				poolStatusMonitor.waitDone();
			}
		
		

		/**
		 * Interrupts all worker threads and waits on the pool status monitor.
		 */
		@Override
		protected void finalize()
		{
			
			//Reset the monitor, interrupt every worker thread and count it as active,
			//so that the interrupted thread's workerEnd() balances the count and
			//waitDone() can release.
			poolStatusMonitor.reset();
			
			for (int i=0; i<threadList.size(); i++)
				{
					threadList.get(i).interrupt();
					
					poolStatusMonitor.workerBegin();
					
					threadList.get(i).interrupt();
				}
			
			//completion trigger based on if all threads status are complete.
			poolStatusMonitor.waitDone();
			
		}


	

		/**
		 * @return the poolStatusMonitor
		 */
		public synchronized ThreadPoolStatusMonitor getPoolStatusMonitor()
		{
			return this.poolStatusMonitor;
		}


		/**
		 * @param poolStatusMonitorArg the poolStatusMonitor to set
		 */
		public synchronized void setPoolStatusMonitor(ThreadPoolStatusMonitor poolStatusMonitorArg)
		{
			
			this.poolStatusMonitor = poolStatusMonitorArg;
		}
	}
