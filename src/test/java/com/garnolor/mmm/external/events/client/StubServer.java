/*
 * Launches the Node stub server as a child process, learns its address from the first line the
 * process prints, and builds clients aimed at it. The post method publishes events over plain HTTP
 * with Basic credentials and collects the ids the server assigns. close() destroys the process, so
 * tests must close it.
 */
package com.garnolor.mmm.external.events.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Runs the stub events server (stubs/server.js) on a free port of 127.0.0.1, with the users alice
 * and bob, both with PASSWORD.
 */
final class StubServer implements AutoCloseable {
    static final String PASSWORD = "secret";

    private final Process process;
    private final String address;
    private final HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    StubServer() throws IOException {
        // Port 0 lets the operating system pick a free port. Merging error output into standard
        // output puts a startup error into the line read below.
        process = new ProcessBuilder(
                "node", "stubs/server.js", "--port", "0", "--user", "alice:" + PASSWORD, "--user", "bob:" + PASSWORD
        ).redirectErrorStream(true).start();
        // Blocks until the process prints its first line. If the process exits first, readLine
        // gives null, String.valueOf turns it into "null", the match fails, and the constructor
        // throws.
        String ready = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        Matcher matcher = Pattern.compile("http://(\\S+)/graphql").matcher(String.valueOf(ready));
        if (!matcher.find()) {
            process.destroy();
            throw new IllegalStateException("The stub server did not start: " + ready);
        }
        address = matcher.group(1);
    }

    EventClientImpl client(String userName, String password) {
        return new EventClientImpl("http://" + address + "/graphql", "ws://" + address + "/graphql", userName, password);
    }

    /**
     * Builds one event as JSON text by inserting values as they are, so they must not contain
     * quotes. Two ancestor ids become ["a","b"], and none gives [].
     */
    static String event(Object entityId, String entityType, String entityStatus, Object... ancestorIds) {
        return String.format("{\"entityId\":\"%s\",\"entityType\":\"%s\",\"entityStatus\":\"%s\",\"ancestorIds\":[%s]}",
                entityId, entityType, entityStatus,
                Arrays.stream(ancestorIds).map(id -> "\"" + id + "\"").collect(Collectors.joining(",")));
    }

    /**
     * Publishes the events as the given user and returns the ids that the server gave them.
     */
    List<Long> post(String userName, String... events) throws IOException, InterruptedException {
        // Always uses PASSWORD, so only users started with that password can post.
        String credentials = Base64.getEncoder().encodeToString((userName + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://" + address + "/events"))
                .header("authorization", "Basic " + credentials)
                .POST(HttpRequest.BodyPublishers.ofString("[" + String.join(",", events) + "]")).build();
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the calling test and shows the response body.
        assertEquals(200, response.statusCode(), response.body());
        List<Long> ids = new ArrayList<>();
        // Collects every "id":number in the body in order of appearance, which the tests match to
        // the order of the posted events.
        Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(response.body());
        while (matcher.find()) {
            ids.add(Long.parseLong(matcher.group(1)));
        }
        return ids;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
