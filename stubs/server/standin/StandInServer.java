/*
 * Stand-in server for every host the app names (all of them can't be had here). It answers
 * http (port 80) and https (port 443, certificate in stubs/standin.jks) from a data folder:
 * nothing is generated or canned here, the data is what a test or a user puts there.
 *
 * A request METHOD host/path?query is answered from, in this order:
 *   <data>/<host>/<path>@<k=v&...>.json  (the query-specific file whose pairs the query holds most of)
 *   <data>/<host>/<path>.json            (the plain one; a trailing '/' of the path is dropped)
 *   <data>/<host>/<path>                 (a file as it is: images, videos, downloads; Range is honoured)
 * else 404. Each request is logged, with its body, as one line of <data>/requests.log.
 * The app reaches it through JVM settings only (-Djdk.net.hosts.file=stubs/hosts, trust store).
 *
 * Run alone: java stubs/server/standin/StandInServer.java <data folder> [http port] [https port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final char[] PASSWORD = "standin".toCharArray();

    private final File data;
    private HttpServer http;
    private HttpsServer https;

    public StandInServer(File data) {
        this.data = data;
    }

    /** The data folder: the system property standin.data when set (a test's own folder), else the given one. */
    private File data() {
        String dir = System.getProperty("standin.data");
        return dir != null ? new File(dir) : data;
    }

    /** Listens on the given loopback address (the one stubs/hosts names) for http and, if httpsPort > 0, https. */
    public void start(String address, int httpPort, int httpsPort, File keyStore) throws Exception {
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (httpsPort > 0) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            // The port is cut off the Host header, so a Host of api:8080 maps to the folder api
            // under the data folder; a request without Host uses localhost.
            host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            log(ex.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query), body,
                    !(ex instanceof com.sun.net.httpserver.HttpsExchange));

            // Only host, path and query choose the answer: the method plays no part and the body
            // is only logged, so a POST and a GET of one URL get the same file.
            File file = find(host, URLDecoder.decode(path, "UTF-8"), query);
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            serve(ex, file);
        } finally {
            ex.close();
        }
    }

    private File find(String host, String path, String query) {
        File dir = new File(data(), host);
        String p = path.replaceAll("/+$", "").replaceFirst("^/+", "");
        if (p.isEmpty()) p = "index";
        File plain = new File(dir, p + ".json");
        File parent = plain.getParentFile();
        String base = new File(p).getName() + "@";
        File best = null;
        int bestCount = -1;
        String[] asked = query == null ? new String[0] : decode(query).split("&");
        String[] names = parent.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (!name.startsWith(base) || !name.endsWith(".json")) continue;
                String[] pairs = name.substring(base.length(), name.length() - 5).split("&");
                boolean all = true;
                for (String pair : pairs) {
                    all &= Arrays.asList(asked).contains(pair);
                }
                // The file whose pairs are all in the query and are the most wins: for ?a=1&b=2,
                // x@a=1&b=2.json beats x@a=1.json with two pairs; on a tie the name first in
                // sorted order stays.
                if (all && pairs.length > bestCount) {
                    best = new File(parent, name);
                    bestCount = pairs.length;
                }
            }
        }
        if (best != null) return best;
        if (plain.isFile()) return plain;
        File asIs = new File(dir, p);
        return asIs.isFile() ? asIs : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serve(HttpExchange ex, File file) throws IOException {
        String name = file.getName();
        // The content type comes from the extension alone; any other extension goes out as
        // application/octet-stream.
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.jpe?g") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        long length = file.length();
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = 0;
        long to = length - 1;
        int status = 200;
        // Only one range, bytes=from-to or bytes=from-, is served, with 206 and Content-Range; an
        // end past the file is cut to its last byte.
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Long.parseLong(fromTo[0].trim());
            if (fromTo.length > 1 && !fromTo[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(fromTo[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] bytes = new byte[(int) (to - from + 1)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(from);
            raf.readFully(bytes);
        }
        send(ex, status, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Logs to requests.log and, for a plain-http request, also to cleartext.log. */
    private synchronized void log(String line, byte[] body, boolean cleartext) {
        String text = new String(body, StandardCharsets.UTF_8).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
        try {
            data().mkdirs();
            for (String name : cleartext ? new String[] {"requests.log", "cleartext.log"} : new String[] {"requests.log"}) {
                Files.write(new File(data(), name).toPath(),
                        (line + (text.isEmpty() ? "" : "\t" + text) + "\n").getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            System.err.println("stand-in: cannot log " + line + ": " + e);
        }
        System.out.println("stand-in: " + line);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInServer <data folder> [http port] [https port]");
            System.exit(2);
        }
        File keyStore = new File(System.getProperty("standin.keystore", "stubs/standin.jks"));
        StandInServer server = new StandInServer(new File(args[0]));
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        server.start(System.getProperty("standin.address", "127.0.0.1"), httpPort, httpsPort, keyStore);
        System.out.println("stand-in: serving " + args[0] + " on http " + httpPort + ", https " + httpsPort);
    }
}
