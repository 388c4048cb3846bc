/*
 * Asks a GraphQL server for the delivery status of one external-events subscription and turns the
 * reply into typed objects. A caller supplies a UUID through the constructor or Builder, and
 * Variables holds it and writes it as the GID custom scalar when a request body is composed. On
 * the reply path, each parse overload ends in the Apollo parser, which calls Data.Mapper; that
 * mapper hands the nested object to _ExternalEventsSubscriptionStatus.Mapper, which reads four
 * fields in a fixed order. Data and the nested class are immutable and cache their toString and
 * hashCode after the first call.
 */
package com.garnolor.mmm.external.events.client;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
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
import com.garnolor.mmm.external.events.client.type.SubscriptionStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetStatusQuery implements Query<GetStatusQuery.Data, GetStatusQuery.Data, GetStatusQuery.Variables> {
  /**
   * Returned from operationId for the request composer, which can send it in place of the query
   * text when persisted queries are enabled.
   */
  public static final String OPERATION_ID = "3783c55820ec8a9fa14a65c5e2371463a6562113fcb5b896808caf42261e2bb0";

  /**
   * Minified once when the class loads. The field names selected here must match the names in the
   * $responseFields arrays below, or the mappers will not find the values in the reply.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query getStatus($subscriptionId: GID!) {\n"
          + "  _externalEventsSubscriptionStatus(subscriptionId:$subscriptionId) {\n"
          + "    __typename\n"
          + "    subscriptionId\n"
          + "    undeliveredEventCount\n"
          + "    status\n"
          + "  }\n"
          + "}"
  );

  /**
   * Reported by name(), and it matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getStatus";
    }
  };

  private final GetStatusQuery.Variables variables;

  /**
   * Rejecting null here means Variables always holds a UUID, so the marshaller never writes a
   * missing required GID.
   */
  public GetStatusQuery(@NotNull UUID subscriptionId) {
    Utils.checkNotNull(subscriptionId, "subscriptionId == null");
    variables = new GetStatusQuery.Variables(subscriptionId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetStatusQuery.Data wrapData(GetStatusQuery.Data data) {
    return data;
  }

  @Override
  public GetStatusQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetStatusQuery.Data> responseFieldMapper() {
    return new GetStatusQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Decodes a streamed reply with this operation's mapper. The adapters passed in are the ones
   * consulted to turn the GID field back into a UUID.
   */
  @NotNull
    @Override
    public Response<GetStatusQuery.Data> parse(@NotNull BufferedSource source,
        @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @NotNull
    @Override
    public Response<GetStatusQuery.Data> parse(@NotNull ByteString byteString,
        @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      // Copies the bytes into an okio Buffer so the BufferedSource overload does the work. Every
      // parse overload ends in that one.
      return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @NotNull
    @Override
    public Response<GetStatusQuery.Data> parse(@NotNull BufferedSource source) throws
        IOException {
      // Uses ScalarTypeAdapters.DEFAULT in place of caller-supplied adapters.
      return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    @Override
    public Response<GetStatusQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
      return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    @Override
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
      // The flags are, in order, autoPersistQueries false and withQueryDocument true, so the full
      // query text is sent with the variables.
      return OperationRequestBodyComposer.compose(GetStatusQuery.this, false, true, scalarTypeAdapters);
    }

    @NotNull
    @Override
    public ByteString composeRequestBody() {
      return OperationRequestBodyComposer.compose(GetStatusQuery.this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
        @NotNull ScalarTypeAdapters scalarTypeAdapters) {
      return OperationRequestBodyComposer.compose(GetStatusQuery.this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

  /**
   * subscriptionId starts null, so build fails if the setter was never called.
   */
  public static final class Builder {
    private @NotNull UUID subscriptionId;

    Builder() {
    }

    public Builder subscriptionId(@NotNull UUID subscriptionId) {
      this.subscriptionId = subscriptionId;
      return this;
    }

    public GetStatusQuery build() {
      Utils.checkNotNull(subscriptionId, "subscriptionId == null");
      return new GetStatusQuery(subscriptionId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull UUID subscriptionId;

    /**
     * Insertion-ordered map of variable name to value, filled once in the constructor. valueMap()
     * hands out only a read-only view, and transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull UUID subscriptionId) {
      this.subscriptionId = subscriptionId;
      this.valueMap.put("subscriptionId", subscriptionId);
    }

    public @NotNull UUID subscriptionId() {
      return subscriptionId;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The name must match $subscriptionId in QUERY_DOCUMENT. Writing through CustomType.GID
          // lets the scalar adapters convert the UUID to its wire form.
          writer.writeCustom("subscriptionId", CustomType.GID, subscriptionId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level field. Its subscriptionId argument is bound to the query
     * variable of that name rather than to a literal, and the true flag marks the field optional,
     * matching the nullable member below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("_externalEventsSubscriptionStatus", "_externalEventsSubscriptionStatus", new UnmodifiableMapBuilder<String, Object>(1)
        .put("subscriptionId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "subscriptionId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the reply carries null for this field.
     */
    final @Nullable _ExternalEventsSubscriptionStatus _externalEventsSubscriptionStatus;

    /**
     * Lazily filled cache. volatile makes a written value visible to other threads. Racing threads
     * may each build the string, but they get equal results because every field is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable _ExternalEventsSubscriptionStatus _externalEventsSubscriptionStatus) {
      this._externalEventsSubscriptionStatus = _externalEventsSubscriptionStatus;
    }

    public @Nullable _ExternalEventsSubscriptionStatus _externalEventsSubscriptionStatus() {
      return this._externalEventsSubscriptionStatus;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null status object is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], _externalEventsSubscriptionStatus != null ? _externalEventsSubscriptionStatus.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "_externalEventsSubscriptionStatus=" + _externalEventsSubscriptionStatus
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-safe: two Data objects with a null status object are equal.
        return (this._externalEventsSubscriptionStatus == null) ? (that._externalEventsSubscriptionStatus == null) : this._externalEventsSubscriptionStatus.equals(that._externalEventsSubscriptionStatus);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiplies by 1000003 and XORs in the field hash. With a null field, h = 1 * 1000003 ^ 0 =
      // 1000003. The flag is set after the value so a reader that sees it true also sees the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (_externalEventsSubscriptionStatus == null) ? 0 : _externalEventsSubscriptionStatus.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper per Data.Mapper, reused for every reply it maps.
       */
      final _ExternalEventsSubscriptionStatus.Mapper _ExternalEventsSubscriptionStatusFieldMapper = new _ExternalEventsSubscriptionStatus.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback receives a reader positioned on the nested object and delegates to the
        // nested mapper.
        final _ExternalEventsSubscriptionStatus _externalEventsSubscriptionStatus = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<_ExternalEventsSubscriptionStatus>() {
          @Override
          public _ExternalEventsSubscriptionStatus read(ResponseReader reader) {
            return _ExternalEventsSubscriptionStatusFieldMapper.map(reader);
          }
        });
        return new Data(_externalEventsSubscriptionStatus);
      }
    }
  }

  public static class _ExternalEventsSubscriptionStatus {
    /**
     * Marshaller and Mapper index this array by position 0 to 3, so reordering entries breaks
     * both. The false flags mark each field non-optional, and subscriptionId is declared as the
     * GID custom type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("subscriptionId", "subscriptionId", null, false, CustomType.GID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("undeliveredEventCount", "undeliveredEventCount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull UUID subscriptionId;

    final int undeliveredEventCount;

    final @NotNull SubscriptionStatus status;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public _ExternalEventsSubscriptionStatus(@NotNull String __typename,
        @NotNull UUID subscriptionId, int undeliveredEventCount,
        @NotNull SubscriptionStatus status) {
      // Only the three reference fields need checks; the int cannot be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.subscriptionId = Utils.checkNotNull(subscriptionId, "subscriptionId == null");
      this.undeliveredEventCount = undeliveredEventCount;
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull UUID subscriptionId() {
      return this.subscriptionId;
    }

    public int undeliveredEventCount() {
      return this.undeliveredEventCount;
    }

    public @NotNull SubscriptionStatus status() {
      return this.status;
    }

    @SuppressWarnings("Duplicates")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], subscriptionId);
          writer.writeInt($responseFields[2], undeliveredEventCount);
          // Writes the enum's rawValue string, which is how the status reads in a reply, not its
          // Java name.
          writer.writeString($responseFields[3], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "_ExternalEventsSubscriptionStatus{"
          + "__typename=" + __typename + ", "
          + "subscriptionId=" + subscriptionId + ", "
          + "undeliveredEventCount=" + undeliveredEventCount + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof _ExternalEventsSubscriptionStatus) {
        _ExternalEventsSubscriptionStatus that = (_ExternalEventsSubscriptionStatus) o;
        return this.__typename.equals(that.__typename)
         && this.subscriptionId.equals(that.subscriptionId)
         && this.undeliveredEventCount == that.undeliveredEventCount
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes the four fields in declaration order, using the same multiply-then-XOR steps as
      // Data. Equal objects hash equally because equals compares the same four fields.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= subscriptionId.hashCode();
        h *= 1000003;
        h ^= undeliveredEventCount;
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<_ExternalEventsSubscriptionStatus> {
      @Override
      public _ExternalEventsSubscriptionStatus map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast is needed because readCustomType takes a CustomTypeField. The GID adapter turns
        // the raw value into a UUID.
        final UUID subscriptionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final int undeliveredEventCount = reader.readInt($responseFields[2]);
        final String statusStr = reader.readString($responseFields[3]);
        // The status string is turned into the enum with safeValueOf, and a null string is passed
        // on as null.
        return new _ExternalEventsSubscriptionStatus(__typename, subscriptionId, undeliveredEventCount, statusStr != null ? SubscriptionStatus.safeValueOf(statusStr) : null);
      }
    }
  }
}
