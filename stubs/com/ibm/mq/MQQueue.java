/*
 * Stand-in for the IBM MQ queue manager, for tests and the example: a queue of an in-process
 * MQQueueManager. put() keeps a copy of the message and gives it a new message id when it has
 * none; get() takes off the first message that matches as the get options ask, counting it in
 * the connection's unit of work when it gets under syncpoint.
 */
package com.ibm.mq;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

import com.ibm.mq.constants.MQConstants;

public class MQQueue {

	private static final AtomicLong LAST_MESSAGE_ID = new AtomicLong();

	public String name;
	private final MQQueueManager queueManager;
	/** The queue's messages; also the lock that getters wait on. */
	private final LinkedList<MQMessage> messages;
	private boolean open = true;

	MQQueue(MQQueueManager queueManager, String name, LinkedList<MQMessage> messages) {
		this.queueManager = queueManager;
		this.name = name;
		this.messages = messages;
	}

	public void put(MQMessage message, MQPutMessageOptions putOptions) throws MQException {
		checkOpen();
		if (isNone(message.messageId)) {
			message.messageId = ByteBuffer.allocate(24).put("STUBQM".getBytes()).putLong(LAST_MESSAGE_ID.incrementAndGet()).array();
		}
		MQMessage copy = new MQMessage();
		copy(message, copy);
		synchronized (messages) {
			messages.add(copy);
			messages.notifyAll();
		}
	}

	/**
	 * Fills the message with the first one that matches its messageId and correlationId, as
	 * getOptions.matchOptions asks, waiting up to waitInterval ms with the wait option.
	 */
	public void get(MQMessage message, MQGetMessageOptions getOptions) throws MQException {
		checkOpen();
		boolean matchMessageId = (getOptions.matchOptions & MQConstants.MQMO_MATCH_MSG_ID) != 0 && !isNone(message.messageId);
		boolean matchCorrelationId = (getOptions.matchOptions & MQConstants.MQMO_MATCH_CORREL_ID) != 0 && !isNone(message.correlationId);
		long end = System.currentTimeMillis() + getOptions.waitInterval;
		synchronized (messages) {
			while (true) {
				for (Iterator<MQMessage> queued = messages.iterator(); queued.hasNext();) {
					MQMessage candidate = queued.next();
					if ((!matchMessageId || Arrays.equals(candidate.messageId, message.messageId))
							&& (!matchCorrelationId || Arrays.equals(candidate.correlationId, message.correlationId))) {
						if ((getOptions.options & MQConstants.MQGMO_SYNCPOINT) != 0) {
							if (queueManager.uncommittedMessages == MQQueueManager.MAX_UNCOMMITTED_MESSAGES) {
								throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_SYNCPOINT_LIMIT_REACHED, this);
							}
							queueManager.uncommittedMessages++;
						}
						queued.remove();
						copy(candidate, message);
						return;
					}
				}
				long left = end - System.currentTimeMillis();
				boolean forEver = getOptions.waitInterval == MQConstants.MQWI_UNLIMITED;
				if ((getOptions.options & MQConstants.MQGMO_WAIT) == 0 || (!forEver && left <= 0)) {
					throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE, this);
				}
				try {
					messages.wait(forEver ? 0 : left);
				} catch (InterruptedException e) {
					throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE, this, e);
				}
			}
		}
	}

	public void close() throws MQException {
		open = false;
	}

	private void checkOpen() throws MQException {
		if (!open) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_HOBJ_ERROR, this);
		}
	}

	private static boolean isNone(byte[] id) {
		for (byte b : id) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}

	/** Copies the data and the descriptor fields that a put keeps. */
	private void copy(MQMessage from, MQMessage to) throws MQException {
		try {
			from.seek(0);
			byte[] data = new byte[from.getTotalMessageLength()];
			from.readFully(data);
			from.seek(0);
			to.clearMessage();
			to.write(data);
			to.seek(0);
		} catch (IOException e) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_DATA_LENGTH_ERROR, this, e);
		}
		to.format = from.format;
		to.persistence = from.persistence;
		to.expiry = from.expiry;
		to.messageType = from.messageType;
		to.replyToQueueName = from.replyToQueueName;
		to.replyToQueueManagerName = from.replyToQueueManagerName;
		to.correlationId = from.correlationId.clone();
		to.messageId = from.messageId.clone();
	}
}
