// Stand-in for the subscriptions provider's REST API (not the provider's code): the customers' subscriptions from
// stubs/data/subscriptions.json, found by the customer's Storefront access token, with titles and prices read from
// the catalog.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Subscriptions {
    private final Catalog catalog;
    private final Customers customers;
    private final String apiKey;
    private final List<Object> subscriptions;

    Subscriptions(Map<String, Object> data, Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        apiKey = str(data, "apiKey");
        subscriptions = list(data.get("subscriptions"));
    }

    ParseApi.Reply handle(String method, String path, String auth, String key) {
        if (!method.equals("GET") || !path.equals("subscriptions")) return new ParseApi.Reply(404, Map.of("error", "Not found: " + path));
        if (!apiKey.equals(key)) return new ParseApi.Reply(401, Map.of("error", "Invalid API key"));
        Map<String, Object> customer = auth != null && auth.startsWith("Bearer ") ? customers.byToken(auth.substring(7).trim()) : null;
        if (customer == null) return new ParseApi.Reply(401, Map.of("error", "Unknown customer token"));
        List<Object> out = new ArrayList<>();
        for (Object o : subscriptions) {
            Map<String, Object> s = map(o);
            if (!str(s, "email").equalsIgnoreCase(str(customer, "email"))) continue;
            Map<String, Object> variant = catalog.variants.get(str(s, "variantId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", s.get("id"));
            v.put("productTitle", map(variant.get("product")).get("title"));
            v.put("variantTitle", "Default Title".equals(variant.get("title")) ? null : variant.get("title"));
            v.put("quantity", s.get("quantity"));
            v.put("price", ((BigDecimal) variant.get("_price")).toPlainString());
            v.put("currency", catalog.currencyOf(catalog.countryOrDefault(null)));
            for (String k : new String[]{"orderIntervalFrequency", "orderIntervalUnit", "nextChargeScheduledAt", "status"}) v.put(k, s.get(k));
            out.add(v);
        }
        return new ParseApi.Reply(200, Map.of("subscriptions", out));
    }
}
