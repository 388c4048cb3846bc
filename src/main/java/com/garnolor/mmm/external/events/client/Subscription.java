package com.garnolor.mmm.external.events.client;

/**
 * Handle for an active event subscription; ack confirms received messages by ID.
 */
public interface Subscription {

  /**
   * Check whether you already receive events from the server.
   *
   * @return connection status
   */
  boolean isConnected();

  /**
   * Acknowledge received events.
   *
   * @param messageId message ID
   */
  void ack(long messageId);

  /**
   * Cancel subscription.
   */
  void cancel();
}
