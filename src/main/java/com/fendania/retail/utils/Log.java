package com.fendania.retail.utils;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Static front end to one log4j Logger. Every message is written under this class's category,
 * whatever class calls it.
 */
public final class Log
	implements 
		//Interface definition to map the log levels back to predefined values. 
		ILogger
	{

	static Logger log = Logger.getLogger(Log.class);
	
	/**
	 * Logger config utility method to allow for the use of a non standard file name and path<br/>
	 * indication.  The complete file name and path must be provided.  NO IO validation is<br/>
	 * performed in any form.<br/>
	 *
	 */
	public static void setLogConfigFile(String fileName)
		{
		    // PropertyConfigurator.configure() sets up the whole log4j repository from a
		    // properties file, not just this logger.
		    PropertyConfigurator.configure(fileName);
		}

	/**
	 * Logging interface implementation.  The method will write the desired log message.<br/>
	 * 
	 * @param logLevel (int) The message priority as mapped by the ILogger interface.  Values must be taken from the implementing interface to be guaranteed validity.
	 * @param message (String) The message to write.
	 * 
	 */
	public static void logMessage(int logLevel, String message) 
		{
		
		    // Each case label must stay a compile-time constant from ILogger, and two levels with
		    // the same value would not compile.
		    switch (logLevel)
		    {
		        case (ILogger.ERROR_LEVEL):
		        {
		            log.error(message);
		            break;
		        }
		        
		        case (ILogger.WARN_LEVEL):
		        {
		            log.warn(message);
		            break;
		        }
		        
		        case (ILogger.DEBUG_LEVEL):
		        {
		            log.debug(message);
		            break;
		        }
		        
		        case (ILogger.FATAL_LEVEL):
		        {
		            log.fatal(message);
		            break;
		        }
		        
		        case (ILogger.INFO_LEVEL):
		        {
		            log.info(message);
		            break;
		        }
		        case (ILogger.TRACE_LEVEL):
		        {
		            log.trace(message);
		            break;
		        }
		        
		        // An unknown level, such as 0, is still written at error level rather than
		        // dropped.
		        default:
		        {
		            //unknown levels are logged as errors.
		            log.error(message);
		            break;
		        }
		    }
		}
	
	/**
	 * Logging interface implementation.  The method will write the desired log message.<br/>
	 * 
	 * @param logLevel (int) The message priority as mapped by the ILogger interface.  Values must be taken from the implementing interface to be guaranteed validity.
	 * @param message (String) The message to write.
	 * @param t (Throwable) The throwable logged with the message.
	 * 
	 */
	public static void logMessage(int logLevel, String message, Throwable t) 
		{
		    // Uses the same level mapping as the two argument overload; keep both switches in
		    // step.
		    switch (logLevel)
		    {
		        case (ILogger.ERROR_LEVEL):
		        {
		            log.error(message, t);
		            break;
		        }
		        
		        case (ILogger.WARN_LEVEL):
		        {
		            log.warn(message, t);
		            break;
		        }
		        
		        case (ILogger.DEBUG_LEVEL):
		        {
		            log.debug(message, t);
		            break;
		        }
		        
		        case (ILogger.FATAL_LEVEL):
		        {
		            log.fatal(message, t);
		            break;
		        }
		        
		        case (ILogger.INFO_LEVEL):
		        {
		            log.info(message, t);
		            break;
		        }
		        
		        case (ILogger.TRACE_LEVEL):
		        {
		            log.trace(message, t);
		            break;
		        }
		        
		        default:
		        {
		            //unknown levels are logged as errors.
		            log.error(message, t);
		            break;
		        }
		    }
		}
}
