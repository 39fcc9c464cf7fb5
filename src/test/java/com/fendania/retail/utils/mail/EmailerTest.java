/*
 * Sends real mail through Emailer to an in-process GreenMail SMTP server and inspects what
 * arrives. The server runs once per class. Mailboxes are purged after each test, so
 * received(count) sees only the current test's mail. The properties file supplies the sender,
 * recipient and default subject the assertions expect. Every message is read as a MimeMultipart:
 * part 0 is the body and later parts are attachments.
 */
package com.fendania.retail.utils.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmailerTest
{
	/** Session.getDefaultInstance() keeps the first properties, so every test uses this server. */
	private static final GreenMail SMTP = new GreenMail(new ServerSetup(3025, "localhost", ServerSetup.PROTOCOL_SMTP));
	/**
	 * As the assertions show, this file names the backoffice address as sender, the store-manager
	 * address as recipient and "Back office report" as the default subject.
	 */
	private static final String PROPERTIES = "src/test/resources/mail.properties";

	@BeforeClass
	public static void startServer()
	{
		SMTP.start();
	}

	@AfterClass
	public static void stopServer()
	{
		SMTP.stop();
	}

	@After
	public void emptyMailboxes() throws Exception
	{
		SMTP.purgeEmailFromAllMailboxes();
	}

	private static MimeMessage[] received(int count)
	{
		// Waits up to five seconds for count messages, then requires exactly count, so any extra
		// mail also fails the test.
		assertTrue(SMTP.waitForIncomingEmail(5000, count));
		MimeMessage[] messages = SMTP.getReceivedMessages();
		assertEquals(count, messages.length);
		return messages;
	}

	private static BodyPart part(MimeMessage message, int index) throws Exception
	{
		// The cast fails unless Emailer sends multipart content, even for a plain body.
		return ((MimeMultipart) message.getContent()).getBodyPart(index);
	}

	@Test
	public void sendsBodyAndSubjectToTheConfiguredRecipient() throws Exception
	{
		// The body comes first and the subject second.
		new Emailer(PROPERTIES).sendEmail("Takings are in.", "Store 12 closed");
		MimeMessage message = received(1)[0];
		assertEquals("backoffice@fendania.example", message.getFrom()[0].toString());
		assertEquals("store-manager@fendania.example", message.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("Store 12 closed", message.getSubject());
		assertEquals("Takings are in.", part(message, 0).getContent());
	}

	@Test
	public void nullSubjectFallsBackToTheConfiguredOne() throws Exception
	{
		new Emailer(PROPERTIES).sendEmail("body", null);
		assertEquals("Back office report", received(1)[0].getSubject());
	}

	@Test
	public void sendsToEveryRecipientWithEachAttachment() throws Exception
	{
		File attachment = File.createTempFile("takings", ".csv");
		attachment.deleteOnExit();
		Files.write(attachment.toPath(), "store,total;12,345.60".getBytes());
		String[] recipients = {"a@fendania.example", "b@fendania.example"};
		IEmailable mailer = new Emailer(PROPERTIES);
		mailer.sendEmail("ops@fendania.example", recipients, "Takings", "See attached.", new File[] {attachment});
		// GreenMail holds one copy per recipient, so two addresses give two received messages.
		// Each copy carries the same To header listing both addresses.
		MimeMessage[] messages = received(2);
		assertEquals("a@fendania.example, b@fendania.example", messages[0].getHeader("To", ", "));
		assertEquals("ops@fendania.example", messages[0].getFrom()[0].toString());
		assertEquals("See attached.", part(messages[0], 0).getContent());
		BodyPart file = part(messages[0], 1);
		assertEquals(attachment.getName(), file.getFileName());
		// The attachment's bytes must come back unchanged as the second part, under the temp
		// file's name.
		assertEquals("store,total;12,345.60", new String(file.getInputStream().readAllBytes()));
	}

	@Test
	public void sendsWithoutAttachments() throws Exception
	{
		new Emailer(PROPERTIES).sendEmail("ops@fendania.example", new String[] {"a@fendania.example"}, "Note", "No files.", null);
		MimeMessage message = received(1)[0];
		// With a null attachment array, only the body part is present.
		assertEquals(1, ((MimeMultipart) message.getContent()).getCount());
		assertEquals("No files.", part(message, 0).getContent());
	}

	@Test
	public void missingPropertiesFileStillBuildsAnEmailer()
	{
		// The test passes as long as the constructor throws nothing for a missing file.
		new Emailer("src/test/resources/no-such-mail.properties");
	}
}
