package com.fendania.retail.utils.mq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.util.Hashtable;
import java.util.HexFormat;

import org.apache.log4j.Logger;

/**
 * This is a utility class that allows a simple request/reply capability over IBM MQ. This class supports long connections to
 * MQ queue managers and queues to save processing effort when multiple requests are made by the caller. It is further assumed
 * that the user for this class will maintain exclusive control of the reply queue that this class connects to.
 */
public class QueueRequestReplyUtil {

	/**
	 * Get options used when a caller gives none: wait, no syncpoint (so no reply is left in an
	 * uncommitted unit of work), fail if quiescing and convert.
	 */
	private static final int DEFAULT_GET_OPTIONS = MQConstants.MQGMO_WAIT | MQConstants.MQGMO_NO_SYNCPOINT
		| MQConstants.MQGMO_FAIL_IF_QUIESCING | MQConstants.MQGMO_CONVERT;

	/**
	 * The two managers and queues stay open from construction until disconnectAll, so one instance
	 * serves many requests. The default option objects are shared by every call that does not pass
	 * its own.
	 */
	private MQQueueConnectionProperties requestQueueConnectionProperties = null;
	private MQQueueConnectionProperties replyQueueConnectionProperties = null;
	private MQQueueManager requestQueueManager = null;
	private MQQueueManager replyQueueManager = null;
	private MQQueue requestQueue = null;
	private MQQueue replyQueue = null;
	private MQPutMessageOptions requestPutMessageOptions = null;
	private MQGetMessageOptions replyGetMessageOptions = null;
	private MQPoolToken poolToken = null;
	private boolean initialized = false;

	/* Logging object for this class */
	protected Logger log = null;

	/**
	 * Constructor for the <code>QueueRequestReplyUtil</code> class. Expects the caller to pass the
	 * <code>MQQueueConnectionProperties</code> objects used to connect to request and reply queues.
	 * 
	 * @throws Exception
	 *             If there is a problem initializing MQ classes.
	 * 
	 * @throws IllegalArgumentException
	 *             If any of the passed parameters are null.
	 */
	public QueueRequestReplyUtil(MQQueueConnectionProperties requestQueueConnectionPropertiesArg,
		MQQueueConnectionProperties replyQueueConnectionPropertiesArg) throws Exception, IllegalArgumentException {
		log = Logger.getLogger(this.getClass());
		// Both property sets are checked before the pool token is added or any connection is made,
		// so a null argument leaves nothing to release.
		if ((requestQueueConnectionPropertiesArg == null) || (replyQueueConnectionPropertiesArg == null)) {
			throw new IllegalArgumentException(this.getClass().getName()
				+ " constructor recieved invalid NULL argument.");
		}
		this.requestQueueConnectionProperties = requestQueueConnectionPropertiesArg;
		this.replyQueueConnectionProperties = replyQueueConnectionPropertiesArg;
		// Added before the queue managers are created, and removed again in disconnectAll.
		poolToken = MQEnvironment.addConnectionPoolToken();

		try {
			// Initialize MQ objects
			requestQueueManager = initQueueManager(requestQueueConnectionPropertiesArg);
			replyQueueManager = initQueueManager(replyQueueConnectionPropertiesArg);
			// Queues are opened only after both managers exist, since each queue is opened through
			// its own manager.
			requestQueue = openQueue(requestQueueConnectionPropertiesArg, requestQueueManager);
			replyQueue = openQueue(replyQueueConnectionPropertiesArg, replyQueueManager);
		} catch (Exception e) {
			// No instance reaches the caller, so the managers connected so far (which close their
			// queues) and the pool token are released here.
			for (MQQueueManager queueManager : new MQQueueManager[] {requestQueueManager, replyQueueManager}) {
				try {
					if (queueManager != null) {
						queueManager.disconnect();
					}
				} catch (MQException mqe) {
					log.error("Error occurred closing queue manager.");
				}
			}
			MQEnvironment.removeConnectionPoolToken(poolToken);
			throw e;
		}
		requestPutMessageOptions = new MQPutMessageOptions();
		requestPutMessageOptions.options = MQQueueUtil.DEFAULT_PUT_OPTIONS;
		replyGetMessageOptions = new MQGetMessageOptions();
		replyGetMessageOptions.options = DEFAULT_GET_OPTIONS;
		replyGetMessageOptions.waitInterval = 5000; // Total time to wait on
		// reply, in milliseconds.
		log.debug(this.getClass().getName() + " has been successfully initialized.");
		// Set only after every step above has succeeded; an exception from any of them leaves it
		// false.
		initialized = true;
	}

