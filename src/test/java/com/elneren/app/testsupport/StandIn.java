package com.elneren.app.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The stand-in server for tests: started once per JVM on ports 80 and 443 (the build routes every
 * host the app names there with -Djdk.net.hosts.file), each test with a data folder of its own.
 * <pre>
 *   &#64;Before public void setUp() { StandIn.reset(); }
 *   StandIn.json("http://api.example/api/x/", "{\"status\":\"ok\",\"result\":...}");
 *   ... start the screen ...
 *   StandIn.await(() -> textShown(...));            // runs the main looper until true (10 s)
 *   assertTrue(StandIn.requested("POST api.example/api/x/"));
 * </pre>
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /** Starts the server if this JVM has none yet, and gives the test an empty data folder. */
    public static synchronized File reset() throws Exception {
        if (server == null) {
            server = new StandInServer(new File("target/standin-data"));
            try {
                server.start(System.getProperty("standin.address", "127.0.0.1"), 80, 443, new File("stubs/standin.jks"));
            } catch (BindException alreadyUp) {
                // started by another Robolectric sandbox's copy of this class in the same JVM
                server.stop();
            }
        }
        File dir = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "standin").toFile();
        System.setProperty("standin.data", dir.getPath());
        return dir;
    }

    /** The file that answers a URL (see StandInServer): query pairs, if any, make it query-specific. */
    public static File fileFor(String url) {
        URI uri = URI.create(url);
        String path = uri.getRawPath().replaceAll("/+$", "").replaceFirst("^/+", "");
        String name = path.isEmpty() ? "index" : path;
        String query = uri.getRawQuery();
        if (query != null && !query.isEmpty()) name += "@" + query;
        return new File(new File(System.getProperty("standin.data"), uri.getHost()), name + ".json");
    }

    /** Serves a JSON text for a URL. */
    public static void json(String url, String json) throws IOException {
        write(fileFor(url), json.getBytes(StandardCharsets.UTF_8));
    }

    /** JSON text written with ' for ". */
    public static String q(String json) {
        return json.replace('\'', '"');
    }

    /** JSON text (' for ") as a quoted JSON string, for the fields the app parses a second time. */
    public static String s(String json) {
        return JSON.toJSONString(q(json));
    }

    /** An ok BaseObj reply whose result is the given JSON text (' for ") as a string, as the server sends it. */
    public static String ok(String result) {
        return "{\"status\":\"ok\",\"msg\":\"\",\"result\":" + s(result) + "}";
    }

    /** A failed BaseObj reply with the message. */
    public static String failed(String msg) {
        return "{\"status\":\"failed\",\"msg\":\"" + msg + "\",\"result\":\"\"}";
    }

    /** Serves a file (image, download) as it is under the URL's path. */
    public static File raw(String url, byte[] bytes) throws IOException {
        URI uri = URI.create(url);
        File f = new File(new File(System.getProperty("standin.data"), uri.getHost()), uri.getRawPath());
        write(f, bytes);
        return f;
    }

    private static void write(File f, byte[] bytes) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    /** Every request so far, one line each: "METHOD host/path?query[TAB body]". */
    public static List<String> requests() throws IOException {
        File log = new File(System.getProperty("standin.data"), "requests.log");
        return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
    }

    /** The requests that came over plain http (port 80), in the same form. */
    public static List<String> cleartextRequests() throws IOException {
        File log = new File(System.getProperty("standin.data"), "cleartext.log");
        return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
    }

    /** The requests whose line starts with the given "METHOD host/path" prefix. */
    public static List<String> requests(String prefix) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : requests()) {
            if (line.startsWith(prefix)) out.add(line);
        }
        return out;
    }

    /** Whether a shown TextView of the activity's window holds the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Cancels a screen's countdown (its java.util.Timer field "timer", which the app never cancels):
     * left running, it would tick into the next test's main looper.
     */
    public static void stopTimer(Object screen) throws Exception {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("timer");
        field.setAccessible(true);
        java.util.Timer timer = (java.util.Timer) field.get(screen);
        if (timer != null) timer.cancel();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
