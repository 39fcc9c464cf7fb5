/*
 * Stand-in for the IBM MQ queue manager, for tests and the example: not part of the IBM MQ
 * classes for Java. Connecting by name reaches an in-process queue manager that everything in
 * the JVM connecting to that name shares; its queues are created on first use, and a name that
 * no queue can have fails as unknown. Nothing here commits, so gets under syncpoint stay in the
 * connection's unit of work up to the queue manager's default limit of 10000 messages.
 */
package com.ibm.mq;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import com.ibm.mq.constants.MQConstants;

public class MQQueueManager {

	/** The messages of every queue, per queue manager name and queue name. */
	private static final Map<String, Map<String, LinkedList<MQMessage>>> MANAGERS =
			new HashMap<String, Map<String, LinkedList<MQMessage>>>();
	/** The connections not yet disconnected, per queue manager name. */
	private static final Map<String, Integer> CONNECTIONS = new HashMap<String, Integer>();
	static final int MAX_UNCOMMITTED_MESSAGES = 10000;

	public String name;
	private boolean connected = true;
	/** Messages got under syncpoint on this connection. */
	int uncommittedMessages;

	public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
		if (properties.get("hostname") == null || properties.get("channel") == null) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_HOST_NOT_AVAILABLE, this);
		}
		this.name = queueManagerName;
		synchronized (MANAGERS) {
			CONNECTIONS.merge(name, 1, Integer::sum);
		}
	}

	public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
		if (!connected) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_HCONN_ERROR, this);
		}
		if (queueName == null || !queueName.matches("[A-Za-z0-9._/%]{1,48}")) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_UNKNOWN_OBJECT_NAME, this);
		}
		synchronized (MANAGERS) {
			Map<String, LinkedList<MQMessage>> queues = MANAGERS.computeIfAbsent(name, n -> new HashMap<String, LinkedList<MQMessage>>());
			return new MQQueue(this, queueName, queues.computeIfAbsent(queueName, n -> new LinkedList<MQMessage>()));
		}
	}

	public void disconnect() throws MQException {
		synchronized (MANAGERS) {
			if (connected) {
				CONNECTIONS.merge(name, -1, Integer::sum);
			}
		}
		connected = false;
	}

	/** How many connections to the named queue manager are not disconnected. */
	public static int getConnectionCount(String queueManagerName) {
		synchronized (MANAGERS) {
			return CONNECTIONS.getOrDefault(queueManagerName, 0);
		}
	}
}