	/**
	 * Submit the request message and block until a reply is received from the server. This method will use the default
	 * <code>MQPutMessageOptions</code> and <code>MQGetMessageOptions</code> member objects when performing the put and get
	 * operations. For the sake of convenience, an extra boolean is passed to this method that identifies whether or not the
	 * request message is persistent. The message persistence will be set based on the value of this parameter.
	 * 
	 * @param requestMessageContents
	 *            The contents of the request message. Plain Text only!!!! This argument must be a String, and method will
	 *            only send plain text.
	 * @param isPersistent
	 *            True if the request message is persistent. If this value is not true then the <code>requestMsgExpiry</code>
	 *            argument should be set.
	 * @param requestMsgExpiry
	 *            If the request message is not persistent, this argument should be set to the expiry of the message.
	 * @return The <code>MQMessage</code> object returned by the server.
	 * @throws Exception
	 *             Thrown if any exceptions detected when sending the request or getting the reply from the queues.
	 */
	public MQMessage doRequestReply(String requestMessageContents, boolean isPersistent, int requestMsgExpiry)
		throws Exception {

		// Passes the member option objects, which may be null after a setter call; the called
		// method then builds new defaults.
		return doRequestReply(requestMessageContents, isPersistent, requestMsgExpiry, requestPutMessageOptions,
			replyGetMessageOptions);
	}

	/**
	 * Submit the request message and block until a reply is received from the server. This method allows the caller to create
	 * and pass their own <code>MQPutMessageOptions</code> and <code>MQGetMessageOptions</code> objects to use for the put and
	 * get operations. For the sake of convenience, an extra boolean is passed to this method that identifies whether or not the
	 * request message is persistent. The message persistence will be set based on the value of this parameter.
	 * 
	 * @param requestMessageContents
	 *            The contents of the request message. Plain Text only!!!! This argument must be a String, and method will
	 *            only send plain text.
	 * @param isPersistent
	 *            True if the request message is persistent. If this value is not true then the <code>requestMsgExpiry</code>
	 *            argument should be set.
	 * @param requestMsgExpiry
	 *            If the request message is not persistent, this argument should be set to the expiry of the message.
	 * @param pmoArg
	 *            The <code>MQPutMessageOptions</code> object to use for the put. If this value is null, the default member
	 *            object will be used. If both this value and default member objects are null, default options are
	 *            created.
	 * @param gmoArg
	 *            The <code>MQGetMessageOptions</code> object to use for the get. If this value is null, the default member
	 *            object will be used. If both this value and default member objects are null, default options are
	 *            created.
	 * @return The <code>MQMessage</code> object returned by the server.
	 * @throws Exception
	 *             Thrown if any exceptions detected when sending the request or getting the reply from the queues.
	 */
	public MQMessage doRequestReply(String requestMessageContents, boolean isPersistent, int requestMsgExpiry,
		MQPutMessageOptions pmoArg, MQGetMessageOptions gmoArg) throws Exception {

		/* Create the MQMessage object for the request */
		MQMessage requestMsg = new MQMessage();
		requestMsg.writeString(requestMessageContents);
		requestMsg.messageType = MQConstants.MQMT_REQUEST;
		requestMsg.format = MQConstants.MQFMT_STRING;
		// The reply-to fields name the open reply queue and its manager, so the replying side
		// knows where to answer. Replacing either through a setter changes them for later
		// requests.
		requestMsg.replyToQueueManagerName = replyQueueManager.name;
		requestMsg.replyToQueueName = replyQueue.name;
		if (isPersistent) {
			requestMsg.persistence = MQConstants.MQPER_PERSISTENT;
		} else {
			// Expiry is set only for non-persistent requests and is counted in tenths of a second,
			// so 300 lets the request live 30 seconds. Persistent requests keep the message's
			// default expiry.
			requestMsg.persistence = MQConstants.MQPER_NOT_PERSISTENT;
			requestMsg.expiry = requestMsgExpiry;
		}

		/* Send to other method to handle the actual put and get. */
		return doRequestReply(requestMsg, pmoArg, gmoArg);
	}

