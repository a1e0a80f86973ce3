/*
 * Callback that is handed the text of a received SMS message.
 */
package com.selvedex.parivaar.listeners;

public interface SmsListener {
    public void messageReceived(String messageText);
}
