/*
 * Sets the logtest.file system property to a temporary file, loads a test log configuration, logs
 * once at each level and checks the file's text. After each test the standard log4j.properties
 * from the classpath is loaded again.
 */
package com.fendania.retail.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class LogTest
{
	@After
	public void restoreStandardSettings()
	{
		Log.setLogConfigFile(Log.class.getResource("/log4j.properties").getPath());
	}

	@Test
	public void writesEachLevelToTheConfiguredFile() throws Exception
	{
		File logFile = File.createTempFile("backend-log", ".txt");
		logFile.deleteOnExit();
		// The property is set before setLogConfigFile, and the text checked below is read from
		// this same path.
		System.setProperty("logtest.file", logFile.getPath());
		Log.setLogConfigFile(new File("src/test/resources/log4j-file.properties").getPath());

		Log.logMessage(ILogger.TRACE_LEVEL, "m-trace");
		Log.logMessage(ILogger.DEBUG_LEVEL, "m-debug");
		Log.logMessage(ILogger.INFO_LEVEL, "m-info");
		Log.logMessage(ILogger.WARN_LEVEL, "m-warn");
		Log.logMessage(ILogger.ERROR_LEVEL, "m-error");
		Log.logMessage(ILogger.FATAL_LEVEL, "m-fatal");
		Log.logMessage(ILogger.WARN_LEVEL, "m-thrown", new IllegalStateException("boom"));
		// Levels 0 and 99 match no level constant and come out as ERROR, with the exception's
		// trace when one is passed.
		Log.logMessage(0, "m-unknown");
		Log.logMessage(99, "m-unknown-thrown", new RuntimeException("bang"));

		// Read after all calls return, so every expected line must already be in the file.
		String text = new String(Files.readAllBytes(logFile.toPath()));
		for (String line : new String[] {"TRACE m-trace", "DEBUG m-debug", "INFO m-info",
				"WARN m-warn", "ERROR m-error", "FATAL m-fatal", "WARN m-thrown",
				"java.lang.IllegalStateException: boom", "ERROR m-unknown",
				"ERROR m-unknown-thrown", "java.lang.RuntimeException: bang"}) {
			assertTrue(line + " in " + text, text.contains(line));
		}
	}
}
