/*
 * Holds the settings for reaching one MQ queue manager and one queue, as plain fields with paired
 * getters and setters that check nothing. MQQueueUtil.initQueueManager reads the host name,
 * channel, port and queue manager name to build its connection table, and openQueue reads the
 * queue name and open options to access the queue. Every field starts null except
 * queueOpenOptions, which starts at 0. A caller fills the object through the setters before
 * handing it to those methods.
 */
package com.fendania.retail.utils.mq;

import com.ibm.mq.MQReceiveExit;
import com.ibm.mq.MQSecurityExit;
import com.ibm.mq.MQSendExit;

import java.util.Collection;

import javax.net.ssl.SSLSocketFactory;

import org.omg.CORBA.ORB;

public class MQQueueConnectionProperties
{
  /**
   * initQueueManager puts this and the channel into a Hashtable as they stand, and Hashtable
   * rejects null values, so leaving either null makes that call throw NullPointerException.
   */
  private String queueManagerHostName = null;
  /**
   * Passed as the first argument of the MQQueueManager constructor in initQueueManager.
   */
  private String queueManagerName = null;
  /**
   * Boxed so that null can mean not given: initQueueManager adds a port entry only when this is
   * non-null, and otherwise the table has no port key.
   */
  private Integer queueManagerPort = null;
  private String queueManagerChannel = null;

  private String queueManagerUserName = null;
  private String queueManagerPassword = null;

  /**
   * Boxed like the port, so it stays null until a caller sets it.
   */
  private Integer queueManagerCCSID = null;
  private Integer queueManagerConnectOptions = null;
  private ORB queueManagerORB = null;

  private MQReceiveExit queueManagerReceiveExit = null;
  private MQSecurityExit queueManagerSecurityExit = null;
  private MQSendExit queueManagerSendExit = null;

  /**
   * Typed with Object elements, so the collection accepts any kind of entry. The setter keeps the
   * caller's collection itself, so later changes to it show through the getter.
   */
  private Collection<Object> queueManagerSSLCertStore = null;
  private String queueManagerSSLCipherSuite = null;
  private String queueManagerSSLPeerName = null;
  private SSLSocketFactory queueManagerSSLSocketFactory = null;
  private String queueManagerTransport = null;


  /**
   * Name that openQueue hands to accessQueue on the connected queue manager.
   */
  private String queueName = null;
  /**
   * Bit flags that openQueue passes to accessQueue unchanged. The value is 0 until set, and no
   * step adds flags of its own.
   */
  private int queueOpenOptions = 0;


  public String getQueueManagerHostName()
  {
    return this.queueManagerHostName;
  }


  public void setQueueManagerHostName(String queueManagerHostNameArg)
  {
    this.queueManagerHostName = queueManagerHostNameArg;
  }


  public String getQueueManagerName()
  {
    return this.queueManagerName;
  }


  public void setQueueManagerName(String queueManagerNameArg)
  {
    this.queueManagerName = queueManagerNameArg;
  }


  public Integer getQueueManagerPort()
  {
    return this.queueManagerPort;
  }


  /**
   * Accepts null, which leaves the port out of the connection table.
   */
  public void setQueueManagerPort(Integer queueManagerPortArg)
  {
    this.queueManagerPort = queueManagerPortArg;
  }


  public String getQueueManagerChannel()
  {
    return this.queueManagerChannel;
  }


  public void setQueueManagerChannel(String queueManagerChannelArg)
  {
    this.queueManagerChannel = queueManagerChannelArg;
  }


  public String getQueueManagerUserName()
  {
    return this.queueManagerUserName;
  }


  public void setQueueManagerUserName(String queueManagerUserNameArg)
  {
    this.queueManagerUserName = queueManagerUserNameArg;
  }


  public String getQueueManagerPassword()
  {
    return this.queueManagerPassword;
  }


  public void setQueueManagerPassword(String queueManagerPasswordArg)
  {
    this.queueManagerPassword = queueManagerPasswordArg;
  }


  public String getQueueName()
  {
    return this.queueName;
  }


  public void setQueueName(String queueNameArg)
  {
    this.queueName = queueNameArg;
  }


  public int getQueueOpenOptions()
  {
    return this.queueOpenOptions;
  }


  /**
   * No range or flag check is made here; the value reaches accessQueue exactly as given.
   */
  public void setQueueOpenOptions(int queueOpenOptionsArg)
  {
    this.queueOpenOptions = queueOpenOptionsArg;
  }


  public Integer getQueueManagerCCSID()
  {
    return this.queueManagerCCSID;
  }


  public void setQueueManagerCCSID(Integer queueManagerCCSIDArg)
  {
    this.queueManagerCCSID = queueManagerCCSIDArg;
  }


  public Integer getQueueManagerConnectOptions()
  {
    return this.queueManagerConnectOptions;
  }


  public void setQueueManagerConnectOptions(Integer queueManagerConnectOptionsArg)
  {
    this.queueManagerConnectOptions = queueManagerConnectOptionsArg;
  }


  public ORB getQueueManagerORB()
  {
    return this.queueManagerORB;
  }


  public void setQueueManagerORB(ORB queueManagerORBArg)
  {
    this.queueManagerORB = queueManagerORBArg;
  }


  public MQReceiveExit getQueueManagerReceiveExit()
  {
    return this.queueManagerReceiveExit;
  }


  public void setQueueManagerReceiveExit(MQReceiveExit queueManagerReceiveExitArg)
  {
    this.queueManagerReceiveExit = queueManagerReceiveExitArg;
  }


  public MQSecurityExit getQueueManagerSecurityExit()
  {
    return this.queueManagerSecurityExit;
  }


  public void setQueueManagerSecurityExit(MQSecurityExit queueManagerSecurityExitArg)
  {
    this.queueManagerSecurityExit = queueManagerSecurityExitArg;
  }


  public MQSendExit getQueueManagerSendExit()
  {
    return this.queueManagerSendExit;
  }


  public void setQueueManagerSendExit(MQSendExit queueManagerSendExitArg)
  {
    this.queueManagerSendExit = queueManagerSendExitArg;
  }


  public Collection<Object> getQueueManagerSSLCertStore()
  {
    return this.queueManagerSSLCertStore;
  }


  public void setQueueManagerSSLCertStore(Collection<Object> queueManagerSSLCertStoreArg)
  {
    this.queueManagerSSLCertStore = queueManagerSSLCertStoreArg;
  }


  public String getQueueManagerSSLCipherSuite()
  {
    return this.queueManagerSSLCipherSuite;
  }


  public void setQueueManagerSSLCipherSuite(String queueManagerSSLCipherSuiteArg)
  {
    this.queueManagerSSLCipherSuite = queueManagerSSLCipherSuiteArg;
  }


  public String getQueueManagerSSLPeerName()
  {
    return this.queueManagerSSLPeerName;
  }


  public void setQueueManagerSSLPeerName(String queueManagerSSLPeerNameArg)
  {
    this.queueManagerSSLPeerName = queueManagerSSLPeerNameArg;
  }


  public SSLSocketFactory getQueueManagerSSLSocketFactory()
  {
    return this.queueManagerSSLSocketFactory;
  }


  public void setQueueManagerSSLSocketFactory(SSLSocketFactory queueManagerSSLSocketFactoryArg)
  {
    this.queueManagerSSLSocketFactory = queueManagerSSLSocketFactoryArg;
  }


  public String getQueueManagerTransport()
  {
    return this.queueManagerTransport;
  }


  public void setQueueManagerTransport(String queueManagerTransportArg)
  {
    this.queueManagerTransport = queueManagerTransportArg;
  }

}