	/**
	 * Submit the request message and block until a reply is received from the server. This method allows the caller to create
	 * and pass their own <code>MQPutMessageOptions</code> and <code>MQGetMessageOptions</code> objects to use for the put and
	 * get operations. This overloaded method requires the caller to create their own <code>MQMessage</code> object to use for
	 * the put operation.
	 * 
	 * @param requestMessage
	 *            <code>MQMessage</code> object to use for the request message.
	 * @param pmoArg
	 *            The <code>MQPutMessageOptions</code> object to use for the put. If this value is null, the default member
	 *            object will be used. If both this value and default member objects are null, default options are
	 *            created.
	 * @param gmoArg
	 *            The <code>MQGetMessageOptions</code> object to use for the get. If this value is null, the default member
	 *            object will be used. If both this value and default member objects are null, default options are
	 *            created.
	 * @return The <code>MQMessage</code> object returned by the server.
	 * @throws Exception
	 *             Thrown if any exceptions detected when sending the request or getting the reply from the queues.
	 */
	public MQMessage doRequestReply(MQMessage requestMessage, MQPutMessageOptions pmoArg, MQGetMessageOptions gmoArg)
		throws Exception {

		if (requestMessage == null) {
			throw new Exception("Request MQMessage object is NULL.  Cannot send null message.");
		}

		/* Determine which put message options object to use for the put */
		MQPutMessageOptions pmo = null;
		// Precedence is the argument, then the member field, then fresh options with the same
		// value the constructor uses.
		if (pmoArg != null) {
			pmo = pmoArg;
		} else if (requestPutMessageOptions != null) {
			pmo = requestPutMessageOptions;
		} else {
			log.warn("Warning, no MQPutMessageOptions object has been specified, using defaults.");
			pmo = new MQPutMessageOptions();
			pmo.options = MQQueueUtil.DEFAULT_PUT_OPTIONS;
		}

		/* Put the message request queue. */
		try {
			// A failed put is logged and rethrown before any get is attempted, so no wait for a
			// reply takes place.
			requestQueue.put(requestMessage, pmo);
		} catch (Exception mqe) {
			log.error("Error occurred while putting request message on request queue.", mqe);
			throw mqe;
		}

		/* Determine which get message options object to use for the get */
		MQGetMessageOptions gmo = null;
		if (gmoArg != null) {
			gmo = gmoArg;
		} else if (replyGetMessageOptions != null) {
			gmo = replyGetMessageOptions;
		} else {
			log.warn("Warning, no MQGetMessageOptions object has been specified, using defaults.");
			gmo = new MQGetMessageOptions();
			gmo.options = DEFAULT_GET_OPTIONS;
			gmo.waitInterval = 5000; // Total time to wait on reply, in
			// milliseconds.
		}

		/* Get the message from the reply queue. */
		MQMessage replyMessage = new MQMessage();
		// Copied after the put so it equals the ID the request was actually sent with. The get
		// then looks for the reply carrying this correlation ID.
		replyMessage.correlationId = requestMessage.messageId;
		log.debug("Message ID for request message=" + HexFormat.of().formatHex(requestMessage.messageId));
		log.debug("Correlation ID for reply message=" + HexFormat.of().formatHex(replyMessage.correlationId));
		try {
			// Any get failure, including no matching reply, is logged and rethrown to the caller.
			replyQueue.get(replyMessage, gmo);
		} catch (Exception mqe) {
			log.error("Error occurred while retrieving reply message from reply queue.", mqe);
			throw mqe;
		}

		return replyMessage;
	}

