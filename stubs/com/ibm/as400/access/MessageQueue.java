/*
 * Stand-in for the IBM i host, for tests and the example: message queues kept in memory per
 * system and path. An inquiry goes on the queue with a sender's copy (*COPY) on the reply queue;
 * a reply (*RPY) goes to the reply queue and is found by the sender's copy's key.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageQueue {

	/** Every queue of every system; also the lock that receivers wait on. */
	private static final Map<String, List<QueuedMessage>> QUEUES = new HashMap<String, List<QueuedMessage>>();
	private static int lastKey = 0;

	private final String systemName;
	private final String path;

	public MessageQueue(AS400 system, String path) {
		this.systemName = system.getSystemName();
		this.path = path;
	}

	/** Puts an inquiry on this queue and returns the key of its sender's copy. */
	public byte[] sendInquiry(String text, String replyQueuePath) {
		synchronized (QUEUES) {
			byte[] senderCopyKey = nextKey();
			add(replyQueuePath, new QueuedMessage("*COPY", senderCopyKey, text, null, senderCopyKey));
			add(path, new QueuedMessage("*INQ", nextKey(), text, replyQueuePath, senderCopyKey));
			return senderCopyKey;
		}
	}

	/** Answers the inquiry with that key on this queue; the reply goes to its reply queue. */
	public void reply(byte[] inquiryKey, String replyText) throws IOException {
		synchronized (QUEUES) {
			for (QueuedMessage message : queue(path)) {
				if (message.type.equals("*INQ") && Arrays.equals(message.key, inquiryKey)) {
					add(message.replyQueue, new QueuedMessage("*RPY", nextKey(), replyText, null, message.senderCopyKey));
					return;
				}
			}
		}
		throw new IOException("CPF2410 Message key not found in message queue " + path + ".");
	}

	/**
	 * Returns the first message of the type ("*ANY" for all) with the key (any when null; for
	 * "*RPY", the sender's copy's key), waiting up to wait seconds (-1: for ever), or null.
	 * "*REMOVE" takes it off the queue.
	 */
	public QueuedMessage receive(byte[] key, int wait, String messageAction, String messageType) throws InterruptedException {
		long end = System.currentTimeMillis() + wait * 1000L;
		synchronized (QUEUES) {
			while (true) {
				for (Iterator<QueuedMessage> messages = queue(path).iterator(); messages.hasNext();) {
					QueuedMessage message = messages.next();
					byte[] messageKey = messageType.equals("*RPY") ? message.senderCopyKey : message.key;
					if ((messageType.equals("*ANY") || messageType.equals(message.type))
							&& (key == null || Arrays.equals(key, messageKey))) {
						if (messageAction.equals("*REMOVE")) {
							messages.remove();
						}
						return message;
					}
				}
				long left = end - System.currentTimeMillis();
				if (wait == 0 || (wait > 0 && left <= 0)) {
					return null;
				}
				QUEUES.wait(wait < 0 ? 0 : left);
			}
		}
	}

	private List<QueuedMessage> queue(String queuePath) {
		return QUEUES.computeIfAbsent(systemName + queuePath, name -> new ArrayList<QueuedMessage>());
	}

	private void add(String queuePath, QueuedMessage message) {
		queue(queuePath).add(message);
		QUEUES.notifyAll();
	}

	private static byte[] nextKey() {
		return ByteBuffer.allocate(4).putInt(++lastKey).array();
	}
}
