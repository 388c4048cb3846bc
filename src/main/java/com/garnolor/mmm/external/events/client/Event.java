/*
 * Immutable event value that Lombok gives getters, equals/hashCode and a builder.
 */
package com.garnolor.mmm.external.events.client;

import java.time.OffsetDateTime;
import java.util.UUID;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class Event {

    Long id;

    OffsetDateTime timestamp;

    UUID entityId;

    String entityType;

    EntityStatus entityStatus;
}
