import com.garnolor.mmm.external.events.client.Event;
import com.garnolor.mmm.external.events.client.EventClientImpl;
import com.garnolor.mmm.external.events.client.EventClientSyncHelper;
import com.garnolor.mmm.external.events.client.Subscription;
import com.garnolor.mmm.external.events.client.SubscriptionParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subscribes to the events server, prints and acknowledges the events that arrive, then shows the
 * subscription's status before and after cancel and unsubscribe. Options, each followed by a value:
 * --server, --subscription, --user, --password, --entity-type, --events (how many to wait for) and
 * --seconds (how long at most).
 */
public class EventsExample {

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of(
                "--server", "http://127.0.0.1:4000/graphql", "--subscription", "ws://127.0.0.1:4000/graphql",
                "--user", "alice", "--password", "secret", "--events", "3", "--seconds", "120"
        ));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }

        EventClientImpl client = new EventClientImpl(
                options.get("--server"), options.get("--subscription"), options.get("--user"), options.get("--password")
        );
        UUID subscriptionId = UUID.randomUUID();
        SubscriptionParams params = SubscriptionParams.builder()
                .subscriptionId(subscriptionId).ackLimit(10).entityType(options.get("--entity-type")).build();
        CountDownLatch received = new CountDownLatch(Integer.parseInt(options.get("--events")));

        Subscription subscription = new EventClientSyncHelper(client).subscribe(params, (sub, events) -> {
            for (Event event : events) {
                System.out.printf("event %d at %s: %s %s %s%n", event.getId(), event.getTimestamp(),
                        event.getEntityId(), event.getEntityType(), event.getEntityStatus());
                received.countDown();
            }
            sub.ack(events.get(events.size() - 1).getId());
        }, () -> System.out.println("terminated"), e -> System.out.println("failed: " + e));
        System.out.println("subscribed " + subscriptionId + ", connected: " + subscription.isConnected());

        received.await(Long.parseLong(options.get("--seconds")), TimeUnit.SECONDS);
        System.out.println("status: " + client.getStatus(subscriptionId));
        subscription.cancel();
        // cancel sends its stop message in the background.
        Thread.sleep(500);
        System.out.println("status after cancel: " + client.getStatus(subscriptionId));
        client.unsubscribe(subscriptionId);
        System.out.println("status after unsubscribe: " + client.getStatus(subscriptionId));
        System.exit(0);
    }
}
