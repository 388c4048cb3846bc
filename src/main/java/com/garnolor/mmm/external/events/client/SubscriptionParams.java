/*
 * Immutable options for opening an event subscription. Lombok supplies the getters, equals,
 * hashCode, toString and a builder. The builder itself does not enforce the rules checked in
 * validate, so callers must invoke validate separately.
 */
package com.garnolor.mmm.external.events.client;

import java.time.Duration;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
@Builder
public final class SubscriptionParams {

  @NotNull
  private final UUID subscriptionId;

  @NotNull
  private final int ackLimit;

  @Nullable
  private final UUID entityId;

  @Nullable
  private final UUID entityAncestorId;

  @Nullable
  private final String entityType;

  @Nullable
  private final Integer chunkSize;

  @Nullable
  private final Duration chunkMaxDelay;

  private final boolean excludeOwnModifications;

  /**
   * For example, ackLimit 0 throws, and so does entityId together with entityType.
   * entityAncestorId together with entityType passes, because only entityId is exclusive with the
   * other two.
   */
  public void validate() {
    if (ackLimit <= 0) {
      throw new IllegalArgumentException("ackLimit must be greater than zero");
    }

    if (entityId != null) {
      if (entityAncestorId != null) {
        throw new IllegalArgumentException("Arguments entityId and entityAncestorId are mutually exclusive");
      }

      if (entityType != null) {
        throw new IllegalArgumentException("Arguments entityId and entityType are mutually exclusive");
      }
    }
  }
}
