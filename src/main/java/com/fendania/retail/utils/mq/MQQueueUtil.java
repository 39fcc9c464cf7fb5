package com.fendania.retail.utils.mq;

import com.ibm.mq.MQException;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 *
 * All subclasses are REQUIRED to call the class Log4J logger by calling
 * "log = Logger.getLogger(getClass())" in their constructor.
 *
 */
public abstract class MQQueueUtil
{
  /**
   * Put options used when a caller gives none: no syncpoint, fail if quiescing.
   */
  static final int DEFAULT_PUT_OPTIONS = MQConstants.MQPMO_NO_SYNCPOINT | MQConstants.MQPMO_FAIL_IF_QUIESCING;
  /**
   * Set by subclasses, and disconnectAll must remove it again.
   */
  protected MQPoolToken poolToken = null;
  protected boolean initialized = false;
  /**
   * Null until a subclass constructor assigns it. Both helpers log through it on errors.
   */
  protected Logger log = null;


  /**
   * Create a queue manager object from the specified MQQueueConnectionProperties
   *
   * @param MQQueueConnectionProperties properties
   * @return the connected queue manager
   * @throws IllegalArgumentException, MQException
   */
  protected MQQueueManager initQueueManager(MQQueueConnectionProperties properties) throws
          IllegalArgumentException, MQException
  {
    MQQueueManager queueManager = null;

    if (properties == null) {
      throw new IllegalArgumentException("NULL argument passed to initQueueManager(). Properties cannot be NULL.");
    }//if
    
    // Hashtable rejects null values, so a missing host name or channel throws NullPointerException
    // on put.
    Hashtable<String, Object> qmProperties = new Hashtable<String, Object>();

    qmProperties.put("hostname", properties.getQueueManagerHostName());
    qmProperties.put("channel", properties.getQueueManagerChannel());

    // The port is added only when set, so MQ otherwise uses its own default.
    if ((properties.getQueueManagerPort() != null) && (!"".equals(properties.getQueueManagerPort()))) {
      qmProperties.put("port", properties.getQueueManagerPort());
    }//if

    try {
      queueManager = new MQQueueManager(properties.getQueueManagerName(), qmProperties);
    }//try
    catch (MQException e) {
      // Logged and rethrown, so the caller still gets the MQ reason code.
      log.error("Error creating queue manager:" + properties.getQueueManagerName());
      throw e;
    }//catch

    return queueManager;
  }//initQueueManager
  
  
  /**Open a queue for a given MQQueueManager and MQQueueConnectionProperties 
   * 
   * @param properties
   * @param qMgr
   * @return the opened queue
   */
  protected MQQueue openQueue(MQQueueConnectionProperties properties, MQQueueManager qMgr) throws IllegalArgumentException,
          MQException
  {
    if (properties == null) {
      throw new IllegalArgumentException("NULL argument passed to openQueue(). Properties cannot be NULL.");
    }//if

    MQQueue queue = null;

    int openOptions = properties.getQueueOpenOptions();

    try {
      // qMgr is not checked, and a null value throws NullPointerException here.
      queue = qMgr.accessQueue(properties.getQueueName(), openOptions);

    }//try
    catch (MQException e) {
      log.error("Error opening MQQueue object:" + properties.getQueueName());
      throw e;
    }//catch

    return queue;
  }//openQueue
  
  
  /**
   * Disconnect and close all open queues and queue manager objects used in the class.
   */
  public abstract void disconnectAll();

}//class
