package com.fendania.retail.threadpool;

/**
 * TaskHandlerThread.java<br/>
 * Worker thread of the <b>master thread</b> pool management scheme.<br/>
 * Each instance repeatedly takes Runnable assignments from its owner <b>ThreadPool</b><br/>
 * and runs them until no further assignment is returned.<br/>
 */
public class TaskHandlerThread 
	extends Thread
	{
		/**
		 * busy is read and written only through the synchronized accessors; run() does not change
		 * it.
		 */
		private boolean busy; //controls state of the thread instance.
		private ThreadPool ownerPool; //reference to the owner ThreadPool instance.
		
		
		/**
		 * Subclass Constructor.
		 * @param ownerPoolArg
		 */
		public TaskHandlerThread(ThreadPool ownerPoolArg)
			{				
				ownerPool = ownerPoolArg;
			}

		/**
		 * Generated run() when thread started.
		 */
		public void run()
			{
				//This is the behavior of the threads as created by the master ThreadPool instance.
				//Note that the thread functions as a sort of FIFO fire-forget mechanism, so there is no
				//ability to obtain return values from the worker Runnable instances when they complete. 
				
				Runnable target = null;
				// The loop ends only when getAssignment() returns null, which happens when this
				// worker is interrupted while waiting for work.
				do
					{
						target = ownerPool.getAssignment();
						//Wait for assignments...
						
						if (target != null)
							{
								try
									{
										target.run(); //run the task thread passed.
									}
								catch (RuntimeException ex)
									{
										// A failed task is reported as an uncaught one would be,
										// and the worker goes on to the next assignment.
										getUncaughtExceptionHandler().uncaughtException(this, ex);
									}
								finally
									{
										// Balances the workerBegin() made by assign() for this task, so
										// complete() can return once every queued task has run.
										ownerPool.getPoolStatusMonitor().workerEnd();
									}
							}
								
								
					} while (target != null);
				
			}


		/**
		 * @return the busy
		 */
		public synchronized boolean isBusy()
		{
			return this.busy;
		}


		/**
		 * @param isBusy the busy to set
		 */
		public synchronized void setBusy(boolean isBusy)
			{				
				this.busy = isBusy;
			}



		/**
		 * @return the ownerPool
		 */
		public synchronized ThreadPool getOwnerPool()
		{
			//passes a reference to the TaskHandlerThread object's master ThreadPool.
			return this.ownerPool;
		}



		/**
		 * @param ownerPoolArg the ownerPool to set
		 */
		public synchronized void setOwnerPool(ThreadPool ownerPoolArg)
			{				
				this.ownerPool = ownerPoolArg;
			}
	}
