// Stands in for every server the radio app talks to, as one small in-process HTTP server on
// 127.0.0.1: the radio host (configuration, last played lists, station images), the stations' ICY
// streams, the custom song service, Last.fm's web service and Amazon's product API. Answers are
// built from the data files under /stubs-data/ on the classpath and from the request.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    /** The port of the app's configuration URL, http://127.0.0.1:8765/radio.json. */
    public static final int DEFAULT_PORT = 8765;
    public static final String CONFIGURATION_PATH = "/radio.json";
    /** + station id, e.g. /stream/harbor. */
    public static final String STREAM_PATH = "/stream/";
    /** + station id + LAST_PLAYED_SUFFIX, e.g. /stations/harbor/last-played.json. */
    public static final String STATIONS_PATH = "/stations/";
    public static final String LAST_PLAYED_SUFFIX = "/last-played.json";
    /** + image name + ".png". */
    public static final String IMAGE_PATH = "/images/";
    public static final String CUSTOM_SONG_PATH = "/songinfo";
    public static final String LAST_FM_PATH = "/2.0/";
    public static final String AMAZON_PATH = "/onca/xml";
    /** + ASIN: the detail page an Amazon search result links to. */
    public static final String DETAIL_PAGE_PATH = "/dp/";
    static final String DATA = "/stubs-data/";

    /** What the server answers at CONFIGURATION_PATH. Each file is also served at "/" + its name. */
    public enum RadioConfiguration {
        /** An object with a "stations" list of three stations, contact phone, no customSongServiceUrl. */
        SEVERAL_STATIONS("radio-multi.json"),
        /** One flat station object with a top-level "name", no phone, a customSongServiceUrl. */
        ONE_STATION("radio-single.json"),
        /** HTTP 503, for the app's error path. */
        UNAVAILABLE(null);

        final String file;

        RadioConfiguration(String file) {
            this.file = file;
        }
    }

    public volatile RadioConfiguration radioConfiguration = RadioConfiguration.SEVERAL_STATIONS;

    /** ICY stream: the title changes every this many ms (counted in ticks, not read from a clock). */
    public volatile long titleIntervalMillis = 3000;
    /** ICY stream: audio bytes between metadata blocks (icy-metaint). */
    public volatile int metaInterval = 8192;
    /** ICY stream pacing: audio bytes written every tickMillis. */
    public volatile int bytesPerTick = 2048;
    public volatile long tickMillis = 100;

    public volatile String amazonAccessKeyId = "stub-access-key";
    public volatile String amazonAssociateTag = "stub-associate-tag";
    public volatile String amazonSecret = "stub-secret";
    /** Null: any non-empty api_key is accepted; otherwise only this one. */
    public volatile String lastFmApiKey = null;

    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();
    private Catalogue catalogue;
    private Map<String, byte[]> images;
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean running;

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns this server. */
    public synchronized StandInServer start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        catalogue = Catalogue.load(gson);
        images = StubImages.render(gson);
        catalogue.checkImages(images.keySet());

        AtomicInteger threads = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server-" + threads.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(loopback(), port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        running = true;
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // server nobody stops does not keep the JVM alive.
        Thread starter = new Thread(server::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    /** Closes the listener and every open connection, ending the streams. */
    public synchronized void stop() {
        running = false;
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String configurationUrl() {
        return baseUrl() + CONFIGURATION_PATH;
    }

    /** Every request so far, as "METHOD http://HOST/path?query" with the Host header it carried. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    boolean isRunning() {
        return running;
    }

    static InetAddress loopback() throws IOException {
        return InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            requestLog.add(ex.getRequestMethod() + " http://" + host + ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            // Image links in every answer point back to this server, where Last.fm's answers name
            // Last.fm's own image hosts.
            String base = base(host);

            // Every host gets 405 here for anything but GET and HEAD, while Last.fm's write
            // methods need POST.
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                send(ex, Reply.text(405, "method not allowed"));
            } else if (path.equals(CONFIGURATION_PATH)) {
                send(ex, configuration(radioConfiguration, base));
            } else if (configurationFile(path) != null) {
                send(ex, configuration(configurationFile(path), base));
            } else if (path.startsWith(STREAM_PATH)) {
                stream(ex, path.substring(STREAM_PATH.length()));
            } else if (path.startsWith(STATIONS_PATH) && path.endsWith(LAST_PLAYED_SUFFIX)) {
                String id = path.substring(STATIONS_PATH.length(), path.length() - LAST_PLAYED_SUFFIX.length());
                byte[] list = isId(id) ? readData("last-played/" + id + ".json") : null;
                send(ex, list == null ? Reply.text(404, "no such station") : Reply.of(200, "application/json; charset=utf-8", list));
            } else if (path.startsWith(IMAGE_PATH) && path.endsWith(".png")) {
                byte[] png = images.get(path.substring(IMAGE_PATH.length(), path.length() - 4));
                send(ex, png == null ? Reply.text(404, "no such image") : Reply.of(200, "image/png", png));
            } else if (path.equals(CUSTOM_SONG_PATH) || path.equals(CUSTOM_SONG_PATH + "/")) {
                send(ex, SongApis.customSong(catalogue, query, base));
            } else if (path.equals(LAST_FM_PATH) || path.equals("/2.0")) {
                send(ex, SongApis.lastFm(catalogue, query, base, lastFmApiKey));
            } else if (path.equals(AMAZON_PATH)) {
                send(ex, AmazonApi.handle(this, catalogue, query, base));
            } else if (path.startsWith(DETAIL_PAGE_PATH)) {
                send(ex, AmazonApi.detailPage(catalogue, path.substring(DETAIL_PAGE_PATH.length())));
            } else {
                send(ex, Reply.text(404, "not found: " + path));
            }
        } catch (IllegalArgumentException e) {
            send(ex, Reply.text(400, "bad request: " + e.getMessage()));
        } catch (IOException | InterruptedException e) {
            // the client went away, or the server is stopping
        } finally {
            ex.close();
        }
    }

    /**
     * The base of every URL handed out. It is the request's Host when that names this server's
     * port; otherwise (Last.fm's and Amazon's host names) it is this server's own address, so
     * clients that are not routed still reach it.
     */
    String base(String host) {
        int port = port();
        if (host != null && host.endsWith(":" + port)) {
            return "http://" + host;
        }
        return "http://127.0.0.1:" + port;
    }

    private Reply configuration(RadioConfiguration which, String base) throws IOException {
        if (which.file == null) {
            return Reply.text(503, "radio configuration unavailable");
        }
        String json = new String(readData(which.file), StandardCharsets.UTF_8).replace("{base}", base);
        return Reply.of(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static RadioConfiguration configurationFile(String path) {
        for (RadioConfiguration c : RadioConfiguration.values()) {
            if (c.file != null && path.equals("/" + c.file)) {
                return c;
            }
        }
        return null;
    }

    private void stream(HttpExchange ex, String id) throws IOException, InterruptedException {
        byte[] data = isId(id) ? readData("playlists/" + id + ".txt") : null;
        if (data == null) {
            send(ex, Reply.text(404, "no such station"));
            return;
        }
        List<String> playlist = new ArrayList<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                playlist.add(line);
            }
        }
        IcyStream.serve(ex, this, id, playlist);
    }

    private static boolean isId(String id) {
        return id.matches("[a-z0-9-]+");
    }

    /** A data file's bytes, or null when there is none. */
    static byte[] readData(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(DATA + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Decoded query parameters in order; the first of repeated names wins. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** A whole answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply of(int status, String type, byte[] body) {
            return new Reply(status, type, body);
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply xml(int status, String xml) {
            return new Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }
    }
}
