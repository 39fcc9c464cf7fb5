package com.fendania.retail.utils.mail;

import com.fendania.retail.utils.ILogger;
import com.fendania.retail.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Send out email
 */
public class Emailer implements IEmailable {
    /**
     * Kept so the source of the loaded settings stays on the object.
     */
    private final String propertiesFilePath;
    private final Properties mailServerProperties = new Properties();

    /**
     * Initialize the class with mail server properties specified in the give properties file 
     * @param propertiesFilePathArg
     */
    public Emailer(String propertiesFilePathArg) {
        super();
        this.propertiesFilePath = propertiesFilePathArg;
        // A missing or unreadable file is only logged. The Emailer is still built, and sends then
        // run with whatever properties were loaded.
        this.fetchConfig(this.propertiesFilePath);
    }//ctor
    
    /**
     * Sends an email with a given subject and message using properties from the email
     * properties file. 
     * 
     * @param body Contents of the email
     * @param subject Subject of the email
     * @throws javax.mail.MessagingException
     *
     */
    public void sendEmail(String body, String subject) throws MessagingException {

        // Get session
        Session session = Session.getInstance(this.mailServerProperties, null);

        // Define message
        MimeMessage message = new MimeMessage(session);
        // Sender and recipient come from the mail.from and mail.to properties. Each send gets its
        // own session, so each Emailer uses the server settings of its own file.
        message.setFrom(new InternetAddress(this.mailServerProperties.getProperty("mail.from")));
        InternetAddress[] addressList = {new InternetAddress(this.mailServerProperties.getProperty("mail.to"))};
        message.addRecipients(Message.RecipientType.TO, addressList);
        // Only null falls back to mail.subject, and an empty string is used as given.
        if (subject == null) {
            message.setSubject(this.mailServerProperties.getProperty("mail.subject"));
        } else {
            message.setSubject(subject);
        }
        
        

        // Create message body part of the message
        Multipart multipart = new MimeMultipart();

        // The body goes into a multipart even with no attachments, the same layout the other
        // overload uses.
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);

        // Add message body part to the multipart message
        multipart.addBodyPart(messageBodyPart);

        message.setContent(multipart);

        // Send message
        Transport.send(message);

    }//sendEmail

    /**
     * Sends an email specifying the FROM address, the TO address. The method also
     * takes a subject line, a body and an array of {@code java.io.File} of attachments
     * 
     * @param fromAddress Address the email comes from
     * @param recipientAddresses Addresses of the receipients
     * @param subject Subject of the email
     * @param body Message contents of the email
     * @param attachments An array of {@code java.io.File} for attachments
     * @throws Exception
     */
    @Override
    public void sendEmail(String fromAddress, String[] recipientAddresses, String subject, String body, File[] attachments) throws Exception
    {

        // Get session
        Session session = Session.getInstance(this.mailServerProperties, null);

        // Define message
        MimeMessage message = new MimeMessage(session);
        // Only server settings come from the properties file here. Sender, recipients and subject
        // come from the arguments.
        message.setFrom(new InternetAddress(fromAddress));
        
        // A null array throws NullPointerException, and an empty one builds a message with no To
        // recipients.
        int size = recipientAddresses.length;
        InternetAddress[] addressList = new InternetAddress[size];
        for (int i=0;i<size; i++) {
            addressList[i] = new InternetAddress(recipientAddresses[i]);
        }
        
        
        
        message.addRecipients(Message.RecipientType.TO, addressList);
        message.setSubject(subject);

        // Create message body part of the message
        Multipart multipart = new MimeMultipart();

        MimeBodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);

        // Add message body part to the multipart message
        multipart.addBodyPart(messageBodyPart);
        
        //Loop thru' the file array and create BodyPart holding each file
        for (int i = 0; ((attachments != null) && (i < attachments.length)); i++)
        {
            File myFile = attachments[i];
            // Each attachment needs its own part. The variable is reused only after the body part
            // has already been added.
            messageBodyPart = new MimeBodyPart();
            DataSource source = new FileDataSource(myFile);
            messageBodyPart.setDataHandler(new DataHandler(source));
            // The attachment is named after the file alone, without its directory.
            messageBodyPart.setFileName(myFile.getName());
            multipart.addBodyPart(messageBodyPart);
        }//for
        
        message.setContent(multipart);

        // Send message
        Transport.send(message);

    }//sendEmail

    /**
     * Fetch email properties from the specified properties file. The method stashes
     * the required properties into an instance variable.
     * 
     * @param configFilePath
     */
    private void fetchConfig(String configFilePath) {
        InputStream input = null;
        try {
            input = new FileInputStream(configFilePath);
            // Loaded entries are merged into the final properties object that both send methods
            // read.
            this.mailServerProperties.load(input);
        } catch (IOException ex) {
            // The error is swallowed, so construction never fails on a bad path.
            Log.logMessage(ILogger.ERROR_LEVEL, "Cannot open and load mail server properties file.");

        } finally {
            // The close gets its own try, so a close error can't mask the earlier outcome.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {
                Log.logMessage(ILogger.ERROR_LEVEL, "Cannot close mail server properties file.");
            }
        }
    }
}
