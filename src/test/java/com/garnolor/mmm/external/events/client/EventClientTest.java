/*
 * JUnit 5 tests that drive EventClientImpl and EventClientSyncHelper against a real stub server
 * process, started once for the class and shared by all tests. Each test subscribes with a fresh
 * random subscription id, polls getStatus until the server reports ONLINE, and posts events as a
 * second user. It then takes deliveries from blocking queues, and every wait is bounded by WAIT so
 * a missing event fails the test instead of hanging it. Tests cover delivery order, ack limits,
 * status counts, unsubscribe, parameter validation, filters, server errors and unknown enum
 * values.
 */
package com.garnolor.mmm.external.events.client;

import com.apollographql.apollo.exception.ApolloException;
import com.garnolor.mmm.external.events.client.type.ExternalEventEntityStatus;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.garnolor.mmm.external.events.client.StubServer.event;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventClientTest {
    /**
     * This one bound limits synchronous subscribes, status polling and event polls alike.
     */
    private static final Duration WAIT = Duration.ofSeconds(5);

    private static StubServer server;
    private static EventClientImpl client;

    private final EventClientSyncHelper helper = new EventClientSyncHelper(client);
    private final BlockingQueue<Event> received = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startServer() throws Exception {
        server = new StubServer();
        client = server.client("alice", StubServer.PASSWORD);
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    /**
     * A random id per call keeps subscriptions from different tests apart on the shared server.
     */
    private static SubscriptionParams.SubscriptionParamsBuilder params(int ackLimit) {
        return SubscriptionParams.builder().subscriptionId(UUID.randomUUID()).ackLimit(ackLimit);
    }

    /**
     * Subscribes through the sync helper and waits until the server runs the subscription, so that
     * events posted afterwards reach it.
     */
    private Subscription subscribe(SubscriptionParams params, BlockingQueue<Event> queue, Runnable onTerminated)
            throws InterruptedException {
        // The synchronous subscribe runs under a preemptive timeout, so a handshake that never
        // completes fails after WAIT. The handler copies every delivered batch into the given
        // queue and never acks.
        Subscription subscription = assertTimeoutPreemptively(
                WAIT, () -> helper.subscribe(params, (s, events) -> queue.addAll(events), onTerminated, null)
        );
        awaitStatus(params.getSubscriptionId(), SubscriptionStatus.Status.ONLINE);
        return subscription;
    }

    /**
     * Polls every 50 ms, giving about 100 attempts within WAIT. A null status means the server
     * does not know the id yet, and the failure message shows the last status seen.
     */
    private static SubscriptionStatus awaitStatus(UUID subscriptionId, SubscriptionStatus.Status expected)
            throws InterruptedException {
        long deadline = System.nanoTime() + WAIT.toNanos();
        SubscriptionStatus status;
        while ((status = client.getStatus(subscriptionId)) == null || status.getStatus() != expected) {
            assertTrue(System.nanoTime() < deadline, "status stayed " + status);
            Thread.sleep(50);
        }
        return status;
    }

    private static Event next(BlockingQueue<Event> queue) throws InterruptedException {
        // Returns null after WAIT instead of blocking, which the assertion turns into a test
        // failure.
        Event event = queue.poll(WAIT.toMillis(), TimeUnit.MILLISECONDS);
        assertNotNull(event, "no event arrived");
        return event;
    }

    @Test
    void subscribeThroughSyncHelperTwiceAndReceiveEvents() throws Exception {
        // An ackLimit of 30 exceeds the 21 events this test posts, so nothing is held back even
        // though the handler never acks.
        Subscription subscription = subscribe(params(30).build(), received, null);
        BlockingQueue<Event> second = new LinkedBlockingQueue<>();
        subscribe(params(10).build(), second, null);
        assertTrue(subscription.isConnected());

        UUID entityId = UUID.randomUUID();
        long id = server.post("bob", event(entityId, "Document", "UPDATED")).get(0);

        Event event = next(received);
        assertEquals(id, event.getId());
        assertEquals(entityId, event.getEntityId());
        assertEquals("Document", event.getEntityType());
        assertEquals(EntityStatus.UPDATED, event.getEntityStatus());
        // The server's timestamp must lie within WAIT of the local clock, in either direction.
        assertTrue(Duration.between(event.getTimestamp(), OffsetDateTime.now()).abs().compareTo(WAIT) < 0);
        // The second subscription receives an event equal to the first one's, which shows delivery
        // is not exclusive to one subscriber.
        assertEquals(event, next(second));

        // The stub sends each of these in its own message: they must reach onEvents in that order.
        String[] more = new String[20];
        Arrays.fill(more, event(entityId, "Document", "UPDATED"));
        for (long each : server.post("bob", more)) {
            assertEquals(each, next(received).getId());
        }
    }

    @Test
    void ackReleasesEventsBeyondAckLimit() throws Exception {
        // With ackLimit 2 and three events posted, only the first two are delivered until an ack
        // arrives.
        Subscription subscription = subscribe(params(2).build(), received, null);
        List<Long> ids = server.post("bob", event(UUID.randomUUID(), "Document", "CREATED"),
                event(UUID.randomUUID(), "Document", "UPDATED"), event(UUID.randomUUID(), "Document", "DELETED"));

        assertEquals(ids.subList(0, 2), List.of(next(received).getId(), next(received).getId()));
        // Nothing arriving within 300 ms is taken as evidence that the third event is being
        // withheld.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        // Acking the second id frees room under the limit, so the third event follows.
        subscription.ack(ids.get(1));
        assertEquals(ids.get(2), next(received).getId());
    }

    @Test
    void getStatusIsOnlineWithUndeliveredCountThenOfflineAfterCancel() throws Exception {
        SubscriptionParams params = params(1).build();
        UUID subscriptionId = params.getSubscriptionId();
        Subscription subscription = subscribe(params, received, null);
        server.post("bob", event(UUID.randomUUID(), "Document", "CREATED"), event(UUID.randomUUID(), "Document", "UPDATED"));
        // With ackLimit 1, only the first of the two events is delivered.
        next(received);

        // The count is 2 although one event was delivered, so it includes delivered events that
        // have not been acknowledged.
        assertEquals(
                SubscriptionStatus.builder().subscriptionId(subscriptionId).undeliveredEventCount(2)
                        .status(SubscriptionStatus.Status.ONLINE).build(),
                client.getStatus(subscriptionId)
        );
        subscription.cancel();
        // Cancel only disconnects: the server keeps the subscription, now OFFLINE, with the same
        // count of 2.
        assertEquals(2, awaitStatus(subscriptionId, SubscriptionStatus.Status.OFFLINE).getUndeliveredEventCount());
        // An id the server has never seen yields null rather than an exception.
        assertNull(client.getStatus(UUID.randomUUID()));
    }

    @Test
    void unsubscribeRemovesTheSubscription() throws Exception {
        SubscriptionParams params = params(1).build();
        CountDownLatch terminated = new CountDownLatch(1);
        // The latch counts down when the terminated callback fires.
        subscribe(params, received, terminated::countDown);

        client.unsubscribe(params.getSubscriptionId());
        // After unsubscribe the status is gone entirely, unlike after cancel.
        assertNull(client.getStatus(params.getSubscriptionId()));
        assertTrue(terminated.await(WAIT.toMillis(), TimeUnit.MILLISECONDS));
    }

    @Test
    void validateAndSubscribeRejectBrokenParams() {
        UUID id = UUID.randomUUID();
        // Validation rejects ackLimit 0 and combining entityId with entityAncestorId or
        // entityType, but allows entityAncestorId with entityType.
        assertThrows(IllegalArgumentException.class, () -> params(0).build().validate());
        assertThrows(IllegalArgumentException.class, () -> params(1).entityId(id).entityAncestorId(id).build().validate());
        assertThrows(IllegalArgumentException.class, () -> params(1).entityId(id).entityType("Document").build().validate());
        assertDoesNotThrow(() -> params(1).entityAncestorId(id).entityType("Document").build().validate());

        // The client's subscribe takes five arguments, one more than the helper's. Null params and
        // a null event handler throw IllegalArgumentException directly.
        assertThrows(IllegalArgumentException.class, () -> client.subscribe(null, (s, e) -> { }, null, null, null));
        // Params that fail validate() are reported as IllegalStateException with the
        // IllegalArgumentException from validate() as cause.
        IllegalStateException invalid = assertThrows(
                IllegalStateException.class, () -> client.subscribe(params(0).build(), (s, e) -> { }, null, null, null)
        );
        assertInstanceOf(IllegalArgumentException.class, invalid.getCause());
        assertThrows(IllegalArgumentException.class, () -> client.subscribe(params(1).build(), null, null, null, null));
    }

    @Test
    void filtersKeepNonMatchingEventsOut() throws Exception {
        UUID entityId = UUID.randomUUID();
        UUID ancestorId = UUID.randomUUID();
        List<BlockingQueue<Event>> queues = List.of(
                new LinkedBlockingQueue<>(), new LinkedBlockingQueue<>(), new LinkedBlockingQueue<>(), new LinkedBlockingQueue<>()
        );
        // Each subscription uses one filter only, so each queue tests a single filter.
        subscribe(params(1).entityId(entityId).build(), queues.get(0), null);
        subscribe(params(1).entityAncestorId(ancestorId).build(), queues.get(1), null);
        subscribe(params(1).entityType("Matching").build(), queues.get(2), null);
        subscribe(params(1).excludeOwnModifications(true).build(), queues.get(3), null);

        // With ackLimit 1, the first event held is the only one sent: the filters must drop this one.
        server.post("alice", event(UUID.randomUUID(), "Other", "CREATED"));
        // This event has the filtered entity id, type and ancestor and comes from the other user,
        // so it passes all four filters.
        long matching = server.post("bob", event(entityId, "Matching", "CREATED", ancestorId)).get(0);
        for (BlockingQueue<Event> queue : queues) {
            assertEquals(matching, next(queue).getId());
        }
    }

    @Test
    void serverErrorsAndWrongCredentialsThrow() throws Exception {
        SubscriptionParams params = params(1).build();
        Subscription subscription = subscribe(params, received, null);
        // Unsubscribing first makes the server reject the calls below, while the Subscription
        // object is still held.
        client.unsubscribe(params.getSubscriptionId());

        // An ack for a removed subscription surfaces the server's errors as a RuntimeException.
        RuntimeException ack = assertThrows(RuntimeException.class, () -> subscription.ack(1));
        assertTrue(ack.getMessage().startsWith("Server returned errors"), ack.getMessage());
        RuntimeException unsubscribe = assertThrows(RuntimeException.class, () -> client.unsubscribe(params.getSubscriptionId()));
        assertTrue(unsubscribe.getMessage().startsWith("Server returned errors"), unsubscribe.getMessage());
        assertThrows(IllegalArgumentException.class, () -> client.unsubscribe(null));

        // A client built with a wrong password must fail its subscribe with ApolloException within
        // WAIT rather than hang.
        EventClientSyncHelper wrongPassword = new EventClientSyncHelper(server.client("alice", "wrong"));
        assertThrows(ApolloException.class, () -> assertTimeoutPreemptively(
                WAIT, () -> wrongPassword.subscribe(params(1).build(), (s, e) -> { }, null, null)
        ));
    }

    @Test
    void safeValueOfGivesUnknownForUnlistedValues() {
        // safeValueOf is case-sensitive: lowercase "created" matches no listed constant and maps
        // to $UNKNOWN.
        assertEquals(ExternalEventEntityStatus.$UNKNOWN, ExternalEventEntityStatus.safeValueOf("created"));
        // The generated type enum is fully qualified because the client package has its own
        // SubscriptionStatus class.
        assertEquals(com.garnolor.mmm.external.events.client.type.SubscriptionStatus.$UNKNOWN,
                com.garnolor.mmm.external.events.client.type.SubscriptionStatus.safeValueOf("ARCHIVED"));
    }
}
