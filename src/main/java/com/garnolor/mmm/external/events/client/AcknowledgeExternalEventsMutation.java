/*
 * Builds and parses one GraphQL mutation, acknowledgeExternalEvents, which sends a subscription
 * UUID and a last event ID to the _acknowledgeExternalEvents field using the Apollo Java runtime.
 * The constructor or Builder rejects nulls and stores both values in Variables, which writes them
 * into the request as the GID and LONG custom scalars. composeRequestBody combines QUERY_DOCUMENT,
 * OPERATION_NAME and those variables into a request body. The parse overloads pass the response to
 * SimpleOperationResponseParser, which uses Data.Mapper to read the single nullable Boolean result
 * into Data.
 */
package com.garnolor.mmm.external.events.client;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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

public final class AcknowledgeExternalEventsMutation implements Mutation<AcknowledgeExternalEventsMutation.Data, AcknowledgeExternalEventsMutation.Data, AcknowledgeExternalEventsMutation.Variables> {
    /**
     * Fixed literal returned by operationId(); it is not computed from QUERY_DOCUMENT at runtime.
     */
    public static final String OPERATION_ID = "0b954e8202ce87478e578b8b4a1e62daf1d368c02fcee5118cf1854b25f2eef6";

    private final AcknowledgeExternalEventsMutation.Variables variables;

    /**
     * Fails fast on a null id or lastEventId, so Variables never holds nulls.
     */
    public AcknowledgeExternalEventsMutation(@NotNull UUID id, @NotNull Long lastEventId) {
        Utils.checkNotNull(id, "id == null");
        Utils.checkNotNull(lastEventId, "lastEventId == null");
        variables = new AcknowledgeExternalEventsMutation.Variables(id, lastEventId);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public AcknowledgeExternalEventsMutation.Data wrapData(AcknowledgeExternalEventsMutation.Data data) {
        return data;
    }

    @Override
    public AcknowledgeExternalEventsMutation.Variables variables() {
        return variables;
    }

    /**
     * Returns a new stateless Mapper on each call; the parse path uses it to build Data from the
     * response.
     */
    public ResponseFieldMapper<AcknowledgeExternalEventsMutation.Data> responseFieldMapper() {
        return new AcknowledgeExternalEventsMutation.Data.Mapper();
    }

    /**
     * Both fields stay null until their setters are called; obtain instances through builder(),
     * since the constructor is package-private.
     */
    public static final class Builder {
        private @NotNull UUID id;
        private @NotNull Long lastEventId;

        Builder() {
        }

        public AcknowledgeExternalEventsMutation.Builder id(@NotNull UUID id) {
            this.id = id;
            return this;
        }

        public AcknowledgeExternalEventsMutation.Builder lastEventId(@NotNull Long lastEventId) {
            this.lastEventId = lastEventId;
            return this;
        }

        /**
         * Re-checks both fields, so a Builder whose id or lastEventId was never set fails here
         * instead of creating a mutation with null variables.
         */
        public AcknowledgeExternalEventsMutation build() {
            Utils.checkNotNull(id, "id == null");
            Utils.checkNotNull(lastEventId, "lastEventId == null");
            return new AcknowledgeExternalEventsMutation(id,lastEventId);
        }
    }

    public static AcknowledgeExternalEventsMutation.Builder builder() {
        return new AcknowledgeExternalEventsMutation.Builder();
    }

    public static final class Variables extends Operation.Variables {
        private final @NotNull UUID id;
        private final @NotNull Long lastEventId;

        /**
         * LinkedHashMap keeps insertion order, so valueMap() always lists id before lastEventId;
         * transient keeps it out of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(@NotNull UUID id, @NotNull Long lastEventId) {
            this.id = id;
            this.lastEventId = lastEventId;
            this.valueMap.put("id", id);
            this.valueMap.put("lastEventId", lastEventId);
        }

        public @NotNull UUID id() {
            return id;
        }

        public @NotNull Long lastEventId() {
            return lastEventId;
        }

        /**
         * Returns a read-only view, so callers cannot add or remove variables.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * How the UUID and Long are encoded depends on the adapters for CustomType.GID and
         * CustomType.LONG in the ScalarTypeAdapters passed to composeRequestBody.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeCustom("id", CustomType.GID, id);
                    writer.writeCustom("lastEventId", CustomType.LONG, lastEventId);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Declares the only response field; its argument map binds the subscriptionId argument to
         * variable id and lastEventId to variable lastEventId, and the true flag marks the field
         * as optional.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forBoolean("_acknowledgeExternalEvents", "_acknowledgeExternalEvents", new UnmodifiableMapBuilder<String, Object>(2)
                        .put("subscriptionId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "id")
                                .build())
                        .put("lastEventId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "lastEventId")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the response has no value for the field.
         */
        final @Nullable Boolean _acknowledgeExternalEvents;

        /**
         * The three memo fields are volatile and lazily set, so a race can only recompute the same
         * value; each is transient and rebuilt on demand.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(@Nullable Boolean _acknowledgeExternalEvents) {
            this._acknowledgeExternalEvents = _acknowledgeExternalEvents;
        }

        public @Nullable Boolean _acknowledgeExternalEvents() {
            return this._acknowledgeExternalEvents;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeBoolean($responseFields[0], _acknowledgeExternalEvents);
                }
            };
        }

        @Override
        public String toString() {
            // Built on the first call and reused afterwards, which is valid because the only field
            // is final.
            if ($toString == null) {
                $toString = "Data{"
                        + "_acknowledgeExternalEvents=" + _acknowledgeExternalEvents
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof AcknowledgeExternalEventsMutation.Data) {
                AcknowledgeExternalEventsMutation.Data that = (AcknowledgeExternalEventsMutation.Data) o;
                // Null-safe comparison: two Data values with null results are equal, and null
                // never equals TRUE or FALSE.
                return ((this._acknowledgeExternalEvents == null) ? (that._acknowledgeExternalEvents == null) : this._acknowledgeExternalEvents.equals(that._acknowledgeExternalEvents));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A separate flag is used so that a computed hash of 0 is still cached; for example, a
            // null result gives h = 1 * 1000003 ^ 0 = 1000003.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (_acknowledgeExternalEvents == null) ? 0 : _acknowledgeExternalEvents.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<AcknowledgeExternalEventsMutation.Data> {
            @Override
            public AcknowledgeExternalEventsMutation.Data map(ResponseReader reader) {
                // Returns null if the field is null in the response; Data stores that null
                // unchanged.
                final Boolean _acknowledgeExternalEvents = reader.readBoolean($responseFields[0]);
                return new AcknowledgeExternalEventsMutation.Data(_acknowledgeExternalEvents);
            }
        }
    }

    /**
     * The minifier collapses the whitespace in the document text. This field is set during class
     * initialization, before any instance can call queryDocument().
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation acknowledgeExternalEvents($id: GID!, $lastEventId: Long!) {\n"
                    + "  _acknowledgeExternalEvents(subscriptionId: $id, lastEventId: $lastEventId)\n"
                    + "}"
    );

    /**
     * The returned name matches the operation name declared in QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "acknowledgeExternalEvents";
        }
    };

    public OperationName name() {
        return OPERATION_NAME;
    }

    @NotNull
    public Response<AcknowledgeExternalEventsMutation.Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @NotNull
    public Response<AcknowledgeExternalEventsMutation.Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Wraps the bytes in a new okio Buffer so they can be read as a BufferedSource.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @NotNull
    public Response<AcknowledgeExternalEventsMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public Response<AcknowledgeExternalEventsMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // The flags false and true mean no automatic persisted query and the full query document
        // included in the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @NotNull
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }
}
