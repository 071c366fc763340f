// Part of the project's stand-in server (not any provider's code): Klaviyo's back-in-stock subscription
// (POST <klaviyo host>/api/v1/catalog/subscribe, form fields a, email, variant, platform), checked against
// the app settings' klaviyo integration and the catalog, and kept in memory.
package stubserver;

import stubserver.ParseApi.Reply;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BackInStock {
    final List<Map<String, String>> subscriptions = new ArrayList<>();
    private final ParseApi parse;
    private final Catalog catalog;

    BackInStock(ParseApi parse, Catalog catalog) {
        this.parse = parse;
        this.catalog = catalog;
    }

    synchronized Reply subscribe(String form) {
        Map<String, String> fields = StubServer.form(form);
        if (!parse.isKey("klaviyo", fields.get("a"))) return new Reply(403, Map.of("success", false, "error", "Unknown public API key"));
        String email = fields.getOrDefault("email", "");
        if (!email.contains("@")) return new Reply(400, Map.of("success", false, "error", "A valid email is required"));
        if (!catalog.variants.containsKey(fields.get("variant"))) return new Reply(400, Map.of("success", false, "error", "Unknown variant"));
        subscriptions.add(Map.of("email", email, "variant", fields.get("variant")));
        return new Reply(200, Map.of("success", true));
    }
}
