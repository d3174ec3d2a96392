package com.lorvelia.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * The backend stand-in for tests: started once, on a free port of this machine, with the JVM's
 * HTTP proxy pointed at it, so the app's own addresses reach it unchanged.
 */
public final class Backend {
    private static BackendServer server;
    private static int port;

    private Backend() {
    }

    /** Starts the server if needed and forgets what earlier tests sent to it. */
    public static synchronized BackendServer fresh() {
        if (server == null) {
            try {
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            port = server.start();
        } else {
            server.reset();
        }
        // Each test reaches the server, whatever proxy an earlier one left.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a page as the server serves it at that address. */
    public static String text(String url) {
        return page(url).replaceAll("<[^>]+>", " ");
    }

    /** The page the server serves at that address, which must be HTML. */
    public static String page(String url) {
        try {
            return read(new URL(url).openConnection());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The page the server answers to the form (name=value&...) posted to that address, as a browser posts it. */
    public static String post(String url, String form) {
        try {
            URLConnection page = new URL(url).openConnection();
            page.setDoOutput(true);
            page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = page.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return read(page);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(URLConnection page) throws IOException {
        assertEquals("text/html; charset=utf-8", page.getContentType());
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
