/*
 * Stand-in for the IBM MQ queue manager, for tests and the example: not part of the IBM MQ
 * classes for Java. Connecting by name reaches an in-process queue manager that everything in
 * the JVM connecting to that name shares; its queues are created on first use.
 */
package com.ibm.mq;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

public class MQQueueManager {

	/** The messages of every queue, per queue manager name and queue name. */
	private static final Map<String, Map<String, LinkedList<MQMessage>>> MANAGERS =
			new HashMap<String, Map<String, LinkedList<MQMessage>>>();

	public String name;
	private boolean connected = true;

	public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
		if (properties.get("hostname") == null || properties.get("channel") == null) {
			throw new MQException(2, 2538, this); // MQRC_HOST_NOT_AVAILABLE
		}
		this.name = queueManagerName;
	}

	public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
		if (!connected) {
			throw new MQException(2, 2018, this); // MQRC_HCONN_ERROR
		}
		synchronized (MANAGERS) {
			Map<String, LinkedList<MQMessage>> queues = MANAGERS.computeIfAbsent(name, n -> new HashMap<String, LinkedList<MQMessage>>());
			return new MQQueue(queueName, queues.computeIfAbsent(queueName, n -> new LinkedList<MQMessage>()));
		}
	}

	public void disconnect() throws MQException {
		connected = false;
	}
}