	/**
	 * Closes both queues, disconnects both queue managers and removes the connection pool token.
	 */
	public void disconnectAll() {
		// Each close sits in its own try so one failure does not stop the rest. Queues are closed
		// before their managers are disconnected, and the pool token is removed last. Only
		// MQException is caught, and its details are not logged.
		try {
			requestQueue.close();
		} catch (MQException mqe) {
			log.error("Error occurred closing request queue.");
		}
		try {
			replyQueue.close();
		} catch (MQException mqe) {
			log.error("Error occurred closing reply queue.");
		}
		try {
			requestQueueManager.disconnect();
		} catch (MQException mqe) {
			log.error("Error occurred closing request queue manager.");
		}
		try {
			replyQueueManager.disconnect();
		} catch (MQException mqe) {
			log.error("Error occurred closing reply queue manager.");
		}
		MQEnvironment.removeConnectionPoolToken(poolToken);
	}

	/**
	 * Initializes the MQ queue manager.
	 * 
	 * @param properties
	 *            The <code>MQQueueConnectionProperties</code> object to use to initialize the queue manager.
	 * 
	 * @throws IllegalArgumentException
	 *             If the <code>properties</code> argument is null.
	 * @throws MQException
	 *             If any errors occurred when trying to construct the <code>MQQueueManager</code> object.
	 */
	private MQQueueManager initQueueManager(MQQueueConnectionProperties properties) throws IllegalArgumentException,
		MQException {
		MQQueueManager queueManager = null;
		if (properties == null) {
			throw new IllegalArgumentException(
				"NULL argument passed to initQueueManager(). Properties cannot be NULL.");
		}
		Hashtable<String, Object> qmProperties = new Hashtable<String, Object>();
		qmProperties.put("hostname", properties.getQueueManagerHostName());
		qmProperties.put("channel", properties.getQueueManagerChannel());
		// The port is omitted when null or empty, leaving the MQ client's default port.
		if ((properties.getQueueManagerPort() != null) && (!"".equals(properties.getQueueManagerPort()))) {
			qmProperties.put("port", properties.getQueueManagerPort());
		}
		try {
			queueManager = new MQQueueManager(properties.getQueueManagerName(), qmProperties);
		} catch (MQException mqe) {
			log.error("Error creating queue manager:" + properties.getQueueManagerName());
			throw mqe;
		}
		return queueManager;
	}

	/**
	 * Opens the <code>MQQueue</code> object for this connection.
	 * 
	 * @param properties
	 *            The <code>MQQueueConnectionProperties</code> object to use to open the queue.
	 * @param qMgr
	 *            The <code>MQQueueManager</code> object to use to open the queue.
	 * @throws IllegalArgumentException
	 *             If the <code>properties</code> argument is null.
	 * @throws MQException
	 *             If any errors occurred when trying to construct the <code>MQQueue</code> object.
	 */
	private MQQueue openQueue(MQQueueConnectionProperties properties, MQQueueManager qMgr)
		throws IllegalArgumentException, MQException {
		if (properties == null) {
			throw new IllegalArgumentException("NULL argument passed to openQueue(). Properties cannot be NULL.");
		}
		MQQueue queue = null;
		// The caller's open options must allow putting on the request queue and getting from the
		// reply queue; they are passed through unchanged.
		int openOptions = properties.getQueueOpenOptions();
		try {
			queue = qMgr.accessQueue(properties.getQueueName(), openOptions);
		} catch (MQException mqe) {
			log.error("Error opening MQQueue object:" + properties.getQueueName());
			throw mqe;
		}
		return queue;
	}

	/**
	 * @return the requestQueueConnectionProperties
	 */
	public MQQueueConnectionProperties getRequestQueueConnectionProperties() {
		return requestQueueConnectionProperties;
	}

	/**
	 * @param requestQueueConnectionPropertiesArg
	 *            the requestQueueConnectionProperties to set
	 */
	public void setRequestQueueConnectionProperties(MQQueueConnectionProperties requestQueueConnectionPropertiesArg) {
		// Changing the properties after construction does not reconnect; the open managers and
		// queues stay as they are.
		this.requestQueueConnectionProperties = requestQueueConnectionPropertiesArg;
	}

