package com.fendania.retail.utils;

/**
 * Interface used to provided definition to mapping schemes for the logging levels. 
 */
public interface ILogger
	{
		/**
		 * Lower numbers are more severe. Log.logMessage() maps each value to the log4j method of
		 * the same name.
		 */
		public static final int TRACE_LEVEL = 6;
		public static final int DEBUG_LEVEL = 5;
		public static final int INFO_LEVEL = 4;
		public static final int WARN_LEVEL = 3;
		public static final int ERROR_LEVEL = 2;
		public static final int FATAL_LEVEL = 1;
	}
