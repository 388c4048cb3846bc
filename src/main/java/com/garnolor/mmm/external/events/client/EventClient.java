package com.garnolor.mmm.external.events.client;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Subscription ids here are UUIDs, like the id the acknowledge mutation sends as subscriptionId.
 * onEvents also receives the Subscription that each batch belongs to.
 */
public interface EventClient {

    /**
     * Subscribe to events matching the given subscription parameters.
     *
     * @param params        The subscription configuration.
     * @param onEvents      A callback to receive events.
     * @param onConnected   A callback to be called when the subscription has connected.
     * @param onTerminated  A callback to be called when the subscription is completed or closed.
     * @param onFailure     A callback to be called when the subscription fails.
     * @return              A subscription.
     */
    Subscription subscribe(
            SubscriptionParams params,
            BiConsumer<Subscription, List<Event>> onEvents,
            Runnable onConnected,
            Runnable onTerminated,
            Consumer<RuntimeException> onFailure
    );

    /**
     * Unsubscribe the given subscription.
     *
     * @param id            The subscription ID.
     */
    void unsubscribe(@NotNull UUID id);

    /**
     * Get the status of a subscription.
     *
     * @param id            The subscription ID.
     * @return              The status of the subscription.
     */
    SubscriptionStatus getStatus(@NotNull UUID id);
}
