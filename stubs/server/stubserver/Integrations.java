// Part of the project's stand-in server (not any provider's code): the product reviews of the Yotpo widget API
// (GET <yotpo host>/v1/widget/<app key>/products/<product id>/reviews.json, POST <yotpo host>/v1/widget/reviews)
// and the Shoppable Instagram (Foursixty) feed (GET <foursixty host>/api/v2/<site>/timeline/), whose posts are also
// Yotpo's UGC albums (GET <yotpo host>/v1/widget/<app key>/albums[/product/<product id>]). Keys are checked
// against the app settings' enabled integrations; reviews start from stubs/data/integrations.json and the ones
// sent are kept in memory. Also the order-tracking service's delivery estimates (GET <its host>/v1/estimated-delivery),
// from the transit days of each shipping rate in integrations.json.
package stubserver;

import stubserver.ParseApi.Reply;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.str;

final class Integrations {

    final ParseApi parse;
    private final Catalog catalog;
    private final Map<String, List<Map<String, Object>>> reviews = new LinkedHashMap<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** shipping rate handle -> [fewest, most] business days in transit. */
    private final Map<String, Object> transitDays;

    Integrations(Map<String, Object> data, ParseApi parse, Catalog catalog) {
        this.parse = parse;
        this.catalog = catalog;
        map(data.get("reviews")).forEach((product, list) -> list(list).forEach(r -> reviews.computeIfAbsent(product, k -> new ArrayList<>()).add(map(r))));
        list(data.get("ugcPosts")).forEach(p -> posts.add(map(p)));
        transitDays = map(data.get("transitDays"));
    }

    /** Order tracking: the shipping rate's delivery dates, its transit business days counted from today. */
    Reply estimatedDelivery(String authorization, String handle) {
        if (authorization == null || !parse.isKey("order-tracking", authorization.replaceFirst("^Bearer ", ""))) {
            return new Reply(401, Map.of("error", "Invalid API key"));
        }
        if (handle == null || !transitDays.containsKey(handle)) return new Reply(404, Map.of("error", "No transit time for shipping rate " + handle));
        List<Object> days = list(transitDays.get(handle));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        String text = "Arrives " + format.format(afterBusinessDays(today, Json.dec(days.get(0)).intValue()))
                + " - " + format.format(afterBusinessDays(today, Json.dec(days.get(1)).intValue()));
        return new Reply(200, Map.of("shippingRateHandle", handle, "text", text));
    }

    private static LocalDate afterBusinessDays(LocalDate date, int days) {
        while (days > 0) {
            date = date.plusDays(1);
            if (date.getDayOfWeek().getValue() < 6) days--;
        }
        return date;
    }

