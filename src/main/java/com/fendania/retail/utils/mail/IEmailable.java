/*
 * Declares one send operation taking a sender, recipient addresses, a subject, a body and file
 * attachments.
 */
package com.fendania.retail.utils.mail;

import java.io.File;

public interface IEmailable {
    public void sendEmail(String fromAddress, String[] recipientAddress, String subject, String body, File[] attachments) throws Exception;
}
