package com.fendania.retail.utils.as400;

import com.fendania.retail.utils.ILogger;
import com.fendania.retail.utils.Log;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.MessageQueue;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.QueuedMessage;

/**
 * Wraps IBM Toolbox calls for commands, data areas and message queues. Static methods build their
 * own AS400 object from host and credentials, while instance methods run against as400Obj.
 */
public class AS400Utility
{
  protected static final boolean SUCCESS = true;
  protected static final boolean FAILURE = false;
  protected AS400 as400Obj = null;

  /***
   * constructor for class. Creates the AS400 system object.
   *
   * @param String hostName
   * @param String userString
   * @param String passwordString
   * @throws java.lang.Exception
   */
  public AS400Utility(String hostName, String userString, String passwordString)
          throws Exception
  {
    // Instance methods use this object until setAs400Obj replaces it.
    this.as400Obj = new AS400(hostName, userString, passwordString);
  }//ctor


  /***
   * Prints outputs of array of AS400 messages at given log level.
   *
   * @param msgList
   * @param logLevel
   */
  public static void printAS400MessageList(AS400Message[] msgList, int logLevel)
  {
    // A null array throws NullPointerException, and an empty one logs nothing.
    for (AS400Message element : msgList) {
      Log.logMessage(logLevel, element.getText());
    }//for
  }//printAS400MessageList


  /***
   * Runs AS400 command.
   *
   * @param String commandString
   * @param String systemString
   * @param String userString
   * @param String passwordString
   *
   * @return boolean
   */
  public static boolean runCommand(String commandString, String systemString,
          String userString, String passwordString)
  {
    // Each call builds a fresh AS400 object, so every call signs on with the credentials it was
    // given, and its connection is closed again before returning.
    AS400 as400 = new AS400(systemString, userString, passwordString);
    try {
      return runCommand(as400, commandString);
    }//try
    finally {
      as400.disconnectAllServices();
    }//finally
  }//runCommand


  /***
   * Runs AS400 command
   *
   * @param AS400 system
   * @param String commandString
   *
   * @return boolean
   */
  public static boolean runCommand(AS400 system, String commandString)
  {
    // Stays false when run throws, so the caller sees an exception as a plain failure.
    boolean status = false;

    CommandCall command = new CommandCall(system);

    try {

      // A false result means the command ended in error, and the message list holds the reasons.
      if (command.run(commandString) != true) {
        Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-AS400 Command failed.");
        Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Command = " + commandString);

        status = false;

        AS400Message[] messageList = command.getMessageList();
        if (messageList.length > 0) {
          Log.logMessage(ILogger.ERROR_LEVEL, "Messages from the command call: ");

          for (AS400Message element : messageList) {
            Log.logMessage(ILogger.ERROR_LEVEL, "MsgID: " + element.getID() + " " + "Text: " + element.getText());
          }//for
        }//if
      }//if
      else {
        Log.logMessage(ILogger.INFO_LEVEL, "AS400Utility.runCommand()-AS400 Command ran successfully.");
        status = true;
      }//else

    }//try
    catch (Exception e) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Exception occured running AS400 command.");
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Exception: " + e.getMessage());
      Log.logMessage(ILogger.ERROR_LEVEL, "Trace:", e);
    }//catch

