/*
 * Test helper that keeps one HttpServer in a static field. serve restarts it on a fresh port over
 * a chosen folder and points the JVM's HTTP proxy at it, so the app's own request URLs reach it
 * unchanged. waitFor pumps the main looper while network threads answer, and asked inspects the
 * URIs the server recorded.
 */
package com.on.odianews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.NewsServer;

/** Runs the stand-in server for a test and waits for the app's answers. */
public final class StandIn {
    private static HttpServer server;

    /** Serves the given folder, through the JVM's HTTP proxy setting, in place of the app's hosts. */
    public static void serve(Path folder) throws IOException {
        // Only one server runs at a time; a second serve in the same test replaces the first.
        if (server != null) server.stop(0);
        // Port 0 lets the system choose a free port, which the next lines read back.
        server = NewsServer.start(0, folder.toAbsolutePath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Cleared so asked() sees only the requests made after this serve.
        NewsServer.requests.clear();
        // Picasso keeps images in memory from test to test: forget the stand-in's, so that each
        // test sees the ones its rows show asked for.
        File[] images = folder.resolve("images").toFile().listFiles();
        // A folder without images, such as an empty temporary directory, gives null from listFiles
        // and so nothing to forget.
        for (File image : images == null ? new File[0] : images) {
            Picasso.with(RuntimeEnvironment.getApplication()).invalidate(ServerLinks.image + image.getName());
        }
    }

    /** Stops the stand-in, so that the app's requests fail as they do when the network drops. */
    public static void stop() {
        // The proxy properties stay set, so later requests still go to the closed port and fail.
        server.stop(0);
    }

    /** Serves the stand-in's own data. */
    public static void serve() throws IOException {
        serve(Paths.get("stubs"));
    }

    /** Runs the main looper until the condition holds, for 10 seconds at the most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting " + stubs.NewsServer.requests);
            // Advancing the looper clock by 20 ms lets posted callbacks and delays run; the sleep
            // gives network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** True once the stand-in has been asked for a URI that ends with the given text. */
    public static boolean asked(String end) {
        synchronized (NewsServer.requests) {
            return NewsServer.requests.stream().anyMatch(uri -> uri.endsWith(end));
        }
    }
}