    /** Yotpo: a product's reviews with their count and average score, newest first. */
    synchronized Reply yotpoReviews(String appKey, String productId) {
        if (!parse.isKey("yotpo", appKey)) return new Reply(401, Map.of("status", Map.of("code", 401, "message", "Invalid app key")));
        List<Map<String, Object>> list = reviews.getOrDefault(productId, List.of());
        double average = average(list);
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Map<String, Object> r = list.get(i);
            out.add(Map.of("id", i + 1, "score", r.get("score"), "title", r.get("title"), "content", r.get("content"),
                    "verified_buyer", Boolean.TRUE.equals(r.get("verified_buyer")), "user", Map.of("display_name", r.get("display_name"))));
        }
        return new Reply(200, Map.of("status", Map.of("code", 200), "response",
                Map.of("bottomline", Map.of("total_review", list.size(), "average_score", average), "reviews", out)));
    }

    /** Yotpo: a new review of a catalog product (sku = its id), kept and listed from then on. */
    synchronized Reply yotpoWrite(Map<String, Object> body) {
        if (!parse.isKey("yotpo", str(body, "appkey"))) return new Reply(401, Map.of("code", 401, "message", "Invalid app key"));
        String error = addReview(body, "sku", "review_score", "review_title", "review_content", "display_name", "email");
        return error != null ? new Reply(422, Map.of("code", 422, "message", error)) : new Reply(200, Map.of("code", 200, "message", "ok"));
    }

    /** A product's kept reviews, oldest first. */
    synchronized List<Map<String, Object>> reviewsOf(String product) {
        return List.copyOf(reviews.getOrDefault(product, List.of()));
    }

    /** The average score of [list], to two decimals (0 for none). */
    static double average(List<Map<String, Object>> list) {
        BigDecimal sum = list.stream().map(r -> Json.dec(r.get("score"))).reduce(BigDecimal.ZERO, BigDecimal::add);
        return list.isEmpty() ? 0 : sum.divide(BigDecimal.valueOf(list.size()), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Keeps a new review of a catalog product read from [body] under a provider's field names (product, score
     * 1 to 5, title, content, name, email; all needed), or says why not (null when kept).
     */
    synchronized String addReview(Map<String, Object> body, String product, String score, String... fields) {
        String id = str(body, product);
        int value = body.get(score) == null ? 0 : Json.dec(body.get(score)).intValue();
        if (id == null || !catalog.products.containsKey(id)) return "Unknown product";
        if (value < 1 || value > 5) return score + " must be 1 to 5";
        for (String f : fields) if (str(body, f) == null || str(body, f).isBlank()) return f + " is required";
        reviews.computeIfAbsent(id, k -> new ArrayList<>()).add(Map.of("score", value, "title", str(body, fields[0]),
                "content", str(body, fields[1]), "display_name", str(body, fields[2]), "verified_buyer", false));
        return null;
    }

    /** Foursixty: the site's posts (optionally those tagging one product), each with its categories and products. */
    synchronized Reply foursixtyTimeline(String site, String forProduct) {
        if (!parse.isKey("shoppable-instagram", site)) return new Reply(404, Map.of("detail", "Not found."));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            List<Object> products = new ArrayList<>();
            for (Object id : list(post.get("products"))) {
                Map<String, Object> p = catalog.products.get(id.toString());
                if (p != null) products.add(Map.of("product_id", id.toString(), "title", p.get("title")));
            }
            if (forProduct != null && products.stream().noneMatch(p -> forProduct.equals(map(p).get("product_id")))) continue;
            results.add(Map.of("id", post.get("id"), "main_image_url", post.get("image"), "categories", list(post.get("categories")),
                    "connected_products", products));
        }
        return new Reply(200, Map.of("count", results.size(), "results", results));
    }

    /** Foursixty: the site's hosted gallery page (posts of one product when given), or null for an unknown site. */
    String foursixtyGallery(String site, String forProduct) {
        Reply timeline = foursixtyTimeline(site, forProduct);
        if (timeline.status() != 200) return null;
        StringBuilder html = new StringBuilder("<html><head><title>Gallery</title></head><body>");
        for (Object post : list(map(timeline.body()).get("results"))) {
            html.append("<a href=\"#").append(map(post).get("id")).append("\"><img src=\"").append(map(post).get("main_image_url")).append("\"/></a>");
        }
        return html.append("</body></html>").toString();
    }

    /** Yotpo UGC: the albums (the feed's categories) with their images, or the images tagging one product when given. */
    synchronized Reply yotpoAlbums(String appKey, String productId) {
        if (!parse.isKey("yotpo-ugc", appKey)) return new Reply(401, Map.of("status", Map.of("code", 401, "message", "Invalid app key")));
        Map<String, List<Object>> albums = new LinkedHashMap<>();
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            List<Object> tagged = new ArrayList<>();
            for (Object id : list(post.get("products"))) {
                if (catalog.products.containsKey(id.toString())) tagged.add(Map.of("domain_key", id.toString(), "name", catalog.products.get(id.toString()).get("title")));
            }
            Map<String, Object> image = Map.of("image_id", post.get("id"), "image_url", post.get("image"), "tagged_products", tagged);
            if (productId == null) list(post.get("categories")).forEach(c -> albums.computeIfAbsent(c.toString(), k -> new ArrayList<>()).add(image));
            else if (tagged.stream().anyMatch(t -> productId.equals(map(t).get("domain_key")))) images.add(image);
        }
        Object response = productId != null ? Map.of("images", images)
                : Map.of("albums", albums.entrySet().stream().map(e -> Map.of("name", e.getKey(), "images", e.getValue())).toList());
        return new Reply(200, Map.of("status", Map.of("code", 200, "message", "OK"), "response", response));
    }
}