    return status;
  }//runCommand


  /***
   * fetches character data area from AS400
   *
   * @param String systemString
   * @param String user
   * @param String pass
   * @param String iSeriesDataAreaName - name of the data area, looked up in the library list
   *
   * @return String
   */
  public static String getCharacterDataArea(String systemString, String user,
          String pass, String iSeriesDataAreaName)
  {
    AS400 as400 = new AS400(systemString, user, pass);
    // Returned as null when the read throws.
    String contents = null;

    // %LIBL% makes the lookup search the job's library list instead of one fixed library. For
    // example, name X gives /QSYS.LIB/%LIBL%.LIB/X.DTAARA.
    QSYSObjectPathName path = new QSYSObjectPathName("%LIBL%", iSeriesDataAreaName, "DTAARA");

    CharacterDataArea dataArea = new CharacterDataArea(as400, path.getPath());

    try {

      contents = dataArea.read();

    }//try
    catch (Exception e) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.getCharacterDataArea()-Exception occured reading data area.");
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.getCharacterDataArea()-Exception: " + e.getMessage());
      Log.logMessage(ILogger.ERROR_LEVEL, "Trace:", e);
    }//catch
    finally {
      // Runs after a good read and after a failed one alike, so this one-read connection is always
      // closed before returning.
      as400.disconnectAllServices();
    }//finally

    return contents;
  }//getCharacterDataArea


  /***
   * Sends a message to the System Operator's console
   *
   * @param String message
   *
   */
  public static void sendOperatorMessage(String message, String systemName,
          String userId, String pass)
  {
    // The text sits inside single quotes, so escapeClString turns it's into it''s to keep the
    // string from closing early. The boolean result is dropped, and failures are only logged.
    String cmdMessage = "SNDPGRMSG TOPGR(SYSOPR) MSG('" + escapeClString(message) + "')";
    AS400Utility.runCommand(cmdMessage, systemName, userId, pass);
  }//sendOperatorMessage


  /***
   * Sends a message to a specific pager
   * @param message
   * @param pagerName
   */
  public static void sendOperatorMessage(String message, String pagerName,
          String systemName, String userId, String pass)
  {
    // The message comes first and the pager second here, which is the reverse of the instance
    // overload.
    String cmdMessage = "SNDPGRMSG TOPGR(" + pagerName + ") MSG('" + escapeClString(message) + "')";
    AS400Utility.runCommand(cmdMessage, systemName, userId, pass);
  }//sendOperatorMessage


  /**
   * Puts an inquiry message on a message queue and waits for the reply.
   *
   * @param sys
   * @param queueName
   * @param replyQueueName
   * @param message - A message that will be put on a message queue for an
   * interactive job to read and respond.
   * @return the text of the reply
   * @throws Exception
   */
  public static String haltForInquiryReply(AS400 sys, String queueName,
          String replyQueueName, String message) throws Exception
  {
    String responseText = null;

    // Checked before any queue object is built.
    if (sys == null) {
      throw new Exception("No valid AS400 object available for sendInquiryMessage().");
    }//if

    MessageQueue replyQueue = new MessageQueue(sys, replyQueueName);
    MessageQueue putQueue = new MessageQueue(sys, queueName);

    // The returned key ties the reply to this inquiry, and receive matches on it.
    byte[] key = putQueue.sendInquiry(message, replyQueueName);

    boolean found = false;

    while (!found) {
      // A wait of 0 returns null at once when no reply is queued, so the loop polls until one
      // arrives. *REMOVE takes the reply off the queue, and *RPY with the sender's copy's key
      // receives the reply to this inquiry.
      QueuedMessage msg = replyQueue.receive(key, 0, "*REMOVE", "*RPY");
      if (msg != null) {
        found = true;
        responseText = msg.getText();
      }//if
    }//while

    return responseText;
  }//haltForInquiryReply


  /***
   * runs AS400 command
   *
   * @param String commandString
   *
   * @return boolean
   */
  public boolean runCommand(String commandString)
  {
    boolean status = false;

    // A null system is reported as false instead of throwing.
    if (as400Obj == null) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-AS400 Command failed. AS400 Object null");
      status = false;
      return status;
    }//if

    CommandCall command = new CommandCall(as400Obj);

    try {
      if (command.run(commandString) != true) {
        Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-AS400 Command failed.");
        Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Command = " + commandString);

        // Unlike the static overload, this logs message text only, without message IDs.
        printAS400MessageList(command.getMessageList(), ILogger.ERROR_LEVEL);

        status = false;

      }//if
      else {
        Log.logMessage(ILogger.INFO_LEVEL, "AS400Utility.runCommand()-AS400 Command ran successfully.");
        status = true;
      }//else

    }//try
    catch (Exception e) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Exception occured running AS400 command.");
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-Exception: " + e.getMessage());
      Log.logMessage(ILogger.ERROR_LEVEL, "Trace:", e);
    }//catch

    return status;
  }//runCommand


  /***
   * Sends a message to the System Operator's console
   *
   * @param message
   */
  public void sendOperatorMessage(String message)
  {
    if (as400Obj == null) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-AS400 Command failed. AS400 Object null");
    }//if
    else {
      String cmdMessage = "SNDPGRMSG TOPGR(SYSOPR) MSG('" + escapeClString(message) + "')";
      runCommand(cmdMessage);
    }//else
  }//sendOperatorMessage


  /***
   * Sends a message to a specific pager
   *
   * @param pagerName
   * @param message
   */
  public void sendOperatorMessage(String pagerName, String message)
  {
    // The pager comes first and the message second, which is the reverse of the static overload.
    if (as400Obj == null) {
      Log.logMessage(ILogger.ERROR_LEVEL, "AS400Utility.runCommand()-AS400 Command failed. AS400 Object null");
    }//if
    else {
      String cmdMessage = "SNDPGRMSG TOPGR(" + pagerName + ") MSG('" + escapeClString(message) + "')";
      runCommand(cmdMessage);
    }//else
  }//sendOperatorMessage


  /***
   * Doubles apostrophes so the text stays inside a quoted CL string.
   *
   * @param text
   * @return String
   */
  private static String escapeClString(String text)
  {
    // A null message passes through, and concatenation then puts the literal text null into MSG.
    return text == null ? null : text.replace("'", "''");
  }//escapeClString


  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public AS400 getAs400Obj()
  {
    return as400Obj;
  }//getAs400Obj


  /**
   * Replacing the object changes which system every instance method talks to.
   */
  public void setAs400Obj(AS400 value)
  {
    as400Obj = value;
  }//setAs400Obj
  // </editor-fold>
}//class
