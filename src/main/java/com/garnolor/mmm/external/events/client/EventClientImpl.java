/*
 * Provides a GraphQL client for an external events service, built on Apollo over OkHttp. The
 * constructor builds one ApolloClient that sends basic auth on HTTP requests and in the websocket
 * connection params, decodes ids and timestamps through custom adapters, and copies every
 * subscription manager state change into a shared AtomicReference. subscribe starts a streaming
 * subscription and hands each batch of mapped events to the caller together with a
 * SubscriptionImpl handle. That handle shares the client and the state reference, so it can report
 * connection state and send acknowledgements. unsubscribe, getStatus and ack enqueue a call and
 * block on a CompletableFuture until the Apollo callback settles it.
 */
package com.garnolor.mmm.external.events.client;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.ApolloMutationCall;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.ApolloSubscriptionCall;
import com.apollographql.apollo.api.CustomTypeAdapter;
import com.apollographql.apollo.api.CustomTypeValue;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.subscription.SubscriptionConnectionParams;
import com.apollographql.apollo.subscription.SubscriptionManagerState;
import com.apollographql.apollo.subscription.WebSocketSubscriptionTransport;
import com.garnolor.mmm.external.events.client.type.CustomType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("Convert2Lambda")
public class EventClientImpl implements EventClient {
    /**
     * Decodes by taking the raw value's string form and passing it to UUID.fromString, so a
     * malformed id throws IllegalArgumentException during decoding; encodes back to a plain
     * GraphQL string. The same adapter instance is registered for both GID and ID.
     */
    private static final CustomTypeAdapter<UUID> idAdapter = new CustomTypeAdapter<UUID>() {
        @Override public UUID decode(@NotNull CustomTypeValue<?> customTypeValue) {
            return UUID.fromString(customTypeValue.value.toString());
        }

        @NotNull @Override public CustomTypeValue<?> encode(UUID uuid) {
            return new CustomTypeValue.GraphQLString(uuid.toString());
        }
    };

    /**
     * OffsetDateTime.toString drops the seconds when they are zero, and ISO_OFFSET_DATE_TIME
     * treats seconds as optional, so values written by encode still parse in decode.
     */
    private static final CustomTypeAdapter<OffsetDateTime> timestampAdapter = new CustomTypeAdapter<OffsetDateTime>() {
        @Override public OffsetDateTime decode(@NotNull CustomTypeValue<?> customTypeValue) {
            return OffsetDateTime.parse(customTypeValue.value.toString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        }

        @NotNull @Override public CustomTypeValue<?> encode(OffsetDateTime offsetDateTime) {
            return new CustomTypeValue.GraphQLString(offsetDateTime.toString());
        }
    };

    private final ApolloClient apolloClient;
    /**
     * Client-wide rather than per subscription: it starts as DISCONNECTED, is overwritten by the
     * listener registered in the constructor, and every SubscriptionImpl reads this same
     * reference.
     */
    private final AtomicReference<SubscriptionManagerState> subscriptionManagerState = new AtomicReference<>(
            SubscriptionManagerState.DISCONNECTED
    );

    public EventClientImpl(
            String serverUrl, String subscriptionUrl, String userName, String password
    ) {
        // Uses 10 second connect, read and write timeouts and passes a null heartbeat timeout,
        // which leaves Apollo's own heartbeat setting in place.
        this(
                serverUrl, subscriptionUrl, userName, password, Duration.of(10, ChronoUnit.SECONDS),
                Duration.of(10, ChronoUnit.SECONDS), Duration.of(10, ChronoUnit.SECONDS), null
        );
    }

    public EventClientImpl(
            String serverUrl, String subscriptionUrl, String userName, String password, Duration connectTimeout,
            Duration readTimeout, Duration writeTimeout, Duration subscriptionHeartbeatTimeout
    ) {
        // Builds "Basic " plus the Base64 of "userName:password" in UTF-8. A null name or password
        // is concatenated as the text "null" rather than rejected. The one value serves both the
        // HTTP header and the websocket connection params.
        String basicAuth = "Basic " +
                Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8));

        // The same OkHttpClient is passed to the websocket transport below, so both queries and
        // the subscription socket use these timeouts and this interceptor.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(basicAuth))
                .connectTimeout(connectTimeout).readTimeout(readTimeout).writeTimeout(writeTimeout).build();

