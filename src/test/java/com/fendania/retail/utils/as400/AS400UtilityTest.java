/*
 * Checks AS400Utility against the com.ibm.as400.access classes: CL commands sent through
 * CommandCall, operator pager messages, character data areas, and an inquiry that another thread
 * answers. CommandCall keeps every accepted command in a static list per system name. Each test
 * therefore uses its own system name and reads back exactly what the utility sent. Rejected
 * commands are seen only through Log's output, which the first test captures in memory.
 */
package com.fendania.retail.utils.as400;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendania.retail.utils.Log;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.MessageQueue;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.QueuedMessage;

import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class AS400UtilityTest
{
	@Test
	public void runCommandAcceptsWellFormedAndLogsMessagesForMalformed() throws Exception
	{
		StringWriter logged = new StringWriter();
		// The appender on Log's logger writes into the StringWriter, so the test can search what
		// the utility logged for a rejected command.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);
		Logger.getLogger(Log.class).addAppender(appender);
		try {
			assertTrue(AS400Utility.runCommand("CRTLIB LIB(ORDERS) TEXT('Store''s orders')", "CMDSYS", "user", "secret"));
			// One parenthesis stays open, so CommandCall returns false and reports "Parentheses
			// not balanced: 1 not closed." under message id CPF0006.
			assertFalse(AS400Utility.runCommand("CRTLIB LIB(ORDERS", "CMDSYS", "user", "secret"));
			assertTrue(logged.toString().contains("MsgID: CPF0006 Text: Parentheses not balanced"));

			AS400Utility utility = new AS400Utility("CMDSYS", "user", "secret");
			assertTrue(utility.runCommand("DLTLIB LIB(ORDERS)"));
			// The quote opened before "not closed" is never ended, so the scan finishes inside a
			// quoted string.
			assertFalse(utility.runCommand("SNDMSG MSG('not closed) TOUSR(QSYSOPR)"));
			assertTrue(logged.toString().contains("Quoted string not closed."));
			// A leading parenthesis fails the command-name pattern, so this command is refused
			// before any parenthesis scan.
			assertFalse(utility.runCommand("(CRTLIB)"));
		} finally {
			// The appender is removed in finally so later tests don't keep writing into this
			// test's buffer.
			Logger.getLogger(Log.class).removeAppender(appender);
		}
		// Only the two accepted commands reach CMDSYS, in the order they were sent; rejected ones
		// leave no entry.
		assertEquals(Arrays.asList("CRTLIB LIB(ORDERS) TEXT('Store''s orders')", "DLTLIB LIB(ORDERS)"),
				CommandCall.getAcceptedCommands("CMDSYS"));
	}

	@Test
	public void operatorMessagesKeepApostrophesInOneCommand() throws Exception
	{
		AS400Utility.sendOperatorMessage("it's 1", "OPSYS", "user", "secret");
		AS400Utility.sendOperatorMessage("it's 2", "PAGER1", "OPSYS", "user", "secret");
		AS400Utility utility = new AS400Utility("OPSYS", "user", "secret");
		utility.sendOperatorMessage("it's 3");
		utility.sendOperatorMessage("PAGER2", "it's 4");
		// Each apostrophe must come back doubled inside MSG('...'), and calls without a pager name
		// must target SYSOPR. One entry per call shows each message goes out as a single command.
		assertEquals(Arrays.asList("SNDPGRMSG TOPGR(SYSOPR) MSG('it''s 1')",
				"SNDPGRMSG TOPGR(PAGER1) MSG('it''s 2')",
				"SNDPGRMSG TOPGR(SYSOPR) MSG('it''s 3')",
				"SNDPGRMSG TOPGR(PAGER2) MSG('it''s 4')"), CommandCall.getAcceptedCommands("OPSYS"));
	}

	@Test
	public void characterDataAreaReadsWhatTheHostHolds() throws Exception
	{
		AS400 host = new AS400("DTASYS", "user", "secret");
		// CharacterDataArea keys its contents by system name plus path, so the utility must build
		// this same %LIBL% path on DTASYS to find STATUS.
		new CharacterDataArea(host, QSYSObjectPathName.toPath("%LIBL%", "STATUS", "DTAARA")).write("OPEN");
		assertEquals("OPEN", AS400Utility.getCharacterDataArea("DTASYS", "user", "secret", "STATUS"));
		// Reading a never-written data area throws CPF1015; the utility must turn that into null.
		assertNull(AS400Utility.getCharacterDataArea("DTASYS", "user", "secret", "NEVER"));
	}

	@Test(timeout = 10000)
	public void inquiryWaitsForTheOperatorsReply() throws Exception
	{
		final AS400 host = new AS400("MSGSYS", "user", "secret");
		final String operatorQueue = "/QSYS.LIB/QSYSOPR.MSGQ";
		// Plays the operator: it waits with -1 for an inquiry on QSYSOPR, then replies "G " plus
		// the inquiry's text. The test timeout fails the run if haltForInquiryReply never returns.
		Thread operator = new Thread() {
			public void run() {
				try {
					MessageQueue queue = new MessageQueue(host, operatorQueue);
					QueuedMessage inquiry = queue.receive(null, -1, "*SAME", "*INQ");
					queue.reply(inquiry.getKey(), "G " + inquiry.getText());
				} catch (Exception e) {
					// Thrown inside the operator thread, this does not fail the test by itself;
					// the test fails on the timeout instead.
					throw new IllegalStateException(e);
				}
			}
		};
		operator.start();
		assertEquals("G Continue?", AS400Utility.haltForInquiryReply(host, operatorQueue,
				"/QSYS.LIB/QUSRSYS.LIB/REPLYQ.MSGQ", "Continue?"));
		// join makes sure the operator thread has finished before the next test.
		operator.join();
	}
}
