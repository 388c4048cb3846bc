/*
 * Describes one GraphQL subscription to the `_externalEvents` field: it holds the query text and
 * variables, composes the request body, and turns each response into immutable Data,
 * _ExternalEvents and Event objects. Callers create an instance through Builder or the
 * constructor, and both hand their Input wrappers to Variables. Variables places only defined
 * optional inputs in its value map and marshaller, so absent inputs are left out of the request.
 * On the way back, parse hands the Data.Mapper from responseFieldMapper to
 * SimpleOperationResponseParser, which chains into _ExternalEvents.Mapper and Event.Mapper; each
 * reads fields in the order of its own static $responseFields array.
 */
package com.garnolor.mmm.external.events.client;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.garnolor.mmm.external.events.client.type.CustomType;
import com.garnolor.mmm.external.events.client.type.ExternalEventEntityStatus;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExternalEventsSubscription implements Subscription<ExternalEventsSubscription.Data, ExternalEventsSubscription.Data, ExternalEventsSubscription.Variables> {
   /**
    * Identifier that operationId() reports to the library for this operation; it is passed along
    * with the query document when the request body is composed.
    */
   public static final String OPERATION_ID = "7b546f6910210083acebbc013e47f1d7777409f89fabca4319a87d59f4ecd73b";

   /**
    * Minified once, at class load. The variable names declared here must match the keys that
    * Variables writes. `$subscriptionId` and `$ackLimit` are the two non-null variables, which is
    * why they are a plain UUID and an int in the constructor. The selection set must match the
    * $responseFields arrays that the mappers read, field for field.
    */
   public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("subscription externalEvents($subscriptionId: GID!, $entityId: GID, $entityAncestorId: GID, $entityType: String, $ackLimit: Int!, $chunkSize: Int, $chunkMaxDelay: Int, $excludeOwnModifications:Boolean) {\n  _externalEvents(subscriptionId: $subscriptionId, entityId: $entityId, entityAncestorId: $entityAncestorId, entityType: $entityType, ackLimit: $ackLimit, chunkSize:$chunkSize, chunkMaxDelay:$chunkMaxDelay, excludeOwnModifications:$excludeOwnModifications) {\n    __typename\n    events {\n      __typename\n      id\n      timestamp\n      entityId\n      entityType\n      entityStatus\n    }\n  }\n}");

   /**
    * Returns the same name as the one after `subscription` in QUERY_DOCUMENT; name() hands out
    * this single shared instance.
    */
   public static final OperationName OPERATION_NAME = new OperationName() {
      public String name() {
         return "externalEvents";
      }
   };

   /**
    * Set once in the constructor and returned as-is by variables(), so each operation instance has
    * one fixed set of arguments.
    */
   private final ExternalEventsSubscription.Variables variables;

   /**
    * Checks only that each Input wrapper is non-null, not the value inside it; an Input.absent()
    * passes and means the variable is omitted. ackLimit is a primitive, so it cannot be null and
    * is always sent.
    */
   public ExternalEventsSubscription(@NotNull UUID subscriptionId, @NotNull Input<UUID> entityId, @NotNull Input<UUID> entityAncestorId, @NotNull Input<String> entityType, int ackLimit, @NotNull Input<Integer> chunkSize, @NotNull Input<Integer> chunkMaxDelay, @NotNull Input<Boolean> excludeOwnModifications) {
      Utils.checkNotNull(subscriptionId, "subscriptionId == null");
      Utils.checkNotNull(entityId, "entityId == null");
      Utils.checkNotNull(entityAncestorId, "entityAncestorId == null");
      Utils.checkNotNull(entityType, "entityType == null");
      Utils.checkNotNull(chunkSize, "chunkSize == null");
      Utils.checkNotNull(chunkMaxDelay, "chunkMaxDelay == null");
      Utils.checkNotNull(excludeOwnModifications, "excludeOwnModifications == null");
      variables = new ExternalEventsSubscription.Variables(subscriptionId, entityId, entityAncestorId, entityType, ackLimit, chunkSize, chunkMaxDelay, excludeOwnModifications);
   }

   public String operationId() {
      return OPERATION_ID;
   }

   public String queryDocument() {
      return QUERY_DOCUMENT;
   }

   /**
    * Returns its argument unchanged, because Data is declared as both the raw and the wrapped data
    * type of this operation.
    */
   public ExternalEventsSubscription.Data wrapData(ExternalEventsSubscription.Data data) {
      return data;
   }

   public ExternalEventsSubscription.Variables variables() {
      return variables;
   }

   /**
    * Builds a fresh Data.Mapper on each call; that mapper creates its own nested _ExternalEvents
    * and Event mappers.
    */
   public ResponseFieldMapper<ExternalEventsSubscription.Data> responseFieldMapper() {
      return new ExternalEventsSubscription.Data.Mapper();
   }

   public static ExternalEventsSubscription.Builder builder() {
      return new ExternalEventsSubscription.Builder();
   }

   public OperationName name() {
      return OPERATION_NAME;
   }

   /**
    * Reads one whole response from the source, using this operation's mapper and the given
    * adapters to convert the GID, LONG and TIMESTAMP custom scalars.
    */
   @NotNull
   public Response<ExternalEventsSubscription.Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
   }

   @NotNull
   public Response<ExternalEventsSubscription.Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      // Wraps the bytes in an okio Buffer so they go through the same source-based path as the
      // overload above.
      return parse(new Buffer().write(byteString), scalarTypeAdapters);
   }

   @NotNull
   public Response<ExternalEventsSubscription.Data> parse(@NotNull BufferedSource source) throws IOException {
      // Uses ScalarTypeAdapters.DEFAULT, so the custom-type reads in Event.Mapper depend on
      // whatever adapters DEFAULT holds for those types.
      return parse(source, ScalarTypeAdapters.DEFAULT);
   }

   @NotNull
   public Response<ExternalEventsSubscription.Data> parse(@NotNull ByteString byteString) throws IOException {
      return parse(byteString, ScalarTypeAdapters.DEFAULT);
   }

   @NotNull
   public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
      // autoPersistQueries is false and withQueryDocument is true, so the full query text is sent;
      // only the adapters differ from the no-argument overload below.
      return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
   }

   @NotNull
   public ByteString composeRequestBody() {
      return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
   }

   @NotNull
   public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
      // Passes both flags and the adapters straight through to the composer, for callers that need
      // a combination other than the fixed one above.
      return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
   }

   /**
    * Mutable, fluent builder. Optional inputs start absent, so any setter never called leaves its
    * variable out of the request. subscriptionId must be set before build(). ackLimit keeps the
    * int default of 0 if never set, and 0 is then sent.
    */
   public static final class Builder {
      @NotNull
      private UUID subscriptionId;

      /**
       * Absent is the default. The plain setters below use Input.fromNullable, so passing null
       * marks the input as defined with a null value, and it is then sent as an explicit null
       * rather than omitted.
       */
      private Input<UUID> entityId = Input.absent();

      private Input<UUID> entityAncestorId = Input.absent();

      private Input<String> entityType = Input.absent();

      /**
       * No wrapper here: the value is always sent, because the query declares `$ackLimit: Int!`.
       */
      private int ackLimit;

      private Input<Integer> chunkSize = Input.absent();

      private Input<Integer> chunkMaxDelay = Input.absent();

      private Input<Boolean> excludeOwnModifications = Input.absent();

      /**
       * Package-private; code outside this package obtains an instance through
       * ExternalEventsSubscription.builder().
       */
      Builder() {
      }

      /**
       * Not null-checked here; a missing or null id is caught only when build() runs.
       */
      public ExternalEventsSubscription.Builder subscriptionId(@NotNull UUID subscriptionId) {
         this.subscriptionId = subscriptionId;
         return this;
      }

      /**
       * Wraps the value so it is sent even when null; use entityIdInput(Input.absent()) to drop
       * the variable again.
       */
      public ExternalEventsSubscription.Builder entityId(@Nullable UUID entityId) {
         this.entityId = Input.fromNullable(entityId);
         return this;
      }

      public ExternalEventsSubscription.Builder entityAncestorId(@Nullable UUID entityAncestorId) {
         this.entityAncestorId = Input.fromNullable(entityAncestorId);
         return this;
      }

      public ExternalEventsSubscription.Builder entityType(@Nullable String entityType) {
         this.entityType = Input.fromNullable(entityType);
         return this;
      }

      /**
       * The last call wins; like every setter, it returns this for chaining.
       */
      public ExternalEventsSubscription.Builder ackLimit(int ackLimit) {
         this.ackLimit = ackLimit;
         return this;
      }

      public ExternalEventsSubscription.Builder chunkSize(@Nullable Integer chunkSize) {
         this.chunkSize = Input.fromNullable(chunkSize);
         return this;
      }

      public ExternalEventsSubscription.Builder chunkMaxDelay(@Nullable Integer chunkMaxDelay) {
         this.chunkMaxDelay = Input.fromNullable(chunkMaxDelay);
         return this;
      }

      public ExternalEventsSubscription.Builder excludeOwnModifications(@Nullable Boolean excludeOwnModifications) {
         this.excludeOwnModifications = Input.fromNullable(excludeOwnModifications);
         return this;
      }

      /**
       * The *Input variants take a ready-made Input, for example Input.absent() to undo an earlier
       * setter call. Unlike subscriptionId, they reject a null wrapper at once.
       */
      public ExternalEventsSubscription.Builder entityIdInput(@NotNull Input<UUID> entityId) {
         this.entityId = Utils.checkNotNull(entityId, "entityId == null");
         return this;
      }

      public ExternalEventsSubscription.Builder entityAncestorIdInput(@NotNull Input<UUID> entityAncestorId) {
         this.entityAncestorId = Utils.checkNotNull(entityAncestorId, "entityAncestorId == null");
         return this;
      }

      public ExternalEventsSubscription.Builder entityTypeInput(@NotNull Input<String> entityType) {
         this.entityType = Utils.checkNotNull(entityType, "entityType == null");
         return this;
      }

      public ExternalEventsSubscription.Builder chunkSizeInput(@NotNull Input<Integer> chunkSize) {
         this.chunkSize = Utils.checkNotNull(chunkSize, "chunkSize == null");
         return this;
      }

      public ExternalEventsSubscription.Builder chunkMaxDelayInput(@NotNull Input<Integer> chunkMaxDelay) {
         this.chunkMaxDelay = Utils.checkNotNull(chunkMaxDelay, "chunkMaxDelay == null");
         return this;
      }

      public ExternalEventsSubscription.Builder excludeOwnModificationsInput(@NotNull Input<Boolean> excludeOwnModifications) {
         this.excludeOwnModifications = Utils.checkNotNull(excludeOwnModifications, "excludeOwnModifications == null");
         return this;
      }

      /**
       * Throws if subscriptionId was never set. The constructor's repeated Input checks cannot
       * fail here, because the fields start absent and the setters never store a null wrapper.
       */
      public ExternalEventsSubscription build() {
         Utils.checkNotNull(subscriptionId, "subscriptionId == null");
         return new ExternalEventsSubscription(subscriptionId, entityId, entityAncestorId, entityType, ackLimit, chunkSize, chunkMaxDelay, excludeOwnModifications);
      }
   }

   /**
    * Immutable snapshot of the arguments with two views: valueMap for map-based access and
    * marshaller for writing JSON. Both skip the same undefined inputs.
    */
   public static final class Variables extends Operation.Variables {
      @NotNull
      private final UUID subscriptionId;

      private final Input<UUID> entityId;

      private final Input<UUID> entityAncestorId;

      private final Input<String> entityType;

      private final int ackLimit;

      private final Input<Integer> chunkSize;

      private final Input<Integer> chunkMaxDelay;

      private final Input<Boolean> excludeOwnModifications;

      /**
       * A LinkedHashMap keeps insertion order, so entries follow the query's declaration order.
       * With only subscriptionId and ackLimit 100 set, the map holds exactly those two keys, in
       * that order. Being transient, it is excluded from Java serialization.
       */
      private final transient Map<String, Object> valueMap = new LinkedHashMap();

      /**
       * Stores the fields, then fills valueMap: subscriptionId and ackLimit unconditionally, and
       * each wrapped input only when defined. A defined input whose value is null adds a key
       * mapped to null.
       */
      Variables(@NotNull UUID subscriptionId, Input<UUID> entityId, Input<UUID> entityAncestorId, Input<String> entityType, int ackLimit, Input<Integer> chunkSize, Input<Integer> chunkMaxDelay, Input<Boolean> excludeOwnModifications) {
         this.subscriptionId = subscriptionId;
         this.entityId = entityId;
         this.entityAncestorId = entityAncestorId;
         this.entityType = entityType;
         this.ackLimit = ackLimit;
         this.chunkSize = chunkSize;
         this.chunkMaxDelay = chunkMaxDelay;
         this.excludeOwnModifications = excludeOwnModifications;
         this.valueMap.put("subscriptionId", subscriptionId);
         if(entityId.defined) {
            this.valueMap.put("entityId", entityId.value);
         }

         if(entityAncestorId.defined) {
            this.valueMap.put("entityAncestorId", entityAncestorId.value);
         }

         if(entityType.defined) {
            this.valueMap.put("entityType", entityType.value);
         }

         this.valueMap.put("ackLimit", ackLimit);
         if(chunkSize.defined) {
            this.valueMap.put("chunkSize", chunkSize.value);
         }

         if(chunkMaxDelay.defined) {
            this.valueMap.put("chunkMaxDelay", chunkMaxDelay.value);
         }

         if(excludeOwnModifications.defined) {
            this.valueMap.put("excludeOwnModifications", excludeOwnModifications.value);
         }

      }

      @NotNull
      public UUID subscriptionId() {
         return this.subscriptionId;
      }

      public Input<UUID> entityId() {
         return this.entityId;
      }

      public Input<UUID> entityAncestorId() {
         return this.entityAncestorId;
      }

      public Input<String> entityType() {
         return this.entityType;
      }

      public int ackLimit() {
         return this.ackLimit;
      }

      public Input<Integer> chunkSize() {
         return this.chunkSize;
      }

      public Input<Integer> chunkMaxDelay() {
         return this.chunkMaxDelay;
      }

      public Input<Boolean> excludeOwnModifications() {
         return this.excludeOwnModifications;
      }

      /**
       * Read-only view over the live map; callers cannot add or remove variables through it.
       */
      public Map<String, Object> valueMap() {
         return Collections.unmodifiableMap(this.valueMap);
      }

      /**
       * Writes the same set of keys as valueMap, in the same order. The GID arguments go through
       * writeCustom, so the registered GID adapter turns the UUID into its wire form. A defined
       * input with a null value is written as an explicit null.
       */
      public InputFieldMarshaller marshaller() {
         return new InputFieldMarshaller() {
            public void marshal(InputFieldWriter writer) throws IOException {
               writer.writeCustom("subscriptionId", CustomType.GID, ExternalEventsSubscription.Variables.this.subscriptionId);
               if(ExternalEventsSubscription.Variables.this.entityId.defined) {
                  writer.writeCustom("entityId", CustomType.GID, ExternalEventsSubscription.Variables.this.entityId.value != null?ExternalEventsSubscription.Variables.this.entityId.value:null);
               }

               if(ExternalEventsSubscription.Variables.this.entityAncestorId.defined) {
                  writer.writeCustom("entityAncestorId", CustomType.GID, ExternalEventsSubscription.Variables.this.entityAncestorId.value != null?ExternalEventsSubscription.Variables.this.entityAncestorId.value:null);
               }

               if(ExternalEventsSubscription.Variables.this.entityType.defined) {
                  // entityType is a plain String in the query, so it uses writeString instead of a
                  // custom adapter.
                  writer.writeString("entityType", ExternalEventsSubscription.Variables.this.entityType.value);
               }

               writer.writeInt("ackLimit", ExternalEventsSubscription.Variables.this.ackLimit);
               if(ExternalEventsSubscription.Variables.this.chunkSize.defined) {
                  // The value is a boxed Integer and may be null when the input was set through
                  // fromNullable(null).
                  writer.writeInt("chunkSize", ExternalEventsSubscription.Variables.this.chunkSize.value);
               }

               if(ExternalEventsSubscription.Variables.this.chunkMaxDelay.defined) {
                  writer.writeInt("chunkMaxDelay", ExternalEventsSubscription.Variables.this.chunkMaxDelay.value);
               }

               if(ExternalEventsSubscription.Variables.this.excludeOwnModifications.defined) {
                  writer.writeBoolean("excludeOwnModifications", ExternalEventsSubscription.Variables.this.excludeOwnModifications.value);
               }

            }
         };
      }
   }

   /**
    * Root of a response: it wraps the single `_externalEvents` object, which may be null.
    */
   public static class Data implements Operation.Data {
      static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forObject("_externalEvents", "_externalEvents", (new UnmodifiableMapBuilder(8)).put("subscriptionId", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "subscriptionId").build()).put("entityId", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "entityId").build()).put("entityAncestorId", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "entityAncestorId").build()).put("entityType", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "entityType").build()).put("ackLimit", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "ackLimit").build()).put("chunkSize", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "chunkSize").build()).put("chunkMaxDelay", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "chunkMaxDelay").build()).put("excludeOwnModifications", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "excludeOwnModifications").build()).build(), true, Collections.emptyList())};

      @Nullable
      final ExternalEventsSubscription._ExternalEvents _externalEvents;

      /**
       * Lazily built cache. It is volatile, so a written value becomes visible to other threads;
       * two threads racing may both compute it, but they get equal strings.
       */
      private transient volatile String $toString;

      private transient volatile int $hashCode;

      /**
       * Separate flag because 0 is a valid hash and cannot serve as the marker for "not computed
       * yet".
       */
      private transient volatile boolean $hashCodeMemoized;

      public Data(@Nullable ExternalEventsSubscription._ExternalEvents _externalEvents) {
         this._externalEvents = _externalEvents;
      }

      @Nullable
      public ExternalEventsSubscription._ExternalEvents _externalEvents() {
         return this._externalEvents;
      }

      /**
       * Writes `_externalEvents` back through the response writer; when the field is null, a null
       * object is written instead of calling a nested marshaller.
       */
      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeObject(ExternalEventsSubscription.Data.$responseFields[0], ExternalEventsSubscription.Data.this._externalEvents != null?ExternalEventsSubscription.Data.this._externalEvents.marshaller():null);
            }
         };
      }

      public String toString() {
         if(this.$toString == null) {
            this.$toString = "Data{_externalEvents=" + this._externalEvents + "}";
         }

         return this.$toString;
      }

      public boolean equals(Object o) {
         if(o == this) {
            return true;
         } else if(o instanceof ExternalEventsSubscription.Data) {
            ExternalEventsSubscription.Data that = (ExternalEventsSubscription.Data)o;
            // Null-safe comparison: two Data objects with no `_externalEvents` are equal.
            return this._externalEvents == null?that._externalEvents == null:this._externalEvents.equals(that._externalEvents);
         } else {
            return false;
         }
      }

      /**
       * Computed once, then served from the cache. With a null field: h = 1 * 1000003 = 1000003,
       * then XOR 0, so the result is 1000003.
       */
      public int hashCode() {
         if(!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this._externalEvents == null?0:this._externalEvents.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
         }

         return this.$hashCode;
      }

      /**
       * Maps the root object by reading field 0 and delegating its body to one nested mapper,
       * which this Mapper instance creates once and reuses.
       */
      public static final class Mapper implements ResponseFieldMapper<ExternalEventsSubscription.Data> {
         final ExternalEventsSubscription._ExternalEvents.Mapper _ExternalEventsFieldMapper = new ExternalEventsSubscription._ExternalEvents.Mapper();

         public ExternalEventsSubscription.Data map(ResponseReader reader) {
            ExternalEventsSubscription._ExternalEvents _externalEvents = reader.readObject(ExternalEventsSubscription.Data.$responseFields[0], new ResponseReader.ObjectReader<ExternalEventsSubscription._ExternalEvents>() {
               public ExternalEventsSubscription._ExternalEvents read(ResponseReader reader) {
                  return ExternalEventsSubscription.Data.Mapper.this._ExternalEventsFieldMapper.map(reader);
               }
            });
            return new ExternalEventsSubscription.Data(_externalEvents);
         }
      }
   }

   /**
    * Body of `_externalEvents`: the GraphQL type name plus a non-null list of events.
    */
   public static class _ExternalEvents {
      /**
       * Both fields are non-optional (false); the constructor backs this up by rejecting a null
       * type name or list.
       */
      static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("events", "events", null, false, Collections.emptyList())};

      @NotNull
      final String __typename;

      @NotNull
      final List<ExternalEventsSubscription.Event> events;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public _ExternalEvents(@NotNull String __typename, @NotNull List<ExternalEventsSubscription.Event> events) {
         this.__typename = Utils.checkNotNull(__typename, "__typename == null");
         this.events = Utils.checkNotNull(events, "events == null");
      }

      @NotNull
      public String __typename() {
         return this.__typename;
      }

      @NotNull
      public List<ExternalEventsSubscription.Event> events() {
         return this.events;
      }

      /**
       * Writes the type name first, then the list, in the order of $responseFields.
       */
      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeString(ExternalEventsSubscription._ExternalEvents.$responseFields[0], ExternalEventsSubscription._ExternalEvents.this.__typename);
               // Casts each raw list item to Event and writes it through that event's own
               // marshaller, so a non-Event item would fail with ClassCastException.
               writer.writeList(ExternalEventsSubscription._ExternalEvents.$responseFields[1], ExternalEventsSubscription._ExternalEvents.this.events, new ResponseWriter.ListWriter() {
                  public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                     for(Object item : items) {
                        listItemWriter.writeObject(((ExternalEventsSubscription.Event)item).marshaller());
                     }

                  }
               });
            }
         };
      }

      public String toString() {
         if(this.$toString == null) {
            this.$toString = "_ExternalEvents{__typename=" + this.__typename + ", events=" + this.events + "}";
         }

         return this.$toString;
      }

      public boolean equals(Object o) {
         if(o == this) {
            return true;
         } else if(o instanceof ExternalEventsSubscription._ExternalEvents) {
            ExternalEventsSubscription._ExternalEvents that = (ExternalEventsSubscription._ExternalEvents)o;
            // Uses List.equals, so the events must match element by element and in the same order.
            return this.__typename.equals(that.__typename) && this.events.equals(that.events);
         } else {
            return false;
         }
      }

      /**
       * Each step multiplies by 1000003 and then XORs in a field hash, with int overflow simply
       * wrapping: h = ((1000003 ^ typeHash) * 1000003) ^ eventsHash.
       */
      public int hashCode() {
         if(!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.__typename.hashCode();
            h *= 1000003;
            h ^= this.events.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
         }

         return this.$hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<ExternalEventsSubscription._ExternalEvents> {
         final ExternalEventsSubscription.Event.Mapper eventFieldMapper = new ExternalEventsSubscription.Event.Mapper();

         /**
          * Reads the type name, then the list; each list element is read as an object and mapped
          * by the one shared eventFieldMapper.
          */
         public ExternalEventsSubscription._ExternalEvents map(ResponseReader reader) {
            String __typename = reader.readString(ExternalEventsSubscription._ExternalEvents.$responseFields[0]);
            List<ExternalEventsSubscription.Event> events = reader.readList(ExternalEventsSubscription._ExternalEvents.$responseFields[1], new ResponseReader.ListReader<ExternalEventsSubscription.Event>() {
               public ExternalEventsSubscription.Event read(ResponseReader.ListItemReader listItemReader) {
                  return listItemReader.readObject(new ResponseReader.ObjectReader<ExternalEventsSubscription.Event>() {
                     public ExternalEventsSubscription.Event read(ResponseReader reader) {
                        return ExternalEventsSubscription._ExternalEvents.Mapper.this.eventFieldMapper.map(reader);
                     }
                  });
               }
            });
            return new ExternalEventsSubscription._ExternalEvents(__typename, events);
         }
      }
   }

   /**
    * A single event. id, timestamp and entityId may be null; the type name, entityType and
    * entityStatus are required.
    */
   public static class Event {
      /**
       * Index layout used by both the marshaller and the mapper: 0 type name, 1 id (LONG), 2
       * timestamp (TIMESTAMP), 3 entityId (GID), 4 entityType, 5 entityStatus, read as a string.
       * Reordering entries means changing both users of the indexes.
       */
      static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, true, CustomType.LONG, Collections.emptyList()), ResponseField.forCustomType("timestamp", "timestamp", null, true, CustomType.TIMESTAMP, Collections.emptyList()), ResponseField.forCustomType("entityId", "entityId", null, true, CustomType.GID, Collections.emptyList()), ResponseField.forString("entityType", "entityType", null, false, Collections.emptyList()), ResponseField.forString("entityStatus", "entityStatus", null, false, Collections.emptyList())};

      @NotNull
      final String __typename;

      @Nullable
      final Long id;

      @Nullable
      final OffsetDateTime timestamp;

      @Nullable
      final UUID entityId;

      @NotNull
      final String entityType;

      @NotNull
      final ExternalEventEntityStatus entityStatus;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * Rejects a null type name, entityType or entityStatus; the three nullable fields are stored
       * as given.
       */
      public Event(@NotNull String __typename, @Nullable Long id, @Nullable OffsetDateTime timestamp, @Nullable UUID entityId, @NotNull String entityType, @NotNull ExternalEventEntityStatus entityStatus) {
         this.__typename = Utils.checkNotNull(__typename, "__typename == null");
         this.id = id;
         this.timestamp = timestamp;
         this.entityId = entityId;
         this.entityType = Utils.checkNotNull(entityType, "entityType == null");
         this.entityStatus = Utils.checkNotNull(entityStatus, "entityStatus == null");
      }

      @NotNull
      public String __typename() {
         return this.__typename;
      }

      @Nullable
      public Long id() {
         return this.id;
      }

      @Nullable
      public OffsetDateTime timestamp() {
         return this.timestamp;
      }

      @Nullable
      public UUID entityId() {
         return this.entityId;
      }

      @NotNull
      public String entityType() {
         return this.entityType;
      }

      @NotNull
      public ExternalEventEntityStatus entityStatus() {
         return this.entityStatus;
      }

      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeString(ExternalEventsSubscription.Event.$responseFields[0], ExternalEventsSubscription.Event.this.__typename);
               // The casts are needed because writeCustom takes a CustomTypeField; the adapter for
               // each type converts Long, OffsetDateTime or UUID back to wire form.
               writer.writeCustom((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[1], ExternalEventsSubscription.Event.this.id);
               writer.writeCustom((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[2], ExternalEventsSubscription.Event.this.timestamp);
               writer.writeCustom((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[3], ExternalEventsSubscription.Event.this.entityId);
               writer.writeString(ExternalEventsSubscription.Event.$responseFields[4], ExternalEventsSubscription.Event.this.entityType);
               // Writes the status as its rawValue string, the reverse of the safeValueOf
               // conversion in the mapper.
               writer.writeString(ExternalEventsSubscription.Event.$responseFields[5], ExternalEventsSubscription.Event.this.entityStatus.rawValue());
            }
         };
      }

      public String toString() {
         if(this.$toString == null) {
            this.$toString = "Event{__typename=" + this.__typename + ", id=" + this.id + ", timestamp=" + this.timestamp + ", entityId=" + this.entityId + ", entityType=" + this.entityType + ", entityStatus=" + this.entityStatus + "}";
         }

         return this.$toString;
      }

      public boolean equals(Object o) {
         if(o == this) {
            return true;
         } else if(o instanceof ExternalEventsSubscription.Event) {
            ExternalEventsSubscription.Event that = (ExternalEventsSubscription.Event)o;
            // Compares all six fields; the three nullable ones use the same null-equals-null rule
            // as Data.
            return this.__typename.equals(that.__typename) && (this.id == null?that.id == null:this.id.equals(that.id)) && (this.timestamp == null?that.timestamp == null:this.timestamp.equals(that.timestamp)) && (this.entityId == null?that.entityId == null:this.entityId.equals(that.entityId)) && this.entityType.equals(that.entityType) && this.entityStatus.equals(that.entityStatus);
         } else {
            return false;
         }
      }

      /**
       * Same multiply-and-XOR chain as the other types, over six fields; each null field
       * contributes 0.
       */
      public int hashCode() {
         if(!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.__typename.hashCode();
            h *= 1000003;
            h ^= this.id == null?0:this.id.hashCode();
            h *= 1000003;
            h ^= this.timestamp == null?0:this.timestamp.hashCode();
            h *= 1000003;
            h ^= this.entityId == null?0:this.entityId.hashCode();
            h *= 1000003;
            h ^= this.entityType.hashCode();
            h *= 1000003;
            h ^= this.entityStatus.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
         }

         return this.$hashCode;
      }

      /**
       * Holds no state, so one instance can map any number of events.
       */
      public static final class Mapper implements ResponseFieldMapper<ExternalEventsSubscription.Event> {
         public ExternalEventsSubscription.Event map(ResponseReader reader) {
            String __typename = reader.readString(ExternalEventsSubscription.Event.$responseFields[0]);
            // Field order here must line up with $responseFields. Each read assumes the adapter
            // registered for that custom type returns the matching Java type.
            Long id = reader.readCustomType((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[1]);
            OffsetDateTime timestamp = reader.readCustomType((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[2]);
            UUID entityId = reader.readCustomType((ResponseField.CustomTypeField)ExternalEventsSubscription.Event.$responseFields[3]);
            String entityType = reader.readString(ExternalEventsSubscription.Event.$responseFields[4]);
            // The status arrives as a raw string and is converted to the enum only if present.
            String entityStatusStr = reader.readString(ExternalEventsSubscription.Event.$responseFields[5]);
            ExternalEventEntityStatus entityStatus;
            // Converts through ExternalEventEntityStatus.safeValueOf; a missing string leaves the
            // status null.
            if(entityStatusStr != null) {
               entityStatus = ExternalEventEntityStatus.safeValueOf(entityStatusStr);
            } else {
               entityStatus = null;
            }
            // The constructor then enforces the required fields, so a response without
            // entityStatus or entityType fails here instead of producing an Event with a null
            // required field.
            return new ExternalEventsSubscription.Event(__typename, id, timestamp, entityId, entityType, entityStatus);
         }
      }
   }
}
