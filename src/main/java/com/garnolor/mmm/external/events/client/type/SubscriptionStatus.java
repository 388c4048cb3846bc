/*
 * Lists whether a subscription is online or offline, with safeValueOf turning a raw string into a
 * constant by exact, case-sensitive comparison.
 */
package com.garnolor.mmm.external.events.client.type;

import org.jetbrains.annotations.NotNull;

/**
 * Subscription status
 */
public enum SubscriptionStatus {
  OFFLINE("OFFLINE"), 
  ONLINE("ONLINE"), 
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  SubscriptionStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public @NotNull String rawValue() {
    return rawValue;
  }

  public static @NotNull SubscriptionStatus safeValueOf(@NotNull String rawValue) {
    for (SubscriptionStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    // Unmatched input, such as lowercase "online", yields $UNKNOWN rather than an exception.
    return $UNKNOWN;
  }
}
