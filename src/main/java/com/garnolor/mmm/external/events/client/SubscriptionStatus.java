/*
 * Immutable Lombok value, with getters, builder and field-wise equals, reporting one
 * subscription's undelivered event count and whether it is online.
 */
package com.garnolor.mmm.external.events.client;

import java.util.UUID;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class SubscriptionStatus {

    UUID subscriptionId;

    int undeliveredEventCount;

    Status status;

    /**
     * Whether the subscription is online.
     */
    public enum Status {
        OFFLINE,
        ONLINE
    }
}
