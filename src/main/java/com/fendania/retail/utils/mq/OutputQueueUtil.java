package com.fendania.retail.utils.mq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import org.apache.log4j.Logger;

/**
 * This class holds a connection to an MQSeries queue manager and one queue 
 * for putting messages
 */
public class OutputQueueUtil extends MQQueueUtil
{
  private MQQueueConnectionProperties outputQueueConnectionProperties = null;
  private MQQueueManager outputQueueManager = null;
  private MQQueue outputQueue = null;
  private MQPutMessageOptions putMessageOptions = null;


  /**
   * Constructor that takes an instance of a properties object containing connection properties.
   * 
   * @param outputQueueConnectionPropertiesArg
   * @throws IllegalArgumentException
   * @throws MQException
   */
  public OutputQueueUtil(MQQueueConnectionProperties outputQueueConnectionPropertiesArg) throws
        IllegalArgumentException, MQException
  {
    // Assigned first because every later failure path logs through it.
    this.log = Logger.getLogger(this.getClass());

    if (outputQueueConnectionPropertiesArg == null) {
      throw new IllegalArgumentException(getClass().getName() + " constructor recieved invalid NULL argument.");
    }//if

    // Kept for the getter only, since the connection below is built from the argument.
    this.outputQueueConnectionProperties = outputQueueConnectionPropertiesArg;

    // Register a connection pool token
    this.poolToken = MQEnvironment.addConnectionPoolToken();

    try {
      // Initialize a queue manager object for output queue
      this.outputQueueManager = initQueueManager(outputQueueConnectionPropertiesArg);

      // Open a queue object for output queue
      this.outputQueue = openQueue(outputQueueConnectionPropertiesArg, outputQueueManager);
    }//try
    catch (Exception e) {
      // No object reaches the caller, so a connected manager and the pool token are released here.
      try {
        if (this.outputQueueManager != null) {
          this.outputQueueManager.disconnect();
        }//if
      }//try
      catch (MQException mqe) {
        log.error("Error occurred closing request queue manager.");
      }//catch
      MQEnvironment.removeConnectionPoolToken(this.poolToken);
      throw e;
    }//catch

    // Assign a PutMessageOption, stored in the field so the three-argument putMessage uses it.
    this.putMessageOptions = new MQPutMessageOptions();
    this.putMessageOptions.options = DEFAULT_PUT_OPTIONS;

    log.debug(getClass().getName() + " has been successfully initialized.");
    // Only reached after the queue manager and queue both opened, since any exception above leaves
    // it false.
    this.initialized = true;
  }//ctor


  /**
   *  Convenience method to put a string based outgoing message placed on a queue, using the
   *  default put message options.
   *
   * @param requestMessageContents (out message string)
   * @param isPersistent, 
   * the persistence property of the message
   * @param requestMsgExpiry - the MQ message expiration time, in tenths of a second. If the message
   *  isn't removed from the queue by a receiver, it will be removed from the queue by MQ itself after
   *  this time interval runs out. Message persistence must be off (isPersistent == false), otherwise
   *  the message expiry setting will be ignored.
   * @throws Exception
   */
  public void putMessage(String requestMessageContents, boolean isPersistent, int requestMsgExpiry) throws Exception
  {
    // If setPutMessageOptions cleared the field, the fallback default applies.
    putMessage(requestMessageContents, isPersistent, requestMsgExpiry, putMessageOptions);
  }//putMessage