	/**
	 * @return the replyQueueConnectionProperties
	 */
	public MQQueueConnectionProperties getReplyQueueConnectionProperties() {
		return replyQueueConnectionProperties;
	}

	/**
	 * @param replyQueueConnectionPropertiesArg
	 *            the replyQueueConnectionProperties to set
	 */
	public void setReplyQueueConnectionProperties(MQQueueConnectionProperties replyQueueConnectionPropertiesArg) {
		this.replyQueueConnectionProperties = replyQueueConnectionPropertiesArg;
	}

	/**
	 * @return the requestQueueManager
	 */
	public MQQueueManager getRequestQueueManager() {
		return requestQueueManager;
	}

	/**
	 * @param requestQueueManagerArg
	 *            the requestQueueManager to set
	 */
	public void setRequestQueueManager(MQQueueManager requestQueueManagerArg) {
		// Replacing a manager or queue through these setters does not close the old one;
		// disconnectAll acts only on the objects held at that time.
		this.requestQueueManager = requestQueueManagerArg;
	}

	/**
	 * @return the replyQueueManager
	 */
	public MQQueueManager getReplyQueueManager() {
		return replyQueueManager;
	}

	/**
	 * @param replyQueueManagerArg
	 *            the replyQueueManager to set
	 */
	public void setReplyQueueManager(MQQueueManager replyQueueManagerArg) {
		this.replyQueueManager = replyQueueManagerArg;
	}

	/**
	 * @return the requestQueue
	 */
	public MQQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * @param requestQueueArg
	 *            the requestQueue to set
	 */
	public void setRequestQueue(MQQueue requestQueueArg) {
		this.requestQueue = requestQueueArg;
	}

	/**
	 * @return the replyQueue
	 */
	public MQQueue getReplyQueue() {
		return replyQueue;
	}

	/**
	 * @param replyQueueArg
	 *            the replyQueue to set
	 */
	public void setReplyQueue(MQQueue replyQueueArg) {
		this.replyQueue = replyQueueArg;
	}

	/**
	 * @return the requestPutMessageOptions
	 */
	public MQPutMessageOptions getRequestPutMessageOptions() {
		return requestPutMessageOptions;
	}

	/**
	 * @param requestPutMessageOptionsArg
	 *            the requestPutMessageOptions to set
	 */
	public void setRequestPutMessageOptions(MQPutMessageOptions requestPutMessageOptionsArg) {
		// Null is allowed: doRequestReply then builds default put options on each call.
		this.requestPutMessageOptions = requestPutMessageOptionsArg;
	}

	/**
	 * @return the replyGetMessageOptions
	 */
	public MQGetMessageOptions getReplyGetMessageOptions() {
		return replyGetMessageOptions;
	}

	/**
	 * @param replyGetMessageOptionsArg
	 *            the replyGetMessageOptions to set
	 */
	public void setReplyGetMessageOptions(MQGetMessageOptions replyGetMessageOptionsArg) {
		// Null is allowed: doRequestReply then builds default get options on each call.
		this.replyGetMessageOptions = replyGetMessageOptionsArg;
	}

	/**
	 * @return the poolToken
	 */
	public MQPoolToken getPoolToken() {
		return poolToken;
	}

	/**
	 * @param poolTokenArg
	 *            the poolToken to set
	 */
	public void setPoolToken(MQPoolToken poolTokenArg) {
		// disconnectAll removes only the token held here; a replaced token is not removed.
		this.poolToken = poolTokenArg;
	}

	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param initializedArg
	 *            the initialized to set
	 */
	public void setInitialized(boolean initializedArg) {
		this.initialized = initializedArg;
	}

	/**
	 * @return the log
	 */
	public Logger getLog() {
		return log;
	}

	/**
	 * @param logArg
	 *            the log to set
	 */
	public void setLog(Logger logArg) {
		this.log = logArg;
	}

}
