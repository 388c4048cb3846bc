/*
 * Apollo GraphQL mutation that asks the events server to remove one subscription, identified by a
 * UUID sent as the GID custom scalar. The constructor or Builder captures the id into Variables,
 * whose marshaller writes it when composeRequestBody builds the request. The reply carries a
 * single nullable boolean. Data.Mapper reads that boolean through the shared $responseFields
 * descriptor, and the parse overloads hand the body to SimpleOperationResponseParser. Every parse
 * and compose overload without adapters falls back to ScalarTypeAdapters.DEFAULT.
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

/**
 * Data serves as both the raw and the wrapped result type, which is why wrapData can return its
 * argument unchanged.
 */
public final class UnsubscribeExternalEventsMutation implements Mutation<UnsubscribeExternalEventsMutation.Data, UnsubscribeExternalEventsMutation.Data, UnsubscribeExternalEventsMutation.Variables> {
    /**
     * SHA-256 of the minified QUERY_DOCUMENT; the two must change together.
     */
    public static final String OPERATION_ID = "823681c6e265253a3e19fba109a8a74c8e78b0b6faa5951b3740962820c6e40c";

    private final UnsubscribeExternalEventsMutation.Variables variables;

    /**
     * A null id is rejected here, before Variables exists, so every instance carries an id for the
     * non-null $id variable in the query.
     */
    public UnsubscribeExternalEventsMutation(@NotNull UUID id) {
        Utils.checkNotNull(id, "id == null");
        variables = new UnsubscribeExternalEventsMutation.Variables(id);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public UnsubscribeExternalEventsMutation.Data wrapData(UnsubscribeExternalEventsMutation.Data data) {
        return data;
    }

    @Override
    public UnsubscribeExternalEventsMutation.Variables variables() {
        return variables;
    }

    public ResponseFieldMapper<UnsubscribeExternalEventsMutation.Data> responseFieldMapper() {
        return new UnsubscribeExternalEventsMutation.Data.Mapper();
    }

    /**
     * The id starts unset despite its annotation, so calling build() without id() fails the null
     * check instead of producing a mutation.
     */
    public static final class Builder {
        private @NotNull UUID id;

        Builder() {
        }

        public UnsubscribeExternalEventsMutation.Builder id(@NotNull UUID id) {
            this.id = id;
            return this;
        }

        public UnsubscribeExternalEventsMutation build() {
            Utils.checkNotNull(id, "id == null");
            return new UnsubscribeExternalEventsMutation(id);
        }
    }

    public static UnsubscribeExternalEventsMutation.Builder builder() {
        return new UnsubscribeExternalEventsMutation.Builder();
    }

    /**
     * Holds the single id variable twice: as a typed field for id() and in an insertion-ordered
     * map that is handed out only as a read-only view.
     */
    public static final class Variables extends Operation.Variables {
        private final @NotNull UUID id;

        /**
         * Transient, so Java serialization skips the map while it keeps the id field.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(@NotNull UUID id) {
            this.id = id;
            this.valueMap.put("id", id);
        }

        public @NotNull UUID id() {
            return id;
        }

        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The GID adapter in the ScalarTypeAdapters passed to composeRequestBody
                    // decides how the UUID is encoded.
                    writer.writeCustom("id", CustomType.GID, id);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * One optional Boolean field whose subscriptionId argument refers to the variable named
         * id. The marshaller and Mapper both index this array, so reads and writes use the same
         * descriptor.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forBoolean("_unsubscribeExternalEvents", "_unsubscribeExternalEvents", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("subscriptionId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "id")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Nullable because the field descriptor is declared optional.
         */
        final @Nullable Boolean _unsubscribeExternalEvents;

        /**
         * These caches are volatile. Concurrent first calls may each compute the value, but the
         * values are identical because the field never changes.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        /**
         * A separate flag is needed because a computed hash of 0 would otherwise look uncomputed.
         */
        private transient volatile boolean $hashCodeMemoized;

        public Data(@Nullable Boolean _unsubscribeExternalEvents) {
            this._unsubscribeExternalEvents = _unsubscribeExternalEvents;
        }

        public @Nullable Boolean _unsubscribeExternalEvents() {
            return this._unsubscribeExternalEvents;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeBoolean($responseFields[0], _unsubscribeExternalEvents);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "_unsubscribeExternalEvents=" + _unsubscribeExternalEvents
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UnsubscribeExternalEventsMutation.Data) {
                UnsubscribeExternalEventsMutation.Data that = (UnsubscribeExternalEventsMutation.Data) o;
                // Null-safe comparison: two Data objects that both hold null are equal.
                return ((this._unsubscribeExternalEvents == null) ? (that._unsubscribeExternalEvents == null) : this._unsubscribeExternalEvents.equals(that._unsubscribeExternalEvents));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                // With a null field, h stays 1 * 1000003 = 1000003, because XOR with 0 leaves it
                // unchanged.
                h *= 1000003;
                h ^= (_unsubscribeExternalEvents == null) ? 0 : _unsubscribeExternalEvents.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Produces Data from a response reader by reading the one Boolean field through the same
         * descriptor the marshaller writes.
         */
        public static final class Mapper implements ResponseFieldMapper<UnsubscribeExternalEventsMutation.Data> {
            @Override
            public UnsubscribeExternalEventsMutation.Data map(ResponseReader reader) {
                final Boolean _unsubscribeExternalEvents = reader.readBoolean($responseFields[0]);
                return new UnsubscribeExternalEventsMutation.Data(_unsubscribeExternalEvents);
            }
        }
    }

    /**
     * The $id variable is declared GID!, matching the null checks that guard the constructor and
     * Builder.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation unsubscribeExternalEvents($id: GID!) {\n"
                    + "  _unsubscribeExternalEvents(subscriptionId: $id)\n"
                    + "}"
    );

    /**
     * A fixed operation name that is shared by every instance and returned by name().
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "unsubscribeExternalEvents";
        }
    };

    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Parses a complete JSON response into Response<Data>, using this operation's mapper and the
     * given adapters for custom scalars.
     */
    @NotNull
    public Response<UnsubscribeExternalEventsMutation.Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @NotNull
    public Response<UnsubscribeExternalEventsMutation.Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Wraps the ByteString in an okio Buffer so it can reuse the BufferedSource path.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @NotNull
    public Response<UnsubscribeExternalEventsMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public Response<UnsubscribeExternalEventsMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        // Passes autoPersistQueries false and withQueryDocument true, so the full query text is
        // sent rather than relying on OPERATION_ID alone.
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
