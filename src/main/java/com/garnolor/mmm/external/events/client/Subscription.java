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
   * @param lastEventId ID of the last event to acknowledge
   */
  void ack(long lastEventId);

  /**
   * Cancel subscription.
   */
  void cancel();
}