        // Apollo's default dispatcher hands each websocket message to its own pool thread, which
        // reorders batches. Running its tasks on the calling thread keeps the server's order.
        ApolloClient.Builder builder = ApolloClient.builder()
                .serverUrl(serverUrl)
                .okHttpClient(httpClient)
                .dispatcher(Runnable::run)
                .subscriptionTransportFactory(new WebSocketSubscriptionTransport.Factory(subscriptionUrl, httpClient))
                .subscriptionConnectionParams(new SubscriptionConnectionParams(Collections.singletonMap("authorization", basicAuth)))
                .addCustomTypeAdapter(CustomType.GID, idAdapter)
                .addCustomTypeAdapter(CustomType.ID, idAdapter)
                .addCustomTypeAdapter(CustomType.TIMESTAMP, timestampAdapter);

        // The builder is left untouched when no timeout is given; the millisecond conversion
        // truncates any sub-millisecond part.
        if (subscriptionHeartbeatTimeout != null) {
            builder.subscriptionHeartbeatTimeout(subscriptionHeartbeatTimeout.toMillis(), TimeUnit.MILLISECONDS);
        }

        apolloClient = builder.build();
        // Keeps only the target state of each transition, which is what isConnected in
        // SubscriptionImpl compares against ACTIVE.
        apolloClient.addOnSubscriptionManagerStateChangeListener((from, to) -> subscriptionManagerState.set(to));
    }

    /**
     * Optional parameters go through Input.fromNullable, so a null getter result is sent as an
     * absent input rather than an explicit null. chunkMaxDelay is converted to whole milliseconds
     * and cast to int; for example, 1.5 seconds is sent as 1500, and the delay must fit in an int
     * of milliseconds.
     */
    @Override
    public Subscription subscribe(
            SubscriptionParams subscriptionParams, BiConsumer<Subscription, List<Event>> onEvents,
            Runnable onConnected, Runnable onTerminated, Consumer<RuntimeException> onFailure
    ) {
        validateArguments(subscriptionParams, onEvents);
        ExternalEventsSubscription externalEventsSubscription = new ExternalEventsSubscription(
                subscriptionParams.getSubscriptionId(), Input.fromNullable(subscriptionParams.getEntityId()),
                Input.fromNullable(subscriptionParams.getEntityAncestorId()),
                Input.fromNullable(subscriptionParams.getEntityType()), subscriptionParams.getAckLimit(),
                Input.fromNullable(subscriptionParams.getChunkSize()),
                Input.fromNullable(
                        subscriptionParams.getChunkMaxDelay() != null ? (int)
                                subscriptionParams.getChunkMaxDelay().toMillis() : null
                ), Input.fromNullable(subscriptionParams.isExcludeOwnModifications())
        );

        ApolloSubscriptionCall<ExternalEventsSubscription.Data> subscriptionCall =
                apolloClient.subscribe(externalEventsSubscription);

        // The handle is built before execute so that the callback below can pass this same object
        // to onEvents with every batch.
        SubscriptionImpl subscription = new SubscriptionImpl(
                apolloClient, subscriptionParams, subscriptionCall, subscriptionManagerState
        );

        subscriptionCall.execute(new ApolloSubscriptionCall.Callback<ExternalEventsSubscription.Data>() {
            // Synchronized on the callback instance, so two responses for this subscription never
            // run onEvents at the same time; together with the calling-thread dispatcher, batches
            // reach the caller one at a time.
            @Override
            public synchronized void onResponse(@NotNull Response<ExternalEventsSubscription.Data> response) {
                // A response with errors is reported only through onFailure, with the error texts
                // joined by newlines; any data in that response is ignored, and the response is
                // dropped entirely when onFailure is null.
                if (response.getErrors() != null) {
                    if (onFailure != null) {
                        onFailure.accept(
                                new RuntimeException(
                                        "Server returned errors: " + response.getErrors().stream()
                                                .map(com.apollographql.apollo.api.Error::toString)
                                                .collect(Collectors.joining("\n"))
                                )
                        );
                    }
                } else {
                    // entityStatus is mapped by constant name, so a server status with no matching
                    // EntityStatus constant throws IllegalArgumentException inside this callback,
                    // and onEvents is not called for that batch.
                    List<Event> mappedEvents = response.getData()._externalEvents().events().stream().map(
                            e -> Event.builder().id(e.id).timestamp(e.timestamp).entityId(e.entityId).entityType(
                                    e.entityType
                            ).entityStatus(EntityStatus.valueOf(e.entityStatus.toString())).build()
                    ).collect(Collectors.toList());
                    onEvents.accept(subscription, mappedEvents);
                }
            }

            @Override
            public void onFailure(@NotNull ApolloException e) {
                if (onFailure != null) {
                    onFailure.accept(e);
                }
            }

            // Normal completion and termination both run the same onTerminated handler, so the
            // caller cannot tell the two apart.
            @Override
            public void onCompleted() {
                if (onTerminated != null) {
                    onTerminated.run();
                }
            }

            @Override
            public void onTerminated() {
                if (onTerminated != null) {
                    onTerminated.run();
                }
            }

            @Override
            public void onConnected() {
                if (onConnected != null) {
                    onConnected.run();
                }
            }
        });
        return subscription;
    }

    /**
     * A null params object is rejected first. Any exception from validate is wrapped in
     * IllegalStateException, so it reaches the caller as a different type from the null checks.
     * onEvents is checked last, so invalid params are reported before a null onEvents.
     */
    private void validateArguments(SubscriptionParams subscriptionParams, BiConsumer<Subscription, List<Event>> onEvents) {
        if (subscriptionParams == null) {
            throw new IllegalArgumentException("subscriptionParams is null");
        }
        try {
            subscriptionParams.validate();
        } catch (Exception e) {
            throw new IllegalStateException("subscriptionParams is invalid", e);
        }
        if (onEvents == null) {
            throw new IllegalArgumentException("onEvents is null");
        }
    }

    @Override
    @SneakyThrows
    public void unsubscribe(UUID subscriptionId) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("subscriptionId is null");
        }

        final CompletableFuture<UnsubscribeExternalEventsMutation.Data> result = new CompletableFuture<>();

        UnsubscribeExternalEventsMutation mutation = new UnsubscribeExternalEventsMutation(subscriptionId);
        ApolloMutationCall<UnsubscribeExternalEventsMutation.Data> mutationCall = apolloClient.mutate(mutation);
        ApolloCall.Callback<UnsubscribeExternalEventsMutation.Data> callback
                = new ApolloCall.Callback<UnsubscribeExternalEventsMutation.Data>() {
            @Override
            public void onResponse(@NotNull Response<UnsubscribeExternalEventsMutation.Data> response) {
                if (response.getErrors() != null) {
                    result.completeExceptionally(
                            new RuntimeException(
                                    "Server returned errors: " + response.getErrors().stream()
                                            .map(com.apollographql.apollo.api.Error::toString)
                                            .collect(Collectors.joining("\n"))
                            )
                    );
                } else {
                    result.complete(response.getData());
                }
            }

            @Override
            public void onFailure(@NotNull ApolloException e) {
                result.completeExceptionally(e);
            }
        };
        mutationCall.enqueue(callback);

        try {
            // get has no timeout of its own; the wait ends only when one of the callbacks settles
            // the future.
            result.get();
        } catch (ExecutionException ex) {
            // Rethrows the cause so that callers see the RuntimeException or ApolloException
            // rather than an ExecutionException wrapper.
            throw ex.getCause();
        }
    }

    @Override
    @SneakyThrows
    public SubscriptionStatus getStatus(@NotNull UUID subscriptionId) {
        final CompletableFuture<GetStatusQuery.Data> result = new CompletableFuture<>();

        ApolloQueryCall<GetStatusQuery.Data> queryCall = apolloClient.query(new GetStatusQuery(subscriptionId));
        ApolloCall.Callback<GetStatusQuery.Data> callback = new ApolloCall.Callback<GetStatusQuery.Data>() {
            @Override public void onResponse(@NotNull Response<GetStatusQuery.Data> response) {
                if (response.getErrors() != null) {
                    result.complete(null);
                } else {
                    result.complete(response.getData());
                }
            }

            @Override public void onFailure(@NotNull ApolloException e) {
                result.completeExceptionally(e);
            }
        };
        queryCall.enqueue(callback);

        GetStatusQuery.Data data = result.get();

        if (data == null || data._externalEventsSubscriptionStatus == null) return null;

        // The status enum is mapped by constant name, so every server status value needs a
        // SubscriptionStatus.Status constant of the same name.
        return SubscriptionStatus.builder()
                .subscriptionId(data._externalEventsSubscriptionStatus.subscriptionId())
                .undeliveredEventCount(data._externalEventsSubscriptionStatus.undeliveredEventCount())
                .status(SubscriptionStatus.Status.valueOf(data._externalEventsSubscriptionStatus.status.name()))
                .build();
    }

    /**
     * Builds a copy of each outgoing request with the authorization header added, then continues
     * the chain with that copy.
     */
    static class AuthInterceptor implements Interceptor {
        private final String basicAuth;

        public AuthInterceptor(String basicAuth) {
            this.basicAuth = basicAuth;
        }

        @NotNull @Override public okhttp3.Response intercept(Chain chain) throws IOException {
            Request req = chain.request().newBuilder().addHeader("authorization", basicAuth).build();
            return chain.proceed(req);
        }
    }

    /**
     * Handle returned by subscribe. It holds the shared client and state reference so that ack can
     * send mutations for this subscription's id.
     */
    static class SubscriptionImpl implements Subscription {
        private final ApolloClient apolloClient;
        private final SubscriptionParams subscriptionParams;
        private final ApolloSubscriptionCall<ExternalEventsSubscription.Data> subscriptionCall;
        private final AtomicReference<SubscriptionManagerState> subscriptionManagerState;

        public SubscriptionImpl(
                ApolloClient apolloClient, SubscriptionParams subscriptionParams,
                ApolloSubscriptionCall<ExternalEventsSubscription.Data> subscriptionCall,
                AtomicReference<SubscriptionManagerState> subscriptionManagerState
        ) {
            this.apolloClient = apolloClient;
            this.subscriptionParams = subscriptionParams;
            this.subscriptionCall = subscriptionCall;
            this.subscriptionManagerState = subscriptionManagerState;
        }

        /**
         * Reads the client-wide state, so this reports whether the shared websocket manager is
         * ACTIVE, not whether this particular subscription has connected.
         */
        @Override public boolean isConnected() {
            return subscriptionManagerState.get().equals(SubscriptionManagerState.ACTIVE);
        }

        /**
         * Acknowledges events up to lastEventId for the subscription id taken from the params. It
         * blocks and reports errors the same way as unsubscribe.
         */
        @SneakyThrows
        @Override
        public void ack(long lastEventId) {
            final CompletableFuture<AcknowledgeExternalEventsMutation.Data> result = new CompletableFuture<>();

            AcknowledgeExternalEventsMutation mutation = new AcknowledgeExternalEventsMutation(
                    subscriptionParams.getSubscriptionId(), lastEventId
            );
            ApolloMutationCall<AcknowledgeExternalEventsMutation.Data> mutationCall = apolloClient.mutate(mutation);
            ApolloCall.Callback<AcknowledgeExternalEventsMutation.Data> callback
                    = new ApolloCall.Callback<AcknowledgeExternalEventsMutation.Data>() {
                @Override public void onResponse(@NotNull Response<AcknowledgeExternalEventsMutation.Data> response) {
                    if (response.getErrors() != null) {
                        result.completeExceptionally(
                                new RuntimeException(
                                        "Server returned errors: " + response.getErrors().stream()
                                                .map(com.apollographql.apollo.api.Error::toString)
                                                .collect(Collectors.joining("\n"))
                                )
                        );
                    } else {
                        result.complete(response.getData());
                    }
                }

                @Override public void onFailure(@NotNull ApolloException e) {
                    result.completeExceptionally(e);
                }
            };
            mutationCall.enqueue(callback);

            try {
                result.get();
            } catch (ExecutionException ex) {
                throw ex.getCause();
            }
        }

        /**
         * Only cancels the local Apollo call; it sends no unsubscribe mutation, which is done
         * separately through EventClient.unsubscribe.
         */
        @Override public void cancel() {
            subscriptionCall.cancel();
        }
    }
}
