// The stand-in server of this project (not any provider's code): one JDK HTTP server on 127.0.0.1 (and the same
// routes over TLS on the next port) routing every outside host the app calls (Parse, Storefront, search, reviews,
// loyalty and the other providers: see README's stubs/ section) to the classes here, over the files in stubs/data,
// plus placeholder images and the web checkout pages. Tests start it in-process; main runs it alone.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

public final class StubServer {
    public static final int DEFAULT_PORT = 8730;
    static final long IMAGE_SIZE = 64;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final ParseApi parse;
    private final Storefront storefront;
    private final Checkouts checkouts;
    private final Customers customers;
    private final HttpsServer https;
    private final Algolia algolia;
    private final Loyalty loyalty;
    private final Subscriptions subscriptions;
    /** Events the app's tracker sent to the insights endpoint, oldest first. */
    private final List<Map<String, Object>> insights = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Referral referral;
    private final BackInStock backInStock;
    private final Integrations integrations;
    private final ReviewProviders reviewProviders;
    private final SearchProviders searchProviders;
    private final Nosto nosto;

    private StubServer(int port, Path dataDir) throws IOException {
        baseUrl = "http://127.0.0.1:" + port + "/";
        Catalog catalog = new Catalog(map(Json.read(dataDir.resolve("catalog.json"), baseUrl)), baseUrl);
        customers = new Customers(map(Json.read(dataDir.resolve("customers.json"), baseUrl)), catalog);
        checkouts = new Checkouts(catalog, customers);
        parse = new ParseApi(map(Json.read(dataDir.resolve("app.json"), baseUrl)), catalog);
        backInStock = new BackInStock(parse, catalog);
        Map<String, Object> integrationData = map(Json.read(dataDir.resolve("integrations.json"), baseUrl));
        integrations = new Integrations(integrationData, parse, catalog);
        reviewProviders = new ReviewProviders(integrations);
        storefront = new Storefront(dataDir.resolve("storefront.graphqls"), catalog, checkouts, customers);
        nosto = new Nosto(parse, catalog, customers);
        loyalty = new Loyalty(map(Json.read(dataDir.resolve("loyalty.json"), baseUrl)), catalog, customers, checkouts);
        subscriptions = new Subscriptions(map(Json.read(dataDir.resolve("subscriptions.json"), baseUrl)), catalog, customers);
        referral = new Referral(map(Json.read(dataDir.resolve("referral.json"), baseUrl)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        algolia = new Algolia(map(Json.read(dataDir.resolve("algolia.json"), baseUrl)), catalog);
        searchProviders = new SearchProviders(catalog, integrationData.get("fastSimonSorts"));
        // The TLS listener (port + 1) serves the same routes to clients that speak HTTPS only (Algolia's).
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port + 1), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dataDir)));
        https.setExecutor(executor);
        https.createContext("/", this::serve);
        http.start();
        https.start();
    }

    /** The TLS key pair of stubs/data/stubserver-tls.p12 (its certificate, for 127.0.0.1, is in stubserver-trust.p12). */
    private static SSLContext tls(Path dataDir) throws IOException {
        try (var in = java.nio.file.Files.newInputStream(dataDir.resolve("stubserver-tls.p12"))) {
            char[] password = "stubserver".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server on 127.0.0.1:port with the data in ./stubs/data (or the stubserver.data property). */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubserver.data", "stubs/data")));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The Parse "Apps" object with that id, live: changing it changes what the server answers. */
    public Map<String, Object> app(String objectId) {
        return parse.classes.get("Apps").get(objectId);
    }

    /** A checkout as the Storefront API would show it now (id: its global id or raw token), or null. */
    public Map<String, Object> checkout(String id) {
        String raw = Catalog.rawOf(id, "Checkout");
        return checkouts.view(raw != null ? raw : id);
    }

    /** The back-in-stock subscriptions received (email, raw variant id). */
    public List<Map<String, String>> backInStockSubscriptions() {
        return backInStock.subscriptions;
    }

    /** The referral offers sent by e-mail (code, advocate, recipient), oldest first. */
    public List<Map<String, Object>> referralShares() {
        synchronized (referral) {
            return List.copyOf(referral.shares);
        }
    }

    /** The events the insights endpoint has kept. */
    public List<Map<String, Object>> insightsEvents() {
        return insights;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stubserver listening on " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---- routing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            if (path.startsWith("/parse/")) {
                Map<String, Object> json = text.isBlank() ? null : map(Json.parse(text));
                ParseApi.Reply reply;
                synchronized (parse) {
                    reply = parse.handle(method, path.substring("/parse/".length()), query(ex), ex.getRequestHeaders().getFirst("X-Parse-Application-Id"), json);
                }
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/1/indexes/")) {
                String appId = header(ex, "X-Algolia-Application-Id");
                String apiKey = header(ex, "X-Algolia-API-Key");
                Map<String, Object> json = text.isBlank() ? null : map(Json.parse(text));
                ParseApi.Reply reply = algolia.handle(method, path.substring("/1/indexes/".length()), appId, apiKey, query(ex), json);
                send(ex, reply.status(), "application/json; charset=UTF-8", Json.write(reply.body()));
            } else if (path.equals("/cdn.storefront.example/network.json")) {
                send(ex, 200, "application/json", Json.write(Map.of("network", Map.of("shopify-cdn", baseUrl + "storefront/"))));
            } else if (method.equals("POST") && path.equals("/api.nosto.com/v1/graphql")) {
                ParseApi.Reply reply;
                synchronized (storefront) { // reads the orders the checkouts add
                    reply = nosto.query(header(ex, "Authorization"), map(Json.parse(text)));
                }
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (method.equals("POST") && (path.endsWith("/graphql") || path.endsWith("/graphql.json"))) {
                graphql(ex, text);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring("/images/".length())));
            } else if (method.equals("POST") && path.equals("/a.klaviyo.com/api/v1/catalog/subscribe")) {
                ParseApi.Reply reply = backInStock.subscribe(text);
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/api.yotpo.com/v1/widget/") || path.startsWith("/foursixty.com/api/v2/")) {
                ParseApi.Reply reply = integration(method, path, text, query(ex));
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/stamped.io/api/") || path.startsWith("/api.okendo.io/v1/") || path.startsWith("/trustspot.io/api/pub/")) {
                ParseApi.Reply reply = reviewProviders.handle(method, path, text.isBlank() ? Map.of() : map(Json.parse(text)), query(ex));
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/foursixty.com/") && path.split("/").length == 3) {
                String html = integrations.foursixtyGallery(path.split("/")[2], query(ex).get("for_product"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "<html><body><h1>Not found</h1></body></html>" : html);
            } else if (method.equals("GET") && path.equals("/order-tracking.example/v1/estimated-delivery")) {
                ParseApi.Reply reply = integrations.estimatedDelivery(header(ex, "Authorization"), query(ex).get("shippingRateHandle"));
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/checkouts/") || path.startsWith("/orders/")) {
                page(ex, path);
            } else if (path.startsWith("/loyalty.example/") || path.startsWith("/subscriptions.example/")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization"), key = ex.getRequestHeaders().getFirst("X-Api-Key");
                ParseApi.Reply reply;
                synchronized (storefront) { // shares the store's discount codes, customers and checkouts
                    reply = path.startsWith("/loyalty.example/") ? loyalty.handle(method, path.substring("/loyalty.example/".length()), auth, key)
                            : subscriptions.handle(method, path.substring("/subscriptions.example/".length()), auth, key);
                }
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/referral.example/api/v2/")) {
                ParseApi.Reply reply;
                synchronized (referral) {
                    reply = referral.handle(method, path.substring("/referral.example/api/v2/".length()),
                            ex.getRequestHeaders().getFirst("Authorization"), text.isBlank() ? null : map(Json.parse(text)));
                }
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (method.equals("POST") && path.equals("/insights/events")) {
                Map<String, Object> event = map(Json.parse(text));
                boolean known = event.get("appId") != null && app(str(event, "appId")) != null && event.get("event") != null;
                if (known) insights.add(event);
                send(ex, known ? 201 : 400, "application/json", Json.write(known ? Map.of("ok", true) : Map.of("error", "appId and event are required")));
            } else if (method.equals("POST") && path.equals("/elb.deposit.shopifycs.com/sessions")) {
                ParseApi.Reply reply;
                synchronized (storefront) { // the checkouts' lock: Storefront.execute holds it
                    reply = checkouts.vaultCard(text.isBlank() ? null : map(Json.parse(text)));
                }
                send(ex, reply.status(), "application/json", Json.write(reply.body()));
            } else if (path.startsWith("/payments/")) {
                String html;
                synchronized (storefront) {
                    html = checkouts.challengePage(path);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "<html><body><h1>Not found</h1></body></html>" : html);
            } else if (searchReply(ex, path, text, body)) {
                // answered by a search provider's API
            } else {
                send(ex, 404, "application/json", Json.write(Map.of("error", "Not found: " + path)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", Json.write(Map.of("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** The search providers' APIs (SearchProviders), as "/<provider host>/<path>". */
    private boolean searchReply(HttpExchange ex, String path, String text, byte[] body) throws IOException {
        int slash = path.indexOf('/', 1);
        if (slash < 0) return false;
        boolean isJson = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json");
        Object reply = searchProviders.handle(path.substring(1, slash), path.substring(slash + 1), query(ex),
                isJson && !text.isBlank() ? map(Json.parse(text)) : null, body);
        if (reply == null) return false;
        send(ex, 200, "application/json", Json.write(reply));
        return true;
    }

    private void graphql(HttpExchange ex, String text) throws IOException {
        String token = ex.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token");
        // Any POST whose path ends in /graphql or /graphql.json lands here, and a token equal to
        // the shopifyApiKey of any Parse "Apps" object is accepted, whatever shop host the path
        // names, whereas a real Storefront access token works only for the one shop it was issued
        // for.
        boolean known = parse.classes.getOrDefault("Apps", Map.of()).values().stream().anyMatch(a -> a.get("shopifyApiKey").equals(token));
        if (!known) {
            send(ex, 401, "application/json", Json.write(Map.of("errors", List.of(Map.of("message", "[API] Invalid API key or access token (unrecognized login or wrong password)")))));
            return;
        }
        Map<String, Object> request;
        try {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            request = type.contains("application/graphql") ? Map.of("query", text) : map(Json.parse(text));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", Json.write(Map.of("errors", List.of(Map.of("message", "Invalid JSON body")))));
            return;
        }
        Object variables = request.get("variables");
        Map<String, Object> result = storefront.execute(str(request, "query"),
                variables instanceof Map ? map(variables) : null, str(request, "operationName"));
        send(ex, 200, "application/json", Json.write(result));
    }

    /** Yotpo reviews (list, write) and UGC albums, and the Foursixty feed. */
    private ParseApi.Reply integration(String method, String path, String text, Map<String, String> query) {
        String[] parts = path.substring(1).split("/");
        if (path.startsWith("/api.yotpo.com/") && method.equals("POST") && path.equals("/api.yotpo.com/v1/widget/reviews")) {
            return integrations.yotpoWrite(map(Json.parse(text)));
        } else if (path.startsWith("/api.yotpo.com/") && parts.length == 7 && parts[4].equals("products") && parts[6].equals("reviews.json")) {
            return integrations.yotpoReviews(parts[3], parts[5]);
        } else if (path.startsWith("/api.yotpo.com/") && (parts.length == 5 || parts.length == 7 && parts[5].equals("product")) && parts[4].equals("albums")) {
            return integrations.yotpoAlbums(parts[3], parts.length == 7 ? parts[6] : null);
        } else if (path.startsWith("/foursixty.com/") && parts.length == 5 && parts[4].equals("timeline")) {
            return integrations.foursixtyTimeline(parts[3], query.get("for_product"));
        }
        return new ParseApi.Reply(404, Map.of("error", "Not found: " + path));
    }

    /** The web checkout and order status pages: what the checkout or order holds now. */
    private void page(HttpExchange ex, String path) throws IOException {
        String raw = path.substring(path.indexOf('/', 1) + 1);
        Map<String, Object> item = path.startsWith("/checkouts/") ? checkouts.view(raw) : customers.orders.get(raw);
        if (item == null) {
            send(ex, 404, "text/html", "<html><body><h1>Not found</h1></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>" + (path.startsWith("/checkouts/") ? "Checkout" : "Order " + item.get("name"))
                + "</title></head><body><ul>");
        Object lines = item.get("lineItems");
        for (Object l : list(lines)) html.append("<li>").append(map(l).get("quantity")).append(" x ").append(escape(str(map(l), "title"))).append("</li>");
        Map<String, Object> total = map(item.get("totalPriceV2"));
        html.append("</ul><p>Total: ").append(total.get("amount")).append(' ').append(total.get("currencyCode")).append("</p>");
        if (path.startsWith("/checkouts/")) html.append("<p>").append(item.get("completedAt") == null ? "Open" : "Completed").append("</p>");
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A request header, or the query parameter of the same name (lower case), as Algolia accepts both. */
    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value != null ? value : query(ex).get(name.toLowerCase(java.util.Locale.ROOT));
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** The decoded fields of a URL query or form body (none for null). */
    static Map<String, String> form(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- placeholder images: a plain square PNG whose colour comes from the file name

    static int colour(String name) {
        return name.hashCode() & 0x7f7f7f | 0x404040;
    }

    static byte[] png(String name) throws IOException {
        int size = (int) IMAGE_SIZE;
        int rgb = colour(name);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