  /**Convenience method to put a string based outgoing message placed on a queue.
   * 
   * @param outMessageContents
   * @param isPersistent - the persistence property of the message
   * @param requestMsgExpiry - the MQ message expiration time, in tenths of a second. If the message
   * isn't removed from the queue by a receiver, it will be removed from the queue by MQ itself after
   * this time interval runs out. Message persistence must be off (isPersistent == false), otherwise
   * the message expiry setting will be ignored.
   * @param pmoArg
   * @throws Exception 
   */
  public void putMessage(String outMessageContents, boolean isPersistent, int requestMsgExpiry,
          MQPutMessageOptions pmoArg) throws Exception
  {
    MQMessage outMsg = new MQMessage();

    outMsg.writeString(outMessageContents);
    // Marks the body as string data.
    outMsg.format = MQConstants.MQFMT_STRING;

    if (isPersistent) {
      // No expiry is set on this path.
      outMsg.persistence = MQConstants.MQPER_PERSISTENT;
    }//if
    else {
      outMsg.persistence = MQConstants.MQPER_NOT_PERSISTENT;
      // Given in tenths of a second, so 600 removes an unread message after 60 seconds.
      outMsg.expiry = requestMsgExpiry;
    }//else

    putMessage(outMsg, pmoArg);
  }//putMessage


  /**Convenience method for putting MQMessage on MQ queue passing in an option object.
   * 
   * @param outMessage
   * @param pmoArg
   * @throws Exception 
   */
  public void putMessage(MQMessage outMessage, MQPutMessageOptions pmoArg) throws Exception
  {
    if (outMessage == null) {
      throw new Exception("Request MQMessage object is NULL.  Cannot send null message.");
    }//if

    // Precedence is the argument first, then the field, then a fresh default.
    MQPutMessageOptions pmo = null;

    // check to see which putMessageOption to use
    if (pmoArg != null) {
      pmo = pmoArg;
    }//if
    else if (this.putMessageOptions != null) {
      pmo = this.putMessageOptions;
    }//else if
    else {
      log.warn("Warning, no MQPutMessageOptions object has been specified, using defaults.");
      pmo = new MQPutMessageOptions();
      pmo.options = DEFAULT_PUT_OPTIONS;
    }//else

    try {
      this.outputQueue.put(outMessage, pmo);
    }//try
    catch (Exception e1) {
      log.error("Error occurred while putting request message on request queue.", e1);
      // Rethrown after logging, so the caller decides whether to retry.
      throw e1;
    }//catch
  }//putMessage


  /** 
   * Disconnect and close all open queues and queue manager objects used in the class
   */
  @Override
  public void disconnectAll()
  {
    // Each step has its own try, so a failed queue close still lets the manager disconnect and the
    // pool token be removed.
    try {
      this.outputQueue.close();
    }//try
    catch (MQException e) {
      log.error("Error occurred closing request queue.");
    }//catch

    try {
      this.outputQueueManager.disconnect();
    }//try
    catch (MQException e) {
      log.error("Error occurred closing request queue manager.");
    }//catch

    // Removed last, after the queue and manager using it are closed.
    MQEnvironment.removeConnectionPoolToken(this.poolToken);
  }//disconnectAll


  // <editor-fold defaultstate="collapsed" desc="Getters/Setters">
  public MQQueueConnectionProperties getOutputQueueConnectionProperties()
  {
    return this.outputQueueConnectionProperties;
  }//getOutputQueueConnectionProperties


  public void setOutputQueueConnectionProperties(MQQueueConnectionProperties outputQueueConnectionPropertiesArg)
  {
    this.outputQueueConnectionProperties = outputQueueConnectionPropertiesArg;
  }//setOutputQueueConnectionProperties


  public MQQueueManager getOutputQueueManager()
  {
    return this.outputQueueManager;
  }//getOutputQueueManager


  /**
   * disconnectAll closes whatever queue manager and queue are set at that time.
   */
  public void setOutputQueueManager(MQQueueManager outputQueueManagerArg)
  {
    this.outputQueueManager = outputQueueManagerArg;
  }//setOutputQueueManager


  public MQQueue getOutputQueue()
  {
    return this.outputQueue;
  }//getOutputQueue


  public void setOutputQueue(MQQueue outputQueueArg)
  {
    this.outputQueue = outputQueueArg;
  }//setOutputQueue


  public MQPutMessageOptions getPutMessageOptions()
  {
    return this.putMessageOptions;
  }//getPutMessageOptions


  public void setPutMessageOptions(MQPutMessageOptions putMessageOptionsArg)
  {
    this.putMessageOptions = putMessageOptionsArg;
  }//setPutMessageOptions
// </editor-fold>
}//class
