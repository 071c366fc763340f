// Part of the project's stand-in server (not any provider's code): the product reviews of Stamped
// (GET <stamped host>/api/widget/reviews?apiKey=&productId=, POST <stamped host>/api/reviews3?apiKey=), Okendo
// (GET, POST <okendo host>/v1/stores/<subscriber id>/products/shopify-<product id>/reviews, GET .../review_aggregate)
// and TrustSpot (GET <trustspot host>/api/pub/product_reviews/<key>/<sku>, POST <trustspot host>/api/pub/product_review),
// each in its own shape over the one review store of Integrations (stubs/data/integrations.json and the ones sent).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static stubserver.Json.map;

final class ReviewProviders {
    private final Integrations store;

    ReviewProviders(Integrations store) {
        this.store = store;
    }

    ParseApi.Reply handle(String method, String path, Map<String, Object> body, Map<String, String> query) {
        String[] p = path.substring(1).split("/");
        boolean post = method.equals("POST");
        if (path.startsWith("/stamped.io/api/")) {
            if (!store.parse.isKey("stamped", query.get("apiKey"))) return reply(401, "Invalid API key");
            if (!post && path.equals("/stamped.io/api/widget/reviews")) {
                String id = query.get("productId");
                List<Object> data = newestFirst(id, (n, r) -> Map.of("id", n, "author", r.get("display_name"), "reviewTitle", r.get("title"),
                        "reviewMessage", r.get("content"), "reviewRating", r.get("score"), "reviewVerifiedType", Boolean.TRUE.equals(r.get("verified_buyer")) ? 1 : 0));
                return new ParseApi.Reply(200, Map.of("data", data, "total", data.size(), "rating", Integrations.average(store.reviewsOf(id))));
            }
            if (post && path.equals("/stamped.io/api/reviews3")) return written(store.addReview(body, "productId", "reviewRating", "reviewTitle", "reviewMessage", "author", "email"));
        } else if (path.startsWith("/api.okendo.io/v1/stores/") && p.length == 7 && p[4].equals("products") && p[5].startsWith("shopify-")) {
            if (!store.parse.isKey("okendo", p[3])) return reply(404, "Store not found");
            String id = p[5].substring("shopify-".length());
            if (!post && p[6].equals("review_aggregate")) {
                List<Map<String, Object>> list = store.reviewsOf(id);
                return new ParseApi.Reply(200, Map.of("reviewAggregate", Map.of("reviewCount", list.size(),
                        "reviewRatingValuesTotal", list.stream().mapToInt(r -> Json.dec(r.get("score")).intValue()).sum())));
            }
            if (!post && p[6].equals("reviews")) return new ParseApi.Reply(200, Map.of("reviews", newestFirst(id, (n, r) -> Map.of("reviewId", id + "-" + n,
                    "rating", r.get("score"), "title", r.get("title"), "body", r.get("content"),
                    "reviewer", Map.of("displayName", r.get("display_name"), "isVerified", Boolean.TRUE.equals(r.get("verified_buyer")))))));
            if (post && p[6].equals("reviews")) {
                Map<String, Object> flat = new HashMap<>(body);
                flat.putAll(map(body.getOrDefault("reviewer", Map.of())));
                flat.put("productId", id);
                return written(store.addReview(flat, "productId", "rating", "title", "body", "displayName", "email"));
            }
        } else if (path.startsWith("/trustspot.io/api/pub/")) {
            if (!post && p.length == 6 && p[3].equals("product_reviews")) {
                if (!store.parse.isKey("trust-spot", p[4])) return reply(401, "Invalid key");
                List<Object> list = newestFirst(p[5], (n, r) -> Map.of("id", n, "customer_name", r.get("display_name"), "rating", r.get("score"),
                        "title", r.get("title"), "comment", r.get("content"), "verified", Boolean.TRUE.equals(r.get("verified_buyer"))));
                return new ParseApi.Reply(200, Map.of("product_reviews", list, "total_reviews", list.size(), "avg_rating", Integrations.average(store.reviewsOf(p[5]))));
            }
            if (post && path.equals("/trustspot.io/api/pub/product_review")) {
                if (!store.parse.isKey("trust-spot", Json.str(body, "key"))) return reply(401, "Invalid key");
                return written(store.addReview(body, "sku", "rating", "title", "comment", "customer_name", "customer_email"));
            }
        }
        return reply(404, "Not found: " + path);
    }

    /** A product's reviews, newest first, each in a provider's shape (given its number from 1, oldest first). */
    private List<Object> newestFirst(String product, BiFunction<Integer, Map<String, Object>, Object> shape) {
        List<Map<String, Object>> list = product == null ? List.of() : store.reviewsOf(product);
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) out.add(shape.apply(i + 1, list.get(i)));
        return out;
    }

    private static ParseApi.Reply written(String error) {
        return error == null ? new ParseApi.Reply(201, Map.of("status", "created")) : reply(422, error);
    }

    private static ParseApi.Reply reply(int status, String message) {
        return new ParseApi.Reply(status, Map.of("status", status, "message", message));
    }
}
