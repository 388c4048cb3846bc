/*
 * Maps each GraphQL custom scalar the events client uses to the Java class its values take,
 * through Apollo's ScalarType pair of typeName and className.
 */
package com.garnolor.mmm.external.events.client.type;

import com.apollographql.apollo.api.ScalarType;
import org.jetbrains.annotations.NotNull;

public enum CustomType implements ScalarType {
  
  GID {
    public @NotNull String typeName() {
      return "GID";
    }
  
    public @NotNull String className() {
      return "java.util.UUID";
    }
  },
  
  /**
   * GID and ID both resolve to UUID, so values of either scalar are handled as the same Java type.
   */
  ID {
    public @NotNull String typeName() {
      return "ID";
    }
  
    public @NotNull String className() {
      return "java.util.UUID";
    }
  },
  
  LONG {
    public @NotNull String typeName() {
      return "Long";
    }
  
    public @NotNull String className() {
      return "java.lang.Long";
    }
  },
  
  TIMESTAMP {
    public @NotNull String typeName() {
      return "Timestamp";
    }
  
    public @NotNull String className() {
      return "java.time.OffsetDateTime";
    }
  }
}
