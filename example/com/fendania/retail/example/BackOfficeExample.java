/*
 * Runs one store order from start to end. It loads mail settings from the folder named by the
 * first argument, starts an SMTP server on the configured port, creates the ORDERS table over
 * plain JDBC and starts a thread that answers one stock request. main then writes the order
 * through a keyed file and reads it back by key. Next it builds a barcode, puts a message on
 * ORDERS.OUT, asks for stock over STOCK.REQUEST and STOCK.REPLY, and mails a summary. The finally
 * block waits for the stock thread and stops the SMTP server even when a step fails.
 */
package com.fendania.retail.example;

import com.fendania.retail.utils.BarCodeUtility;
import com.fendania.retail.utils.as400.AS400IOUtility;
import com.fendania.retail.utils.mail.Emailer;
import com.fendania.retail.utils.mq.MQQueueConnectionProperties;
import com.fendania.retail.utils.mq.OutputQueueUtil;
import com.fendania.retail.utils.mq.QueueRequestReplyUtil;
import com.ibm.as400.access.HostDatabase;
import com.ibm.as400.access.KeyedFile;
import com.ibm.as400.access.Record;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

/**
 * BackOfficeExample.java<br/>
 * One order through the library: the IBM i keyed file, its barcode, IBM MQ and mail.<br/>
 * The hosts' part is played first by the stand-ins in stubs/, an H2 database and GreenMail.<br/>
 * The one argument is the folder that holds mail.properties and keyed-files.xml.<br/>
 */
