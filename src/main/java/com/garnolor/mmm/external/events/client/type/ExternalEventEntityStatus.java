/*
 * Lists the change kinds an external event can report on an entity, each holding the raw string
 * that safeValueOf matches to turn incoming text back into a constant.
 */
package com.garnolor.mmm.external.events.client.type;

import org.jetbrains.annotations.NotNull;

/**
 * External event entity status
 */
public enum ExternalEventEntityStatus {
  CREATED("CREATED"), 
  UPDATED("UPDATED"), 
  DELETED("DELETED"), 
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ExternalEventEntityStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public @NotNull String rawValue() {
    return rawValue;
  }

  public static @NotNull ExternalEventEntityStatus safeValueOf(@NotNull String rawValue) {
    for (ExternalEventEntityStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    // Any string that matches no raw value falls back to $UNKNOWN rather than throwing as valueOf
    // would.
    return $UNKNOWN;
  }
}
