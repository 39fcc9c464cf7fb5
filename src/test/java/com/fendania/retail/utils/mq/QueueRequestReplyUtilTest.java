/*
 * Drives QueueRequestReplyUtil with a request queue on QM.REQUEST and the reply queue PRICE.REPLY
 * on QM.REPLY. A responder thread plays the server. It reads each request and answers on the
 * reply-to queue the request names, correlating the reply to the request's message id. Before each
 * real reply it puts a stray message with another correlation id, so replies must be chosen by
 * correlation id rather than taken first in line. Other tests cover the timeout when no reply
 * comes, a long run of gets with default options, and what disconnectAll closes.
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueueRequestReplyUtilTest
{
	private QueueRequestReplyUtil util(String requestQueue) throws Exception
	{
		MQQueueConnectionProperties reply = OutputQueueUtilTest.properties("QM.REPLY", "PRICE.REPLY");
		// The reply side opens for input, replacing the output options that properties() sets.
		reply.setQueueOpenOptions(OutputQueueUtilTest.OPEN_FOR_INPUT);
		return new QueueRequestReplyUtil(OutputQueueUtilTest.properties("QM.REQUEST", requestQueue), reply);
	}

	/** Plays the server: answers each request on its reply-to queue, after a reply for no one. */
	private Thread responder(final int requests, final List<String> seen)
	{
		Thread responder = new Thread() {
			public void run() {
				try {
					MQQueue requestQueue = OutputQueueUtilTest.queue("QM.REQUEST", "PRICE.REQUEST");
					for (int i = 0; i < requests; i++) {
						MQMessage request = new MQMessage();
						MQGetMessageOptions wait = new MQGetMessageOptions();
						wait.options = MQConstants.MQGMO_WAIT;
						// Waits up to five seconds for each request, so the thread can start
						// before the first request is put.
						wait.waitInterval = 5000;
						requestQueue.get(request, wait);
						String text = request.readString(request.getMessageLength());
						// Records the text, message type and reply-to names, so the test can check
						// what the util set on each request.
						seen.add(text + "|" + request.messageType + "|" + request.replyToQueueManagerName
								+ "|" + request.replyToQueueName);
						MQQueue replyQueue = OutputQueueUtilTest.queue(request.replyToQueueManagerName, request.replyToQueueName);
						MQMessage stray = new MQMessage();
						// This 24-byte id matches no request, so a util that took the first
						// message on the reply queue would get "not yours".
						stray.correlationId = "someone else's request..".getBytes();
						stray.writeString("not yours");
						replyQueue.put(stray, new MQPutMessageOptions());
						MQMessage reply = new MQMessage();
						// Correlating to the request's message id is what lets the util pick out
						// this reply.
						reply.correlationId = request.messageId;
						reply.writeString("price of " + text);
						replyQueue.put(reply, new MQPutMessageOptions());
					}
				} catch (Exception e) {
					// A failure lands in seen, where the later assertions on seen will not match.
					seen.add(e.toString());
				}
			}
		};
		responder.start();
		return responder;
	}

	@Test(timeout = 20000)
	public void eachRequestGetsItsOwnReply() throws Exception
	{
		List<String> seen = new ArrayList<String>();
		Thread responder = responder(2, seen);
		QueueRequestReplyUtil util = util("PRICE.REQUEST");
		MQMessage first = util.doRequestReply("A1", false, 300);
		MQMessage second = util.doRequestReply("B2", true, 0);
		assertEquals("price of A1", first.readString(first.getMessageLength()));
		assertEquals("price of B2", second.readString(second.getMessageLength()));
		// join comes before reading seen, so both entries are written and visible to this thread.
		responder.join();
		// Type 1 is a request message. The reply-to queue manager and queue come from the reply
		// properties.
		assertEquals("A1|1|QM.REPLY|PRICE.REPLY", seen.get(0));
		assertEquals("B2|1|QM.REPLY|PRICE.REPLY", seen.get(1));
		util.disconnectAll();
	}

	@Test(timeout = 20000)
	public void noReplyThrowsAfterTheWait() throws Exception
	{
		QueueRequestReplyUtil util = util("PRICE.UNANSWERED");
		MQMessage request = new MQMessage();
		request.writeString("C3");
		MQGetMessageOptions shortWait = new MQGetMessageOptions();
		shortWait.options = MQConstants.MQGMO_WAIT;
		// Nothing ever answers PRICE.UNANSWERED, so the get must give up after 200 ms with
		// MQRC_NO_MSG_AVAILABLE.
		shortWait.waitInterval = 200;
		try {
			util.doRequestReply(request, null, shortWait);
			fail("a reply came from nowhere");
		} catch (MQException e) {
			assertEquals(MQConstants.MQRC_NO_MSG_AVAILABLE, e.reasonCode);
		}
		util.disconnectAll();
	}

	@Test(timeout = 60000)
	public void repliesGotWithTheDefaultOptionsStayOutOfAUnitOfWork() throws Exception
	{
		MQQueueConnectionProperties reply = OutputQueueUtilTest.properties("QM.REPLY", "PRICE.MANY.REPLY");
		reply.setQueueOpenOptions(OutputQueueUtilTest.OPEN_FOR_INPUT);
		QueueRequestReplyUtil util = new QueueRequestReplyUtil(OutputQueueUtilTest.properties("QM.REQUEST", "PRICE.MANY"), reply);
		MQQueue replies = OutputQueueUtilTest.queue("QM.REPLY", "PRICE.MANY.REPLY");
		// One more request than a unit of work may hold by the queue manager's default.
		for (int i = 0; i <= 10000; i++) {
			MQMessage request = new MQMessage();
			// Writing i + 1 into the first four bytes makes each of the 10001 ids distinct.
			request.messageId = java.nio.ByteBuffer.allocate(24).putInt(i + 1).array();
			MQMessage answer = new MQMessage();
			answer.correlationId = request.messageId;
			// The answer is put before the request, so the util finds it at once without a
			// responder thread.
			replies.put(answer, new MQPutMessageOptions());
			// Null put and get options leave the util on its defaults; the test passes only if the
			// whole loop completes.
			util.doRequestReply(request, null, null);
		}
		util.disconnectAll();
	}

	@Test
	public void disconnectAllClosesBothSides() throws Exception
	{
		QueueRequestReplyUtil util = util("PRICE.CLOSED");
		util.disconnectAll();
		try {
			util.doRequestReply("D4", true, 0);
			fail("request queue still open");
		} catch (MQException e) {
			// After disconnectAll the request queue handle is invalid, so the put fails with
			// HOBJ_ERROR.
			assertEquals(MQConstants.MQRC_HOBJ_ERROR, e.reasonCode);
		}
		try {
			util.getReplyQueue().get(new MQMessage(), new MQGetMessageOptions());
			fail("reply queue still open");
		} catch (MQException e) {
			assertEquals(MQConstants.MQRC_HOBJ_ERROR, e.reasonCode);
		}
		// Both queue managers must be disconnected, so any further access fails with HCONN_ERROR.
		for (MQQueueManager manager : new MQQueueManager[] {util.getRequestQueueManager(), util.getReplyQueueManager()}) {
			try {
				manager.accessQueue("ANY", OutputQueueUtilTest.OPEN_FOR_INPUT);
				fail("queue manager still connected");
			} catch (MQException e) {
				assertEquals(MQConstants.MQRC_HCONN_ERROR, e.reasonCode);
			}
		}
	}
}