public class BackOfficeExample
	{
		/**
		 * Store, till and transaction are fixed-width zero-padded text because they are used as
		 * the STORE key field and cut into fixed barcode positions.
		 */
		private static final String STORE = "0012";
		private static final String TILL = "0003";
		private static final String TRANSACTION = "00004567";
		/**
		 * MQOO_FAIL_IF_QUIESCING makes MQ calls on the queue fail while the queue manager is
		 * quiescing, instead of carrying on.
		 */
		private static final int OPEN_FOR_OUTPUT = MQConstants.MQOO_OUTPUT | MQConstants.MQOO_FAIL_IF_QUIESCING;
		/**
		 * MQOO_INPUT_AS_Q_DEF opens for reading with the queue's defined sharing; used for the
		 * reply queue and by the stock thread.
		 */
		private static final int OPEN_FOR_INPUT = MQConstants.MQOO_INPUT_AS_Q_DEF | MQConstants.MQOO_FAIL_IF_QUIESCING;

		public static void main(String[] args) throws Exception
			{
				// With no argument the settings folder is "example", relative to the working
				// directory.
				String settings = args.length > 0 ? args[0] : "example";
				Properties mail = new Properties();
				try (InputStream in = new FileInputStream(settings + "/mail.properties"))
					{
						mail.load(in);
					}

				//The hosts' part: an SMTP server, the orders file and a stock service on MQ.
				GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(mail.getProperty("mail.smtp.port")),
						"localhost", ServerSetup.PROTOCOL_SMTP));
				// GreenMail must be listening before the Emailer sends at the end; its port is
				// read from the same mail.properties the Emailer is built from.
				smtp.start();
				try (Connection connection = DriverManager.getConnection(HostDatabase.url()))
					{
						// The (STORE, ORDERNO) primary key is the key that readRecordByKey uses
						// below, in that field order.
						connection.createStatement().execute("CREATE TABLE IF NOT EXISTS ORDERS (STORE CHAR(4),"
								+ " ORDERNO NUMERIC(6, 0), ITEM CHAR(10), AMOUNT DECIMAL(7, 2), PRIMARY KEY (STORE, ORDERNO))");
					}
				// The thread waits at most ten seconds for its one request, so the order steps
				// before the request have to finish inside that window.
				Thread stockService = startStockService();

				try
					{
						//The caller's part.
						AS400IOUtility io = new AS400IOUtility("STORE01", "BACKEND", "secret");
						// The SQL connection has to be opened before the keyed files, on the same
						// URL the table was created on.
						io.doSQLConnect("org.h2.Driver", HostDatabase.url(), "", "");
						Hashtable<String, KeyedFile> files = io.openMultipleKeyedFiles(settings + "/keyed-files.xml");
						KeyedFile orders = files.get("ORDERS");
						Hashtable<String, String> order = new Hashtable<String, String>();
						order.put("STORE", STORE);
						// ORDERNO and AMOUNT go in as text, but the key read below passes ORDERNO
						// as a BigDecimal to match the NUMERIC(6, 0) column.
						order.put("ORDERNO", "1");
						order.put("ITEM", "PEN");
						order.put("AMOUNT", "12.50");
						io.insertRecord(orders, order);
						Record readBack = io.readRecordByKey(orders, new Object[] {STORE, new BigDecimal(1)});
						// ITEM is CHAR(10), so the value comes back space-padded and is trimmed
						// before it is used in messages and as the stock request.
						String item = readBack.getField("ITEM").toString().trim();
						System.out.println("Order read back: store " + readBack.getField("STORE") + ", order "
								+ readBack.getField("ORDERNO") + ", item " + item + ", amount " + readBack.getField("AMOUNT"));
						AS400IOUtility.closeAS400KeyedFile(orders);
						io.doSQLDisconnect();

						// As BarCodeUtilityTest shows, a prefixed barcode is the trimmed prefix,
						// four characters after the S, the first four of the till part, eight
						// transaction digits and a check digit. The zero padding fills those
						// widths, because shorter parts make it return an empty string.
						String barcode = BarCodeUtility.getBarCodeWithPrefix("99", "20261217", "S" + STORE + "000000",
								TILL + "00", TRANSACTION);
						System.out.println("Barcode: " + barcode);

						OutputQueueUtil output = new OutputQueueUtil(queue("ORDERS.OUT", OPEN_FOR_OUTPUT));
						output.putMessage("Order 1 of store " + STORE + ": " + item + ", barcode " + barcode, true, 0);
						// Each queue utility is disconnected before the next one is made.
						output.disconnectAll();
						System.out.println("Put on ORDERS.OUT: order 1, barcode " + barcode);

						// The stock thread replies to whatever reply-to queue the request carries
						// and copies the request's message id into the correlation id.
						QueueRequestReplyUtil stock = new QueueRequestReplyUtil(queue("STOCK.REQUEST", OPEN_FOR_OUTPUT),
								queue("STOCK.REPLY", OPEN_FOR_INPUT));
						// The item is the request text, so for item PEN the reply reads "PEN: 42
						// in stock".
						MQMessage reply = stock.doRequestReply(item, false, 300);
						stock.disconnectAll();
						String replyText = reply.readString(reply.getMessageLength());
						System.out.println("MQ reply: " + replyText);

						new Emailer(settings + "/mail.properties").sendEmail("Order 1 of store " + STORE + ": " + item
								+ ", barcode " + barcode + ". " + replyText, null);
						// Waits up to 5000 ms for one message; if none arrives, the received array
						// is empty and the index below throws.
						smtp.waitForIncomingEmail(5000, 1);
						MimeMessage sent = smtp.getReceivedMessages()[0];
						System.out.println("Mail sent to " + sent.getAllRecipients()[0] + ": " + sent.getSubject());
					}
				finally
					{
						// The timed join keeps a stock thread that is still blocked in its get
						// from holding main indefinitely.
						stockService.join(10000);
						smtp.stop();
					}
			}

		/**
		 * Only the queue name and open options differ between calls; host, channel and queue
		 * manager QM.STORE are fixed.
		 */
		private static MQQueueConnectionProperties queue(String name, int openOptions)
			{
				MQQueueConnectionProperties properties = new MQQueueConnectionProperties();
				properties.setQueueManagerHostName("localhost");
				properties.setQueueManagerChannel("SYSTEM.DEF.SVRCONN");
				properties.setQueueManagerName("QM.STORE");
				properties.setQueueName(name);
				properties.setQueueOpenOptions(openOptions);
				return properties;
			}

		/** Answers one stock request on the queue its reply-to fields name. */
		private static Thread startStockService()
			{
				// The thread makes its own queue manager connections from the hostname and channel
				// keys, handles exactly one message and then ends.
				Thread service = new Thread()
					{
						public void run()
							{
								try
									{
										Hashtable<String, Object> connection = new Hashtable<String, Object>();
										connection.put("hostname", "localhost");
										connection.put("channel", "SYSTEM.DEF.SVRCONN");
										MQQueue requests = new MQQueueManager("QM.STORE", connection).accessQueue("STOCK.REQUEST", OPEN_FOR_INPUT);
										MQMessage request = new MQMessage();
										MQGetMessageOptions wait = new MQGetMessageOptions();
										// MQGMO_WAIT with waitInterval 10000 makes get block up to
										// ten seconds; if no request comes, get throws and the
										// catch below prints it.
										wait.options = MQConstants.MQGMO_WAIT;
										wait.waitInterval = 10000;
										requests.get(request, wait);
										MQMessage reply = new MQMessage();
										// Copying the message id into the correlation id lets the
										// requester match this reply to its request.
										reply.correlationId = request.messageId;
										reply.writeString(request.readString(request.getMessageLength()) + ": 42 in stock");
										// The reply goes to the queue manager and queue named in
										// the request's reply-to fields, not to a fixed queue.
										new MQQueueManager(request.replyToQueueManagerName, connection)
												.accessQueue(request.replyToQueueName, OPEN_FOR_OUTPUT).put(reply, new MQPutMessageOptions());
									}
								catch (Exception e)
									{
										// Failures are only printed, so main's join still returns
										// and main goes on to read whatever reply it gets.
										e.printStackTrace();
									}
							}
					};
				service.start();
				return service;
			}
	}
