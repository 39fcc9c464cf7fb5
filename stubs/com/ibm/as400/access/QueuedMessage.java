/*
 * Stand-in for the IBM i host, for tests and the example: a message on a MessageQueue.
 */
package com.ibm.as400.access;

public class QueuedMessage {

	final String type;
	final byte[] key;
	final String text;
	/** For an inquiry: the path of the queue its reply goes to. */
	final String replyQueue;
	/** For an inquiry and its reply: the key of the sender's copy. */
	final byte[] senderCopyKey;

	QueuedMessage(String type, byte[] key, String text, String replyQueue, byte[] senderCopyKey) {
		this.type = type;
		this.key = key;
		this.text = text;
		this.replyQueue = replyQueue;
		this.senderCopyKey = senderCopyKey;
	}

	public String getText() {
		return text;
	}

	public byte[] getKey() {
		return key;
	}
}
