// Part of the project's stand-in server (not any provider's code): Klaviyo's back-in-stock subscription
// (POST <klaviyo host>/api/v1/catalog/subscribe, form fields a, email, variant, platform), checked against
// the app settings' klaviyo integration and the catalog, and kept in memory.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;

final class BackInStock {
    record Reply(int status, Map<String, Object> body) {}

    final List<Map<String, String>> subscriptions = new ArrayList<>();
    private final ParseApi parse;
    private final Catalog catalog;

    BackInStock(ParseApi parse, Catalog catalog) {
        this.parse = parse;
        this.catalog = catalog;
    }

    synchronized Reply subscribe(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!isPublicKey(fields.get("a"))) return new Reply(403, Map.of("success", false, "error", "Unknown public API key"));
        String email = fields.getOrDefault("email", "");
        if (!email.contains("@")) return new Reply(400, Map.of("success", false, "error", "A valid email is required"));
        if (!catalog.variants.containsKey(fields.get("variant"))) return new Reply(400, Map.of("success", false, "error", "Unknown variant"));
        subscriptions.add(Map.of("email", email, "variant", fields.get("variant")));
        return new Reply(200, Map.of("success", true));
    }

    /** The key of an enabled klaviyo integration of one of the apps. */
    private boolean isPublicKey(String key) {
        return key != null && parse.classes.getOrDefault("Apps", Map.of()).values().stream()
                .flatMap(app -> list(map(app.getOrDefault("settings", Map.of())).get("integrations")).stream())
                .map(i -> map(i))
                .anyMatch(i -> "klaviyo".equals(i.get("type")) && Boolean.TRUE.equals(i.get("enabled")) && key.equals(i.get("key")));
    }
}
