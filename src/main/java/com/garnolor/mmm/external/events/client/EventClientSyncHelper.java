/*
 * Turns the callback-based subscribe into a blocking call. It waits until the subscription
 * connects, is terminated, or fails, then returns the handle on connect or throws on the other
 * two. Whichever of these callbacks comes first settles a single future. Terminations and failures
 * after that are passed to the caller's handlers.
 */
package com.garnolor.mmm.external.events.client;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.SneakyThrows;

/**
 * Wraps {@link EventClient} and makes the {@link EventClient#subscribe} method synchronous.
 */
public class EventClientSyncHelper {

    private final EventClient eventClient;

    public EventClientSyncHelper(EventClient eventClient) {
        this.eventClient = eventClient;
    }

    @SneakyThrows
    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    public Subscription subscribe(
            SubscriptionParams subscriptionParams, BiConsumer<Subscription, List<Event>> onEvents,
            Runnable onTerminated, Consumer<RuntimeException> onFailure
    ) {
        final CompletableFuture<Object> result = new CompletableFuture<>();
        // Lets only the first of connected, terminated or failure settle this call's future. Any
        // callback after that goes to the caller's handlers.
        final AtomicBoolean firstCallbackOccurred = new AtomicBoolean(false);

        // A connected callback that arrives after the first callback is ignored; the caller
        // supplies no handler for it.
        Subscription subscription = eventClient.subscribe(
                subscriptionParams, onEvents, () -> {
                    if (!firstCallbackOccurred.getAndSet(true)) {
                        result.complete(null);
                    }
                }, () -> {
                    if (!firstCallbackOccurred.getAndSet(true)) {
                        result.completeExceptionally(new RuntimeException("Terminated"));
                    } else {
                        if (onTerminated != null) {
                            onTerminated.run();
                        }
                    }
                }, ex -> {
                    if (!firstCallbackOccurred.getAndSet(true)) {
                        result.completeExceptionally(ex);
                    } else {
                        if (onFailure != null) {
                            onFailure.accept(ex);
                        }
                    }
                }
        );

        // The state read here is client-wide, so if the websocket is already active from another
        // subscription, the call returns without waiting for this subscription's own connected
        // callback.
        if (subscription.isConnected()) {
            if (!firstCallbackOccurred.getAndSet(true)) {
                result.complete(null);
            }
        }

        try {
            // No timeout applies here. A termination first surfaces as
            // RuntimeException("Terminated"), and a failure first surfaces as the failure itself,
            // unwrapped below.
            result.get();
        } catch (ExecutionException ex) {
            throw ex.getCause();
        }

        return subscription;
    }
}
