/*
 * Puts messages through OutputQueueUtil, then reads them back over a separate client connection to
 * the same queue manager on localhost. properties() builds connection settings that open the queue
 * for output. queue() opens the named queue for input. QueueRequestReplyUtilTest reuses both
 * helpers. Messages are read in put order, and each is checked for its text, MQSTR format,
 * persistence and expiry.
 */
package com.fendania.retail.utils.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.util.Hashtable;

import org.junit.Test;

public class OutputQueueUtilTest
{
	/**
	 * Opens with the queue's default input sharing and fails if the queue manager is quiescing.
	 */
	static final int OPEN_FOR_INPUT = MQConstants.MQOO_INPUT_AS_Q_DEF | MQConstants.MQOO_FAIL_IF_QUIESCING;

	static MQQueueConnectionProperties properties(String queueManager, String queue)
	{
		MQQueueConnectionProperties properties = new MQQueueConnectionProperties();
		properties.setQueueManagerHostName("localhost");
		properties.setQueueManagerChannel("SYSTEM.DEF.SVRCONN");
		properties.setQueueManagerPort(Integer.valueOf(1414));
		properties.setQueueManagerName(queueManager);
		properties.setQueueName(queue);
		properties.setQueueOpenOptions(MQConstants.MQOO_OUTPUT | MQConstants.MQOO_FAIL_IF_QUIESCING);
		return properties;
	}

	static MQQueue queue(String queueManager, String queue) throws Exception
	{
		Hashtable<String, Object> connection = new Hashtable<String, Object>();
		connection.put("hostname", "localhost");
		connection.put("channel", "SYSTEM.DEF.SVRCONN");
		// No port entry is given, so the client uses its default port.
		return new MQQueueManager(queueManager, connection).accessQueue(queue, OPEN_FOR_INPUT);
	}

	private static MQMessage next(MQQueue queue) throws Exception
	{
		MQMessage message = new MQMessage();
		// Default get options don't wait, so a missing message throws an MQException instead of
		// blocking.
		queue.get(message, new MQGetMessageOptions());
		return message;
	}

	private static void assertMessage(MQMessage message, String text, int persistence, int expiry) throws Exception
	{
		assertEquals(text, message.readString(message.getMessageLength()));
		// Format names are eight characters, padded with blanks.
		assertEquals("MQSTR   ", message.format);
		assertEquals(persistence, message.persistence);
		assertEquals(expiry, message.expiry);
	}

	@Test
	public void putsStringAndOwnMessagesOnTheQueue() throws Exception
	{
		OutputQueueUtil output = new OutputQueueUtil(properties("QM.OUT", "ORDERS.OUT"));
		// As checked below, true gives a persistent message (1) with unlimited expiry (-1), and
		// the 600 is not applied. false gives a non-persistent message (0) expiring after 600
		// tenths of a second.
		output.putMessage("order 1 kept", true, 600);
		output.putMessage("order 2 expires", false, 600);
		MQMessage own = new MQMessage();
		own.writeString("order 3 own");
		own.format = "MQSTR   ";
		own.persistence = 0;
		own.expiry = 50;
		MQPutMessageOptions options = new MQPutMessageOptions();
		options.options = MQConstants.MQPMO_NO_SYNCPOINT;
		// A caller-built message and its options must be put exactly as given, keeping expiry 50.
		output.putMessage(own, options);
		output.disconnectAll();

		MQQueue queue = queue("QM.OUT", "ORDERS.OUT");
		assertMessage(next(queue), "order 1 kept", 1, -1);
		assertMessage(next(queue), "order 2 expires", 0, 600);
		assertMessage(next(queue), "order 3 own", 0, 50);
	}

	@Test
	public void nullMessageNullPropertiesAndUnknownQueueAreRejected() throws Exception
	{
		OutputQueueUtil output = new OutputQueueUtil(properties("QM.OUT", "ORDERS.NULL"));
		try {
			// Any exception counts as a pass; only a successful put fails the test.
			output.putMessage(null, null);
			fail("put a null message");
		} catch (Exception expected) {
		}
		// Disconnects even after the failed put, so the connection isn't left open.
		output.disconnectAll();
		try {
			new OutputQueueUtil(null);
			fail("built without properties");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new OutputQueueUtil(properties("QM.TYPO", "ORDERS OUT"));
			fail("opened a queue that no queue manager can have");
		} catch (MQException e) {
			assertEquals(MQConstants.MQRC_UNKNOWN_OBJECT_NAME, e.reasonCode);
		}
		// The constructor must release its connection to QM.TYPO when the queue can't be opened.
		assertEquals(0, MQQueueManager.getConnectionCount("QM.TYPO"));
	}
}
